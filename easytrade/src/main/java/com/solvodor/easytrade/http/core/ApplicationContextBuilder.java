/*
 * Creates a fresh ApplicationContext for one request by copying the servlet objects and the trade
 * and push fields out of a TradeReqInfo, then picks the push name.
 */
package com.solvodor.easytrade.http.core;

import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.core.TradeReqInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApplicationContextBuilder {
	
	
	/**
	 * 创建上下文组件
	 * @return
	 */
	public static ApplicationContext builder(HttpServletRequest httpRequest, HttpServletResponse httpResponse,TradeReqInfo tradeReqInfo) {
		ApplicationContext context = new ApplicationContext();
		// setTradeReqInfo returns void, so it has to stay last in this chain.
		context.setRequest(httpRequest)
		.setRespone(httpResponse)
        .setSession(httpRequest.getSession())
        .setCookies(httpRequest.getCookies())
        .setChannel(tradeReqInfo.getTrade().getChannel())
        .setTransCode(tradeReqInfo.getTrade().getTransCode())
        .setTradeInfo(tradeReqInfo.getTrade())
        .setPushInfo(tradeReqInfo.getPushInfo())
        .setTradeReqInfo(tradeReqInfo);
		
		// A non-blank push value becomes the push name. A null, empty or whitespace-only value
		// falls back to the push method name.
		if (StringUtils.isNotBlank(tradeReqInfo.getPushInfo().getValue())) {
			context.setPushName(tradeReqInfo.getPushInfo().getValue());
		} else {
			context.setPushName(tradeReqInfo.getPushInfo().getPushMethod());
		}
		
		return context;
	}
}
