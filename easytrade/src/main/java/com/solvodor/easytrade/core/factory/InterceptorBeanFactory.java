/*
 * Overrides the three lookups of GeneralBeanFactory so that names and classes are checked against
 * the interceptor map of the current HostConfig, fetched again on every call. Each lookup ends in
 * the inherited getBeanObj(Class) overload, which calls newInstance on the class, so interceptor
 * classes need an accessible no-argument constructor. A lookup that finds no match fails with a
 * BeanException using the same message as the parent class.
 */
package com.solvodor.easytrade.core.factory;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.exception.BeanException;
import com.solvodor.easytrade.http.domain.InterceptorInfo;

import java.util.Map;

/**
 * Resolves against the interceptor definitions instead of the bean map. Every lookup creates a new
 * instance, with no singleton caching and no property injection.
 */
public class InterceptorBeanFactory extends GeneralBeanFactory {

    @Override
    public Object getBean(String name) throws BeanException {
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        // The name is used as the key of the interceptor map, while the two-argument lookup below
        // compares against the name stored in InterceptorInfo.
        InterceptorInfo interceptorInfo = config.getInterceptorMap().get(name);
        if (interceptorInfo == null) {
            throw new BeanException("找不到名为【" + name + "】的bean");
        }
        String beanClassName = interceptorInfo.getClassName();
        Class<?> bean = ClassUtils.getClass(beanClassName);
        // Passing a Class selects the overload that instantiates directly, bypassing the
        // class-name lookup in getBeanObj(String).
        return getBeanObj(bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) throws BeanException {
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        Map<String, InterceptorInfo> beanMap = config.getInterceptorMap();
        String beanClassName = beanClass.getName();
        boolean result = false;
        int count = 0;
        // Counts exact class-name matches. For example, two interceptors configured with class
        // "x.A" give a count of 2, which triggers the ambiguity error below.
        for (Map.Entry<String, InterceptorInfo> entry : beanMap.entrySet()) {
            InterceptorInfo interceptorInfo = entry.getValue();
            if (beanClassName.equals(interceptorInfo.getClassName())) {
                result = true;
                count++;
            }
        }
        if (!result) {
            throw new BeanException("找不到类型为【" + beanClass + "】的Bean");
        }
        if (count > 1) {
            throw new BeanException("找不到类型为【" + beanClass + "】的Bean对象多个name，无法确定指向哪一个Bean");
        }
        // Instantiates beanClass itself, and only after confirming exactly one interceptor
        // definition uses it.
        return getBeanObj(beanClass);
    }

    @Override
    public <T> T getBean(String name, Class<T> beanClass) throws BeanException {
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        Map<String, InterceptorInfo> beanMap = config.getInterceptorMap();
        String beanClassName = beanClass.getName();
        boolean result = false;
        int count = 0;
        for (Map.Entry<String, InterceptorInfo> entry : beanMap.entrySet()) {
            InterceptorInfo interceptorInfo = entry.getValue();
            // Requires both an exact class-name match and a name match. A subclass of beanClass
            // does not qualify.
            if (beanClassName.equals(interceptorInfo.getClassName())) {
                // The break keeps the first match, so a second definition with the same name and
                // class raises no error here, unlike the single-class lookup.
                if (name.equals(interceptorInfo.getName())) {
                    result = true;
                    break;
                }
            }
        }
        if (!result) {
            throw new BeanException("找不到名称为【" + name + "】且类型为【" + beanClass + "】的Bean");
        }
        return getBeanObj(beanClass);
    }
}
