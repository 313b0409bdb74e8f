/*
 * Handles every HTTP trade request. It resolves the request URI to a trade and stores an
 * ApplicationContext for it. It then checks that the trade is open and the request method matches,
 * loads the trade's business object, unpacks the parameters and runs the interceptor stack. After
 * that it handles any upload, dispatches to the business logic and runs interceptor completion.
 * Finally it either hands off to download handling or writes a response message. A failing step
 * writes an error body from the global ExceptionHandler bean and returns early, and service routes
 * any other exception to the same bean and clears the stored context in its finally block.
 */
package com.solvodor.easytrade.http.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.constant.ConfigConsts;
import com.solvodor.easytrade.core.EasyTradeInitialize;
import com.solvodor.easytrade.core.TradeReqInfo;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.core.pkg.ExceptionHandler;
import com.solvodor.easytrade.exception.BeanException;
import com.solvodor.easytrade.exception.BusinessDistributionException;
import com.solvodor.easytrade.exception.FileUploadException;
import com.solvodor.easytrade.exception.InterceptorExecutionException;
import com.solvodor.easytrade.exception.InvalidRequestMethodException;
import com.solvodor.easytrade.exception.SetPackageMessageException;
import com.solvodor.easytrade.exception.TradeBusinessClassInvalidException;
import com.solvodor.easytrade.exception.UnpackMessageException;
import com.solvodor.easytrade.http.domain.FileDTO;
import com.solvodor.easytrade.http.domain.InterceptorExecuteResult;
import com.solvodor.easytrade.http.domain.Parameter;
import com.solvodor.easytrade.http.domain.PushInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * HTTP转发处理类<br>
 * 类中完成了HTTP报文的解析，拦截器栈的执行，及业务逻辑的分发。
 * </p>
 */
public class HttpDispatcherController extends HttpServlet {
	
	private static Logger logger = LoggerFactory.getLogger(HttpDispatcherController.class);
	
	/**
	 * 容器初始化servlet时启动easy-trade
	 */
	@Override
	public void init() throws ServletException {
		// The returned instance is discarded; the call is made only for its side effect of
		// starting easy-trade when the container initialises the servlet.
		EasyTradeInitialize.getInstance();
	}
		
	/**
	 * Overriding service instead of doGet/doPost sends every HTTP method to doDispatcher, and the
	 * allowed method is checked later by MessageHandler.validationRequestMethod.
	 */
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try{
			this.doDispatcher(req, resp);
		}catch(Exception e){
			// Any exception not handled inside doDispatcher ends here, and the global error bean
			// turns it into the response body.
			logger.error(e.getMessage(), e);
			ExceptionHandler exceptionHandlerInterface = null;
			
			try {
				exceptionHandlerInterface = ObjectFactory.buildFactory().getGeneralBean(BeanConsts.GLOBAL_ERROR, ExceptionHandler.class);
				String respMsg = exceptionHandlerInterface.unknownExceptionHandler(e);
				resp.getWriter().write(respMsg);
			} catch (BeanException be) {
				// If even the error bean cannot be obtained, the original exception is wrapped in
				// a ServletException and left to the container.
				logger.error(e.getMessage(),be);
				throw new ServletException(e);
			}
			
		}finally {
			
			// Runs on success, early return and failure alike, so a context stored by doDispatcher
			// never carries over into a later request.
			ApplicationContext.destoryContext();
			
		}
		
	}
	
	private void doDispatcher(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Each debug log below prints the gap between two consecutive timestamps, so the stages'
		// times add up to the total logged at the end.
		long start_time = System.currentTimeMillis();
		
		// 设置默认编码
		this.setDfaultChartset(request, response);

		// 解析当前url信息
		TradeReqInfo reqInfo = TradeAnalyticHandler.analyticTrade(request);
		// A null result means no configured trade matches the URI, and the error body is written
		// in the host default encoding set just above.
		if (reqInfo == null) {
			logger.warn("找不到交易资源【{}】", request.getRequestURI());
			response.getWriter().write(this.getErrorMessage("10001","找不到请求对应的交易资源"));
			return;
		}
		// 设置返回编码
		response.setHeader("Content-Type", "application/json;charset=" + reqInfo.getEncoding());
		// Replaces the host default encoding with the trade's own encoding for everything written
		// from here on.
		response.setCharacterEncoding(reqInfo.getEncoding());
		
		// 设置当前交易上下文
		ApplicationContext context = ApplicationContextBuilder.builder(request, response, reqInfo);
		// Must come before the interceptors and MessageHandler calls, which read the current
		// context rather than taking it as a parameter.
		ApplicationContext.setContext(context);
		
		// 判断交易是否打开
		if (!reqInfo.isOpen()) {
			// A closed trade is rejected with code 10003 before any business object is loaded or
			// parameters are read.
			logger.error(this.getLog(context, "该交易已关闭，不允许访问"));
			response.getWriter().write(this.getErrorMessage("10003", "该交易已关闭，不允许访问"));
			return;
		}
		
		
		
		long mid_url = System.currentTimeMillis();
		logger.debug(this.getLog(context, "url解析消耗" +  (mid_url - start_time) + "毫秒"));
		// 判断请求方式是否匹配
		try {
			MessageHandler.validationRequestMethod(context);
		} catch (InvalidRequestMethodException e) {
			logger.error(this.getLog(context, "无效的请求方式"), e);
			// Code 10006, and the message names the single method the trade accepts, taken from
			// reqInfo.
			response.getWriter().write(this.getErrorMessage("10006", "该交易只支持【" + reqInfo.getMethod() + "】方式请求"));
			return;
		}
		
		long mid_validation = System.currentTimeMillis();
		logger.debug(this.getLog(context, "解析请求方式消耗" + (mid_validation - mid_url) + "毫秒"));
		
		// 得到交易实例化对象
		try {
			Object treadeObj = TradeAnalyticHandler.getTradeBusinessObject(reqInfo);
			// Kept in the context so BusinessDistributionHandler can invoke it later.
			context.setTradeObj(treadeObj);
		} catch (TradeBusinessClassInvalidException e) {
			logger.error(this.getLog(context,e.getMessage()),e.getMessage());
			response.getWriter().write(this.getErrorMessage("-1", "系统服务错误"));
			return;
		}
		
		long mid_trade = System.currentTimeMillis();
		logger.debug(this.getLog(context, "获取交易bean对象消耗" + (mid_trade - mid_validation) + "毫秒"));
		// 解析消息
		try {
			// Parameters are unpacked before the interceptors run, so each preIntercept can
			// already read the filled parameter map.
			this.analyticParameter(context, reqInfo.getPushInfo());
		} catch (UnpackMessageException e) {
			logger.error(this.getLog(context, "解包失败"), e);
			response.getWriter().write(this.getErrorMessage("-1", "系统服务错误"));
			return;
		}
		

		
		long mid_parameter = System.currentTimeMillis();
		logger.debug(this.getLog(context,"解析请求参数消耗" + (mid_parameter - mid_trade) + "毫秒"));
		

		// 执行拦截器链
		InterceptorExecuteResult executeResult = null;
		try {
			// For a closed, wrong-method or unknown trade this point is never reached, so no
			// interceptor runs for those requests.
			executeResult = InterceptorStackHandler.executeInterceptorStack(context, reqInfo);
		} catch (InterceptorExecutionException e) {
			logger.error(this.getLog(context, "执行拦截器失败"), e);
			response.getWriter().write(this.getErrorMessage("-1", "系统服务错误"));
			return;
		}
		long mid_interceptor = System.currentTimeMillis();
		logger.debug(this.getLog(context, "执行拦截器消耗" + (mid_interceptor - mid_parameter) + "毫秒"));

		// 根据拦截器返回值判断是否要执行交易。失败直接返回。
		if (!executeResult.isResult()) {
			// An interceptor returned false, so the business logic is skipped and the body is
			// whatever the context holds. afterCompletion is not called on this path.
			String message = null;
			try {
				message = MessageHandler.getResponeMessage(context);
			} catch (SetPackageMessageException e) {
				logger.error(e.getMessage(), e);
				response.getWriter().write(this.getErrorMessage("-1", "系统服务错误"));
				return;
			}
			
			response.getWriter().write(message);
			return;
		}

		// 处理文件上传
		try {
			// Runs only after every interceptor accepted the request, so a rejected request never
			// stores uploaded files.
			this.doFileUpload(context, reqInfo.getPushInfo());
		} catch (FileUploadException e) {
			logger.error(e.getMessage(), e);
			response.getWriter().write(this.getErrorMessage("-1", "文件上传失败"));
			return;
		}
			
		// 调用具体业务处理逻辑
		Object returnValue;
		try {
			returnValue = BusinessDistributionHandler.bussinessDistribution(context);
		} catch (BusinessDistributionException e) {
			logger.error("分发业务类失败", e);
			response.getWriter().write(this.getErrorMessage("-1", "系统服务错误"));
			return;
		}
		
		long mid_business = System.currentTimeMillis();
		logger.debug(this.getLog(context, "执行交易业务消耗" + (mid_business - mid_interceptor) + "毫秒"));
			
		// 执行拦截器complate方法
		InterceptorStackHandler.executeAfterComplate(context, executeResult.getList());
		long mid_comp = System.currentTimeMillis();
		logger.debug(this.getLog(context, "执行拦截器Complate消耗" +  (mid_comp - mid_business) + "毫秒"));
		// 判断是否执行下载
		if (reqInfo.getPushInfo().getDownloadInfo().isDownload()) {
			// 判断是否自动下载
			if (reqInfo.getPushInfo().getDownloadInfo().isAuto()) {
				FileAnalyticHandler.downloadAnaly(context, reqInfo.getPushInfo().getReturnTypeClass(), returnValue, response);
			}
		} else {
		
			String message;
			// Builds the response body. The text is then encoded and decoded with the trade's
			// encoding before the writer sends it.
			try {
				// 组装返回报文
				message = this.getResponeMessage(returnValue, context, response, reqInfo.getPushInfo());
				// 重新设置编码
				String encodingStr = new String(message.getBytes(reqInfo.getEncoding()), reqInfo.getEncoding()); 
				// 输出返回报文
				response.getWriter().write(encodingStr);
				// Logged only on success, as the time from interceptor completion to the body
				// being written.
				long mid_resp = System.currentTimeMillis();
				logger.debug(this.getLog(context, "交易组装报文消耗" + (mid_resp - mid_comp) + "毫秒"));
			} catch (SetPackageMessageException e) {
				logger.error("组装响应报文失败", e);
				response.getWriter().write(this.getErrorMessage("-1", "系统服务错误"));
				return;
			}
		} 
		// 交易完成
		long end = System.currentTimeMillis();
		logger.debug(this.getLog(context, "交易总耗时：" + (end - start_time) + "毫秒"));
	}
	
	/**
	 * 获取要返回的消息
	 * @param returnValue 业务处理返回值
	 * @param context 交易上下文
	 * @param httpRespone HTTP响应
	 * @param pushInfo push信息
	 * @return 返回报文
	 * @throws SetPackageMessageException 组装报文失败
	 */
	public String getResponeMessage(Object returnValue, ApplicationContext context, HttpServletResponse httpRespone, PushInfo pushInfo) throws SetPackageMessageException{
		// The Content-Type set here replaces the one set in doDispatcher with the header
		// TradeAnalyticHandler derives for this context.
		String message = null;
		// 设置Content-type
		httpRespone.setHeader("Content-Type", TradeAnalyticHandler.getResponeHeader(context));
		// 判断是否返回DTO或基础类
		if (pushInfo.isResponeObject()) {
			// 判断返回类型是否为基础类型或字符串
			if (ClassUtils.isBaseType(pushInfo.getReturnType()) || ClassUtils.isStringType(pushInfo.getReturnType())) {
				// Primitive, wrapper and string returns are written as plain text, e.g. 42 gives
				// "42", and a null value gives "null".
				message = String.valueOf(returnValue);
			} else {
				// 判断返回类型是否是数组
				if (pushInfo.getReturnTypeClass().isArray()) {
					// 转换成List
					List<Object> list = new ArrayList<Object>();
					// The array, primitive or not, is copied into a list only to get its bracketed
					// text, e.g. {"a","b"} gives "[a, b]".
					for (int i = 0; i < Array.getLength(returnValue); i++) {
						list.add(Array.get(returnValue, i));
					}
					// 调用ToString 写出
					message = list.toString();
				} else if (ConfigConsts.EMPTY_RETURN.equals(pushInfo.getReturnType())) {
					// A return type equal to ConfigConsts.EMPTY_RETURN produces an empty body.
					message = "";
				} else {
					// 对返回的 DTO进行封包写出
					message = MessageHandler.getResponeMessage(context, returnValue);
				}
			}
		} else {
			// 返回交易处理上下文中的 处理结果
			message = MessageHandler.getResponeMessage(context);
		}
		// When isResponeObject is false, the business return value is ignored and the body comes
		// from the context instead.
		return message;
	}
	/**
	 * 解析请求参数
	 * @param context 交易上下文
	 * @param pushInfo push信息
	 * @throws UnpackMessageException 解析参数失败
	 */
	public void analyticParameter(ApplicationContext context, PushInfo pushInfo) throws UnpackMessageException {
		// A fresh Parameter is created for each request and attached to the context before it is
		// filled.
		Parameter parameter = new Parameter();
		// 设置参数到上下文
		context.setParameter(parameter);
		// 判断是否上传文件
		if (pushInfo.getUploadInfo().isUpload()) {
			// 上传文件 需要解析form表单中的类容
			context.getParameter().getParamaterMap().putAll(
					MessageHandler.getParameterrMap(context, context.getRequest()));
		} else {
			// 调用MessageHandler中的消息解析的方法
			Map<String, Object> messageMap = MessageHandler.getRequestMessage(context);
			// putAll means a key present in both the target map and messageMap ends up with the
			// message's value.
			context.getParameter().getParamaterMap().putAll(messageMap);
		}
	}
	/**
	 * 执行文件上传功能
	 * @param context 交易上下文对象
	 * @param pushInfo 交易PUSH信息
	 * @throws FileUploadException 文件上传失败
	 */
	public void doFileUpload(ApplicationContext context, PushInfo pushInfo) throws FileUploadException {
		// 判断是否上传以及是否自动上传
		if (pushInfo.getUploadInfo().isUpload() && pushInfo.getUploadInfo().isAuto()) {
			// 执行文件上传
			FileDTO dto = FileAnalyticHandler.uploadAnaly(context, context.getRequest());
			// 重新设置解析出来的参数
			context.getParameter().getParamaterMap().putAll(dto.getParamMap());
		}
	}
	
	/**
	 * Prefixes a log message with the channel, transaction code and interface name from the
	 * context, so every log line of one request can be traced.
	 */
	public String getLog(ApplicationContext context, String message) {
		return "渠道【" + context.getChannel() + "】- 交易码【" + context.getTransCode() + "】 - 接口【 " + context.getPushName() + " 】 ，" + message;
	}
	
	/**
	 * <p>
	 * 设置默认的编码格式<br>
	 * application/json;charset=主机配置中设置的默认编码
	 * </p>
	 * 
	 * @param request HTTP请求
	 * @param response HTTP响应
	 * @throws UnsupportedEncodingException 不支持的编码
	 */
	public void setDfaultChartset(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
		// The request encoding must be set before any parameter is read. The host defaults apply
		// until the trade is resolved, and doDispatcher then overrides them with the trade's own
		// encoding.
		HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
		
		response.setHeader("Content-Type", "application/json;charset=" + config.getDefaultEncoding());
		
		// Applies the host default encoding to the request body.
		request.setCharacterEncoding(config.getDefaultEncoding());
	}
	
	/**
	 * Builds an error body from the global ExceptionHandler bean for the given code and message.
	 */
	private String getErrorMessage(String errorCode, String errorMessage) {
		ExceptionHandler exceptionHandlerInterface = null;
		try {
			exceptionHandlerInterface = ObjectFactory.buildFactory().getGeneralBean(BeanConsts.GLOBAL_ERROR, ExceptionHandler.class);
			return exceptionHandlerInterface.customExceptionHnadler(errorCode, errorMessage);
		} catch (BeanException e) {
			logger.error(e.getMessage(),e);
		}
		// If the error bean cannot be obtained, the failure is only logged and the client receives
		// an empty body.
		return "";
	}


}
