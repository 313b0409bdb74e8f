package com.solvodor.easytrade.core.factory;

/**
 * 通用报文解析对象工厂实现类
 */
public class PackageBeanFactory extends GeneralBeanFactory {}
