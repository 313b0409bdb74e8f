/*
 * Turns bean definitions from the host configuration into live objects by reflection. Each getBean
 * variant selects one BeanInfo from the HostConfig that ConfigurationManagement currently holds
 * and passes it to getBeanObj(BeanInfo). That method either builds a new instance on every call or
 * returns one cached in beanObjMap. New objects are created through a no-argument constructor.
 * autoWrite then copies the configured property values onto matching fields, converting text
 * through getTypeValue.
 */
package com.solvodor.easytrade.core.factory;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.easytrade.core.BeanInfo;
import com.solvodor.easytrade.core.BeanProperty;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.enumeration.PropertyEnum;
import com.solvodor.easytrade.exception.BeanException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeneralBeanFactory implements BeanFactory {

    private static Logger logger = LoggerFactory.getLogger(GeneralBeanFactory.class);
    /**
     * Singleton cache. The key is the bean name joined directly to the class name, so name "svc"
     * with class "a.B" gives key "svca.B". Hashtable synchronizes each single get or put, and
     * getSingletonBean adds its own lock around creation.
     */
    Map<String, Object> beanObjMap = new Hashtable<String, Object>();

    @Override
    public Object getBean(String name) throws BeanException {
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        Map<String, BeanInfo> beanMap = config.getBeanMap();
        // Looks the bean up by map key only, with no type check; a missing key ends in the
        // BeanException below.
        BeanInfo beanInfo = beanMap.get(name);
        if (beanInfo != null) {
            return getBeanObj(beanInfo);
        }
        throw new BeanException("找不到名为【" + name + "】的bean");
    }

    @Override
    public <T> T getBean(Class<T> beanClass) throws BeanException {
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        Map<String, BeanInfo> beanMap = config.getBeanMap();
        String beanClassName = beanClass.getName();
        boolean result = false;
        int count = 0;
        BeanInfo beanInfo = null;
        // Compares class names exactly, so a bean whose class only extends or implements beanClass
        // is not found by this overload.
        for (Map.Entry<String, BeanInfo> entry : beanMap.entrySet()) {
            BeanInfo tmpBeanInfo = entry.getValue();
            if (beanClassName.equals(tmpBeanInfo.getClassName())) {
                result = true;
                count++;
                beanInfo = tmpBeanInfo;
            }
        }
        if (!result) {
            throw new BeanException("找不到类型为【" + beanClass + "】的Bean");
        }
        // Two entries with the same class name, for example under names "a" and "b", give count 2
        // and fail here instead of returning one of them.
        if (count > 1) {
            throw new BeanException("找不到类型为【" + beanClass + "】的Bean对象多个name，无法确定指向哪一个Bean");
        }
        return getBeanObj(beanInfo);
    }

    @Override
    public <T> T getBean(String name, Class<T> beanClass) throws BeanException {
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        Map<String, BeanInfo> beanMap = config.getBeanMap();
        String beanClassName = beanClass.getName();
        boolean result = false;
        int count = 0;
        BeanInfo resultBean = null;
        for (Map.Entry<String, BeanInfo> entry : beanMap.entrySet()) {
            BeanInfo beanInfo = entry.getValue();
            // Matches on BeanInfo.getName() rather than the map key and accepts any class
            // assignable to beanClass. An entry whose class cannot be loaded is skipped, and the
            // first full match wins.
            if (!name.equals(beanInfo.getName())) {
                continue;
            }

            Class bean = ClassUtils.getClass(beanInfo.getClassName());
            if(bean==null){
                continue;
            }
            boolean check = beanClass.isAssignableFrom(bean);
            if (check) {
                result = true;
                resultBean = beanInfo;
                break;
            }
        }
        if (!result) {
            throw new BeanException("找不到名称为【" + name + "】且类型为【" + beanClass + "】的Bean");
        }
        return getBeanObj(resultBean);
    }

    /**
     * 把字段信息设置到实例中
     * @param object 实例
     * @param beanInfo Bean的信息
     */
    public Object autoWrite(Object object, BeanInfo beanInfo) {
        // Visits only the fields declared on the instance's own class, so inherited fields get no
        // value. A null or empty property map leaves the object unchanged.
        Map<String, BeanProperty> map = beanInfo.getPropertyMap();
        if (map != null && map.size() > 0) {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                //去除static变量
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                BeanProperty beanProperty = map.get(field.getName());
                if (beanProperty != null) {
                    object = setFiledValue(object, beanProperty, field);
                }
            }
        }
        return object;
    }

    /**
     * 为字段赋值
     */
    public Object setFiledValue(Object object, BeanProperty property, Field field) {
        PropertyEnum propertyEnum = property.getType();
        try {
            // Lets private fields be written. For LIST, MAP and SET, the configured value is
            // assigned only when the field's declared type accepts that interface; otherwise the
            // field is left as it is.
            field.setAccessible(true);
            if (propertyEnum == PropertyEnum.STRING) {
                // Conversion errors such as NumberFormatException from getTypeValue are not caught
                // here and pass to the caller.
                Object value = getTypeValue(property.getStringValue(), field.getType());
                field.set(object, value);
            } else if (propertyEnum == PropertyEnum.LIST) {
                if (List.class.isAssignableFrom(field.getType())) {
                    field.set(object, property.getListValue());
                }
            } else if (propertyEnum == PropertyEnum.ARRAY) {
                if (field.getType().isArray()) {
                    String[] strings = property.getArrayValue();
                    // The element type, e.g. java.lang.Integer for Integer[] and int for int[].
                    Class typeClass = field.getType().getComponentType();
                    if (typeClass != null) {
                        // Example: the strings {"1","2"} for an int[] field build an int array of
                        // length 2. getTypeValue returns Integer objects, and Array.set unboxes
                        // them into the array.
                        Object obj = Array.newInstance(typeClass, strings.length);
                        for (int i = 0; i < strings.length; i++) {
                            Object value = getTypeValue(strings[i], typeClass);
                            Array.set(obj, i, value);
                        }
                        field.set(object, obj);
                    }
                }
            } else if (propertyEnum == PropertyEnum.MAP) {
                if (Map.class.isAssignableFrom(field.getType())) {
                    field.set(object, property.getMapValue());
                }
            } else if (propertyEnum == PropertyEnum.SET) {
                if (Set.class.isAssignableFrom(field.getType())) {
                    field.set(object, property.getSetValue());
                }
            }
        } catch (IllegalAccessException e) {
            // Access failures are only logged, and the object comes back without that field set.
            logger.error(e.getMessage(), e);
        }
        return object;
    }

    /**
     * get bean object, if bean is singleton, the object instance is single too, a prototype bean
     * gets a new instance on every call.
     *
     * @param beanInfo
     */
    public <T> T getBeanObj(BeanInfo beanInfo) throws BeanException {
        Object beanObj = null;
        switch (beanInfo.getScope()) {
            case PROTOTYPE:
                // A prototype bean gets a new instance and a fresh autoWrite on every call, and
                // beanObjMap is never used.
                beanObj = autoWrite(getBeanObj(beanInfo.getClassName()), beanInfo);
                break;
            case SINGLETON:
                beanObj = getSingletonBean(beanInfo);
                break;
            default:
                throw new BeanException("找不到名为【" + beanInfo.getName() + "】的bean");
        }
        return (T) beanObj;
    }

    public <T> T getBeanObj(String beanClassName) throws BeanException {
        Class<?> bean = ClassUtils.getClass(beanClassName);
        if (bean == null) {
            throw new BeanException("找不到类【" + beanClassName + "】");
        }
        return (T) getBeanObj(bean);
    }

    public <T> T getBeanObj(Class<T> beanClass) throws BeanException {
        try {
            // Needs an accessible no-argument constructor. Both reflective failures are logged and
            // rethrown as BeanException carrying the original message.
            return beanClass.newInstance();
        } catch (InstantiationException e) {
            logger.error(e.getMessage(), e);
            throw new BeanException("初始化Bean对象失败：" + e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(), e);
            throw new BeanException("初始化Bean对象失败：" + e.getMessage());
        }
    }


    public Object getSingletonBean(BeanInfo beanInfo) throws BeanException {
        String name = beanInfo.getName();
        String beanClassName = beanInfo.getClassName();
        String key = name + beanClassName;
        Object beanObj = beanObjMap.get(key);
        // The unlocked get avoids taking the lock once the bean is cached. The second get inside
        // the lock stops two threads from both creating the instance.
        if (beanObj == null) {
            synchronized (this) {
                beanObj = beanObjMap.get(key);
                if (beanObj == null) {
                    beanObj = getBeanObj(beanClassName);
                    // The bean goes into the cache only after its properties have been written.
                    beanObj = autoWrite(beanObj, beanInfo);
                    beanObjMap.put(key, beanObj);
                }
            }
        }
        return beanObj;
    }


    /**
     * 返回通过配置设置好的基本类型值，用于依赖注入
     *
     * @param value     配置的基本类型的值
     * @param type      bean配置的基本类型
     */
    public Object getTypeValue(String value, Class<?> type) {
        String className = type.getName();
        // The checks run in this order and the first match decides. Boolean.valueOf gives true
        // only for "true" in any letter case, so "yes" becomes false. The numeric parsers throw
        // NumberFormatException on text such as "abc". Any other type gets the raw string back.
        if (ClassUtils.isBoolean(className)) {
            return Boolean.valueOf(value);
        } else if (ClassUtils.isDouble(className)) {
            return Double.valueOf(value);
        } else if (ClassUtils.isFloat(className)) {
            return Float.valueOf(value);
        } else if (ClassUtils.isIntOrInteger(className)) {
            return Integer.valueOf(value);
        } else if (ClassUtils.isLong(className)) {
            return Long.valueOf(value);
        } else if (ClassUtils.isShort(className)) {
            return Short.valueOf(value);
        } else if (ClassUtils.isByte(className)) {
            return Byte.valueOf(value);
        }  else if (ClassUtils.isStringType(className)) {
            return String.valueOf(value);
        }else {
            return value;
        }
    }

}
