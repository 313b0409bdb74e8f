/*
 * Builds and runs the interceptor chain of a trade. getInterceptorStack lists the abstract trade's
 * interceptors, then the trade's own, then the push interface's, or only the push interface's when
 * it is marked exclude. It resolves each name through TradeConfig and checks that the bean is an
 * InterceptorHandler. executeInterceptorStack calls preIntercept in list order, stops at the first
 * false and records each interceptor it called. executeAfterComplate calls afterCompletion on that
 * record in reverse. Both run methods put the caller's context back if an interceptor replaced it.
 */
package com.solvodor.easytrade.http.core;

import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.core.TradeReqInfo;
import com.solvodor.easytrade.core.config.TradeConfig;
import com.solvodor.easytrade.core.factory.BeanFactory;
import com.solvodor.easytrade.core.factory.InterceptorBeanFactory;
import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.core.interceptor.InterceptorHandler;
import com.solvodor.easytrade.exception.BeanException;
import com.solvodor.easytrade.exception.InterceptorExecutionException;
import com.solvodor.easytrade.exception.PushInterfaceNotFoundException;
import com.solvodor.easytrade.exception.UnknowTradeException;
import com.solvodor.easytrade.http.domain.InterceptorExecuteResult;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.PushInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 拦截器栈处理器
 * </p>
 */
public class InterceptorStackHandler {

	private static Logger logger = LoggerFactory.getLogger(InterceptorStackHandler.class);

	/**
	 * 按顺序执行拦截器栈，遇到返回false的拦截器即停止
	 * @param context 交易上下文对象
	 * @param tradeReqInfo 交易请求信息
	 * @return 拦截器处理结果
	 * @throws InterceptorExecutionException 获取拦截器对象失败
	 */
	public static InterceptorExecuteResult executeInterceptorStack(ApplicationContext context, TradeReqInfo tradeReqInfo) throws InterceptorExecutionException {
		// 拦截器执行结果
		boolean result = true;
		// 交易信息
		TradeInfo tradeInfo = context.getTradeInfo();
		// The ordered interceptor configuration stored on the request info, which is run front to
		// back.
		List<InterceptorInfo> interceptorStack = tradeReqInfo.getInterceptorStack();

		// 拦截器返回结果对象
		InterceptorExecuteResult executeResult = new InterceptorExecuteResult();
		// 保存已执行的拦截器
		List<InterceptorHandler> interceptorHandlers = new ArrayList<InterceptorHandler>();
		
		// 获取拦截器bean工厂
		BeanFactory beanFactory = ObjectFactory.buildFactory().getInterceptorBeanFactory();
		
		for (int i = 0; i < interceptorStack.size(); i++) {
			InterceptorInfo info = interceptorStack.get(i);
			
			Object obj;
			
			try {
				// 获取拦截器对象实例
				obj = beanFactory.getBean(info.getName());
			} catch (BeanException e) {
				// A bean lookup failure is logged and rethrown as InterceptorExecutionException,
				// which doDispatcher turns into a system error response.
				logger.error(e.getMessage(), e);
				throw new InterceptorExecutionException("渠道：" + tradeInfo.getChannel() + "，交易码：" 
						+ tradeInfo.getTransCode() + "，拦截器【" + info.getName() + "】获取拦截器对象失败");
			}
			
			InterceptorHandler interceptorHandler = (InterceptorHandler) obj;
			// 把拦截器添加到记录中
			interceptorHandlers.add(interceptorHandler);
			// 执行拦截方法
			boolean check = interceptorHandler.preIntercept();

			// 判断当前线程执行的交易是否一致
			if (context != ApplicationContext.getContext()) {
				// 修改交易上下文
				ApplicationContext.setContext(context);
			}
			
			// 判断是否返回false,如果false则停止执行
			if (!check) {
				// Example: for the stack [A, B, C] where B returns false, the list is [A, B], the
				// result is false and C is never called.
				result = false;
				break;
			}
		}
		// An empty stack yields result true and an empty list, so the trade runs with no
		// interceptors.
		executeResult.setList(interceptorHandlers);
		executeResult.setResult(result);
		return executeResult;
	}

	/**
	 * 获取要执行的拦截器对象集合
	 * @param abstractTradeInfo 交易码的抽象交易
	 * @param tradeInfo 交易码
	 * @param pushInfo 交易接口信息
	 * @return 返回拦截器对象集合
	 */
	public static List<InterceptorInfo> getInterceptorStack(TradeInfo abstractTradeInfo, TradeInfo tradeInfo, PushInfo pushInfo) {
		TradeConfig tradeConfig;
		try {
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(BeanConsts.TRADE_CONFIG, TradeConfig.class);
		} catch (BeanException e) {
			logger.error("获取交易配置bean失败，解包失败");
			logger.error(e.getMessage(),e);
			// A missing TradeConfig bean is reported as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException("获取交易配置bean失败，拦截器执行异常");
		}

		List<String> interceptors = new ArrayList<String>();
		
		String[] interceptorStack = new String[0];

		// 判断是否排除拦截器栈
		if (!pushInfo.isExclude()) {
			// 判断是否继承抽象交易
			if (tradeInfo.isExtend()) {
				// 判断抽象交易是否为空
				if (abstractTradeInfo == null) {
					// A trade marked as extending another fails when the abstract trade was not
					// found, rather than silently running without its interceptors.
					throw new UnknowTradeException("渠道【" + tradeInfo.getChannel() + "】"
							+"交易【" + tradeInfo.getTransCode() + "】找不到指定的抽象交易"
							+"【" + tradeInfo.getExtendName() + "】信息，拦截器获取失败");
				}

				// 抽象交易中的拦截器
				String[] abstractInterceptors = abstractTradeInfo.getInterceptorStack();
				for(int i=0;i<abstractInterceptors.length;i++){
					interceptors.add(abstractInterceptors[i]);
				}
				
			}

			// 子交易中的拦截器
			String[] tradeInterceptors = tradeInfo.getInterceptorStack();
			for(int i=0;i<tradeInterceptors.length;i++){
				interceptors.add(tradeInterceptors[i]);
			}
		}

		// 交易接口中的拦截器
		String[] pushInterceptors = pushInfo.getInterceptorStack();
		// Example: abstract [a], trade [b] and push [c] give [a, b, c], while exclude gives [c].
		// Duplicate names are kept and would run twice.
		for(int i=0;i<pushInterceptors.length;i++){
			interceptors.add(pushInterceptors[i]);
		}
		
		List<InterceptorInfo> interceptorInfos = new ArrayList<InterceptorInfo>(interceptors.size());
		
		// The instances created here serve only the type check below. Only the InterceptorInfo is
		// kept, and executeInterceptorStack fetches new instances at run time.
		BeanFactory beanFactory = new InterceptorBeanFactory();
		// 从配置文件中获取拦截器对象
		for (String interceptorName : interceptors) {
			InterceptorInfo info = tradeConfig.getInterceptor(interceptorName);
			
			// An interceptor name with no TradeConfig entry stops the whole stack build with
			// PushInterfaceNotFoundException.
			if(info == null){
				logger.error("找不到指定的拦截器类【" + interceptorName + "】");
				throw new PushInterfaceNotFoundException("找不到指定的拦截器类【" + interceptorName + "】");
			}
			
			Object obj;
			
			try {
				// 获取拦截器对象实例
				obj = beanFactory.getBean(info.getName());
			} catch (BeanException e) {
				logger.error(e.getMessage(),e);
				throw new IllegalArgumentException("渠道：" + tradeInfo.getChannel() + "，交易码：" +
						tradeInfo.getTransCode() + "，拦截器【" + interceptorName + "】获取拦截器对象失败");
			}
			// 判断拦截器对象类型
			if (!(obj instanceof InterceptorHandler)) {
				throw new IllegalArgumentException("拦截器【" + interceptorName +"】没有实现"
						+"【com.solvodor.easytrade.core.interceptor.InterceptorInterface】接口");
			}

			interceptorInfos.add(info);
		}
		return interceptorInfos;
	}
	
	/**
	 * 执行afterCompletion方法
	 * <p/>
	 * 逆向执行
	 * @param context 交易上下文对象
	 * @param interceptorHandlers 拦截器对象集合
	 */
	public static void executeAfterComplate(ApplicationContext context, List<InterceptorHandler> interceptorHandlers) {
		// Walks the list backwards, so [A, B] completes B before A. An empty list does nothing.
		int len = interceptorHandlers.size();
		for (int i = len-1; i >= 0; i--) {
			InterceptorHandler interceptorHandler = interceptorHandlers.get(i);
			interceptorHandler.afterCompletion();

			// 判断当前线程执行的交易是否一致
			if (context != ApplicationContext.getContext()) {
				// 修改交易上下文
				ApplicationContext.setContext(context);
			}
		}
	}

}
