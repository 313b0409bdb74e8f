/*
 * Turns an HTTP request into a parameter map, turns a result object back into a response string,
 * and resolves each trade's method, pack classes, formats and encoding. validationRequestMethod
 * must run before getRequestMessage, because it stores on the context the method that
 * getRequestMessage and getParameterrMap branch on. For body formats, getParameterString reads the
 * body and an Unpack bean from ObjectFactory parses it, with getParameterrMap's values merged over
 * the result. On the way out, fastjson turns the value into maps that a SetPackage bean
 * serialises. The resolvers share one precedence: push value, else the config default when the
 * push excludes, else the trade, then the abstract trade it extends, then the config default.
 */
package com.solvodor.easytrade.http.core;

import com.alibaba.fastjson.JSON;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.constant.HttpConsts;
import com.solvodor.easytrade.core.TradeReqInfo;
import com.solvodor.easytrade.core.config.TradeConfig;
import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.core.pkg.SetPackage;
import com.solvodor.easytrade.core.pkg.Unpack;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.exception.BeanException;
import com.solvodor.easytrade.exception.InvalidDeleteRequestMethodExcetion;
import com.solvodor.easytrade.exception.InvalidGetRequestMethodException;
import com.solvodor.easytrade.exception.InvalidPostRequestMethodExcetion;
import com.solvodor.easytrade.exception.InvalidPutRequestMethodExcetion;
import com.solvodor.easytrade.exception.InvalidRequestMethodException;
import com.solvodor.easytrade.exception.SetPackageMessageException;
import com.solvodor.easytrade.exception.UnknowTradeException;
import com.solvodor.easytrade.exception.UnpackMessageException;
import com.solvodor.easytrade.http.domain.PushInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageHandler {

	private static Logger logger = LoggerFactory.getLogger(MessageHandler.class);
	
	/**
	 * 获取请求报文
	 * @param context
	 * @return
	 * @throws UnpackMessageException
	 */
	public static Map<String, Object> getRequestMessage(ApplicationContext context) throws UnpackMessageException {
		// Presized empty map, returned unchanged when a JSON, XML or custom body is blank.
		Map<String, Object> param = new HashMap<String, Object>(16);
		
		HttpServletRequest httpRequest = context.getRequest();
		TradeReqInfo tradeReqInfo = context.getTradeReqInfo();

		// The method stored on the context by validationRequestMethod, not the servlet's own
		// method string; a method that was never stored matches none of the branches and ends in
		// the final else.
		MethodEnum method = context.getMethod();
		if(MethodEnum.GET == method) {
			// GET ignores the configured request format and takes only the parameter map.
			param = getParameterrMap(context,httpRequest);
			
		} else if(MethodEnum.POST == method ||  MethodEnum.PUT == method || MethodEnum.DELETE == method){
			ParamFormatEnum paramFormat = tradeReqInfo.getRequestParamFormat();

			try {
				switch (paramFormat) {
				case KEY_VAULE:
					param = getParameterrMap(context,httpRequest);
					break;
					
				case JSON:
					// The raw body is stored on the context before unpacking, so it is kept even
					// when the unpacker then fails.
					String parameterStr = getParameterString(context,httpRequest);
					context.getParameter().setOriginalRequestParameter(parameterStr);
					logger.debug("请求报文【JSON】：" + parameterStr);
					// A blank body leaves param as the empty map created above, and the query and
					// form parameters are then not collected either.
					if(StringUtils.isNotBlank(parameterStr)) {
						Unpack jsonPack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.JSON_UNPACK,Unpack.class);
						param = jsonPack.unpack(parameterStr);
						
						// putAll runs after unpacking, so a query or form parameter overwrites a
						// body field with the same name: body {"a":"1"} with query a=2 yields
						// a="2".
						Map<String, Object> headerParams =  getParameterrMap(context,httpRequest);
						param.putAll(headerParams);
					}
					break;
					
				case XML:
					parameterStr = getParameterString(context,httpRequest);
					context.getParameter().setOriginalRequestParameter(parameterStr);
					logger.debug("请求报文【XML】：" + parameterStr);
					
					if(StringUtils.isNotBlank(parameterStr)) {
						Unpack xmlPack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.XML_UNPACK,Unpack.class);
						param = xmlPack.unpack(parameterStr);
						
						Map<String, Object> headerParams =  getParameterrMap(context,httpRequest);
						param.putAll(headerParams);
					}
					break;
					
				case CUSTOM:
					parameterStr = getParameterString(context,httpRequest);
					context.getParameter().setOriginalRequestParameter(parameterStr);
					logger.debug("请求报文【自定义】：" + parameterStr);

					if(StringUtils.isNotBlank(parameterStr)) {
						// The custom unpacker is looked up by the bean name held on the trade
						// request info rather than by a fixed constant.
						Unpack customUnpack = ObjectFactory.buildFactory().getPackageBean(tradeReqInfo.getUnpackBeanName(), Unpack.class);
						param = customUnpack.unpack(parameterStr);
						
						Map<String, Object> headerParams =  getParameterrMap(context, httpRequest);
						param.putAll(headerParams);
					}
					break;
					
				case NONE:
					// NONE fails here instead of falling back to a default format.
					throw new UnpackMessageException("解包失败，解包方式为NONE");
				default:
					throw new UnpackMessageException("解包失败，没有指定解包方式");
				}
			} catch (UnpackMessageException e) {
				logger.error("解包出错了");
				logger.error(e.getMessage(), e);
				throw e;
			} catch (BeanException e) {
				logger.error("解包出错了");
				logger.error(e.getMessage(),e);
				throw new UnpackMessageException(e.getMessage());
			}
		} else {
			// Reached for any verb other than GET, POST, PUT or DELETE. A body that cannot be read
			// or unpacked fails with the same exception above.
			throw new UnpackMessageException("不支持的请求方式：" + httpRequest.getMethod());
		}
		return param;
	}
	
	/**
	 * 校验请求方式
	 * @param context
	 */
	public static void validationRequestMethod(ApplicationContext context) {
		TradeReqInfo reqInfo = context.getTradeReqInfo();
		// NONE here means the trade accepts any HTTP method.
		MethodEnum method = reqInfo.getMethod();
		
		HttpServletRequest request = context.getRequest();
		//得到请求方式
		MethodEnum reqMethod = getMethod(request.getMethod());
		
		if(method == MethodEnum.NONE) {
			context.setMethod(reqMethod);
		} else {
			// The configured method is stored before the mismatch check, so the context holds it
			// even when an exception follows.
			context.setMethod(method);
			// The exception type follows the configured method: configured POST with an incoming
			// GET throws InvalidPostRequestMethodExcetion. These are unchecked, since the method
			// declares no throws clause.
			if(reqMethod != method) {
				if(method == MethodEnum.GET) {
					throw new InvalidGetRequestMethodException("无效的get请求方式");
				} else if(method == MethodEnum.POST) {
					throw new InvalidPostRequestMethodExcetion("无效的post请求方式");
				} else if(method == MethodEnum.PUT) {
					throw new InvalidPutRequestMethodExcetion("无效的put请求方式");
				} else if(method == MethodEnum.DELETE) {
					throw new InvalidDeleteRequestMethodExcetion("无效的delete请求方式");
				} else {
					throw new InvalidRequestMethodException("无效的请求方式");
				}
			}
		}
	}

	/**
	 * 获取用户交易请求方式
	 * 抽象的>交易的>用户配置的
	 * @param abstractTrade
	 * @param tradeInfo
	 * @param pushInfo
	 */
	public static MethodEnum getMethod(TradeInfo abstractTrade, TradeInfo tradeInfo, PushInfo pushInfo) {
		
		// The push-level method wins whenever it is not NONE, whether or not the push excludes the
		// trade and abstract levels.
		MethodEnum method = pushInfo.getMethod();
		
		TradeConfig tradeConfig = null;
		try {
			// A failed config lookup becomes the unchecked UnknowTradeException, so callers need
			// no throws clause.
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG,TradeConfig.class);
		} catch (BeanException e) {
			logger.error(e.getMessage(), e);
			throw new UnknowTradeException("交易配置bean获取失败");
		}
		//判断是否排除在抽象交易和交易级别重写的方式
		if(pushInfo.isExclude()) {
			if(method == MethodEnum.NONE) {
				method = tradeConfig.getDefaultRequestMethod();
			}
		} else {
			if(method != MethodEnum.NONE) {
				//如果不为空则说明是用户级别，直接使用
			} else {
				// Trace: push NONE and not excluded, trade NONE and extending an abstract trade
				// set to POST, gives POST; if the abstract trade is also NONE, the config default
				// is used.
				method = tradeInfo.getMethod();
				
				if(method == MethodEnum.NONE) {
					//如果为空，判断是否继承自抽象交易
					boolean isExtend = tradeInfo.isExtend();
					if(isExtend) {
						// A trade that declares an extension with no matching abstract trade fails
						// the request instead of falling back to the default.
						if(abstractTrade == null) {
							//如果抽象交易不存在
							logger.warn("渠道【" + tradeInfo.getChannel() + "】交易【" + tradeInfo.getTransCode() +"】找不到指定的抽象交易【" + tradeInfo.getExtendName() + "】信息，交易请求失败");
							throw new UnknowTradeException("找不到名为" + tradeInfo.getExtendName() + "的交易模版");
						} else {
							method = abstractTrade.getMethod();
							
							if(method == MethodEnum.NONE) {
								method = tradeConfig.getDefaultRequestMethod();
							}
						}
					} else {
						method = tradeConfig.getDefaultRequestMethod();
					}
				}
			}
		}
		
		return method;
	}
	
	/**
	 * 获取响应报文
	 * @param context
	 * @return
	 * @throws SetPackageMessageException
	 */
	public static String getResponeMessage(ApplicationContext context) throws SetPackageMessageException {

		// Packs the result data already held on the context.
		return getResponeMessage(context,context.getRstData());
	}
	/**
	 * 获取响应报文
	 * @param context
	 * @param returnValue
	 * @return
	 * @throws SetPackageMessageException
	 */
	public static String getResponeMessage(ApplicationContext context,Object returnValue) throws SetPackageMessageException {
		
		String responeStr = "";
		
		// A null value gives an empty string and no packer is called.
		if(returnValue != null) {
			if(returnValue instanceof List){
				// fastjson turns the list into a JSON array; the loop expects each element to
				// convert to a JSON object, and each element is packed on its own.
				List<Map<String, Object>> array = (List<Map<String, Object>>)JSON.toJSON(returnValue);
				List<String> list = new ArrayList<String>();
				String rep = "";
				for(Map<String, Object> map : array) {
					// The static type Map selects the private overload, so this does not recurse
					// into the public Object version.
					rep = getResponeMessage(context,map);
					list.add(rep);
				}
				// List.toString joins the packed parts: two JSON parts {"x":1} and {"x":2} become
				// [{"x":1}, {"x":2}].
				responeStr = list.toString();
			} else {
				// A single value is converted to a map and packed once.
				Map<String, Object> map = (Map<String, Object>)JSON.toJSON(returnValue);
				responeStr = getResponeMessage(context,map);
			}
		} 
		
		return responeStr;
	}
	
	private static String getResponeMessage(ApplicationContext context,Map<String, Object> data) throws SetPackageMessageException {
		
		TradeReqInfo reqInfo = context.getTradeReqInfo();
		String respStr = "";
		// The response format comes from the trade request info, so it may differ from the request
		// format.
		ParamFormatEnum paramFormat = reqInfo.getResponeParamFormat();

		try {
			switch (paramFormat) {
			//键值对
			case KEY_VAULE:
				SetPackage keyvaluePack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.KEY_VALUE_SET_PACKAGE, SetPackage.class);
				respStr = keyvaluePack.setPackage(data);
				break;

			case JSON:
				SetPackage jsonPack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.JSON_SET_PACKAGE, SetPackage.class);
				respStr = jsonPack.setPackage(data);
				break;

			case XML:
				SetPackage xmlPack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.XML_SET_PACKAGE, SetPackage.class);
				respStr = xmlPack.setPackage(data);
				break;

			case CUSTOM:
				// The custom packer is looked up by the set-package bean name held on the trade
				// request info.
				SetPackage customSetPackage = ObjectFactory.buildFactory().getPackageBean(reqInfo.getSetPackBeanName(), SetPackage.class);
				respStr = customSetPackage.setPackage(data);
				break;
			// This exception is caught by the generic catch below, logged, and replaced by one
			// carrying only the generic message.
			case NONE:
				throw new SetPackageMessageException("组包失败，组包方式为NONE");
			default:
				throw new SetPackageMessageException("组包失败，没有指定组包方式");
			}
			
			return respStr;
		} catch (BeanException e) {
			logger.error(e.getMessage(), e);
			throw new SetPackageMessageException("组包失败");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new SetPackageMessageException("组包失败");
		} 
	}

	
	/**
	 * 获取请求参数
	 * @param context
	 * @param request
	 * @return
	 */
	public static Map<String, Object> getParameterrMap(ApplicationContext context,HttpServletRequest request) {
		Map<String, Object> param = new HashMap<String, Object>(16);
		// Per the servlet API this covers query-string parameters and, for form-encoded posts,
		// form fields; getParameter returns only the first value of a repeated name.
		Enumeration<String> enumeration = request.getParameterNames();
		
		TradeReqInfo reqInfo = context.getTradeReqInfo();
		while (enumeration.hasMoreElements()) {
			String name = enumeration.nextElement();
			String value = request.getParameter(name);
			param.put(name, value);
		}
		
		//只有get请求或者上传报文时对请求参数进行url解码，其余均不进行任何解码操作
		Map<String, Object> map = new HashMap<String, Object>(param.size());
		// Values are URL-decoded only for GET or for upload pushes; every other request returns
		// the raw map unchanged.
		if(context.getMethod() == MethodEnum.GET || context.getPushInfo().getUploadInfo().isUpload()) {
			for(Map.Entry<String, Object> entry : param.entrySet()) {
				String key = entry.getKey();
				String val = String.valueOf(entry.getValue());
				try {
					// URLDecoder also turns '+' into a space, so "a+b" becomes "a b"; a malformed
					// escape such as "%zz" throws IllegalArgumentException, which is not caught
					// here.
					val = URLDecoder.decode(val, reqInfo.getEncoding());
				} catch (UnsupportedEncodingException e) {
					logger.error("请求参数key【" + key + "】对应的值【" + val + "】URL解码失败", e);
					// An unsupported encoding drops that key from the result instead of keeping
					// its raw value.
					continue;
				}
				map.put(key, val);
			}
		} else {
			return param;
		}
		
		return map;
	}
	/**
	 * 获取用户组报文实现类名称
	 * 抽象的>交易的>用户配置的
	 * @param abstractTradeInfo
	 * @param tradeInfo
	 * @param pushInfo
	 * @return
	 */
	public static String getSetPackClassName(TradeInfo abstractTradeInfo,TradeInfo tradeInfo, PushInfo pushInfo) {
		
		// Same precedence as the method resolver, except that the exclude flag is consulted only
		// when the push value is blank.
		String setPackClassName = pushInfo.getSetPackClass();

		TradeConfig tradeConfig;
		try {
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG,TradeConfig.class);
		} catch (BeanException e) {
			logger.error("获取交易配置bean失败，组包异常");
			logger.error(e.getMessage(),e);
			throw new UnknowTradeException("获取交易配置bean失败");
		}
		
		//判断是否排除在抽象交易和交易级别重写的方式
		if(StringUtils.isBlank(setPackClassName)) {
			if(pushInfo.isExclude()) {
				setPackClassName = tradeConfig.getDefaultSetPackClass();
			} else {
				setPackClassName = tradeInfo.getSetPackClass();
				
				if(StringUtils.isBlank(setPackClassName)) {
					boolean isExtend = tradeInfo.isExtend();
					if(isExtend) {
						if(abstractTradeInfo == null) {
							// A missing abstract trade fails here; the config default is not used
							// in that case.
							throw new UnknowTradeException("找不到名为"+tradeInfo.getExtendName()+"的交易模板");
						}
						
						setPackClassName = abstractTradeInfo.getSetPackClass();
						if(StringUtils.isBlank(setPackClassName)) {
							setPackClassName = tradeConfig.getDefaultSetPackClass();
						}
					} else {
						// Example: a blank push class, a non-excluded push, and a trade with a
						// blank class that extends nothing all give the config's default set-pack
						// class.
						setPackClassName = tradeConfig.getDefaultSetPackClass();
					}
				}
			}
		}
		
		return setPackClassName;
	}
	
	/**
	 * 获取用户解包实现类名称
	 * 抽象的>交易的>用户配置的
	 * @param abstractTradeInfo
	 * @param tradeInfo
	 * @param pushInfo
	 * @return
	 */
	public static String getUnPackClassName(TradeInfo abstractTradeInfo,TradeInfo tradeInfo, PushInfo pushInfo) {
		
		// Mirrors getSetPackClassName, reading unpack classes and the default unpack class.
		String unPackClassName = pushInfo.getUnpackClass();

		TradeConfig tradeConfig = null;
		try {
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG,TradeConfig.class);
		} catch (BeanException e) {
			logger.error("获取交易配置bean失败，解包失败");
			logger.error(e.getMessage(), e);
			throw new UnknowTradeException("获取交易配置bean失败，解包失败");
		}
		//判断是否排除在抽象交易和交易级别重写的方式
		if(StringUtils.isBlank(unPackClassName)) {
			if(pushInfo.isExclude()) {
				unPackClassName = tradeConfig.getDefaultUnpackClass();
			} else {
				unPackClassName = tradeInfo.getUnpackClass();
				
				if(StringUtils.isBlank(unPackClassName)) {
					if(tradeInfo.isExtend()) {
						if(abstractTradeInfo == null) {
							throw new UnknowTradeException("找不到名为" + tradeInfo.getExtendName() + "的模板交易");
						}
						
						unPackClassName = abstractTradeInfo.getUnpackClass();
						if(StringUtils.isBlank(unPackClassName)) {
							unPackClassName = tradeConfig.getDefaultUnpackClass();
						}
					} else {
						unPackClassName = tradeConfig.getDefaultUnpackClass();
					}
				}
			}
		}
		
		return unPackClassName;
	}
	
	/**
	 * 获取用户请求报文格式
	 * 抽象的>交易的>用户配置的
	 * @param abstractTradeInfo
	 * @param tradeInfo
	 * @param pushInfo
	 * @return
	 */
	public static ParamFormatEnum getRequestFormat(TradeInfo abstractTradeInfo,TradeInfo tradeInfo, PushInfo pushInfo) {
		
		// NONE means "not set" at every level; the first level with any other value wins.
		ParamFormatEnum paramFormat = pushInfo.getRequestParamFormat();

		TradeConfig tradeConfig = null;
		try {
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG,TradeConfig.class);
		} catch (BeanException e) {
			logger.error("获取交易配置bean失败");
			logger.error(e.getMessage(), e);
			throw new UnknowTradeException("获取交易配置bean出错了，解包失败");
		}
		//判断是否排除在抽象交易和交易级别重写的方式
		if(paramFormat == ParamFormatEnum.NONE) {
			if(pushInfo.isExclude()) {
				paramFormat = tradeConfig.getDefaultRequestFormat();
			}else {
				paramFormat = tradeInfo.getRequestParamFormat();
	
				if(paramFormat == ParamFormatEnum.NONE) {
					boolean isExtend = tradeInfo.isExtend();
					if(isExtend) {
						// An extending trade with no abstract trade passed in fails instead of
						// using the default request format.
						if(abstractTradeInfo == null) {
							throw new UnknowTradeException("找不到名为：" + tradeInfo.getExtendName() + "的交易模版");
						}
						paramFormat = abstractTradeInfo.getRequestParamFormat();
						
						if(paramFormat == ParamFormatEnum.NONE) {
							paramFormat = tradeConfig.getDefaultRequestFormat();
						}
					}else {
						paramFormat = tradeConfig.getDefaultRequestFormat();
					}
				}
			}
		}
		
		
		return paramFormat;
	}
	/**
	 * 获取用户响应报文格式
	 * 抽象的>交易的>用户配置的
	 * @param abstractTradeInfo
	 * @param tradeInfo
	 * @param pushInfo
	 * @return
	 */
	public static ParamFormatEnum getResponeFormat(TradeInfo abstractTradeInfo,TradeInfo tradeInfo, PushInfo pushInfo) {
		
		// Unlike the context-based overload below, this one takes the abstract trade from the
		// caller and throws the unchecked UnknowTradeException.
		ParamFormatEnum paramFormat = pushInfo.getResponeParamFormat();

		TradeConfig tradeConfig = null;
		try {
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG,TradeConfig.class);
		} catch (BeanException e) {
			logger.error("获取交易配置bean失败");
			logger.error(e.getMessage(), e);
			throw new UnknowTradeException("获取交易配置bean出错了，组包失败");
		}
		//判断是否排除在抽象交易和交易级别重写的方式
		if(paramFormat == ParamFormatEnum.NONE) {
			if(pushInfo.isExclude()) {
				paramFormat = tradeConfig.getDefaultResponeFormat();
			}else {
				paramFormat = tradeInfo.getResponeParamFormat();
	
				if(paramFormat == ParamFormatEnum.NONE) {
					boolean isExtend = tradeInfo.isExtend();
					if(isExtend) {
						if(abstractTradeInfo == null) {
							throw new UnknowTradeException("找不到名为" + tradeInfo.getExtendName() + "的交易模版");
						}
						paramFormat = abstractTradeInfo.getResponeParamFormat();
						
						if(paramFormat == ParamFormatEnum.NONE) {
							paramFormat = tradeConfig.getDefaultResponeFormat();
						}
					}else {
						paramFormat = tradeConfig.getDefaultResponeFormat();
					}
				}
			}
		}
		
		
		return paramFormat;
	}

	/**
	 * 获取用户响应报文格式
	 * 抽象的>交易的>用户配置的
	 * @param context
	 * @return
	 * @throws SetPackageMessageException
	 */
	public static ParamFormatEnum getResponeFormat(ApplicationContext context) throws SetPackageMessageException {
		
		// Reads the push and trade from the context and looks the abstract trade up by its extend
		// name, so the caller need not supply it.
		PushInfo pushInfo = context.getPushInfo();
		ParamFormatEnum paramFormat = pushInfo.getResponeParamFormat();

		TradeConfig tradeConfig = null;
		try {
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG,TradeConfig.class);
		} catch (BeanException e) {
			logger.error("获取交易配置bean失败");
			logger.error(e.getMessage(), e);
			// Failures here become the checked SetPackageMessageException, matching the response
			// packing path.
			throw new SetPackageMessageException("获取交易配置bean出错了，组包失败");
		}
		//判断是否排除在抽象交易和交易级别重写的方式
		if(paramFormat == ParamFormatEnum.NONE) {
			if(pushInfo.isExclude()) {
				paramFormat = tradeConfig.getDefaultResponeFormat();
			}else {
				TradeInfo tradeInfo = context.getTradeInfo();
				paramFormat = tradeInfo.getResponeParamFormat();
	
				if(paramFormat == ParamFormatEnum.NONE) {
					boolean isExtend = tradeInfo.isExtend();
					if(isExtend) {
						TradeInfo abstractTrade = tradeConfig.getAbstractTrade(tradeInfo.getExtendName());
						if(abstractTrade == null) {
							throw new SetPackageMessageException("找不到名为" + tradeInfo.getExtendName() + "的交易模版");
						}
						paramFormat = abstractTrade.getResponeParamFormat();
						
						if(paramFormat == ParamFormatEnum.NONE) {
							paramFormat = tradeConfig.getDefaultResponeFormat();
						}
					}else {
						paramFormat = tradeConfig.getDefaultResponeFormat();
					}
				}
			}
		}
		
		
		return paramFormat;
	}
	/**
	 * 获取其编码方式
	 * @param context
	 * @return
	 */
	public static String getTradeEncoding(ApplicationContext context) {
		// The same chain as getEncoding, but a failed config lookup returns null instead of
		// throwing.
		String enCoding = context.getPushInfo().getEncoding();
		
		TradeConfig tradeConfig;
		try {
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG,TradeConfig.class);
		} catch (BeanException e) {
			logger.error("获取交易配置bean失败");
			logger.error(e.getMessage(), e);
			return null;
		}
		if(StringUtils.isBlank(enCoding)) {
			if(context.getPushInfo().isExclude()) {
				enCoding = tradeConfig.getDefaultEncoding();
			}else {
				TradeInfo tradeInfo = context.getTradeInfo();
				if(StringUtils.isBlank(tradeInfo.getEncoding())) {
					if(tradeInfo.isExtend()) {
						TradeInfo abstractTrade = tradeConfig.getAbstractTrade(tradeInfo.getExtendName());
						// A missing abstract trade falls back to the default encoding here, while
						// getEncoding fails for the same case.
						if(abstractTrade == null) {
							enCoding = tradeConfig.getDefaultEncoding();
						}else {
							enCoding = abstractTrade.getEncoding();
									
							if(StringUtils.isBlank(enCoding)) {
								enCoding = tradeConfig.getDefaultEncoding();
							}
						}
					}else {
						enCoding = tradeConfig.getDefaultEncoding();
					}
				}else {
					// A non-blank trade encoding is used directly, without consulting the abstract
					// trade.
					enCoding = tradeInfo.getEncoding();
				}
			}
		}
		return enCoding;
	}

	/**
	 * 获取编码方式
	 * 抽象的>交易的>用户配置的
	 * @param abstractTradeInfo
	 * @param tradeInfo
	 * @param pushInfo
	 * @return
	 */
	public static String getEncoding(TradeInfo abstractTradeInfo,TradeInfo tradeInfo, PushInfo pushInfo) {
		
		// Example: a blank push encoding on an excluded push gives the config default even when
		// the trade sets its own encoding.
		String enCoding = pushInfo.getEncoding();

		TradeConfig tradeConfig;
		try {
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG,TradeConfig.class);
		} catch (BeanException e) {
			logger.error("获取交易配置bean失败");
			logger.error(e.getMessage(), e);
			throw new UnknowTradeException("获取交易配置bean失败");
		}
		//判断是否排除在抽象交易和交易级别重写的方式
		if(StringUtils.isBlank(enCoding)) {
			if(pushInfo.isExclude()) {
				enCoding = tradeConfig.getDefaultEncoding();
			}else {
				enCoding = tradeInfo.getEncoding();
				
				if(StringUtils.isBlank(enCoding)) {
					boolean isExtend = tradeInfo.isExtend();
					if(isExtend) {
						if(abstractTradeInfo == null) {
							// Reached only for an extending trade whose abstract trade was not
							// passed in.
							throw new UnknowTradeException("找不到名为"+tradeInfo.getExtendName()+"的交易模板");
						}
						enCoding = abstractTradeInfo.getEncoding();
						
						if(StringUtils.isBlank(enCoding)) {
							enCoding = tradeConfig.getDefaultEncoding();
						}
					} else {
						enCoding = tradeConfig.getDefaultEncoding();
					}
				}
			}
		}
		return enCoding;
	}
	
	/**
	 * 读取请求体报文
	 * @param context
	 * @param request
	 * @return
	 */
	private static String getParameterString(ApplicationContext context,HttpServletRequest request) throws UnpackMessageException {
		String parameterStr = "";
		TradeReqInfo reqInfo = context.getTradeReqInfo();
		try {
			ServletInputStream sis = request.getInputStream();
			// getContentLength is -1 when the length is unknown, for example with a chunked body.
			// In that case the body is read to its end.
			int size = request.getContentLength();
			// The body is copied in chunks of up to 4096 bytes; with a declared length of 10000
			// and full reads, the chunks are 4096, 4096 and 1808, and reading stops at exactly
			// 10000 bytes.
			byte[] buffer = new byte[4096];
			ByteArrayOutputStream bodyData = new ByteArrayOutputStream();
			int rbyte = 0;
			int count = 0;
			while (size < 0 || count < size) {
				// With a known length, each read is capped at the bytes still missing, so nothing
				// past the declared length is consumed.
				rbyte = sis.read(buffer, 0, size < 0 ? buffer.length : Math.min(buffer.length, size - count));
				//流提前结束
				if (rbyte < 0) {
					break;
				}
				bodyData.write(buffer, 0, rbyte);
				// read may return fewer bytes than asked, so the running count drives the loop,
				// not the number of reads.
				count += rbyte;
			}
			// The body is decoded with the encoding resolved for the push, not the request's. Any
			// failure, including an unsupported charset, is logged and fails the unpacking.
			parameterStr = new String(bodyData.toByteArray(), reqInfo.getEncoding());
		} catch (Exception e) {
			logger.error("读取请求报文失败", e);
			// Only the log keeps the underlying cause; the thrown exception carries a fixed
			// message.
			throw new UnpackMessageException("读取请求报文失败");
		}
		return parameterStr;
	}
	/**
	 * 获取请求方式
	 * @param methodName
	 * @return
	 */
	private static MethodEnum getMethod(String methodName) {
		// The comparison is case-sensitive against the uppercased constants, so a lowercase "post"
		// from the client maps to NONE.
		if(HttpConsts.POST.toUpperCase().equals(methodName)) {
			return MethodEnum.POST;
		}else if(HttpConsts.GET.toUpperCase().equals(methodName)) {
			return MethodEnum.GET;
		}else if(HttpConsts.PUT.toUpperCase().equals(methodName)) {
			return MethodEnum.PUT;
		}else if(HttpConsts.DELETE.toUpperCase().equals(methodName)) {
			return MethodEnum.DELETE;
		}else {
			// Any other verb, such as HEAD or PATCH, maps to NONE.
			return MethodEnum.NONE;
		}
	}
}
