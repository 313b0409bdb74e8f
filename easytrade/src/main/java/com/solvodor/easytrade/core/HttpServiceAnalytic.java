/*
 * Builds one HttpCallInfo for each HTTP service listed in the host configuration and stores it in
 * that configuration's call-info map under the service id. analyticTrade drives the loop and, for
 * each id, calls a set of resolvers that each read one setting from the service found through
 * serviceConfig. Many of these resolvers apply a fixed order: the service's own value first, then
 * the value on the abstract service named by its extent id, then a global client default from
 * serviceConfig. serviceConfig is only assigned inside analyticTrade, so every resolver, including
 * the public getMethod, needs analyticTrade to have run first. A missing abstract service is only
 * logged by most resolvers, but getSetPackage and getUnpack throw on it.
 */
package com.solvodor.easytrade.core;

import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.constant.MessageConsts;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.core.config.HttpService;
import com.solvodor.easytrade.core.config.HttpServiceConfig;
import com.solvodor.easytrade.core.config.HttpServiceConfigHandle;
import com.solvodor.easytrade.core.config.Package;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解析http相关配置
 */
public class HttpServiceAnalytic {
    private static Logger logger = LoggerFactory.getLogger(HttpServiceAnalytic.class);
    /**
     * 配置项管理
     */
    private HttpServiceConfig serviceConfig;

    /**
     * Returns a new instance whose serviceConfig is still unset until analyticTrade is called.
     */
    public static HttpServiceAnalytic builder(){
        return  new HttpServiceAnalytic();
    }

    /**
     * 解析http请求交易
     */
    public void analyticTrade() {
        // The host config read here is also the object the finished call infos are written back
        // into, in its call-info map.
        ConfigurationManagement management = ConfigurationManagement.getInstance();
        HostConfig config = management.getHostConfig();
        // Every resolver below reads serviceConfig, so it has to be assigned before the loop; each
        // call of analyticTrade replaces it with a new handle.
        serviceConfig = new HttpServiceConfigHandle();
        Map<String, HttpService> httpService = config.getHttpService();
        // 循环
        for (Map.Entry<String, HttpService> entry : httpService.entrySet()) {
            // Only the map key is used; each resolver looks the service up again by this id
            // through serviceConfig instead of using the entry value.
            String id = entry.getKey();
            // 获取配置信息
            String url = this.getUrl(id);
            String encoding = this.getEncoding(id);
            ParamFormatEnum requestFormat = this.getRequestFormat(id);
            // The response format and package are looked up under the package key "respone", so
            // configuration must use that exact key for response settings to be found.
            ParamFormatEnum responeFormat =  this.getResponeFormate(id);
            MethodEnum method = this.getMethod(id);
            String serverCerPath = this.getServerCerPath(id);
            String serverCerPassword = this.getServerCerPassword(id);
            String clientCerPath = this.getClientCerPath(id);
            String clientCerPassword =  this.getClientCerPassword(id);
            String type = this.getRequestType(id);
            int requestTimeout  = this.getRequestTimeout(id);
            int responeTimeout = this.getResponeTimeout(id);
            // The package lookups repeat the inheritance used for the formats but throw when the
            // abstract service is missing, so one bad extent id stops the loop and leaves earlier
            // ids already stored in the map.
            Package requestPackage = this.getSetPackage(requestFormat, id);
            Package responsePackage = this.getUnpack(responeFormat,id);
            HttpCallInfo callInfo = new HttpCallInfo();
            callInfo.setId(id);
            callInfo.setUrl(url);
            callInfo.setEncoding(encoding);
            // The request timeout comes from the service's connection timeout and the response
            // timeout from its socket timeout.
            callInfo.setRequestTimeout(requestTimeout);
            callInfo.setResponseTimout(responeTimeout);
            callInfo.setServerCerPath(serverCerPath);
            callInfo.setServerCerPassword(serverCerPassword);
            callInfo.setClientCerPath(clientCerPath);
            callInfo.setClientCerPassword(clientCerPassword);
            callInfo.setType(type);
            callInfo.setMethod(method);
            callInfo.setRequestPackage(requestPackage);
            callInfo.setResponsePackage(responsePackage);
            callInfo.setHeaders(this.getHeaders(id));
            // 请求响应的格式
            callInfo.setRequestFormat(requestFormat);
            callInfo.setResponseFormat(responeFormat);
            // 设置交易信息
            config.getHttpCallInfoMap().put(id,callInfo);
        }

    }


    /**
     * 获取交易配置的url
     * @param id
     * @return
     */
    private String getUrl(String id){
        // No inheritance or default applies to the url, so whatever the service holds, blank or
        // not, is returned.
        HttpService httpService = this.serviceConfig.getHttpService(id);
        return httpService.getUrl();
    }

    /**
     * 获取交易配置的编码，如果配置没有，按继承获取，否则获取全局默认值
     * @param id
     * @return
     */
    private String getEncoding(String id){
        String encoding = null;
        HttpService httpService = this.serviceConfig.getHttpService(id);
        encoding = httpService.getEncoding();
        // Resolution order: own encoding, then the abstract service's, then the default client
        // encoding. Example: own blank and the abstract service set to UTF-8 gives UTF-8; if both
        // are blank the default is returned.
        if(StringUtils.isBlank(encoding)){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                // A wrong extent id is logged and the default encoding is used instead of failing
                // the whole load.
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                    encoding = this.serviceConfig.getDefaultClientEncoding();
                }else{
                    encoding = abstractService.getEncoding();
                    if(StringUtils.isBlank(encoding)){
                        encoding = this.serviceConfig.getDefaultClientEncoding();
                    }
                }

            }else{
                encoding = this.serviceConfig.getDefaultClientEncoding();
            }
        }
        return encoding;
    }

    /**
     * 获取请求报文格式，如果请求包未配置，按继承获取；仍未配置则取全局默认值
     * 如果type属性为空但配置了ref或className，则认定为自定义格式 CUSTOM
     * type属性为非json/xml/key_value时取全局默认值
     * @param id
     * @return
     */
    private ParamFormatEnum getRequestFormat(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        Map<String, Package> packageMap = httpService.getPackages();
        Package pk = packageMap.get("request");
        // NONE is only a starting value; every branch below assigns a format, so the result is
        // NONE only if the configured default is itself NONE.
        ParamFormatEnum requestFormate = ParamFormatEnum.NONE;
        // The abstract service's request package is used only when the service has no request
        // package at all; a package of its own with a blank type never looks at the abstract one.
        if(pk == null){
            if(httpService.isExtent()){
                String extendId = httpService.getExtentId();
                HttpService extendService = this.serviceConfig.getAbstractHttpService(extendId);
                if(extendService==null){
                    logger.error("找不到id为{}的abstract http service",extendId);
                }else{
                    Map<String, Package> extPackageMap = extendService.getPackages();
                    pk = extPackageMap.get("request");
                }
            }
        }
        if(pk==null){
            requestFormate  = this.serviceConfig.getDefaultClientRequestFormate();
        }else{
            String type = pk.getType();
            // A package with no type but with a ref or className set is treated as CUSTOM; with
            // neither set, the global default request format applies.
            if(StringUtils.isBlank(type)){
                if(StringUtils.isNotBlank(pk.getRef())||StringUtils.isNotBlank(pk.getClassName())){
                    requestFormate = ParamFormatEnum.CUSTOM;
                }else{
                    requestFormate  = this.serviceConfig.getDefaultClientRequestFormate();
                }
            }else{
                // Type values are compared with equals, so they must match the MessageConsts
                // values exactly; any other type value silently falls back to the global default.
                if(MessageConsts.JSON.equals(type)){
                    requestFormate = ParamFormatEnum.JSON;
                }else if(MessageConsts.XML.equals(type)){
                    requestFormate = ParamFormatEnum.XML;
                }else if(MessageConsts.KEY_VALUE.equals(type)){
                    requestFormate = ParamFormatEnum.KEY_VAULE;
                }else{
                    requestFormate  = this.serviceConfig.getDefaultClientRequestFormate();
                }
            }
        }
        return requestFormate;
    }

    /**
     * Follows the same steps as getRequestFormat, but reads the "respone" package and falls back
     * to the default response format.
     */
    private ParamFormatEnum getResponeFormate(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        Map<String, Package> packageMap = httpService.getPackages();
        Package pk = packageMap.get("respone");
        ParamFormatEnum responeFormate = ParamFormatEnum.NONE;
        if(pk == null){
            if(httpService.isExtent()){
                String extendId = httpService.getExtentId();
                HttpService extendService = this.serviceConfig.getAbstractHttpService(extendId);
                if(extendService==null){
                    logger.error("找不到id为{}的abstract http service",extendId);
                }else{
                    Map<String, Package> extPackageMap = extendService.getPackages();
                    pk = extPackageMap.get("respone");
                }
            }
        }
        if(pk==null){
            responeFormate  = this.serviceConfig.getDefaultClientResponeFormate();
        }else{
            String type = pk.getType();
            if(StringUtils.isBlank(type)){
                if(StringUtils.isNotBlank(pk.getRef())||StringUtils.isNotBlank(pk.getClassName())){
                    responeFormate = ParamFormatEnum.CUSTOM;
                }else{
                    responeFormate  = this.serviceConfig.getDefaultClientResponeFormate();
                }
            }else{
                if(MessageConsts.JSON.equals(type)){
                    responeFormate = ParamFormatEnum.JSON;
                }else if(MessageConsts.XML.equals(type)){
                    responeFormate = ParamFormatEnum.XML;
                }else if(MessageConsts.KEY_VALUE.equals(type)){
                    responeFormate = ParamFormatEnum.KEY_VAULE;
                }else{
                    responeFormate  = this.serviceConfig.getDefaultClientResponeFormate();
                }
            }
        }
        return responeFormate;
    }

    /**
     * 获取请求方法，如果没有在公共配置里面获取
     * @param id
     * @return
     */
    public MethodEnum getMethod(String id) {
        // Public, but it reads serviceConfig, so it must be called only after analyticTrade has
        // assigned it.
        HttpService httpService = this.serviceConfig.getHttpService(id);
        MethodEnum method = httpService.getMethod();
        // NONE marks a method that is not configured, which triggers the same own, abstract,
        // default order as the encoding.
        if(method == MethodEnum.NONE){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                    method = this.serviceConfig.getDefaultClientMethod();
                }else{
                    method = abstractService.getMethod();
                    if(method==MethodEnum.NONE){
                        method = this.serviceConfig.getDefaultClientMethod();
                    }
                }

            }else{
                method = this.serviceConfig.getDefaultClientMethod();
            }
        }
        return method;
    }

    /**
     * 获取公钥路径
     * @param id
     * @return
     */
    private String getServerCerPath(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        String cerPath = httpService.getServerCerPath();
        // Certificate settings fall back to the abstract service only; there is no global default,
        // so the result can stay blank.
        if(StringUtils.isBlank(cerPath)){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                // When the abstract service cannot be found, the error is logged and the service's
                // own blank value is returned.
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                }else{
                    cerPath = abstractService.getServerCerPath();
                }
            }
        }
        return cerPath;
    }

    /**
     * 获取公钥密码
     * @param id
     * @return
     */
    private String getServerCerPassword(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        String cerPassword = httpService.getServerCerPassword();
        // Same inheritance as the server certificate path: own value first, then the abstract
        // service's, with no global default.
        if(StringUtils.isBlank(cerPassword)){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                }else{
                    cerPassword = abstractService.getServerCerPassword();
                }
            }
        }
        return cerPassword;
    }

    /**
     * 获取私钥路径
     * @param id
     * @return
     */
    private String getClientCerPath(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        String cerPath = httpService.getClientCerPath();
        // Same inheritance as the server certificate path, applied to the client certificate path.
        if(StringUtils.isBlank(cerPath)){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                }else{
                    cerPath = abstractService.getClientCerPath();
                }
            }
        }
        return cerPath;
    }

    private String getClientCerPassword(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        String cerPassword = httpService.getClientCerPassword();
        // Same inheritance as the other certificate settings, applied to the client certificate
        // password.
        if(StringUtils.isBlank(cerPassword)){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                }else{
                    cerPassword = abstractService.getClientCerPassword();
                }
            }
        }
        return cerPassword;
    }

    private String getRequestType(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        String type = httpService.getType();
        // The default request type is used only when there is no extent or the abstract service is
        // missing; when the abstract service is found, its type is returned as is, even if blank.
        if(StringUtils.isBlank(type)){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                    type = this.serviceConfig.getDefaultRequestType();
                }else{
                    type = abstractService.getType();
                }
            }else{
                type = this.serviceConfig.getDefaultRequestType();
            }
        }
        return type;
    }


    private int getRequestTimeout(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        int timeout = httpService.getConnectionTimeout();
        // Zero means not configured; any other value, including a negative one, is kept as set.
        // Example: own 0 and abstract 3000 gives 3000; own 0 and abstract 0 gives the default
        // request timeout.
        if(timeout==0){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                    timeout = this.serviceConfig.getDefaultClientRequestTimeout();
                }else{
                    timeout = abstractService.getConnectionTimeout();
                    if(timeout==0){
                        timeout = this.serviceConfig.getDefaultClientRequestTimeout();
                    }
                }
            }else{
                timeout = this.serviceConfig.getDefaultClientRequestTimeout();
            }
        }
        return timeout;
    }

    private int getResponeTimeout(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        int timeout = httpService.getSocketTimout();
        // Same zero check and order as getRequestTimeout, applied to the socket timeout and the
        // default response timeout.
        if(timeout==0){
            if(httpService.isExtent()){
                String extentId = httpService.getExtentId();
                HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
                if(abstractService==null){
                    logger.error("找不到id为{}的abstract http service",extentId);
                    timeout = this.serviceConfig.getDefaultClientResponeTimeout();
                }else{
                    timeout = abstractService.getSocketTimout();
                    if(timeout==0){
                        timeout = this.serviceConfig.getDefaultClientResponeTimeout();
                    }
                }
            }else{
                timeout = this.serviceConfig.getDefaultClientResponeTimeout();
            }
        }
        return timeout;
    }

    /**
     * 获取请求头，抽象服务的请求头在前，本服务同名的请求头覆盖
     * @param id
     * @return
     */
    private Map<String, String> getHeaders(String id){
        HttpService httpService = this.serviceConfig.getHttpService(id);
        // A new map is filled on each call, so merging copies entries without changing the header
        // maps held by either service.
        Map<String, String> headers = new HashMap<String, String>();
        if(httpService.isExtent()){
            String extentId = httpService.getExtentId();
            HttpService abstractService = this.serviceConfig.getAbstractHttpService(extentId);
            if(abstractService==null){
                logger.error("找不到id为{}的abstract http service",extentId);
            }else{
                headers.putAll(abstractService.getHeaders());
            }
        }
        // The service's own headers are added after the abstract ones, so a repeated name keeps
        // the service's value. Example: abstract {A=1, B=2} and own {B=3} give {A=1, B=3}.
        headers.putAll(httpService.getHeaders());
        return headers;
    }

    /**
     * 获取请求包配置
     * @param id
     * @return
     */
    private Package getSetPackage(ParamFormatEnum requestFormat, String id) {
        HttpService httpService = this.serviceConfig.getHttpService(id);
        Package pk = httpService.getPackages().get("request");
        // The abstract service's request package is taken only when the service has none of its
        // own; without an extent and without a package, null is returned.
        if (pk == null && httpService.isExtent()) {
            String extId = httpService.getExtentId();
            HttpService extService = this.serviceConfig.getAbstractHttpService(extId);
            if (extService == null) {
                // Unlike the format lookup, a missing abstract service is a hard error here, and
                // it propagates out of analyticTrade.
                throw new IllegalArgumentException("找不到id为【" + extId + "】的http abstract service");
            }
            pk = extService.getPackages().get("request");
        }
        return pk;
    }

    /**
     * 获取响应包配置
     * @param responeFormat
     * @param id
     * @return
     */
    private Package getUnpack(ParamFormatEnum responeFormat,String id) {
        HttpService httpService = this.serviceConfig.getHttpService(id);
        // Mirrors getSetPackage for the "respone" key, including the exception when the abstract
        // service cannot be found.
        Package pk = httpService.getPackages().get("respone");
        if (pk == null && httpService.isExtent()) {
            String extId = httpService.getExtentId();
            HttpService extService = this.serviceConfig.getAbstractHttpService(extId);
            if (extService == null) {
                throw new IllegalArgumentException("找不到id为【" + extId + "】的http abstract service");
            }
            pk = extService.getPackages().get("respone");
        }
        return pk;
    }
}
