/*
 * Implements the load-complete callback by logging what a HostConfig holds: each abstract trade by
 * name and each trade by channel and transaction code, both with their push interface keys, then
 * each interceptor name. It ends with three summary lines that give the entry count of each map
 * and, for the two trade maps, the summed sizes of the push interface maps.
 */
package com.solvodor.easytrade.core;

import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 完成初始化工作后，输出已加载的交易与拦截器信息
 */
public class ApplicaionCompleteNotice implements ApplicationCompleteEvent {

	private static Logger logger = LoggerFactory.getLogger(ApplicaionCompleteNotice.class);

	@Override
	public void loaded(HostConfig hostConfig) {

		logger.info("----------easy-trade初始化完成----------");

		Map<String, TradeInfo> tradeInfoMap = hostConfig.getTradeMap();

		Map<String, TradeInfo> abstractTradeInfoMap = hostConfig.getAbstractTradeMap();

		Map<String, InterceptorInfo> interceptorInfoMap = hostConfig.getInterceptorMap();
		
		logger.info("交易abstractTrade：");
		int abcount = 0;

		for (Map.Entry<String, TradeInfo> entry : abstractTradeInfoMap.entrySet()) {

			TradeInfo tradeInfo = entry.getValue();

			logger.info("名称：{}，接口：{}", entry.getKey(), tradeInfo.getPushInterface().keySet());
			
			// Sums interface counts across all abstract trades; for example, two entries with 3
			// and 2 push interfaces give abcount 5, while the map size is 2.
			abcount +=tradeInfo.getPushInterface().size();
		}

		logger.info("交易trade：");
		
		int tcount = 0;

		for (Map.Entry<String, TradeInfo> entry : tradeInfoMap.entrySet()) {

			TradeInfo tradeInfo = entry.getValue();

			logger.info("渠道：{}，交易码：{}，接口：{}", tradeInfo.getChannel(), 
					tradeInfo.getTransCode(), tradeInfo.getPushInterface().keySet());
			
			tcount +=tradeInfo.getPushInterface().size();
		}

		logger.info("拦截器：");

		for (Map.Entry<String, InterceptorInfo> entry : interceptorInfoMap.entrySet()) {
			logger.info("名称：{}", entry.getKey());

		}

		logger.info("交易abstractTrade总数：{}，接口总数：{}", abstractTradeInfoMap.size(),abcount);
		logger.info("交易trade总数：{}，接口总数：{}", tradeInfoMap.size(),tcount);
		logger.info("拦截器总数：{}", interceptorInfoMap.size());
	}

}
