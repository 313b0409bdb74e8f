/*
 * Builds configured HttpCall objects for outgoing HTTP requests. getService(id) reads the
 * per-service HttpCallInfo from the current HostConfig. getService() uses the defaults in
 * HttpServiceConfig, which the constructor loads once. Both look up the HTTP_CALL bean through
 * ObjectFactory and attach a request packer (SetPackage) and a response unpacker (Unpack) chosen
 * by the configured ParamFormatEnum. They then copy method, timeouts, encoding and related
 * settings onto the call. The id-based helpers turn every failure into IllegalArgumentException,
 * while the default helpers log failures and return null.
 */
package com.solvodor.easytrade.core.factory;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.core.HttpCallInfo;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.core.config.HttpServiceConfig;
import com.solvodor.easytrade.core.pkg.SetPackage;
import com.solvodor.easytrade.core.pkg.Unpack;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.exception.BeanException;
import com.solvodor.easytrade.http.util.HttpCall;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http Service Factory
 *
 */
public class HttpServicesFactory {

    private static Logger logger = LoggerFactory.getLogger(HttpServicesFactory.class);

    /**
     * Holds the default client settings read by getService(). It stays null if the lookup in the
     * constructor fails.
     */
    private HttpServiceConfig serviceConfig;

    public HttpServicesFactory() {
        try {
            // Runs during static initialization of servicesFactory. A lookup failure is logged
            // rather than thrown, so loading this class still completes.
            this.serviceConfig = ObjectFactory.buildFactory().getGeneralBean(BeanConsts.HTTP_SERVICE_CONFIG,
                    HttpServiceConfig.class);
        } catch (BeanException e) {
            logger.error("http servcie解析失败：" + e.getMessage(), e);
        }
    }

    /**
     * Declared after logger because static fields are initialized in textual order, and the
     * constructor's error path needs logger already set.
     */
    private static HttpServicesFactory servicesFactory = new HttpServicesFactory();

    public static HttpServicesFactory getInstance() {
        return servicesFactory;
    }

    public HttpCall getService(String id) {
        try {
            HttpCall call = ObjectFactory.buildFactory().getGeneralBean(BeanConsts.HTTP_CALL, HttpCall.class);
            HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
            // Read from the current HostConfig on every call. An unknown id throws
            // IllegalArgumentException before any packer is built, and the BeanException catch
            // below does not intercept it.
            HttpCallInfo callInfo = config.getHttpCallInfoMap().get(id);
            if (callInfo == null) {
                throw new IllegalArgumentException("找不到id为【" + id + "】的http service");
            }
            // Both helpers log any failure and throw it on as IllegalArgumentException, so no call
            // with a missing packer or unpacker is returned.
            SetPackage setPackage = getSetPackage(callInfo.getRequestFormat(), id, callInfo);
            Unpack unpack = getUnpack(callInfo.getResponseFormat(), id, callInfo);
            call.setUrl(callInfo.getUrl());
            call.setSetPckage(setPackage);
            call.setUnpack(unpack);
            call.setResponseFormat(callInfo.getResponseFormat());
            call.setRequestFormat(callInfo.getRequestFormat());
            call.setClientMethod(callInfo.getMethod());
            call.setRequestType(callInfo.getType());
            // The timeouts cross over by name: the socket (read) timeout comes from the response
            // timeout, and the connect timeout comes from the request timeout.
            call.setSocketTimeout(callInfo.getResponseTimout());
            call.setConnectTimeout(callInfo.getRequestTimeout());
            // Certificate paths and passwords, like the URL and headers, are set only on this
            // id-based path.
            call.setServerCerPath(callInfo.getServerCerPath());
            call.setServerCerPassword(callInfo.getServerCerPassword());
            call.setClientCerPath(callInfo.getClientCerPath());
            call.setClientCerPassword(callInfo.getClientCerPassword());
            call.setEncoding(callInfo.getEncoding());
            // Each configured header is added one at a time through addHeader.
            for (Map.Entry<String, String> header : callInfo.getHeaders().entrySet()) {
                call.addHeader(header.getKey(), header.getValue());
            }
            return call;
        } catch (BeanException e) {
            // Only the HTTP_CALL lookup can throw BeanException here, because the helpers turn
            // their own exceptions into IllegalArgumentException.
            throw new IllegalArgumentException("找不到名为【" + BeanConsts.HTTP_CALL + "】的bean");
        }

    }

    /**
     * Builds a call only from the HttpServiceConfig defaults. No URL, headers or certificates are
     * set here.
     */
    public HttpCall getService() {
        try {
            HttpCall call = ObjectFactory.buildFactory().getGeneralBean(BeanConsts.HTTP_CALL, HttpCall.class);
            // These default helpers log failures and return null, so this call can come back with
            // a null packer or unpacker instead of throwing.
            SetPackage setPackage = getSetPackage(serviceConfig.getDefaultClientRequestFormate());
            Unpack unpack = getUnpack(serviceConfig.getDefaultClientResponeFormate());
            call.setSetPckage(setPackage);
            call.setUnpack(unpack);
            call.setResponseFormat(serviceConfig.getDefaultClientResponeFormate());
            call.setRequestFormat(serviceConfig.getDefaultClientRequestFormate());
            call.setClientMethod(serviceConfig.getDefaultClientMethod());
            call.setRequestType(serviceConfig.getDefaultRequestType());
            call.setSocketTimeout(serviceConfig.getDefaultClientResponeTimeout());
            call.setConnectTimeout(serviceConfig.getDefaultClientRequestTimeout());
            call.setEncoding(serviceConfig.getDefaultClientEncoding());
            return call;
        } catch (BeanException e) {
            // The default helpers never throw, so here too only the HTTP_CALL lookup can raise
            // BeanException.
            throw new IllegalArgumentException("找不到名为【" + BeanConsts.HTTP_CALL + "】的bean");
        }

    }


    /**
     * XML, JSON and KEY_VAULE map to fixed package beans from ObjectFactory, while CUSTOM uses the
     * request Package configured on callInfo.
     */
    private SetPackage getSetPackage(ParamFormatEnum requestFormat, String id, HttpCallInfo callInfo) {
        SetPackage setPackage = null;
        try {
            // A null format makes the switch throw NullPointerException, which the catch below
            // logs and throws on.
            switch (requestFormat) {
                case XML:
                    setPackage = ObjectFactory.buildFactory().getPackageBean(BeanConsts.XML_SET_PACKAGE,
                            SetPackage.class);
                    break;
                case JSON:
                    setPackage = ObjectFactory.buildFactory().getPackageBean(BeanConsts.JSON_SET_PACKAGE,
                            SetPackage.class);
                    break;
                case KEY_VAULE:
                    setPackage = ObjectFactory.buildFactory().getPackageBean(BeanConsts.KEY_VALUE_SET_PACKAGE,
                            SetPackage.class);
                    break;
                case CUSTOM:
                    com.solvodor.easytrade.core.config.Package pk = callInfo.getRequestPackage();
                    if (pk == null) {
                        // This exception and the ones below are caught at the end of the method,
                        // logged and thrown on as IllegalArgumentException.
                        throw new IllegalArgumentException("id为【" + id + "】的http service没有指定组包类");
                    }
                    // A non-blank ref takes priority, and the named general bean is used as it is.
                    // Only when ref is blank is className loaded and instantiated through its
                    // no-argument constructor.
                    if (StringUtils.isNotBlank(pk.getRef())) {
                        Object object = ObjectFactory.buildFactory().getGeneralBean(pk.getRef());
                        if (object instanceof SetPackage) {
                            setPackage = (SetPackage) object;
                        } else {
                            throw new IllegalArgumentException("id为【" + id + "】的http service"
                                    + "的组包类 bean name【" + pk.getRef() + "】没有实现SetPackage接口");
                        }
                    } else {
                        Class<?> setClass = ClassUtils.getClass(pk.getClassName());
                        if (setClass == null) {
                            // Thrown by hand because ClassUtils.getClass reports a class it cannot
                            // load as null; the catch below wraps it like the other errors.
                            throw new ClassNotFoundException("id为【" + id + "】的http service " +
                                    "找不到类【" + pk.getClassName() + "】");
                        }
                        Object object = setClass.newInstance();
                        if (object instanceof SetPackage) {
                            setPackage = (SetPackage) object;
                        } else {
                            throw new IllegalArgumentException("id为【" + id + "】的http service的组包类" +
                                    "【" + pk.getClassName() + "】没有实现SetPackage接口");
                        }
                    }

                    break;

            }

        } catch (Exception e) {
            // Rethrows with the original message and cause, so callers see one exception type for
            // both lookup errors and bad configuration.
            logger.error(e.getMessage(), e);
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return setPackage;
    }

    /**
     * Used only by getService(). It has no CUSTOM case, so the default format can only name one of
     * the three built-in packers.
     */
    private SetPackage getSetPackage(ParamFormatEnum requestFormat) {
        SetPackage setPackage = null;
        try {
            switch (requestFormat) {
                case XML:
                    setPackage = ObjectFactory.buildFactory().getPackageBean(BeanConsts.XML_SET_PACKAGE,
                            SetPackage.class);
                    break;
                case JSON:
                    setPackage = ObjectFactory.buildFactory().getPackageBean(BeanConsts.JSON_SET_PACKAGE,
                            SetPackage.class);
                    break;
                case KEY_VAULE:
                    setPackage = ObjectFactory.buildFactory().getPackageBean(BeanConsts.KEY_VALUE_SET_PACKAGE,
                            SetPackage.class);
                    break;
            }

        } catch (Exception e) {
            // Failures are only logged and the method returns null. This includes the
            // NullPointerException that a null format raises in the switch.
            logger.error(e.getMessage(), e);
        }
        return setPackage;
    }


    /**
     * Mirrors the request-side helper for the response unpacker. For CUSTOM it reads callInfo's
     * response Package, with the same ref-before-className order and the same wrapping of errors.
     */
    private Unpack getUnpack(ParamFormatEnum responseFormat, String id, HttpCallInfo callInfo) {
        Unpack unpack = null;
        try {
            switch (responseFormat) {
                case XML:
                    unpack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.XML_UNPACK,
                            Unpack.class);
                    break;
                case JSON:
                    unpack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.JSON_UNPACK,
                            Unpack.class);
                    break;
                case KEY_VAULE:
                    unpack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.KEY_VALUE_UNPACK,
                            Unpack.class);
                    break;
                case CUSTOM:
                    com.solvodor.easytrade.core.config.Package pk = callInfo.getResponsePackage();
                    if (pk == null) {
                        throw new IllegalArgumentException("id为【" + id + "】的http service没有指定解包类");
                    }
                    if (StringUtils.isNotBlank(pk.getRef())) {
                        Object object = ObjectFactory.buildFactory().getGeneralBean(pk.getRef());
                        if (object instanceof Unpack) {
                            unpack = (Unpack) object;
                        } else {
                            throw new IllegalArgumentException("id为【" + id + "】的http service"
                                    + "的解包类 bean name【" + pk.getRef() + "】没有实现Unpack接口");
                        }
                    } else {
                        Class<?> unpackClass = ClassUtils.getClass(pk.getClassName());
                        if (unpackClass == null) {
                            throw new ClassNotFoundException("id为【" + id + "】的http service " +
                                    "找不到类【" + pk.getClassName() + "】");
                        }
                        Object object = unpackClass.newInstance();
                        if (object instanceof Unpack) {
                            unpack = (Unpack) object;
                        } else {
                            throw new IllegalArgumentException("id为【" + id + "】的http service的解包类" +
                                    "【" + pk.getClassName() + "】没有实现Unpack接口");
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return unpack;
    }

    /**
     * Default-format counterpart used by getService(). It has no CUSTOM case, logs errors and
     * returns null on failure.
     */
    private Unpack getUnpack(ParamFormatEnum responseFormat) {
        Unpack unpack = null;
        try {
            switch (responseFormat) {
                case XML:
                    unpack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.XML_UNPACK,
                            Unpack.class);
                    break;
                case JSON:
                    unpack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.JSON_UNPACK,
                            Unpack.class);
                    break;
                case KEY_VAULE:
                    unpack = ObjectFactory.buildFactory().getPackageBean(BeanConsts.KEY_VALUE_UNPACK,
                            Unpack.class);
                    break;
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return unpack;
    }

}
