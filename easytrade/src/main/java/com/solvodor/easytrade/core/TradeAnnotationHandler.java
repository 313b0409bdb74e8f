/*
 * Reads annotations from a list of fully qualified class names and records what it finds in the
 * shared HostConfig held by the ConfigurationManagement singleton. initAnnotation makes three
 * passes over the whole list, in a fixed order: interceptor classes go into the interceptor map,
 * AbstractTrade templates go into the abstract-trade map by name, and Trade classes go into the
 * trade map by channel and transaction code. Each template or trade also gets its class-level
 * interceptor names and a map of its own @Push methods. Every pack or unpack class name met along
 * the way is registered in the bean map as a prototype bean.
 */
package com.solvodor.easytrade.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.annotation.AbstractTrade;
import com.solvodor.easytrade.annotation.DefaultValue;
import com.solvodor.easytrade.annotation.Download;
import com.solvodor.easytrade.annotation.Exclude;
import com.solvodor.easytrade.annotation.Extend;
import com.solvodor.easytrade.annotation.Interceptor;
import com.solvodor.easytrade.annotation.InterceptorStack;
import com.solvodor.easytrade.annotation.ParameterObject;
import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.ResponseObject;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.annotation.Upload;
import com.solvodor.easytrade.constant.ConfigConsts;
import com.solvodor.easytrade.constant.TradeConsts;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.core.interceptor.InterceptorHandler;
import com.solvodor.easytrade.enumeration.ScopeEnum;
import com.solvodor.easytrade.http.domain.DownloadInfo;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.MethodParameter;
import com.solvodor.easytrade.http.domain.PushInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;
import com.solvodor.easytrade.http.domain.UploadInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.DefaultParameterNameDiscoverer;

/**
 * Holds no state beyond the class list, so calling initAnnotation twice re-reads every class and
 * overwrites the map entries with the same keys.
 */
public class TradeAnnotationHandler {

    private static Logger logger = LoggerFactory.getLogger(TradeAnnotationHandler.class);

    /**
     * Fully qualified class names to scan; a null or empty list makes initAnnotation return
     * without touching HostConfig.
     */
    private List<String> classes;

    public TradeAnnotationHandler(List<String> classes) {
        this.classes = classes;
    }

    /**
     * Each pass writes its own HostConfig map, except the bean map, which the template, trade and
     * push parsing all add to by simple-name key.
     */
    public void initAnnotation() {
        if (classes == null || classes.size() == 0) {
            return;
        }
        initInterceptorAnnotation();
        initAbstractAnnotation();
        initTradeAnnotation();
    }

    /**
     * 初始化配置的interceptor拦截器信息
     */
    public void initInterceptorAnnotation() {
        // Names that ClassUtils cannot resolve are skipped here without a log entry, unlike the
        // other two passes.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        for (int i = 0; i < classes.size(); i++) {
            String className = classes.get(i);
            Class<?> clazz = ClassUtils.getClass(className);
            if (clazz != null) {
                Interceptor interceptor = clazz.getAnnotation(Interceptor.class);
                if (interceptor != null) {
                    String name = interceptor.value();
                    // An annotated class that is not an InterceptorHandler is only logged and
                    // never registered.
                    if (!InterceptorHandler.class.isAssignableFrom(clazz)) {
                        logger.warn("拦截器【{}】没有实现InterceptorInterface接口，拦截器无效", className);
                    } else {
                        InterceptorInfo interceptorInfo = new InterceptorInfo();
                        interceptorInfo.setClassName(className);
                        interceptorInfo.setName(name);
                        // Keyed by the annotation value, so a second interceptor with the same
                        // name replaces the first.
                        config.getInterceptorMap().put(name, interceptorInfo);
                    }
                }
            }
        }
    }

    /**
     * 初始化配置的AbstractTrade模板信息
     */
    private void initAbstractAnnotation() {
        // Registers templates by AbstractTrade name; these entries carry no channel or transaction
        // code.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        for (int i = 0; i < classes.size(); i++) {
            String className = classes.get(i);
            Class<?> clazz = ClassUtils.getClass(className);
            if (clazz == null) {
                logger.error("找不到指定的类【{}】，Trade注解解析失败", className);
                continue;
            }
            AbstractTrade td = clazz.getAnnotation(AbstractTrade.class);
            Trade trade = clazz.getAnnotation(Trade.class);
            // A class with both annotations is skipped only here; the trade pass checks Trade
            // alone and still registers it as a trade.
            if (td != null && trade != null) {
                logger.warn("abstractTrade【{}】初始化失败，该类不可以再使用Trade注解", td.name());
                continue;
            }
            if (td != null) {
                TradeInfo tradeInfo = new TradeInfo();
                tradeInfo.setUnpackClass(td.unpackClass()).setSetPackClass(td.setPackClass())
                        .setRequestParamFormat(td.requestFormat()).setResponeParamFormat(td.responseFormat())
                        .setEncoding(td.encoding()).setMethod(td.method()).setOpen(td.isOpen())
                        .setClassName(className);
                addClassBean(td.unpackClass());
                addClassBean(td.setPackClass());
                tradeInfo.setInterceptorStack(getInterceptor(clazz));
                // getDeclaredMethods returns only methods declared on this class, so @Push methods
                // inherited from a superclass are not collected.
                Map<String, PushInfo> pushMap = getPushMap(clazz.getDeclaredMethods());
                tradeInfo.setPushInterface(pushMap);
                // A later template with the same name overwrites the earlier entry.
                config.getAbstractTradeMap().put(td.name(), tradeInfo);
            }
        }
    }

    /**
     * 初始化配置的Trade注解信息
     */
    private void initTradeAnnotation() {
        // Registers each @Trade class; unlike templates, a trade can be marked as extending
        // another entry through @Extend.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        for (int i = 0; i < classes.size(); i++) {
            String className = classes.get(i);
            Class<?> clazz = ClassUtils.getClass(className);
            if (clazz == null) {
                logger.error("找不到指定的类【{}】，trade注解解析失败", className);
                continue;
            }
            Trade td = clazz.getAnnotation(Trade.class);
            if (td != null) {
                TradeInfo tradeInfo = new TradeInfo();
                tradeInfo.setChannel(td.channel()).setTransCode(td.transCode()).setUnpackClass(td.unpackClass())
                        .setSetPackClass(td.setPackClass()).setRequestParamFormat(td.requestFormat())
                        .setResponeParamFormat(td.responseFormat()).setEncoding(td.encoding()).setMethod(td.method())
                        .setOpen(td.isOpen()).setClassName(className);
                addClassBean(td.unpackClass());
                addClassBean(td.setPackClass());

                Extend extend = clazz.getAnnotation(Extend.class);
                if (extend != null) {
                    String name = extend.value();
                    tradeInfo.setExtend(true);
                    tradeInfo.setExtendName(name);
                } else {
                    tradeInfo.setExtend(false);
                }
                tradeInfo.setInterceptorStack(getInterceptor(clazz));
                Map<String, PushInfo> pushMap = getPushMap(clazz.getDeclaredMethods());
                tradeInfo.setPushInterface(pushMap);
                // Key is channel, then TradeConsts.TRADE_SEPARATOR, then transCode; two classes
                // with the same pair leave only the last one scanned in the map.
                String key = tradeInfo.getChannel() + TradeConsts.TRADE_SEPARATOR + tradeInfo.getTransCode();
                config.getTradeMap().put(key, tradeInfo);
            }
        }
    }

    private String[] getInterceptor(Class<?> clazz) {
        InterceptorStack interceptorStack = clazz.getAnnotation(InterceptorStack.class);
        String[] interceptors = new String[0];
        if (interceptorStack != null) {
            interceptors = getFilteredInterceptorMessage(interceptorStack.value());
        }
        return interceptors;
    }

    /**
     * Blank names are ignored, so an annotation left with an empty pack or unpack class adds no
     * bean.
     */
    private static void addClassBean(String className) {
        if (StringUtils.isBlank(className)) {
            return;
        }
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        // The bean key is only the derived simple name, so two classes with the same simple name
        // in different packages share one key and the later one wins.
        String name = getClassSimpleName(className);
        BeanInfo beanInfo = new BeanInfo();
        beanInfo.setClassName(className);
        beanInfo.setScope(ScopeEnum.PROTOTYPE);  //报文对象使用原型作用域，每次获取新实例
        beanInfo.setName(name);
        config.getBeanMap().put(name, beanInfo);
    }

    /**
     * Splits on ConfigConsts.DOT (used as a regular expression by String.split), keeps the last
     * segment and lower-cases its first character, e.g. a last segment "RspPack" gives "rspPack".
     */
    private static String getClassSimpleName(String className) {
        String[] paths = className.split(ConfigConsts.DOT);
        String simpleName = paths[paths.length - 1];
        return simpleName.substring(0, 1).toLowerCase()
                + simpleName.substring(1, simpleName.length());
    }

    /**
     * 返回过滤之后的拦截器名称
     */
    private static String[] getFilteredInterceptorMessage(String[] interceptors) {
        // Keeps the declared order and drops blank names, e.g. {"auth", " ", "log"} becomes
        // {"auth", "log"}; an empty input gives a new empty array.
        if (interceptors.length > 0) {
            List<String> incept = new ArrayList<>();
            for (int i = 0; i < interceptors.length; i++) {
                if (!StringUtils.isBlank(interceptors[i])) {
                    incept.add(interceptors[i]);
                }
            }
            return incept.toArray(new String[incept.size()]);
        }
        return new String[0];
    }

    /**
     * 返回pushMap
     */
    public static Map<String, PushInfo> getPushMap(Method[] methods) {
        Map<String, PushInfo> pushMap = new HashMap<>(16);
        for (Method method : methods) {
            PushInfo pushInfo = parsingMethod(method);
            if (pushInfo != null) {
                if (StringUtils.isBlank(pushInfo.getValue())) {
                    pushMap.put(pushInfo.getPushMethod(), pushInfo);
                } else {
                    pushMap.put(pushInfo.getValue(), pushInfo);
                }
            }
        }
        return pushMap;
    }

    /**
     * 解析方法上的注解信息
     */
    private static PushInfo parsingMethod(Method method) {
        // Returns null for a null method, a method without @Push, or one carrying both @Upload and
        // @Download.
        if (method == null) {
            return null;
        }
        Push push = method.getAnnotation(Push.class);
        if (push != null) {
            // 采用spring的DefaultParameterNameDiscoverer这个类获取被注解方法的参数名称
            DefaultParameterNameDiscoverer discover = new DefaultParameterNameDiscoverer();
            String[] parameterNames = discover.getParameterNames(method);
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            Class<?>[] types = method.getParameterTypes();
            String returnType = method.getReturnType().getName();
            Class<?> returnTypeClass = method.getReturnType();
            List<MethodParameter> methodParameters = new ArrayList<>();
            // The names, annotations and types arrays are read in parallel by parameter position.
            // Their length is the method's parameter count. The names are null for a class compiled
            // without parameter names, and each parameter name is then null.
            for (int i = 0; i < parameterAnnotations.length; i++) {
                Annotation[] annotations = parameterAnnotations[i];
                MethodParameter methodParameter = new MethodParameter();
                Class<?> typeClass = types[i];
                String type = typeClass.getName();
                String name = parameterNames == null ? null : parameterNames[i];
                methodParameter.setParameterTypeClass(typeClass);
                methodParameter.setParameterType(type);
                methodParameter.setParameterName(name);
                // Classification of the type name is left to ClassUtils.isBaseType.
                methodParameter.setIsBaseType(ClassUtils.isBaseType(type));
                // Both flags start false and are only switched on by a matching annotation in the
                // loop below.
                methodParameter.setParameterObject(false);
                methodParameter.setDefaultValueAnnotation(false);
                for (Annotation annotation : annotations) {
                    if (annotation instanceof ParameterObject) {
                        methodParameter.setParameterObject(true);
                    }
                    if (annotation instanceof DefaultValue) {
                        DefaultValue dv = (DefaultValue) annotation;
                        methodParameter.setDefaultValueAnnotation(true);
                        methodParameter.setDefaultValue(dv.value());
                    }
                }
                methodParameters.add(methodParameter);
            }
            PushInfo pushInfo = new PushInfo();
            pushInfo.setValue(push.value()).setPush(push.isPush()).setUnpackClass(push.unpackClass())
                    .setSetPackClass(push.setPackClass()).setEncoding(push.encoding()).setMethod(push.method())
                    .setRequestParamFormat(push.requestFormat()).setResponeParamFormat(push.responseFormat())
                    .setPushMethod(method.getName()).setParameters(methodParameters).setReturnType(returnType)
                    .setReturnTypeClass(returnTypeClass);
            // These beans are registered before the Upload/Download check further down, so they
            // stay in the bean map even when that check returns null.
            addClassBean(push.unpackClass());
            addClassBean(push.setPackClass());
            // 判断是否声明为不加入驱动栈
            Exclude exclude = method.getAnnotation(Exclude.class);
            if (exclude != null) {
                boolean isExclude = exclude.value();
                pushInfo.setExclude(isExclude);
            } else {
                pushInfo.setExclude(false);
            }
            // 获取拦截器栈对象
            InterceptorStack pushInterceptorStack = method.getAnnotation(InterceptorStack.class);
            // Without the annotation the push's interceptor stack stays at PushInfo's default
            // instead of the empty array getInterceptor gives classes.
            if (pushInterceptorStack != null) {
                pushInfo.setInterceptorStack(getFilteredInterceptorMessage(pushInterceptorStack.value()));
            }
            // 添加文件上传相关信息
            Upload upload = method.getAnnotation(Upload.class);
            UploadInfo uploadInfo = new UploadInfo();
            // The auto flag is copied only when @Upload is present; otherwise only upload=false is
            // set and auto keeps UploadInfo's default.
            if (upload != null) {
                uploadInfo.setAuto(upload.auto());
                uploadInfo.setUpload(true);
            } else {
                uploadInfo.setUpload(false);
            }
            pushInfo.setUploadInfo(uploadInfo);
            // 添加文件下载相关信息
            Download download = method.getAnnotation(Download.class);
            DownloadInfo downloadInfo = new DownloadInfo();
            if (download != null) {
                downloadInfo.setDownload(true);
                downloadInfo.setAuto(download.auto());
            } else {
                // Unlike the upload branch, both download flags are set explicitly when the
                // annotation is missing.
                downloadInfo.setDownload(false);
                downloadInfo.setAuto(false);
            }
            pushInfo.setDownloadInfo(downloadInfo);
            // Checked after both infos are built, so a conflicting method is dropped entirely and
            // never reaches the push map.
            if (upload != null && download != null) {
                logger.warn("接口【{}】初始化失败，方法同时使用了Upload和Download注解，不能区分该接口是上传接口还是下载接口", push.value());
                return null;
            }
            // 判断是否返回详细报文内容
            if (method.getAnnotation(ResponseObject.class) != null) {
                pushInfo.setResponeObject(true);
            } else {
                pushInfo.setResponeObject(false);
            }
            return pushInfo;
        }
        return null;
    }

}
