package com.solvodor.easytrade.core.factory;

/**
 * TradeConfig bean工厂
 */
public class TradeConfigBeanFactory extends GeneralBeanFactory {

}
