/*
 * Invokes a business method on the context's trade object by reflection. The method is looked up
 * by the push method name and the declared parameter list, then each argument is resolved from the
 * context and the call's return value is handed back. Servlet objects and the context itself are
 * injected by type, and files and plain values are taken from the request parameter map by name. A
 * parameter marked as an object is built from the whole map through JSON. Failures in lookup,
 * argument building or invocation surface as BusinessDistributionException.
 */
package com.solvodor.easytrade.http.core;

import com.alibaba.fastjson.JSON;
import com.solvodor.common.util.ClassUtils;
import com.solvodor.easytrade.constant.ConfigConsts;
import com.solvodor.easytrade.exception.BusinessDistributionException;
import com.solvodor.easytrade.exception.TradeBusinessInterfaceInvalidException;
import com.solvodor.easytrade.http.domain.MethodParameter;
import com.solvodor.easytrade.http.domain.MultipartFile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Title: BusinessDistributionHandler.java
 * @Description: 业务分发处理句柄
 */
public class BusinessDistributionHandler {

    private static Logger logger = LoggerFactory.getLogger(BusinessDistributionHandler.class);

    /**
     * 实现业务分发处理
     *
     * @param context
     * @return
     * @throws BusinessDistributionException
     */
    public static Object bussinessDistribution(ApplicationContext context) throws BusinessDistributionException {
        // The target is chosen by pushMethod, not by the push name stored in the context. Both
        // getPushInfo and getTradeObj must be set, or a NullPointerException escapes before any
        // try block catches it.
        String methodName = context.getPushInfo().getPushMethod();
        Method method = null;
        try {
            method = TradeAnalyticHandler.getTradeBusinessInterfaceObject(context.getTradeObj().getClass(), methodName, context.getPushInfo().getParameters());
        } catch (TradeBusinessInterfaceInvalidException e) {
            // The lookup exception is not chained, so only the method name reaches the caller.
            throw new BusinessDistributionException("获取接口的Method对象失败：" + methodName);
        }

        try {
            Object returnValue;
            List<MethodParameter> parameters = context.getPushInfo().getParameters();
            // A null or empty parameter list means a call with no arguments.
            if (parameters == null || parameters.size() < 1) {
                returnValue = method.invoke(context.getTradeObj());
            } else {
                // 获取调用方法参数
                List<Object> values = new ArrayList<>();
                // Arguments are added in declared order, so position i of the array matches the
                // i-th parameter used in the lookup.
                for (MethodParameter parameter : parameters) {
                    Object vale = getParameterVlaue(context, parameter, context.getParameter().getParamaterMap());
                    values.add(vale);
                }
                returnValue = method.invoke(context.getTradeObj(), values.toArray());
            }
            return returnValue;
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(), e);
            throw new BusinessDistributionException("反射业务类接口失败：" + methodName);
        } catch (IllegalArgumentException e) {
            logger.error(e.getMessage(), e);
            throw new BusinessDistributionException("反射业务类接口失败：" + methodName);
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the business method arrive wrapped in
            // InvocationTargetException. Like the other cases, they are logged with their stack
            // trace and replaced by an exception carrying only the method name.
            logger.error(e.getMessage(), e);
            throw new BusinessDistributionException("反射业务类接口失败：" + methodName);
        } catch (Exception e) {
            // This also catches conversion errors from getParameterVlaue, such as
            // NumberFormatException for an int parameter given "abc", or a ClassCastException from
            // the map and list casts.
            logger.error(e.getMessage(), e);
            throw new BusinessDistributionException("反射业务类接口失败：" + methodName);
        }
    }

    /**
     * Checks run in a fixed order and the first match returns. Servlet request, response, session,
     * cookies and the context itself are matched by type, then files, then the default value, then
     * JSON object binding, then scalar, map and list conversions. Any other type gets null.
     */
    private static Object getParameterVlaue(ApplicationContext context, MethodParameter parameter, Map<String, Object> valueMap) throws Exception {
        //处理参数类型为HttpServletRequest
        if (ClassUtils.isHttpServletRequire(parameter.getParameterType())) {
            return context.getRequest();
        }
        //处理参数类型为ServletRequest
        if (ClassUtils.isServletRequire(parameter.getParameterType())) {
            return context.getRequest();
        }
        //处理参数类型为HttpServletResponse
        if (ClassUtils.isHttpServletResponse(parameter.getParameterType())) {
            return context.getRespone();
        }

        if (ClassUtils.isServletResponse(parameter.getParameterType())) {
            return context.getRespone();
        }
        if (ClassUtils.isSession(parameter.getParameterType())) {
            return context.getSession();
        }
        if (ClassUtils.isCookie(parameter.getParameterType())) {
            // The whole cookie array is injected; it may be null when the request carried no
            // cookies.
            return context.getCookies();
        }
        if (ConfigConsts.APPLICATION_CONTEXT_CLASS.equals(parameter.getParameterType())) {
            return context;
        }
        // 处理文件参数
        if (ConfigConsts.MULTIPART_FILE_CLASS.equals(parameter.getParameterType())) {
            Object file = valueMap.get(parameter.getParameterName());
            // A missing entry, or one that is not a MultipartFile, yields a new instance made by
            // the no-argument constructor, so the method never receives null for a file.
            if (file == null) {
                return parameter.getParameterTypeClass().newInstance();
            } else {
                if (file instanceof MultipartFile) {
                    return file;
                } else {
                    return parameter.getParameterTypeClass().newInstance();
                }
            }
        }

        // 获取参数值，为空时使用默认值
        Object value = valueMap.get(parameter.getParameterName());
        // Example: the map has no "page" key, and the int parameter is annotated with default "1",
        // so value becomes "1" and the int branch below returns 1. An empty string counts as
        // missing too.
        if ((value == null || "".equals(value)) && parameter.isDefaultValueAnnotation()) {
            logger.debug("参数:{},默认值:{}", parameter.getParameterName(), parameter.getDefaultValue());
            value = parameter.getDefaultValue();
        }

        // 处理类类型的反射参数解析，如果是此类参数，需要将数据转为json字符串进行解析
        if (parameter.isParameterObject()) {
            Class<?> parameterClass = parameter.getParameterTypeClass();
            // The whole parameter map is serialized, not the entry under this parameter's name, so
            // the object is filled from top-level keys. For example, {"name":"a","age":"3"} feeds
            // fields named name and age. The default value picked above is not used here.
            String jsonParameter = JSON.toJSONString(valueMap);
            return JSON.parseObject(jsonParameter, parameterClass);

        }

        // 比较类型
        if (ClassUtils.isBoolean(parameter.getParameterType())) {
            // Null or empty maps to false here and to zero in the numeric branches below. Other
            // values go through toString, so 12 and "12" both give 12 for an int parameter.
            if (value != null && !"".equals(value)) {
                // Only "true" in any letter case gives true; "1" or "yes" give false.
                return Boolean.valueOf(value.toString());
            }
            return new Boolean(false);
        }
        if (ClassUtils.isByte(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                return Byte.valueOf(value.toString());
            }
            return new Byte("0");
        }
        if (ClassUtils.isShort(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                return Short.valueOf(value.toString());
            }
            return new Short("0");
        }
        if (ClassUtils.isIntOrInteger(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                // Text outside the type's range, for example "3000000000" for int, throws
                // NumberFormatException.
                return Integer.valueOf(value.toString());
            }
            return new Integer(0);
        }
        if (ClassUtils.isLong(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                return Long.valueOf(value.toString());
            }
            return new Long(0);
        }
        if (ClassUtils.isFloat(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                return Float.valueOf(value.toString());
            }
            return new Float(0);
        }
        if (ClassUtils.isDouble(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                return Double.valueOf(value.toString());
            }
            return new Double(0);
        }
        if (ClassUtils.isStringType(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                return String.valueOf(value);
            }
            // Here null stays null, and an empty string is passed on as an empty string.
            return value;
        }
        if (ClassUtils.isMapType(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                // The cast checks only that the value is a Map; anything else throws
                // ClassCastException, which is reported as a dispatch failure.
                return (Map<String, Object>) value;
            }
            return value;
        }
        if (ClassUtils.isListType(parameter.getParameterType())) {
            if (value != null && !"".equals(value)) {
                return (List<Object>) value;
            }
            return value;
        }
        return null;
    }

}
