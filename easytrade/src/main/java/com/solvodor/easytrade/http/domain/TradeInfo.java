/*
 * Holds the configuration of one trade: its channel, trade code, business class name, the map of
 * its callable interfaces, and trade-wide packing classes, encoding, request method, formats and
 * interceptors. Every setter returns this, so a configuration reader can build an instance in one
 * chained expression. By default the trade is open, has no extension path and is named "default"
 * for extension, and the interceptor stack is an empty array rather than null.
 * getTradeBusinessObject loads a business class by its name with Class.forName, so a class name
 * given this way must be fully qualified. No value is validated or copied.
 */
package com.solvodor.easytrade.http.domain;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易配置信息类，对应交易配置文件中的trade标签
 */
public class TradeInfo {
	// 交易所属客户端代码
	private String channel;

	// 交易代码
	private String transCode;

	// 交易类名
	private String className;

	// 交易接口信息
	private Map<String, PushInfo> pushInterface = new HashMap<String, PushInfo>();

	// String转bean
	private String unpackClass;

	// bean转string
	private String setPackClass;

	// 交易编码方法
	private String encoding;

	// 请求方式
	private MethodEnum method;

	// 接口请求参数格式
	private ParamFormatEnum requestParamFormat;

	// 接口响应参数格式
	private ParamFormatEnum responeParamFormat;

	// 当前接口拦截器栈，默认为空，主要配置拦截器实现类
	private String[] interceptorStack = new String[0];

	// 是否纳入管理
	private boolean open = true;

	// 是否有自定义扩展路径
	private boolean extend;

	// 扩展路径名称，默认为default
	private String extendName = "default";


	public String getChannel() {
		return channel;
	}

	public TradeInfo setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public String getTransCode() {
		return transCode;
	}

	public TradeInfo setTransCode(String transCode) {
		this.transCode = transCode;
		return this;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Stored as given; a name that cannot be loaded only fails later, when the business object is
	 * built.
	 */
	public TradeInfo setClassName(String className) {
		this.className = className;
		return this;
	}

	/**
	 * Returns the live map, so entries added through it become part of this trade; it starts as an
	 * empty HashMap.
	 */
	public Map<String, PushInfo> getPushInterface() {
		return pushInterface;
	}

	/**
	 * Replaces the whole map without copying it.
	 */
	public TradeInfo setPushInterface(Map<String, PushInfo> pushInterface) {
		this.pushInterface = pushInterface;
		return this;
	}

	public String getUnpackClass() {
		return unpackClass;
	}

	public TradeInfo setUnpackClass(String unpackClass) {
		this.unpackClass = unpackClass;
		return this;
	}

	public String getSetPackClass() {
		return setPackClass;
	}

	public TradeInfo setSetPackClass(String setPackClass) {
		this.setPackClass = setPackClass;
		return this;
	}

	public String getEncoding() {
		return encoding;
	}

	public TradeInfo setEncoding(String encoding) {
		this.encoding = encoding;
		return this;
	}

	public MethodEnum getMethod() {
		return method;
	}

	public TradeInfo setMethod(MethodEnum method) {
		this.method = method;
		return this;
	}

	public ParamFormatEnum getRequestParamFormat() {
		return requestParamFormat;
	}

	public TradeInfo setRequestParamFormat(ParamFormatEnum requestParamFormat) {
		this.requestParamFormat = requestParamFormat;
		return this;
	}

	public ParamFormatEnum getResponeParamFormat() {
		return responeParamFormat;
	}

	public TradeInfo setResponeParamFormat(ParamFormatEnum responeParamFormat) {
		this.responeParamFormat = responeParamFormat;
		return this;
	}

	/**
	 * Starts as an empty array rather than null; the stored array itself is returned.
	 */
	public String[] getInterceptorStack() {
		return interceptorStack;
	}

	public TradeInfo setInterceptorStack(String[] interceptorStack) {
		this.interceptorStack = interceptorStack;
		return this;
	}

	/**
	 * Defaults to true until set otherwise.
	 */
	public boolean isOpen() {
		return open;
	}

	public TradeInfo setOpen(boolean open) {
		this.open = open;
		return this;
	}

	public boolean isExtend() {
		return extend;
	}

	public TradeInfo setExtend(boolean extend) {
		this.extend = extend;
		return this;
	}

	/**
	 * Keeps its "default" value even while extend is false.
	 */
	public String getExtendName() {
		return extendName;
	}

	public TradeInfo setExtendName(String extendName) {
		this.extendName = extendName;
		return this;
	}

	/**
	 * Prints every interface in the map through PushInfo's own toString, so the text grows with
	 * the number of interfaces.
	 */
	@Override
	public String toString() {
		return "TradeInfo{" + "channel='" + channel + '\'' + ", transCode='" + transCode + '\'' + ", className='" + className + '\'' + ", pushInterface=" + pushInterface
				+ ", unpackClass='" + unpackClass + '\'' + ", setPackClass='" + setPackClass + '\'' + ", encoding='" + encoding + '\'' + ", method=" + method
				+ ", requestParamFormat=" + requestParamFormat + ", responeParamFormat=" + responeParamFormat + ", interceptorStack=" + Arrays.toString(interceptorStack)
				+ ", open=" + open + ", extend=" + extend + ", extendName='" + extendName + '\'' + '}';
	}
}
