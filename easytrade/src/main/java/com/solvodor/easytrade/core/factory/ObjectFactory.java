/*
 * Holds one shared registry of five bean factories (trade, package, trade config, general and
 * interceptor) and hands out beans by delegating each lookup to the matching factory. buildFactory
 * creates the single instance lazily, and every later call returns that same object. The factory
 * fields start as null and are filled only through the setters. Those setters therefore have to
 * run before any get*Bean call that uses them. The interceptor factory has no lookup shortcuts:
 * callers take it through its getter and call getBean on it themselves.
 */
package com.solvodor.easytrade.core.factory;

import com.solvodor.easytrade.exception.BeanException;

/**
 * 对象工厂类，持有交易、报文、交易配置、通用及拦截器的bean工厂
 */
public class ObjectFactory {
	private BeanFactory tradeBeanFactory;

	private BeanFactory packageBeanFactory;

	private BeanFactory tradeConfigBeanFactory;

	private BeanFactory generalBeanFactory;

	private BeanFactory interceptorBeanFactory;
	
	/**
	 * Shared instance behind buildFactory; stays null until the first call.
	 */
	private static ObjectFactory objectFactory;

	public static ObjectFactory buildFactory(){
		// The outer check skips locking once the instance exists. The inner check, made while
		// holding the class lock, stops two threads that both saw null from each creating an
		// instance.
		if(objectFactory == null){
			synchronized(ObjectFactory.class){
				if(objectFactory == null){
					objectFactory = new ObjectFactory();
				}
			}
		}
		return objectFactory;
	}
		
	/**
	 * 获取交易对象bean根据beanName
	 * @param beanName
	 * @return
	 */
	public Object getTradeBean(String beanName) throws BeanException {
		// Precondition for this and every delegating lookup below: the matching setter must
		// already have been called, or the null field throws NullPointerException.
		return this.tradeBeanFactory.getBean(beanName);
	}

	/**
	 * 获取交易对象bean根据beanType
	 * @param beanType
	 * @return
	 */
	public <T> T getTradeBean(Class<T> beanType) throws BeanException {
		return this.tradeBeanFactory.getBean(beanType);
	}
	
	/**
	 * 获取交易对象bean根据beanName和beanType
	 * @param beanName
	 * @param beanType
	 * @return
	 */
	public <T> T getTradeBean(String beanName, Class<T> beanType) throws BeanException{
		return this.tradeBeanFactory.getBean(beanName, beanType);
	}
	public Object getPackageBean(String beanName) throws BeanException{
		return this.packageBeanFactory.getBean(beanName);
	}
	public <T> T getPackageBean(Class<T> beanType) throws BeanException{
		return this.packageBeanFactory.getBean(beanType);
	}
	public <T> T getPackageBean(String beanName, Class<T> beanType) throws BeanException{
		return this.packageBeanFactory.getBean(beanName, beanType);
	}
	
	public Object getTradeConfigBean(String beanName) throws BeanException{
		return this.tradeConfigBeanFactory.getBean(beanName);
	}
	public <T> T getTradeConfigBean(Class<T> beanType) throws BeanException{
		return this.tradeConfigBeanFactory.getBean(beanType);
	}
	public <T> T getTradeConfigBean(String beanName, Class<T> beanType) throws BeanException{
		return this.tradeConfigBeanFactory.getBean(beanName, beanType);
	}
	
	public Object getGeneralBean(String beanName) throws BeanException{
		return this.generalBeanFactory.getBean(beanName);
	}
	public <T> T getGeneralBean(Class<T> beanType) throws BeanException{
		return this.generalBeanFactory.getBean(beanType);
	}
	public <T> T getGeneralBean( String beanName,Class<T> beanType) throws BeanException{
		return this.generalBeanFactory.getBean(beanName, beanType);
	}
	

	public BeanFactory getTradeBeanFactory() {
		return tradeBeanFactory;
	}

	public void setTradeBeanFactory(BeanFactory tradeBeanFactory) {
		this.tradeBeanFactory = tradeBeanFactory;
	}

	public BeanFactory getPackageBeanFactory() {
		return packageBeanFactory;
	}

	public void setPackageBeanFactory(BeanFactory packageBeanFactory) {
		this.packageBeanFactory = packageBeanFactory;
	}

	public BeanFactory getTradeConfigBeanFactory() {
		return tradeConfigBeanFactory;
	}

	public void setTradeConfigBeanFactory(BeanFactory tradeConfigBeanFactory) {
		this.tradeConfigBeanFactory = tradeConfigBeanFactory;
	}

	public BeanFactory getGeneralBeanFactory() {
		return generalBeanFactory;
	}

	public void setGeneralBeanFactory(BeanFactory generalBeanFactory) {
		this.generalBeanFactory = generalBeanFactory;
	}

	public BeanFactory getInterceptorBeanFactory() {
		return interceptorBeanFactory;
	}

	public void setInterceptorBeanFactory(BeanFactory interceptorBeanFactory) {
		this.interceptorBeanFactory = interceptorBeanFactory;
	}
	
}
