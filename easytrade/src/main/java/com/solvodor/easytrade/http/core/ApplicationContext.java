/*
 * Holds the state of one HTTP trade request: the servlet request, response, session and cookies,
 * the trade and push descriptions, the parsed parameters, and the result map that is sent back.
 * Parameter reads are passed to the Parameter object. The message setters all write the errcode
 * and errmsg keys of the same result map. A static thread-local slot lets code on the handling
 * thread reach the current context through getContext once setContext has run, and destoryContext
 * clears that slot.
 */
package com.solvodor.easytrade.http.core;

import com.solvodor.easytrade.core.TradeReqInfo;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.http.domain.Parameter;
import com.solvodor.easytrade.http.domain.PushInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;
import com.solvodor.easytrade.http.util.IpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * @Title: ApplicationContext.java
 * @Description: http应用上下文对象
 */
public class ApplicationContext {
	private HttpServletResponse respone;

	private HttpServletRequest request;

	private HttpSession session;

	private Cookie[] cookies;

	private TradeReqInfo tradeReqInfo;

	/**
	 * One slot per thread. On pooled servlet threads the entry outlives the request unless
	 * destoryContext removes it, so a later request on that thread would see the old context.
	 */
	private static ThreadLocal<ApplicationContext> threadLocal = new ThreadLocal<ApplicationContext>();

	/**
	 * 渠道
	 */
	private String channel;

	/**
	 * 交易码
	 */
	private String transCode;

	/**
	 * 推送名称
	 */
	private String pushName;

	/**
	 * 真实交易对象
	 */
	private Object tradeObj;

	/**
	 * 当前连接是否是转发连接
	 */
	private boolean isForward = false;

	private boolean isDispathch;

	/**
	 * 交易方法（GET POST）
	 */
	private MethodEnum method;

	// 转发连接的信息
	private String forwardChannel;

	private String forwardTransCode;

	private String forwardPushName;

	/**
	 * 交易信息
	 */
	private TradeInfo tradeInfo;

	/**
	 * 推送信息
	 */
	private PushInfo pushInfo;

	/**
	 * 交易参数
	 */
	private Parameter parameter = new Parameter();
	
	/**
	 * 响应数据
	 */
	private Map<String, Object> rstData = new HashMap<String, Object>() {
		{
			// Each context starts with its own map reporting success: errcode "0" and an empty
			// errmsg. These stay until a message setter or setRstObject overwrites them.
			put("errcode", "0");
			put("errmsg", "");
		}
	};
	
	/**
	 * 根据参数名获取参数值
	 * 
	 * @param key
	 *            参数名
	 * @return 参数名为null时返回空字符串
	 */
	public String getValue(String key) {
		// A null key never reaches Parameter and yields an empty string, so callers can compare or
		// concatenate the result without a null check.
		if (key == null) {
			return "";
		}
		return this.parameter.getValue(key);
	}

	/**
	 * 根据参数名获取参数对象
	 * 
	 * @param key
	 *            参数名
	 * @return 参数对象
	 */
	public Object getObject(String key) {
		if (key == null) {
			return null;
		}
		return this.parameter.getObject(key);
	}

	/**
	 * 获取List参数
	 * 
	 * @param key
	 *            参数名称
	 * @return
	 */
	public List<Object> getList(String key) {
		// For a null key a new empty list is returned on each call, so adding to it changes
		// nothing in the context.
		if (key == null) {
			return new ArrayList<Object>();
		}
		return this.parameter.getList(key);
	}

	/**
	 * 获取Map参数
	 * 
	 * @param key
	 *            参数名称
	 * @return
	 */
	public Map<String, Object> getMap(String key) {
		if (key == null) {
			// The same holds for maps: a fresh empty map with initial capacity 16 that is not
			// stored anywhere.
			return new HashMap<>(16);
		}
		return this.parameter.getMap(key);
	}
	
	/**
	 * 返回原始请求数据
	 * 
	 * @return
	 */
	public String getOriginalRequestParameter() {
		return this.parameter.getOriginalRequestParameter();
	}
	
	public HttpServletResponse getRespone() {
		return respone;
	}

	public ApplicationContext setRespone(HttpServletResponse respone) {
		this.respone = respone;
		return this;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public ApplicationContext setRequest(HttpServletRequest request) {
		this.request = request;
		return this;
	}

	public HttpSession getSession() {
		return session;
	}

	public ApplicationContext setSession(HttpSession session) {
		this.session = session;
		return this;
	}

	public Cookie[] getCookies() {
		return cookies;
	}

	public ApplicationContext setCookies(Cookie[] cookies) {
		this.cookies = cookies;
		return this;
	}

	public Parameter getParameter() {
		return parameter;
	}

	public ApplicationContext setParameter(Parameter parameter) {
		this.parameter = parameter;
		return this;
	}

	public String getChannel() {
		return channel;
	}

	public ApplicationContext setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public String getTransCode() {
		return transCode;
	}

	public ApplicationContext setTransCode(String transCode) {
		this.transCode = transCode;
		return this;
	}

	public Object getTradeObj() {
		return tradeObj;
	}

	public ApplicationContext setTradeObj(Object tradeObj) {
		this.tradeObj = tradeObj;
		return this;
	}

	public MethodEnum getMethod() {
		return method;
	}

	/**
	 * Returns void, unlike most setters here, so it cannot sit in the middle of a fluent chain.
	 */
	public void setMethod(MethodEnum method) {
		this.method = method;
	}

	public Map<String, Object> getRstData() {
		return rstData;
	}

	/**
	 * Replaces the whole result map, including the default errcode and errmsg. A map without those
	 * keys sends neither back unless they are set later.
	 */
	public ApplicationContext setRstData(Map<String, Object> rstData) {
		this.rstData = rstData;
		return this;
	}

	public ApplicationContext setRstObject(String key, Object value) {
		// Writes into the current result map, so the keys errcode and errmsg can be overwritten
		// here as well.
		this.rstData.put(key, value);
		return this;
	}

	public TradeInfo getTradeInfo() {
		return tradeInfo;
	}

	public ApplicationContext setTradeInfo(TradeInfo tradeInfo) {
		this.tradeInfo = tradeInfo;
		return this;
	}

	public String getPushName() {
		return pushName;
	}

	public ApplicationContext setPushName(String pushName) {
		this.pushName = pushName;
		return this;
	}

	public TradeReqInfo getTradeReqInfo() {
		return tradeReqInfo;
	}

	public void setTradeReqInfo(TradeReqInfo tradeReqInfo) {
		this.tradeReqInfo = tradeReqInfo;
	}

	public PushInfo getPushInfo() {
		return pushInfo;
	}

	public ApplicationContext setPushInfo(PushInfo pushInfo) {
		this.pushInfo = pushInfo;
		return this;
	}

	public boolean isForward() {
		return isForward;
	}

	public boolean isDispathch() {
		return isDispathch;
	}

	/**
	 * 设置错误信息
	 * 
	 * @param errcode
	 * @param errmsg
	 */
	public void setErrorMsg(String errcode, String errmsg) {
		this.rstData.put("errcode", errcode);
		this.rstData.put("errmsg", errmsg);
	}

	/**
	 * 设置错误信息，错误码默认-1
	 * 
	 * @param errmsg
	 */
	public void setErrorMsg(String errmsg) {
		// Example: setErrorMsg("timeout") leaves errcode "-1" and errmsg "timeout" in the result
		// map.
		this.rstData.put("errcode", "-1");
		this.rstData.put("errmsg", errmsg);
	}

	/**
	 * 设置消息
	 * 
	 * @param errcode
	 * @param errmsg
	 */
	public void setMsg(String errcode, String errmsg) {
		// Writes the same two keys as setErrorMsg(String, String); the two methods differ only in
		// name.
		this.rstData.put("errcode", errcode);
		this.rstData.put("errmsg", errmsg);
	}

	/**
	 * 设置消息，错误码保持不变
	 * 
	 * @param errmsg
	 */
	public void setMsg(String errmsg) {
		// Only errmsg changes. On a fresh context errcode stays "0", so the reply still reports
		// success, now with a message.
		this.rstData.put("errmsg", errmsg);
	}

	/**
	 * 获取请求头中的参数
	 * 
	 * @param name
	 * @return
	 */
	public String getHeader(String name) {
		// Reads from the stored request, so setRequest must have run first; with no request this
		// throws NullPointerException.
		return request.getHeader(name);
	}

	/**
	 * 获取请求的IP
	 * 
	 * @return
	 */
	public String getIp() {
		// The address is worked out by IpUtils from the stored request.
		return IpUtils.getIpFromRequest(this.request);
	}

	public static void setContext(ApplicationContext context) {
		threadLocal.set(context);
	}

	public static ApplicationContext getContext() {
		return threadLocal.get();
	}
	
	/**
	 * Must run when request handling ends on a thread, or the context stays reachable from that
	 * thread.
	 */
	public static void destoryContext() {
		threadLocal.remove();
	}

}
