/*
 * Reads a properties resource from a URL and copies its recognised default settings into the
 * shared HostConfig held by the ConfigurationManagement singleton. register opens the URL, loads
 * it into a Properties object, flattens that into a string map and passes the map to
 * loaderSetting. loaderSetting parses each server-side and client-side default and writes it onto
 * HostConfig. It also adds singleton bean definitions for the default pack and unpack classes to
 * HostConfig's bean map when no bean of that name exists yet. init and destroy are empty, so
 * register is the only call with an effect.
 */
package com.solvodor.easytrade.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.constant.ConfigConsts;
import com.solvodor.easytrade.constant.HttpConsts;
import com.solvodor.easytrade.constant.MessageConsts;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.enumeration.ScopeEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地properties配置文件处理器
 * 
 */
public class PropertiesHandler implements ConfigurationProvider {

    /**
     * logger 记录器
     */
    private static Logger logger = LoggerFactory.getLogger(PropertiesHandler.class);

    /**
     * propertiesUrl 配置文件路径
     */
    private URL propertiesUrl;
    
    /**
     * PropertiesHandler 构造方法
     * @param propertiesUrl
     */
    public PropertiesHandler(URL propertiesUrl) {
        // The URL may be null, in which case register does nothing.
        this.propertiesUrl  = propertiesUrl;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init() {

    }

    @Override
    public void register() {
        // Without a URL there is nothing to load, and HostConfig is left exactly as it was.
        if(propertiesUrl==null){
            return;
        }
        Properties properties = new Properties();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = propertiesUrl.openStream();
            // No charset is given, so the reader decodes the file with the platform default
            // charset; a file saved in another encoding can yield garbled non-ASCII values.
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            // Properties.load keeps the last value when a key appears more than once in the file.
            properties.load(bufferedReader);
            Map<String,String> setting = new HashMap<String,String>(16);
            for (Map.Entry<Object, Object> item : properties.entrySet()) {
                // Entries are copied into a plain String map; a null key or value would become an
                // empty string, which the blank checks in loaderSetting then skip.
                String key = item.getKey()==null?"":item.getKey().toString();
                String value =  item.getValue()==null?"":item.getValue().toString();
                setting.put(key, value);
            }
            // loaderSetting runs inside the try, so an IOException while reading means it is never
            // called. An exception it throws itself, such as a NumberFormatException from a
            // timeout value, is not an IOException and propagates out of register.
            loaderSetting(setting);
        } catch (IOException e) {
            // Load failures are only logged; register returns normally and HostConfig keeps its
            // earlier values.
            logger.error("加载配置文件{}失败",propertiesUrl.getPath());
            logger.error(e.getMessage(), e);
        }finally{
           try {
            // Both the raw stream and the readers wrapping it are closed; each null check covers a
            // failure that happened before that object was created.
            if(inputStream!=null){
                inputStream.close();
            }
            if(inputStreamReader!=null){
                inputStreamReader.close();
            }
            if(bufferedReader!=null){
                bufferedReader.close();
            }
           } catch (IOException e) {
               logger.error("关闭文件流失败");
               logger.error(e.getMessage(), e);
           }
        }
    }
    
    /**
     * Applies each recognised key to HostConfig. A key that is absent or blank leaves the matching
     * HostConfig field as it was, except for the two pack class keys handled below. Enumerated
     * values are lowercased before being compared with the HttpConsts and MessageConsts constants.
     */
    private void loaderSetting(Map<String,String> setting){
        
        // Changes are written onto the HostConfig obtained from the ConfigurationManagement
        // singleton, the same source TradeAnalytic reads its bean and trade maps from.
        HostConfig hostConfig = ConfigurationManagement.getInstance().getHostConfig();
        

        //服务端//---------------------------------------------------------------------------------------------
       
        String defEncoding = setting.get(ConfigConsts.DEFAULT_ENCODING);
        
        String defreqMethod = setting.get(ConfigConsts.DEFAULT_REQUEST_METHOD);
        
        String defreqParamFormat = setting.get(ConfigConsts.DEFAULT_REQUEST_FORMAT);
        
        String defresParamFormat = setting.get(ConfigConsts.DEFAULT_RESPONE_FORMAT);
        
        String defTradeOpen = setting.get(ConfigConsts.DEFAULT_TRADE_STATUS);
        
        String defPushOpen = setting.get(ConfigConsts.DEFAULT_PUSH_STATUS);

        String defUnpackClass = setting.get(ConfigConsts.DEFAULT_UNPACK_CLASS);
        
        String defSetPackClass = setting.get(ConfigConsts.DEFAULT_SET_PACK_CLASS);
        
         //客户端//-------------------------------------------------------------------------------------------
        
        String defClientReqTimeOut = setting.get(ConfigConsts.DEFAULT_CLIENT_REQUEST_TIMEOUT);
        
        String defClientResTimeOut = setting.get(ConfigConsts.DEFAULT_CLIENT_RESPONE_TIMEOUT);
        
        
        String defClientMethod = setting.get(ConfigConsts.DEFAULT_CLIENT_METHOD);
        
        String defClientReqFormat = setting.get(ConfigConsts.DEFAULT_CLIENT_REQUEST_FORMAT);
        
        String defClientResFormat = setting.get(ConfigConsts.DEFAULT_CLIENT_RESPONE_FORMAT);
        
        String defClientEncoding = setting.get(ConfigConsts.DEFAULT_CLIENT_ENCODING);
        
        String defClientRequestType = setting.get(ConfigConsts.DEFAULT_CLIENT_TYPE);
        
        
        //服务端//-------------------------------------------------------------------------------------------
      
        
        if(!StringUtils.isBlank(defEncoding)){
            
            hostConfig.setDefaultEncoding(defEncoding);
            
        }
        
        if(!StringUtils.isBlank(defreqMethod)){
            // Any non-blank value that matches none of the four method constants sets
            // MethodEnum.NONE rather than leaving the previous default in place.
            if(HttpConsts.POST.equals(defreqMethod.toLowerCase())){
                hostConfig.setDefaultRequestMethod(MethodEnum.POST);
            }else if(HttpConsts.DELETE.equals(defreqMethod.toLowerCase())){
                hostConfig.setDefaultRequestMethod(MethodEnum.DELETE);
            }else if(HttpConsts.PUT.equals(defreqMethod.toLowerCase())){
                hostConfig.setDefaultRequestMethod(MethodEnum.PUT);
            }else if(HttpConsts.GET.equals(defreqMethod.toLowerCase())){
                hostConfig.setDefaultRequestMethod(MethodEnum.GET);
            }else{
                hostConfig.setDefaultRequestMethod(MethodEnum.NONE);
            }
        }
        
        if(!StringUtils.isBlank(defreqParamFormat)){
           // The request format uses the same kind of mapping: an unrecognised non-blank value
           // stores ParamFormatEnum.NONE.
           if(MessageConsts.KEY_VALUE.equals(defreqParamFormat.toLowerCase())){
               hostConfig.setDefaultRequestFormat(ParamFormatEnum.KEY_VAULE);
           }else if(MessageConsts.JSON.equals(defreqParamFormat.toLowerCase())){
               hostConfig.setDefaultRequestFormat(ParamFormatEnum.JSON);
           }else if(MessageConsts.XML.equals(defreqParamFormat.toLowerCase())){
               hostConfig.setDefaultRequestFormat(ParamFormatEnum.XML);
           }else if(MessageConsts.CUSTOM.equals(defreqParamFormat.toLowerCase())){
               hostConfig.setDefaultRequestFormat(ParamFormatEnum.CUSTOM);
           }else{
               hostConfig.setDefaultRequestFormat(ParamFormatEnum.NONE);
           }
        }
        
        
        if(!StringUtils.isBlank(defresParamFormat)){
            // The response format follows the same four-way mapping, with NONE as the fallback.
            if(MessageConsts.KEY_VALUE.equals(defresParamFormat.toLowerCase())){
                hostConfig.setDefaultResponeFormat(ParamFormatEnum.KEY_VAULE);
            }else if(MessageConsts.JSON.equals(defresParamFormat.toLowerCase())){
                hostConfig.setDefaultResponeFormat(ParamFormatEnum.JSON);
            }else if(MessageConsts.XML.equals(defresParamFormat.toLowerCase())){
                hostConfig.setDefaultResponeFormat(ParamFormatEnum.XML);
            }else if(MessageConsts.CUSTOM.equals(defresParamFormat.toLowerCase())){
                hostConfig.setDefaultResponeFormat(ParamFormatEnum.CUSTOM);
            }else{
                hostConfig.setDefaultResponeFormat(ParamFormatEnum.NONE);
            }
        }
        
        if(!StringUtils.isBlank(defTradeOpen)){
            // Boolean.valueOf returns true only for the text true in any letter case, so a value
            // such as yes or 1 turns the default off rather than being ignored.
            hostConfig.setDefaultTradeStatus(Boolean.valueOf(defTradeOpen));
        }
        
        if(!StringUtils.isBlank(defPushOpen)){
            // As above, any non-blank value other than true disables the default push status.
            hostConfig.setDefaultPushStatus(Boolean.valueOf(defPushOpen));
        }
        // Unlike the other keys, both class names are stored even when missing, so a file without
        // them resets these defaults to null.
        hostConfig.setDefaultSetPackClass(defSetPackClass);
        hostConfig.setDefaultUnpackClass(defUnpackClass);
        
        Map<String, BeanInfo> beanInfoMap = hostConfig.getBeanMap();
        
        // A bean definition is added only when the map has no entry under the derived name. An
        // existing bean with that name is therefore kept whatever its class, and the new
        // definition is a singleton with an empty property map.
        if(StringUtils.isNotBlank(defSetPackClass)){

            String defSetPackBeanName = ClassUtils.getBeanName(defSetPackClass);
            
            if(beanInfoMap.get(defSetPackBeanName)==null){
                
                BeanInfo defaultSetPackBean = new BeanInfo();
                defaultSetPackBean.setName(defSetPackBeanName);
                defaultSetPackBean.setClassName(defSetPackClass);
                defaultSetPackBean.setScope(ScopeEnum.SINGLETON);
                defaultSetPackBean.setPropertyMap( new HashMap<>(1));
                beanInfoMap.put(defSetPackBeanName, defaultSetPackBean);

            }
        }
        
        // The unpack class is registered the same way under its own derived name.
        if(StringUtils.isNotBlank(defUnpackClass)){
            
            String defUnpackBeanName = ClassUtils.getBeanName(defUnpackClass);
            
            if(beanInfoMap.get(defUnpackBeanName)==null){
                
                BeanInfo defaultUnpackBean = new BeanInfo();
                defaultUnpackBean.setName(defUnpackBeanName);
                defaultUnpackBean.setClassName(defUnpackClass);
                defaultUnpackBean.setScope(ScopeEnum.SINGLETON);
                defaultUnpackBean.setPropertyMap( new HashMap<>(1));
                beanInfoMap.put(defUnpackBeanName, defaultUnpackBean);
                
            }
            
        }
        
        
        //客户端//------------------------------------------------------------------------------------------------
        if(StringUtils.isNotBlank(defClientReqTimeOut)){
            
            // Integer.parseInt accepts only a plain decimal integer. Text such as 30s, or a value
            // with a trailing space, throws NumberFormatException, which the IOException handler
            // in register does not catch.
            int clientReqTimeOut = Integer.parseInt(defClientReqTimeOut);
            
            hostConfig.setDefaultClientRequestTimeout(clientReqTimeOut);
        }
        
        if(StringUtils.isNotBlank(defClientResTimeOut)){
            
            // Parsed the same way as the request timeout, with the same exception on non-numeric
            // text.
            int clientResTimeout = Integer.parseInt(defClientResTimeOut);
            
            hostConfig.setDefaultClientResponeTimeout(clientResTimeout);
        }
        
        if(StringUtils.isNotBlank(defClientEncoding)){
            
            hostConfig.setDefaultClientEncoding(defClientEncoding);
        }
        
        if(StringUtils.isNotBlank(defClientMethod)){
            
            // The client method uses the same constants as the server default, with NONE for any
            // unrecognised value.
            if(HttpConsts.GET.equals(defClientMethod.toLowerCase())){
                hostConfig.setDefaultClientMethod(MethodEnum.GET);
            }else if(HttpConsts.PUT.equals(defClientMethod.toLowerCase())){
                hostConfig.setDefaultClientMethod(MethodEnum.PUT);
            }else if(HttpConsts.POST.equals(defClientMethod.toLowerCase())){
                hostConfig.setDefaultClientMethod(MethodEnum.POST);
            }else if(HttpConsts.DELETE.equals(defClientMethod.toLowerCase())){
                hostConfig.setDefaultClientMethod(MethodEnum.DELETE);
            }else{
                hostConfig.setDefaultClientMethod(MethodEnum.NONE);
            }
            
        }
        
        if(StringUtils.isNotBlank(defClientReqFormat)){
            
            // Only the key-value, JSON and XML formats are mapped here. Any other non-blank value,
            // including one matching MessageConsts.CUSTOM, leaves the client request format
            // unchanged.
            if(MessageConsts.KEY_VALUE.equals(defClientReqFormat.toLowerCase())){
                hostConfig.setDefaultClientRequestFormate(ParamFormatEnum.KEY_VAULE);
            }else if(MessageConsts.JSON.equals(defClientReqFormat.toLowerCase())){
                hostConfig.setDefaultClientRequestFormate(ParamFormatEnum.JSON);
            }else if(MessageConsts.XML.equals(defClientReqFormat.toLowerCase())){
                hostConfig.setDefaultClientRequestFormate(ParamFormatEnum.XML);
            }
            
        }
        
        if(StringUtils.isNotBlank(defClientResFormat)){
            
            // The client response format uses the same three formats and likewise has no fallback
            // assignment.
            if(MessageConsts.KEY_VALUE.equals(defClientResFormat.toLowerCase())){
                hostConfig.setDefaultClientResponeFormate(ParamFormatEnum.KEY_VAULE);
            }else if(MessageConsts.JSON.equals(defClientResFormat.toLowerCase())){
                hostConfig.setDefaultClientResponeFormate(ParamFormatEnum.JSON);
            }else if(MessageConsts.XML.equals(defClientResFormat.toLowerCase())){
                hostConfig.setDefaultClientResponeFormate(ParamFormatEnum.XML);
            }
            
        }
        
        if(StringUtils.isNotBlank(defClientRequestType)){
            
            // The request type is always stored as one of the two constants. Any unrecognised
            // value falls back to HttpConsts.HTTP, so HTTPS is chosen only when the lowercased
            // value equals HttpConsts.HTTPS.
            if(HttpConsts.HTTP.equals(defClientRequestType.toLowerCase())){
                hostConfig.setDefaultClientRequestType(HttpConsts.HTTP);
            }else if(HttpConsts.HTTPS.equals(defClientRequestType.toLowerCase())){
                hostConfig.setDefaultClientRequestType(HttpConsts.HTTPS);
            }else{
                hostConfig.setDefaultClientRequestType(HttpConsts.HTTP);
            }
        }
        
    } 
}
