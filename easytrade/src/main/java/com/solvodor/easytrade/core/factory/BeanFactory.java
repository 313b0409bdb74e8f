package com.solvodor.easytrade.core.factory;

import com.solvodor.easytrade.exception.BeanException;

/**
 * @ClassNmae BeanFactory.java
 * @PackageName com.solvodor.easytrade.core.factory
 * @Description Bean Factory.
 */
public interface BeanFactory {
	

    /**
     * Get bean by name.
     */
    public Object getBean(String name) throws BeanException;

    /**
     * Get bean by class type.
     */
    public <T> T getBean(Class<T> beanClass) throws BeanException;

    /**
     * Get bean by name and class type.
     */
    public <T> T getBean(String name, Class<T> beanClass) throws BeanException;
}
