/*
 * Builds the easy-trade configuration once per class loader: the first getInstance call creates
 * the singleton and runs init. init logs a banner and passes every trade-default.properties found
 * on the classpath to PropertiesHandler, then every file named in ConfigConsts.CONFIG_FILE to
 * XmlConfigerHandler. It then runs TradeAnalytic and HttpServiceAnalytic and fires the completion
 * event with the HostConfig from ConfigurationManagement. getConfigFilePaths serves both loading
 * steps and fixes the order in which copies of one file name are registered.
 */
package com.solvodor.easytrade.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.constant.ConfigConsts;
import com.solvodor.easytrade.constant.FileConsts;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.core.factory.GeneralBeanFactory;
import com.solvodor.easytrade.exception.BeanException;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @ClassName: EasyTradeInitialize
 * @Description: easy-trade初始化
 */
public class EasyTradeInitialize {

    private static Logger logger = LoggerFactory.getLogger(EasyTradeInitialize.class);
    private static List<String> annotationList = new ArrayList<>();
    private static Map<String, Object> tradeConfigMap = new HashMap<>();

    /**
     * Volatile so that a thread reading it outside the lock also sees everything init wrote before
     * the assignment.
     */
    private volatile static EasyTradeInitialize initialize;

    /**
     * 获取单例
     * @return com.solvodor.easytrade.core.EasyTradeInitialize 返回类型 
     */
    public static EasyTradeInitialize getInstance() {
        if (initialize == null) {
            synchronized (EasyTradeInitialize.class) {
                // Checked again under the lock so that concurrent first callers create and
                // initialize only one instance per class loader. It is published only after init,
                // so the unlocked check never hands out an instance that is still loading.
                if (initialize == null) {
                    EasyTradeInitialize instance = new EasyTradeInitialize();
                    // If init throws an unchecked exception, the field stays null and the
                    // exception leaves getInstance, so the next call builds and initializes a new
                    // instance again.
                    instance.init();
                    initialize = instance;
                }
            }
        }
        return initialize;
    }

    /**
     * 初始化
     * @return void 返回类型 
     */
    private void init() {
        logger.info("///////////////////////////////////////////////////////////////////");
        logger.info("//                          _ooOoo_                              //");
        logger.info("//                         o8888888o                             //");
        logger.info("//                         88\" . \"88                             //");
        logger.info("//                         (| ^_^ |)                             //");
        logger.info("//                         O\\  =  /O                             //");
        logger.info("//                      ____/`---'\\____                          //");
        logger.info("//                    .'  \\|       |// `.                        //");
        logger.info("//                   /  \\|||   :   |||// \\                       //");
        logger.info("//                  / _|||||  -:-  |||||- \\                      //");
        logger.info("//                  |   | \\\\   -   // |   |                      //");
        logger.info("//                  | \\_|  ''\\---/''  |   |                      //");
        logger.info("//                  \\  .-\\__  `-`  ___/-. /                      //");
        logger.info("//                ___`. .'  /--.--\\  `. . ___                    //");
        logger.info("//              .\"\" '<  `.___\\_<|>_/___.'  >'\"\".                 //");
        logger.info("//            | | :  `- \\`.;`\\ _ /`;.`/ - ` : | |                //");
        logger.info("//            \\  \\ `-.   \\_ __\\ /__ _/   .-` /  /                //");
        logger.info("//      ========`-.____`-.___\\_____/___.-`____.-'========        //");
        logger.info("//                           `=---='                             //");
        logger.info("//      ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^       //");
        logger.info("//              佛祖保佑       永无BUG     永不修改               //");
        logger.info("//////////////////////////////////////////////////////////////////////");
        // The order is fixed: both analytic passes run only after every properties and XML file
        // found has been handed to its handler's register, and the event fires last.
        logger.info("----------easy-trade初始化交易配置----------");
        // 初始化default配置文件
        initProperties();
        // 初始化交易配置文件
        initXmlfile();
        // 把配置文件里的交易转换对象
        TradeAnalytic.analyticTrade();
        // 把http配置文件里的信息转换对象
        HttpServiceAnalytic.builder().analyticTrade();
        // 事件通知
        eventNotification();
    }

    /**
     * 初始化默认文件
     * @return void 返回类型
     */
    private static void initProperties() {
        logger.debug("初始化trade-default.properties配置文件");
        // If the class loader finds no resource with this exact name, or the lookup fails, the
        // list is empty and nothing is registered, with no exception raised to the caller.
        List<URL> paths = getConfigFilePaths("trade-default.properties");
        for (URL properties : paths) {
            new PropertiesHandler(properties).register();
        }
    }

    /**
     * 初始化xml配置文件
     * @return void 返回类型
     */
    private static void initXmlfile() {
        // Each comma-separated piece is used as a resource name exactly as split, without
        // trimming; names are processed in the listed order, and each name's copies in
        // getConfigFilePaths order.
        String[] fielNames = ConfigConsts.CONFIG_FILE.split(",");
        for (String fileName : fielNames) {
            logger.debug("初始化{}配置文件", fileName);
            List<URL> paths = getConfigFilePaths(fileName);
            for (URL url : paths) {
                new XmlConfigerHandler(url).register();
            }
        }
    }

    /**
     * 初始化完成后的事件通知
     * @return void 返回类型 
     */
    private static void eventNotification() {
        logger.debug("EasyTrade初始化完毕");
        // 获取配置
        HostConfig hostConfig = ConfigurationManagement.getInstance().getHostConfig();
        // 获取事件类
        ApplicationCompleteEvent applicationCompleteEvent = null;
        try {
            // A BeanException from this block is logged and not rethrown, so initialization still
            // completes without the event; any other exception propagates out of init and
            // getInstance.
            applicationCompleteEvent = new GeneralBeanFactory().getBean(BeanConsts.COMPLETE_EVENT, ApplicationCompleteEvent.class);
            applicationCompleteEvent.loaded(hostConfig);
        } catch (BeanException e) {
            logger.error("获取事件通知bean失败");
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 根据配置文件名字，获取到所有配置文件的路径
     * @param name
     * @return java.util.List<java.net.URL> 返回类型 
     */
    private static List<URL> getConfigFilePaths(String name) {
        // getResources returns every matching resource visible to the loader, so one name can
        // yield several URLs, e.g. one copy in each jar plus one in a classes directory.
        ClassLoader loader = ClassUtils.getClassLoader();
        Enumeration<URL> dirs = null;
        List<URL> paths = new ArrayList<URL>();
        try {
            dirs = loader.getResources(name);
        } catch (IOException e) {
            logger.error("加载配置文件{}失败", name);
            logger.error(e.getMessage(), e);
            // An empty list makes the callers skip this name instead of failing.
            return paths;
        }

        logger.debug("是否有{}文件：{}", name, dirs.hasMoreElements());
        while (dirs.hasMoreElements()) {
            // 获取文件路径
            URL url = dirs.nextElement();
            logger.debug("文件路径：{}", url.getPath());
            // 根据协议区分本地文件和jar/zip包内的文件，包内的文件排在前面
            String protocol = url.getProtocol();
            if (FileConsts.FILE_PROTOCOL.equals(protocol)) {
                paths.add(url);
            } else if (FileConsts.JAR_PROTOCOL.equals(protocol) || FileConsts.ZIP_PROTOCOL.equals(protocol)) {
                // Inserting at index 0 also reverses the order among archive entries: enumerated
                // A.jar, directory B, C.jar gives [C.jar, A.jar, B]. A URL whose protocol matches
                // none of the three constants is not added.
                paths.add(0, url);
            }
        }
        return paths;
    }

}
