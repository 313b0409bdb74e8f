/*
 * Resolves trade request beans against the trade map in the host configuration, which is read from
 * the ConfigurationManagement singleton on every call rather than cached. Each overload first
 * checks that a matching TradeInfo entry exists and throws BeanException if none does. It then
 * hands the class to the inherited getBeanObj to produce the instance. The by-name lookup uses the
 * map key. The by-type lookup requires exactly one entry with that class name. The name-and-type
 * lookup builds each entry's name from its channel and transaction code.
 */
package com.solvodor.easytrade.core.factory;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.easytrade.constant.TradeConsts;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.exception.BeanException;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交易请求实体bean工厂
 */
public class TradeBeanFactory extends GeneralBeanFactory {
	private static Logger logger = LoggerFactory.getLogger(TradeBeanFactory.class);
	
	/**
	 * 根据名称从交易配置中获取交易请求Bean
	 * @param name 交易配置中的名称
	 * @see com.solvodor.easytrade.core.factory.BeanFactory#getBean(java.lang.String)
	 */
	@Override
	public Object getBean(String name) throws BeanException {
		ConfigurationManagement configurationManagement = ConfigurationManagement.getInstance();
		HostConfig hostConfig = configurationManagement.getHostConfig();
		// The name must equal a trade map key exactly; a missing key throws BeanException before
		// any class loading.
		TradeInfo info = hostConfig.getTradeMap().get(name);
		if (info == null) {
			throw new BeanException("找不到名为【" + name + "】的bean");
		}
		String beanClassName = info.getClassName();
		// The class is loaded from the configured class name, so the returned object's type comes
		// from configuration rather than from the caller.
		Class<?> bean = ClassUtils.getClass(beanClassName);
		return getBeanObj(bean);
	}

	/**
	 * 根据类型获取交易请求Bean，该类型在交易配置中只能出现一次
	 * @param beanType Bean类型
	 * @see com.solvodor.easytrade.core.factory.BeanFactory#getBean(java.lang.Class)
	 */
	@Override
	public <T> T getBean(Class<T> beanType) throws BeanException {
		ConfigurationManagement configurationManagement = ConfigurationManagement.getInstance();
		HostConfig hostConfig = configurationManagement.getHostConfig();
		Map<String, TradeInfo> beanMap = hostConfig.getTradeMap();
		boolean result = false;
		// getName returns the binary name, for example Outer$Inner for a nested class, so
		// configured class names must use that form to match.
		String beanTypeStr = beanType.getName();
		// Counts the entries whose configured class name equals beanType's fully qualified name.
		// Zero matches and more than one match both throw. A class mapped under two trade names,
		// where count reaches 2, can therefore only be fetched by name.
		int count = 0;
		for (Map.Entry<String, TradeInfo> entry : beanMap.entrySet()) {
			TradeInfo tInfo = entry.getValue();
			String beanTypeName = tInfo.getClassName();
			if(beanTypeStr.equals(beanTypeName)){
				result = true;
				count++;
			}
		}
		if(!result){
			throw new BeanException("找不到类型为【"+beanType+"】的Bean");
		}else if(count > 1){
			throw new BeanException("找不到类型为【"+beanType+"】的Bean对象多个name，无法确定指向哪一个Bean");
		}
		// Only the existence check used the map; the instance is created from beanType itself.
		return getBeanObj(beanType);
	}

	/**
	 * 根据名称和类型获取交易请求Bean
	 * @param beanName Bean名称；渠道号加分隔符加交易码
	 * @param beanType Bean类型
	 * @see com.solvodor.easytrade.core.factory.BeanFactory#getBean(java.lang.String, java.lang.Class)
	 */
	@Override
	public <T> T getBean(String beanName, Class<T> beanType) throws BeanException {
		ConfigurationManagement configurationManagement = ConfigurationManagement.getInstance();
		HostConfig hostConfig = configurationManagement.getHostConfig();
		Map<String, TradeInfo> beanMap = hostConfig.getTradeMap();
		boolean result = false;
		String beanTypeStr = beanType.getName();
		for (Map.Entry<String, TradeInfo> entry : beanMap.entrySet()) {
			TradeInfo tInfo = entry.getValue();
			// The name is rebuilt from the entry, not taken from the map key: channel "A" and
			// transCode "100" give "A" + TRADE_SEPARATOR + "100". Name and class must match on the
			// same entry, and the first such entry ends the loop.
			String tradeName = tInfo.getChannel()+TradeConsts.TRADE_SEPARATOR+tInfo.getTransCode();
			if(beanName.equals(tradeName) && beanTypeStr.equals(tInfo.getClassName())){
				result = true;
				break;
			}
		}
		if(!result){
			throw new BeanException("找不到名称为【"+beanName+"】且类型为【"+beanType+"】的Bean");
		}
		// The matched entry only proves the pair is configured; the instance comes from beanType.
		return getBeanObj(beanType);
	}
	
	

}
