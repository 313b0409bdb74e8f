/*
 * Holds the configuration of one callable interface of a trade: its alias, target method, packing
 * classes, encoding, request method, formats, interceptors, upload and download settings, and
 * parameter and return types. Every setter except setResponeObject returns this, so an instance
 * can be built in one chained expression. getTradeBusinessInterfaceObject can be given the
 * parameters list to find the method by reflection, and getResponeHeader reads returnType and
 * returnTypeClass to choose between plain text and a formatted response. Nothing is validated;
 * unset fields stay null, false or, for the interceptor stack, an empty array.
 */
package com.solvodor.easytrade.http.domain;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.util.Arrays;
import java.util.List;

/**
 * 交易接口信息，对应交易配置文件中的tr标签
 */
public class PushInfo {
	// 交易接口别名
	private String value;

	// 是否被推送客户端可以访问
	private boolean push;

	// 被推送方法，配置类名加类中具体方法名
	private String pushMethod;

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

	// 是否配置为不拦截
	private boolean exclude = false;

	// 上传属性信息
	private UploadInfo uploadInfo;

	// 下载属性信息
	private DownloadInfo downloadInfo;

	// 方法参数信息
	private List<MethodParameter> parameters;

	// 方法返回值类型
	private String returnType;
	
	//方法返回值class类型
    private Class<?> returnTypeClass;
	
	//判断返回类型是否为object
	private boolean responeObject;

	public String getValue() {
		return value;
	}

	/**
	 * Returns this so the next setter can be chained.
	 */
	public PushInfo setValue(String value) {
		this.value = value;
		return this;
	}

	public boolean isPush() {
		return push;
	}

	public PushInfo setPush(boolean push) {
		this.push = push;
		return this;
	}

	public String getPushMethod() {
		return pushMethod;
	}

	public PushInfo setPushMethod(String pushMethod) {
		this.pushMethod = pushMethod;
		return this;
	}

	public String getUnpackClass() {
		return unpackClass;
	}

	public PushInfo setUnpackClass(String unpackClass) {
		this.unpackClass = unpackClass;
		return this;
	}

	public String getSetPackClass() {
		return setPackClass;
	}

	public PushInfo setSetPackClass(String setPackClass) {
		this.setPackClass = setPackClass;
		return this;
	}

	public String getEncoding() {
		return encoding;
	}

	public PushInfo setEncoding(String encoding) {
		this.encoding = encoding;
		return this;
	}

	public MethodEnum getMethod() {
		return method;
	}

	public PushInfo setMethod(MethodEnum method) {
		this.method = method;
		return this;
	}

	public ParamFormatEnum getRequestParamFormat() {
		return requestParamFormat;
	}

	public PushInfo setRequestParamFormat(ParamFormatEnum requestParamFormat) {
		this.requestParamFormat = requestParamFormat;
		return this;
	}

	public ParamFormatEnum getResponeParamFormat() {
		return responeParamFormat;
	}

	public PushInfo setResponeParamFormat(ParamFormatEnum responeParamFormat) {
		this.responeParamFormat = responeParamFormat;
		return this;
	}

	/**
	 * Starts as an empty array rather than null; the stored array itself is returned, so changing
	 * its elements changes this object.
	 */
	public String[] getInterceptorStack() {
		return interceptorStack;
	}

	/**
	 * The array is stored as given, without a copy.
	 */
	public PushInfo setInterceptorStack(String[] interceptorStack) {
		this.interceptorStack = interceptorStack;
		return this;
	}

	public boolean isExclude() {
		return exclude;
	}

	public PushInfo setExclude(boolean exclude) {
		this.exclude = exclude;
		return this;
	}

	public UploadInfo getUploadInfo() {
		return uploadInfo;
	}

	public PushInfo setUploadInfo(UploadInfo uploadInfo) {
		this.uploadInfo = uploadInfo;
		return this;
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public PushInfo setDownloadInfo(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
		return this;
	}

	/**
	 * Null until set; getTradeBusinessInterfaceObject treats a null or empty list as a method with
	 * no arguments.
	 */
	public List<MethodParameter> getParameters() {
		return parameters;
	}

	public PushInfo setParameters(List<MethodParameter> parameters) {
		this.parameters = parameters;
		return this;
	}
	
	/**
	 * getResponeHeader passes this name to ClassUtils to test for base and String types, so it
	 * should agree with returnTypeClass.
	 */
	public String getReturnType() {
		return returnType;
	}

	public PushInfo setReturnType(String returnType) {
		this.returnType = returnType;
		return this;
	}

	/**
	 * getResponeHeader calls isArray on this, so it must be set before a response header is built
	 * for an object-returning interface.
	 */
	public Class<?> getReturnTypeClass() {
        return returnTypeClass;
    }

    public PushInfo setReturnTypeClass(Class<?> returnTypeClass) {
        this.returnTypeClass = returnTypeClass;
        return this;
    }
    
    public boolean isResponeObject() {
        return responeObject;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be used inside a setter chain.
     */
    public void setResponeObject(boolean responeObject) {
        this.responeObject = responeObject;
    }

    @Override
	public String toString() {
		// Prints the interceptor names through Arrays.toString and the nested upload, download and
		// parameter objects through their own toString.
		return "PushInfo{" + "value='" + value + '\'' + ", push=" + push + ", pushMethod='" + pushMethod + '\'' + ", unpackClass='" + unpackClass + '\'' + ", setPackClass='"
				+ setPackClass + '\'' + ", encoding='" + encoding + '\'' + ", method=" + method + ", requestParamFormat=" + requestParamFormat + ", responeParamFormat="
				+ responeParamFormat + ", interceptorStack=" + Arrays.toString(interceptorStack) + ", exclude=" + exclude + ", uploadInfo=" + uploadInfo + ", downloadInfo="
				+ downloadInfo + ", parameters=" + parameters + ", returnType='" + returnType + '\'' +
				", returnTypeClass=" + returnTypeClass + ", responeObject=" + responeObject +'}';
	}
}
