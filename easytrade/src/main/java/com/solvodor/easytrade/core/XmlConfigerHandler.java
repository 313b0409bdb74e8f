/*
 * Loads an XML configuration from a URL into a nested map with XmlUtils.xml2mapWithAttr and copies
 * its contents into the shared HostConfig and ObjectFactory. Attributes are read from "@"-prefixed
 * keys. A child node may come back as a single Map or as a collection, so every reader first
 * normalises it to a list. register drives a fixed order: collect class names from the scanPackage
 * packages, pass them to the Trade and Config annotation handlers, turn bean nodes into BeanInfo
 * entries, swap in any configured bean factories, and finally build the normal and abstract
 * HttpService maps. The factory step reads the bean map filled by the bean step, so that order
 * matters. init and destroy do nothing.
 */
package com.solvodor.easytrade.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.common.util.XmlUtils;
import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.constant.HttpConsts;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.core.config.HttpService;
import com.solvodor.easytrade.core.factory.BeanFactory;
import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.PropertyEnum;
import com.solvodor.easytrade.enumeration.ScopeEnum;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * xml配置文件的解析类
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class XmlConfigerHandler implements ConfigurationProvider {
    /**
     * 日志类
     */
    private static Logger logger = LoggerFactory.getLogger(XmlConfigerHandler.class);

    /**
     * xml文件
     */
    private URL xmlUrl;

    /**
     * 构造函数
     *
     * @param xmlUrl xml的路径
     */
    public XmlConfigerHandler(URL xmlUrl) {
        // May be null; register then returns at once and changes no shared configuration.
        this.xmlUrl = xmlUrl;
    }

    // Does nothing; no resources are opened outside register.
    @Override
    public void destroy() {

    }

    // Does nothing; all loading happens in register.
    @Override
    public void init() {

    }

    /**
     * 加载解析配置文件
     *
     * @see com.solvodor.easytrade.core.ConfigurationProvider#register()
     */
    @Override
    public void register() {
        // With no URL there is nothing to load, so HostConfig and ObjectFactory keep whatever they
        // already hold.
        if (xmlUrl == null) {
            return;
        }
        Map tradeConfigMap = null;
        try {
            // Parse errors and I/O errors are both only logged; either one leaves tradeConfigMap
            // null, and the check below then stops register before any shared state is touched.
            tradeConfigMap = XmlUtils.xml2mapWithAttr(xmlUrl.openStream());
        } catch (DocumentException e) {
            logger.error("加载配置文件{}失败", xmlUrl.getPath());
            logger.error(e.getMessage(), e);
        } catch (IOException e) {
            logger.error("加载配置文件{}失败", xmlUrl.getPath());
            logger.error(e.getMessage(), e);
        }
        // Only a successfully parsed document reaches the steps below.
        if (tradeConfigMap == null) {
            return;
        }
        // The class list is built once and shared by both annotation handlers, so each package is
        // scanned a single time.
        List<String> classes = getClassList(tradeConfigMap);
        initTradeAnnotation(classes);
        initConfigAnnotation(classes);
        // Must run before initBeanFactory, because each factory lookup reads the bean map that
        // this step fills.
        initBeanInfo(tradeConfigMap);
        initBeanFactory();
        // Runs last and does not depend on beans or factories; a non-numeric timeout here throws
        // out of register after the earlier steps have already been applied.
        initHttpServicesInfo(tradeConfigMap);

    }

    /**
     * 处理Trade注解 <br/>
     *
     * @param classes class的list
     */
    private void initTradeAnnotation(List<String> classes) {
        // A fresh handler is built for every call, so it keeps no state between registrations.
        new TradeAnnotationHandler(classes).initAnnotation();
    }

    /**
     * 处理Config注解 <br/>
     *
     * @param classes clss的list
     */
    private void initConfigAnnotation(List<String> classes) {
        // Gets the same deduplicated class list as the Trade handler, in the same order.
        new ConfigeAnnotationHandler(classes).initAnnotation();
    }

    /**
     * 将配置文件的key、value、map、list等信息映射到相应内存的bean当中
     * <p>
     * <bean name="xxxxx" class="xxxxxx" scope="singleton" >
     * <property name="aaaa" value=""/>
     *
     * <property name="aaaa">
     * <set>
     * <value></value>
     * </set>
     * </property>
     *
     * <property name="aaaa">
     * <list>
     * <value></value>
     * </list>
     * </property>
     *
     * <property name="aaaa">
     * <array>
     * <value></value>
     * </array>
     * </property>
     *
     * <property name="aaaa">
     * <map>
     * <entry key="" value=""/>
     * <entry key="" value=""/>
     * </map>
     * </property>
     * </bean>
     * ***/
    private void initBeanInfo(Map tradeConfig) {
        // No beans node means no bean entries and no factory overrides, because initBeanFactory
        // finds nothing in the bean map.
        Object beansObj = tradeConfig.get("beans");
        if (beansObj == null) {
            return;
        }
        List<Map> list = new ArrayList<>();
        // A single beans element arrives as a Map. Anything else, such as the collection produced
        // by repeated beans elements, falls to the warning branch and no bean is registered.
        if (beansObj instanceof Map) {
            Map beans = (Map) beansObj;
            logger.debug("当前beans数量为：{}", beans.size());
            /**获取bean的节点*/
            Object beanObj = beans.get("bean");
            // A beans element with no bean children registers nothing.
            if (beanObj == null) {
                return;
            }
            /**节点的作用是在多个bean的情况*/
            if (beanObj instanceof Map) {
                // One bean child arrives as a Map and several as a collection; both are put into
                // the same list so the loop below handles them alike.
                list.add((Map) beanObj);
            } else {
                list.addAll((Collection) beanObj);
            }
            /**获取hostconfig*/
            HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
            /**！！！迭代bean的节点*/
            for (int i = 0; i < list.size(); i++) {
                // Each entry is the attribute and child map of one bean element.
                Map map = list.get(i);
                /**获取bean的name*/
                String name = (map.get("@name") == null ? "" : map.get("@name").toString());
                /**获取bean的class*/
                String className = (map.get("@class") == null ? "" : map.get("@class").toString());
                /**获取scope*/
                Object scope = map.get("@scope");
                /**若name或者class其中一个为空则打印日志，该bean则视为无效*/
                if (StringUtils.isBlank(name) || StringUtils.isBlank(className)) {
                    // The bean is skipped and never reaches the HostConfig bean map; for example,
                    // a bean with class but no name is dropped.
                    logger.debug("bean的name:{}或者class:{}属性缺失，该bean无效", name, className);
                    continue;
                }
                // Filled from the attributes and properties below, then stored in the HostConfig
                // bean map under its name.
                BeanInfo beanInfo = new BeanInfo();
                beanInfo.setClassName(className);
                beanInfo.setName(name);
                /**检验scope的正确性*/
                if (scope == null) {
                    // Scope is compared case-insensitively with the BeanConsts names; a missing
                    // scope or any unmatched value becomes SINGLETON, and only a match with
                    // BeanConsts.PROTOTYPE gives PROTOTYPE.
                    beanInfo.setScope(ScopeEnum.SINGLETON);
                } else if (BeanConsts.SINGLETON.toUpperCase().equals(scope.toString().toUpperCase())) {
                    beanInfo.setScope(ScopeEnum.SINGLETON);
                } else if (BeanConsts.PROTOTYPE.toUpperCase().equals(scope.toString().toUpperCase())) {
                    beanInfo.setScope(ScopeEnum.PROTOTYPE);
                } else {
                    beanInfo.setScope(ScopeEnum.SINGLETON);
                }
                /**获取当前bean节点下面的property节点*/
                Object propertyObj = map.get("property");
                // Without property children the bean is stored with an empty property map.
                // Otherwise one property or several are normalised to a list.
                if (propertyObj != null) {
                    List<Map> propertyList = new ArrayList<>();
                    if (propertyObj instanceof Map) {
                        propertyList.add((Map) propertyObj);
                    } else {
                        propertyList.addAll((Collection) propertyObj);
                    }
                    /**！！！迭代property节点，其中会出现set、list、array、map、value等节点*/
                    for (int j = 0; j < propertyList.size(); j++) {
                        /**获得单个property节点*/
                        Map property = propertyList.get(j);
                        /**获取property节点下面的属性名*/
                        String propertyName = (property.get("@name") == null ? "" : property.get("@name").toString());
                        // A property without a name is skipped, since the property map is keyed by
                        // name.
                        if (StringUtils.isBlank(propertyName)) {
                            continue;
                        }
                        /**获取set节点*/
                        Object setObj = property.get("set");
                        // Child kinds are checked in a fixed order: set, list, array, map, then
                        // the value attribute. Only the first one present is used, so a property
                        // holding both a list and a map becomes a LIST.
                        if (setObj != null) {
                            // The cast assumes a single set element; its value children are read
                            // through getValues.
                            Map set = (Map) setObj;
                            List<Object> values = getValues(set);
                            BeanProperty beanProperty = new BeanProperty();
                            // A LinkedHashSet keeps first-seen order and drops repeats, so values
                            // a, b, a become the set a, b.
                            Set<Object> valueSet = new LinkedHashSet<>();
                            /**将values集合转化为set*/
                            for (Object value : values) {
                                valueSet.add(value);
                            }
                            beanProperty.setSetValue(valueSet);
                            beanProperty.setType(PropertyEnum.SET);
                            beanInfo.getPropertyMap().put(propertyName, beanProperty);
                        } else {
                            /**获取list节点*/
                            Object listObj = property.get("list");
                            // Values keep document order, repeats included.
                            if (listObj != null) {
                                Map listMap = (Map) listObj;
                                List<Object> values = getValues(listMap);
                                BeanProperty beanProperty = new BeanProperty();
                                beanProperty.setListValue(values);
                                beanProperty.setType(PropertyEnum.LIST);
                                beanInfo.getPropertyMap().put(propertyName, beanProperty);
                            } else {
                                /**获取array节点*/
                                Object arrayObj = property.get("array");
                                // The values are copied into a String array, so each collected
                                // value must be a String or toArray fails.
                                if (arrayObj != null) {
                                    Map arrayMap = (Map) arrayObj;
                                    List<Object> values = getValues(arrayMap);
                                    BeanProperty beanProperty = new BeanProperty();
                                    beanProperty.setType(PropertyEnum.ARRAY);
                                    beanProperty.setArrayValue(values.toArray(new String[values.size()]));
                                    beanInfo.getPropertyMap().put(propertyName, beanProperty);
                                } else {
                                    /**获取map节点*/
                                    Object mapObj = property.get("map");
                                    // Entries without a key are dropped in getMapValues, and a
                                    // missing value becomes "".
                                    if (mapObj != null) {
                                        Map mapNode = (Map) mapObj;
                                        /**获取键值对*/
                                        Map<String, Object> mapValue = getMapValues(mapNode);
                                        // Hashtable rejects null keys and values; getMapValues
                                        // supplies "" instead of null, so every entry can be
                                        // copied.
                                        Map<String, Object> tableMap = new Hashtable<>();
                                        tableMap.putAll(mapValue);
                                        BeanProperty beanProperty = new BeanProperty();
                                        beanProperty.setMapValue(tableMap);
                                        beanProperty.setType(PropertyEnum.MAP);
                                        beanInfo.getPropertyMap().put(propertyName, beanProperty);
                                    } else {
                                        /**获取value节点的值-String类型*/
                                        String propertyValue = (property.get("@value") == null ? "" : property.get("@value").toString());
                                        // A missing value attribute has already become "", so a
                                        // property with no child node and no value is still
                                        // stored, as a STRING with an empty value.
                                        if (propertyValue != null) {
                                            BeanProperty beanProperty = new BeanProperty();
                                            beanProperty.setStringValue(propertyValue);
                                            beanProperty.setType(PropertyEnum.STRING);
                                            beanInfo.getPropertyMap().put(propertyName, beanProperty);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                /**将解析后的信息存入到hostconfig*/
                config.getBeanMap().put(name, beanInfo);
            }
        } else {
            // Reached when beans is not a single Map, for example when several beans elements were
            // given.
            logger.warn("配置文件trade-config.xml中<beans>节点有多个，格式错误");
        }
    }

    /**
     * 记录可用的http/s服务信息 <br/>
     * 1、正常的http服务（带有package）、<br/>
     * 2、抽象的http服务（不带package，service节点和abstract节点）
     * <http-services>
     * <http-service id="" url="" type="" method="" connection-timeout="" socket-timeout="" encoding="" extend="">
     * <header>1，...</header>
     * <package name="" type="" ref="" class="">1，...</package>
     * </http-service>
     * <http-service-abstract id="" url="" type="" method="" connection-timeout="" socket-timeout="" encoding="">
     * <header>1，...</header>
     * </http-service-abstract>
     * </http-services>
     *
     * @param tradeConfig 配置文件的map
     */

    private void initHttpServicesInfo(Map tradeConfig) {
        /**获取http-services的节点*/
        Object httpServicesObj = tradeConfig.get("http-services");
        // Without http-services, the service maps in HostConfig are left as they were.
        if (httpServicesObj == null) {
            return;
        }
        List<Map> services = new ArrayList<>();
        // The cast assumes a single http-services element.
        Map<String, Object> httpServices = (Map<String, Object>) httpServicesObj;
        /**http-service节点可能存在多个，也可能存在一个*/
        Object httpService = httpServices.get("http-service");
        // Only a Map (one service) or a List (several) is used; any other shape contributes no
        // service.
        if (httpService instanceof Map) {
            services.add((Map) httpService);
        } else if (httpService instanceof List) {
            services.addAll((List) httpService);
        }
        /**http-service-abstrcat节点可能存在多个，也可能存在一个*/
        List<Map> abstractServices = new ArrayList<>();
        // Abstract services are collected the same way but kept apart, in their own map.
        Object abstractHttpServices = httpServices.get("http-service-abstract");
        if (abstractHttpServices instanceof Map) {
            abstractServices.add((Map) abstractHttpServices);
        } else if (abstractHttpServices instanceof List) {
            abstractServices.addAll((List) abstractHttpServices);
        }
        /**初始化http-service节点*/
        Map<String, HttpService> httpservice = initHttpService(services);
        /**初始化http-service-abstract*/
        Map<String, HttpService> abstractservice = initHttpService(abstractServices);
        /**初始化hostConfig中的httpService*/
        HostConfig hostConfig = ConfigurationManagement.getInstance().getHostConfig();
        // Both maps are set even when empty, so an http-services element with no children leaves
        // HostConfig with two empty service maps.
        hostConfig.setHttpService(httpservice);
        hostConfig.setAbstractHttpService(abstractservice);
    }

    /**
     * http-service/http-service-abstract的解析
     *
     * @param services
     * @return
     */
    @SuppressWarnings("unchecked")
    private Map<String, HttpService> initHttpService(List<Map> services) {
        // Keyed by id. Normal and abstract services are both parsed here, each into its own map.
        Map<String, HttpService> httpServices = new HashMap<>(16);
        // Null or empty input gives an empty map, never null.
        if (services == null || services.size() < 1) {
            return httpServices;
        }
        /**迭代http-service节点*/
        Iterator<Map> iterator = services.iterator();
        while (iterator.hasNext()) {
            // Every attribute falls back to "" when absent, so the string checks below never see
            // null.
            Map service = iterator.next();
            /**获取id属性*/
            String id = (service.get("@id") == null ? "" : service.get("@id").toString());
            /**获取url属性*/
            String url = (service.get("@url") == null ? "" : service.get("@url").toString());
            /**获取type属性*/
            String type = (service.get("@type") == null ? "" : service.get("@type").toString());
            /**获取method属性*/
            String method = (service.get("@method") == null ? "" : service.get("@method").toString());
            /**获取server-cer-path属性*/
            String serverCerPath = (service.get("@server-cer-path") == null ? "" : service.get("@server-cer-path").toString());
            /**获取server-cer-password属性*/
            String serverCerPassword = (service.get("@server-cer-password") == null ? "" : service.get("@server-cer-password").toString());
            /**获取client-cer-path属性*/
            String clientCerPath = (service.get("@client-cer-path") == null ? "" : service.get("@client-cer-path").toString());
            /**获取client-cer-password属性*/
            String clientCerPasssword = (service.get("@client-cer-password") == null ? "" : service.get("@client-cer-password").toString());
            /**获取connection-timeout属性*/
            String connectionTimeout = (service.get("@connection-timeout") == null ? "" : service.get("@connection-timeout").toString());
            /**获取socket-timeout属性*/
            String socketTimeout = (service.get("@socket-timeout") == null ? "" : service.get("@socket-timeout").toString());
            /**获取encoding属性*/
            String encoding = (service.get("@encoding") == null ? "" : service.get("@encoding").toString());
            /**获取@extend属性*/
            String extend = (service.get("@extend") == null ? "" : service.get("@extend").toString());
            /**验证必要项id，若为空则无效*/
            if (StringUtils.isBlank(id)) {
                // Without an id the service cannot be stored or referenced by extend, so it is
                // skipped.
                logger.info("http service节点id为空，该节点无效");
                continue;
            }
            HttpService httpService = new HttpService();
            httpService.setId(id);
            // The url is stored as given, even when empty.
            httpService.setUrl(url);
            /**类型的验证*/
            if ("http".equals(type.toLowerCase())) {
                // Type is lowercased first, so "HTTPS" gives "https"; any other value, including a
                // missing one, gives "".
                httpService.setType("http");
            } else if ("https".equals(type.toLowerCase())) {
                httpService.setType("https");
            } else {
                logger.debug("http service节点配置的type类型【{}】无效，将采用默认类型", type);
                httpService.setType("");
            }
            /**方式的验证*/
            if (HttpConsts.GET.equals(method.toLowerCase())) {
                // The method is lowercased before comparison, so it can only match HttpConsts
                // values that are lowercase; anything unmatched becomes MethodEnum.NONE.
                httpService.setMethod(MethodEnum.GET);
            } else if (HttpConsts.PUT.equals(method.toLowerCase())) {
                httpService.setMethod(MethodEnum.PUT);
            } else if (HttpConsts.DELETE.equals(method.toLowerCase())) {
                httpService.setMethod(MethodEnum.DELETE);
            } else if (HttpConsts.POST.equals(method.toLowerCase())) {
                httpService.setMethod(MethodEnum.POST);
            } else {
                logger.debug("http service节点配置的method类型【{}】无效，将采用默认类型", method);
                httpService.setMethod(MethodEnum.NONE);
            }
            // Certificate paths and passwords are stored as given, with "" when the attribute is
            // absent.
            httpService.setServerCerPath(serverCerPath);
            httpService.setServerCerPassword(serverCerPassword);
            httpService.setClientCerPath(clientCerPath);
            httpService.setClientCerPassword(clientCerPasssword);
            /**设置编码*/
            httpService.setEncoding(encoding);
            // A timeout is set only when the attribute has text; Integer.parseInt throws
            // NumberFormatException for text such as "30s", and nothing here catches it.
            if (StringUtils.isNotBlank(connectionTimeout)) {
                int timeout = Integer.parseInt(connectionTimeout);
                httpService.setConnectionTimeout(timeout);
            }
            if (StringUtils.isNotBlank(socketTimeout)) {
                int timeout = Integer.parseInt(socketTimeout);
                httpService.setSocketTimout(timeout);
            }
            /**设置对应的extend */
            if (StringUtils.isBlank(extend)) {
                // A blank extend marks the service as standalone; otherwise extend holds the id of
                // the service it extends.
                httpService.setExtent(false);
            } else {
                httpService.setExtent(true);
                // The id is not checked against any map here; it is stored as given.
                httpService.setExtentId(extend);
            }
            // Packages are set only when a package child exists; otherwise the HttpService keeps
            // its own default.
            List<Map> packages = new ArrayList<>();
            /**获取package节点*/
            Object pkObj = service.get("package");
            if (pkObj != null) {
                if (pkObj instanceof Map) {
                    // One package arrives as a Map and several as a List; other shapes leave the
                    // list empty, and an empty package map is then set.
                    packages.add((Map) pkObj);
                } else if (pkObj instanceof List) {
                    packages.addAll((List) pkObj);
                }
                /**解析packages*/
                Map<String, com.solvodor.easytrade.core.config.Package> packageMap = initPackage(packages);
                httpService.setPackages(packageMap);
            }
            // Headers follow the same pattern as packages: set only when a header child exists.
            List<Map> headers = new ArrayList<>();
            /**获取header节点*/
            Object headerObj = service.get("header");
            if (headerObj != null) {
                if (headerObj instanceof Map) {
                    headers.add((Map) headerObj);
                } else if (headerObj instanceof List) {
                    headers.addAll((List) headerObj);
                }
                /**解析headers*/
                Map<String, String> header = initHeader(headers);
                httpService.setHeaders(header);
            }
            // A repeated id replaces the earlier service in the result, so the last one in the
            // document wins.
            httpServices.put(id, httpService);
        }
        return httpServices;
    }

    /**
     * 获取packages的信息
     *
     * @param packages
     * @return
     */
    private Map<String, com.solvodor.easytrade.core.config.Package> initPackage(List<Map> packages) {
        // Keyed by package name; a repeated name keeps the last package.
        Map<String, com.solvodor.easytrade.core.config.Package> packageMap = new HashMap<>(10);
        // Null or empty input gives an empty map.
        if (packages == null || packages.size() < 1) {
            return packageMap;
        }
        //迭代package即pack节点
        Iterator<Map> iterator = packages.iterator();
        while (iterator.hasNext()) {
            Map packageNode = iterator.next();
            /**获取name属性*/
            String name = (packageNode.get("@name") == null ? "" : packageNode.get("@name").toString());
            /**获取type属性*/
            String type = (packageNode.get("@type") == null ? "" : packageNode.get("@type").toString());
            /**获取ref属性*/
            String ref = (packageNode.get("@ref") == null ? "" : packageNode.get("@ref").toString());
            /**获取class属性*/
            String className = (packageNode.get("@class") == null ? "" : packageNode.get("@class").toString());
            // The name is the map key, so a package without one is skipped.
            if (StringUtils.isBlank(name)) {
                logger.debug("package节点的name属性缺失，该节点无效");
                continue;
            }
            com.solvodor.easytrade.core.config.Package pk = new com.solvodor.easytrade.core.config.Package();
            pk.setName(name);
            // Type is lowercased and matched against json, xml and key-value; "JSON" gives "json",
            // and any other value gives "".
            if ("json".equals(type.toLowerCase())) {
                pk.setType("json");
            } else if ("xml".equals(type.toLowerCase())) {
                pk.setType("xml");
            } else if ("key-value".equals(type.toLowerCase())) {
                pk.setType("key-value");
            } else {
                logger.debug("package节点的type属性性【{}】配置无效，使用默认配置", type);
                pk.setType("");
            }
            // ref and class are stored as given, with "" when absent.
            pk.setRef(ref);
            pk.setClassName(className);
            packageMap.put(name, pk);
        }
        return packageMap;
    }

    /**
     * 获取headers的信息
     *
     * @param headerNodes
     * @return
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> initHeader(List<Map> headerNodes) {
        // Both name and value are required; a repeated header name keeps the last value.
        Map<String, String> headers = new HashMap<>(10);
        if (headerNodes == null || headerNodes.size() < 1) {
            // Null or empty input gives an empty map.
            return headers;
        }
        /**迭代header节点*/
        Iterator<Map> iterator = headerNodes.iterator();
        while (iterator.hasNext()) {
            Map header = iterator.next();
            String name = (header.get("@name") == null ? "" : header.get("@name").toString());
            String value = (header.get("@value") == null ? "" : header.get("@value").toString());
            // For example, a header with a name but no value attribute is dropped.
            if (StringUtils.isBlank(name) || StringUtils.isBlank(value)) {
                logger.debug("header节点的name属性或者value属性中有一个为空，该节点无效");
                continue;
            }
            headers.put(name, value);
        }
        return headers;
    }

    /**
     * 获取value节点的信息 <br/>
     *
     * @param property
     * @return
     */
    @SuppressWarnings("unchecked")
    private List<Object> getValues(Map property) {
        // Collects the value children of a set, list or array node, keeping document order.
        List<Object> valueList = new ArrayList<>();
        /**set/list/array所包含的value*/
        List<Object> values = getPropertyValue(property, "value");
        // Child nodes that come back as Maps are dropped, and so are null values; only plain
        // values are kept.
        for (Object object : values) {
            /**若value值不为空，则记录*/
            if (!(object instanceof Map)) {
                if (object != null) {
                    valueList.add(object);
                }
            }
        }
        return valueList;
    }

    /**
     * 获取map的信息 <br/>
     *
     * @param property
     * @return
     */
    private Map<String, Object> getMapValues(Map property) {
        // Builds the key/value map for a map property from its entry children.
        Map<String, Object> map = new HashMap<>(16);
        /**map所包含的entry*/
        List<Object> values = getPropertyValue(property, "entry");
        for (Object obj : values) {
            // Only entries that arrive as Maps can carry key and value attributes; any other shape
            // is ignored.
            if (obj instanceof Map) {
                Map entry = (Map) obj;
                /**获取key值*/
                String key = (entry.get("@key") == null ? "" : entry.get("@key").toString());
                /** 获取Value值*/
                String value = (entry.get("@value") == null ? "" : entry.get("@value").toString());
                /**若key值有效，则记录*/
                if (!StringUtils.isBlank(key)) {
                    // Entries with a blank key are skipped, a missing value becomes "", and a
                    // repeated key keeps the last value.
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * 得到当前节点下面指定名称的子节点值，单个节点或多个节点都以list返回
     *
     * @param map
     * @param nodeName
     * @return
     */
    @SuppressWarnings("unchecked")
    private List<Object> getPropertyValue(Map map, String nodeName) {
        // Always returns a list: empty when the child is absent, one element when it appears once,
        // and every element when it repeats.
        List<Object> values = new ArrayList<>();
        Object entryObj = map.get(nodeName);
        if (entryObj == null) {
            return values;
        }
        // A repeated child arrives as a collection and is flattened into the list; a single child
        // is added as one element.
        if (entryObj instanceof Collection) {
            values.addAll((Collection) entryObj);
        } else {
            values.add(entryObj);
        }
        return values;
    }


    /**
     * 初始化相应的Bean工厂类,目前有5个<br/>
     * 先找是否有trade的config文件中是配置了对应的bean工厂实现类<br/>
     * 如果没有则使用系统默认的bean工厂<br/>
     * 各个bean工厂的名称及作用<br/>
     * 1、tradeBeanFactory 交易解析相关的bean<br/>
     * 2、packageBeanFactory 打包解包相关的bean<br/>
     * 3、tradeConfigBeanFactory 所有配置信息的kv<br/>
     * 4、InterceptorBeanFactory 交易拦截器相关的类<br/>
     * 5、generalBeanFactory 用户自定义的bean<br/>
     */
    private void initBeanFactory() {
        // Runs after initBeanInfo. Each step only reads the bean map and, when a factory bean is
        // configured, may replace the matching factory in the ObjectFactory.
        initTradeBeanFacory();
        initPackageBeanFactory();
        initTradeConfigBeanFactory();
        initGeneralBeanFactory();
        initInterceptorBeanFactory();
    }

    /**
     * 处理tradeBeanFactory<br/>
     */
    private void initTradeBeanFacory() {
        // Looks up the bean registered under BeanConsts.TRADE_BEAN_FACTORY; without one, the
        // current trade factory is kept.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        BeanInfo beanInfo = config.getBeanMap().get(BeanConsts.TRADE_BEAN_FACTORY);
        if (beanInfo != null) {
            String className = beanInfo.getClassName();
            ObjectFactory objectFactory = ObjectFactory.buildFactory();
            BeanFactory beanFactory = objectFactory.getTradeBeanFactory();
            // A new instance is made only when no factory is set or the configured class name
            // differs from the current one, so naming the class already in use keeps the existing
            // instance.
            if (beanFactory == null || !className.equals(beanFactory.getClass().getName())) {
                BeanFactory tradeBeanFacory = getBeanFactory(className);
                // If the class cannot be found or instantiated, getBeanFactory returns null and
                // the existing factory stays in place.
                if (tradeBeanFacory != null) {
                    ObjectFactory.buildFactory().setTradeBeanFactory(tradeBeanFacory);
                }
            }
        }
    }

    /**
     * 处理PackageBeanFactory<br/>
     */
    private void initPackageBeanFactory() {
        // Same rules as the trade factory, applied to the bean named
        // BeanConsts.PACKAGE_BEAN_FACTORY and the package factory slot.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        BeanInfo beanInfo = config.getBeanMap().get(BeanConsts.PACKAGE_BEAN_FACTORY);
        if (beanInfo != null) {
            String className = beanInfo.getClassName();
            ObjectFactory objectFactory = ObjectFactory.buildFactory();
            BeanFactory beanFactory = objectFactory.getPackageBeanFactory();
            if (beanFactory == null || !className.equals(beanFactory.getClass().getName())) {
                BeanFactory packageBeanFactory = getBeanFactory(className);
                if (packageBeanFactory != null) {
                    ObjectFactory.buildFactory().setPackageBeanFactory(packageBeanFactory);
                }
            }
        }
    }

    /**
     * 处理TradeConfigBeanFactory <br/>
     */
    private void initTradeConfigBeanFactory() {
        // Same rules as the trade factory, applied to the bean named
        // BeanConsts.TRADE_CONFIG_BEAN_FACTORY and the trade config factory slot.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        BeanInfo beanInfo = config.getBeanMap().get(BeanConsts.TRADE_CONFIG_BEAN_FACTORY);
        if (beanInfo != null) {
            String className = beanInfo.getClassName();
            ObjectFactory objectFactory = ObjectFactory.buildFactory();
            BeanFactory beanFactory = objectFactory.getTradeConfigBeanFactory();
            if (beanFactory == null || !className.equals(beanFactory.getClass().getName())) {
                BeanFactory tradeConfigBeanFactory = getBeanFactory(className);
                if (tradeConfigBeanFactory != null) {
                    ObjectFactory.buildFactory().setTradeConfigBeanFactory(tradeConfigBeanFactory);
                }
            }
        }
    }

    /**
     * 处理InterceptorBeanFactory <br/>
     */
    private void initInterceptorBeanFactory() {
        // Same rules as the trade factory, applied to the bean named
        // BeanConsts.INTERCEPTOR_BEAN_FACTORY and the interceptor factory slot.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        BeanInfo beanInfo = config.getBeanMap().get(BeanConsts.INTERCEPTOR_BEAN_FACTORY);
        if (beanInfo != null) {
            String className = beanInfo.getClassName();
            ObjectFactory objectFactory = ObjectFactory.buildFactory();
            BeanFactory beanFactory = objectFactory.getInterceptorBeanFactory();
            if (beanFactory == null || !className.equals(beanFactory.getClass().getName())) {
                BeanFactory interceptorBeanFactory = getBeanFactory(className);
                if (interceptorBeanFactory != null) {
                    ObjectFactory.buildFactory().setInterceptorBeanFactory(interceptorBeanFactory);
                }
            }
        }
    }

    /**
     * 处理GeneralBeanFactory <br/>
     */
    private void initGeneralBeanFactory() {
        // Same rules as the trade factory, applied to the bean named
        // BeanConsts.GENERAL_BEAN_FACTORY and the general factory slot.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        BeanInfo beanInfo = config.getBeanMap().get(BeanConsts.GENERAL_BEAN_FACTORY);
        if (beanInfo != null) {
            String className = beanInfo.getClassName();
            ObjectFactory objectFactory = ObjectFactory.buildFactory();
            BeanFactory beanFactory = objectFactory.getGeneralBeanFactory();
            if (beanFactory == null || !className.equals(beanFactory.getClass().getName())) {
                BeanFactory generalBeanFactory = getBeanFactory(className);
                if (generalBeanFactory != null) {
                    ObjectFactory.buildFactory().setGeneralBeanFactory(generalBeanFactory);
                }
            }
        }
    }

    /**
     * 根据className获取对应的BeanFactory <br/>
     *
     * @param className 类全名
     * @return BeanFactory
     */
    private BeanFactory getBeanFactory(String className) {
        // A class that ClassUtils cannot resolve gives null, and the callers then keep their
        // current factory.
        Class<?> factoryClass = ClassUtils.getClass(className);
        if (factoryClass == null) {
            return null;
        }
        BeanFactory beanFactory = null;
        try {
            // newInstance needs an accessible no-argument constructor; failures are logged and
            // lead to a null result.
            Object obj = factoryClass.newInstance();
            if (obj instanceof BeanFactory) {
                beanFactory = (BeanFactory) obj;
            } else {
                // A class that does not implement BeanFactory is reported through the same
                // IllegalAccessException handler below, so it is logged and null is returned.
                throw new IllegalAccessException("类" + className + "没有实现BeanFactory接口，该工厂无效");
            }
        } catch (InstantiationException e) {
            logger.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(), e);
        }
        return beanFactory;
    }

    /**
     * 获取配置文件中scanPackage节点 <br/>
     *
     * @param tradeConfigMap
     * @return
     */
    private List<String> getScanPkg(Map tradeConfigMap) {
        // Returns package names from scanPackage; the list is empty when the node is missing or
        // malformed, and then no annotations are processed.
        List<String> pckList = new ArrayList<>();
        Object obj = tradeConfigMap.get("scanPackage");
        if (obj == null) {
            logger.warn("没有scanPackage节点，注解无法解析");
            return pckList;
        }
        // scanPackage must be a single element with package children; any other shape is logged
        // and gives an empty list.
        if (obj instanceof Map) {
            Map map = (Map) obj;
            Object packObj = map.get("package");
            if (packObj == null) {
                return pckList;
            }
            if (packObj instanceof List) {
                // Several package children arrive as a List and one as a String; the List elements
                // are added as they are.
                pckList.addAll((List) packObj);
            } else if (packObj instanceof String) {
                pckList.add(packObj.toString());
            } else {
                logger.warn("scanPackage配置不规范，解析数据出错");
            }
        } else {
            logger.warn("scanPackage配置不规范，解析数据出错");
        }
        return pckList;
    }

    /**
     * 获取所有包下面的class list，排除重复的 <br/>
     *
     * @param tradeConfigMap
     * @return
     */
    @SuppressWarnings("unchecked")
    private List<String> getClassList(Map tradeConfigMap) {
        // Every class found under the configured packages is collected once, in first-seen order.
        List<String> packages = getScanPkg(tradeConfigMap);
        List<String> allClasses = new ArrayList<>();
        logger.debug("扫描的包：{}", packages);
        for (int i = 0; i < packages.size(); i++) {
            String pkg = packages.get(i);
            // Each package is scanned on its own, so nested or repeated packages can return the
            // same class more than once.
            List<String> pkgClasses = ClassUtils.getSpecifiedPkgClasses(pkg);
            logger.info("包名：{}，class数量：{}", pkg, pkgClasses.size());
            Iterator<String> iterator = pkgClasses.iterator();
            while (iterator.hasNext()) {
                String className = iterator.next();
                // The duplicate check makes overlap harmless: with packages a and a.b, a class
                // a.b.X found by both is listed once.
                if (!allClasses.contains(className)) {
                    allClasses.add(className);
                }
            }
        }
        return allClasses;
    }

}
