/*
 * Fills static fields of configuration classes from properties files. The constructor stores a
 * list of class names, and initAnnotation walks that list. For each class that resolves and
 * carries PropertiesConfiguration, it loads the named properties entity. Each static field is then
 * set from the key given by Value, or else from the field's own name, with the value parsed by the
 * field's declared type.
 */
package com.solvodor.easytrade.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.common.util.properties.PropertiesEntity;
import com.solvodor.common.util.properties.PropertiesFactory;
import com.solvodor.easytrade.annotation.PropertiesConfiguration;
import com.solvodor.easytrade.annotation.Value;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置注解处理器
 */
public class ConfigeAnnotationHandler {

	private static Logger logger = LoggerFactory.getLogger(ConfigeAnnotationHandler.class);

	private List<String> classes = new ArrayList<String>();

	public ConfigeAnnotationHandler(List<String> classes) {
		this.classes = classes;
	}

	/**
	 * 初始化annotation，扫描目标类中的配置注解，并注入相应的静态字段值
	 */
	public void initAnnotation() {
		// Returns without doing any work for a null or empty list; the loop below calls
		// classes.size() and would fail on null.
		if (classes != null && classes.size() >= 1) {
			this.initPropertiesConfigurationAnnotation();
		}
	}

	/**
	 * 初始化被【{@link PropertiesConfiguration}】注解的类中的静态字段属性
	 */
	private void initPropertiesConfigurationAnnotation() {
		for (int i = 0; i < classes.size(); i++) {
			String className = classes.get(i);
			Class<?> clazz = ClassUtils.getClass(className);
			if (clazz != null) {
				PropertiesConfiguration configuration = clazz.getAnnotation(PropertiesConfiguration.class);
				if (configuration != null) {
					String name = configuration.value();

					PropertiesFactory factory = PropertiesFactory.buildFactory();
					PropertiesEntity properties = factory.getPropertiesEntry(name);
					if (properties == null) {
						logger.warn("找不到名为【{}】的properties文件，该类【{}】数据注入失败", name, className);
						continue;
					}

					Field[] fields = clazz.getDeclaredFields();
					// The try wraps the whole field loop, so an IllegalArgumentException or
					// IllegalAccessException stops the remaining fields of this class, though the
					// next class is still processed.
					try {

						for (Field field : fields) {

							// Instance fields are skipped because field.set(null, ...) below
							// writes with no target object, which only works for static fields.
							if(!Modifier.isStatic(field.getModifiers()))
							{
								continue;
							}
							// Private static fields are written too.
							field.setAccessible(true);
							
							String fieldName = field.getName();
							Value val = field.getAnnotation(Value.class);
							if (val != null) {
								String valName = val.value();
								if (!StringUtils.isBlank(valName)) {
									fieldName = valName;
								}
							}

							// For example, a field timeout with @Value("conn.timeout") reads the
							// key conn.timeout; with no annotation or a blank value, it reads the
							// key timeout.
							String value = properties.getStringValue(fieldName);

							// Each numeric and boolean branch leaves the field unchanged when the
							// value is blank, so its compiled-in default survives.
							if (ClassUtils.isIntOrInteger(field.getType().getName())) {
								if (!StringUtils.isBlank(value)) {
									try {
										int number = Integer.parseInt(value);
										field.set(null, number);
									} catch (NumberFormatException e) {
										logger.error("配置文件【{}】中的字段【{}】转换int类型失败，类型不匹配", name, fieldName, e);
									}
								}
							} else if (ClassUtils.isDouble(field.getType().getName())) {
								if (!StringUtils.isBlank(value)) {
									try {
										double number = Double.parseDouble(value);
										field.set(null, number);
									} catch (NumberFormatException e) {
										logger.error("配置文件【{}】中的字段【{}】转换double类型失败，类型不匹配", name, fieldName, e);
									}
								}
							} else if (ClassUtils.isFloat(field.getType().getName())) {
								if (!StringUtils.isBlank(value)) {
									try {
										float number = Float.parseFloat(value);
										field.set(null, number);
									} catch (NumberFormatException e) {
										logger.error("配置文件【{}】中的字段【{}】转换float类型失败，类型不匹配", name, fieldName, e);
									}
								}
							} else if (ClassUtils.isBoolean(field.getType().getName())) {
								// Boolean.parseBoolean never throws: any text other than a
								// case-insensitive true, for example "yes", sets the field to
								// false.
								if (!StringUtils.isBlank(value)) {
									Boolean parsedBoolean = Boolean.parseBoolean(value);
									field.set(null, parsedBoolean);
								}
							} else if (ClassUtils.isLong(field.getType().getName())) {
								// A bad long, short or byte value throws NumberFormatException, a
								// subclass of IllegalArgumentException, so the outer catch logs it
								// and skips this class's remaining fields; "300" for a byte field
								// does this.
								if (!StringUtils.isBlank(value)) {
									long longVal = Long.parseLong(value);
									field.set(null, longVal);
								}
							} else if (ClassUtils.isShort(field.getType().getName())) {
								if (!StringUtils.isBlank(value)) {
									Short shortValue = Short.parseShort(value);
									field.set(null, shortValue);
								}
							} else if (ClassUtils.isByte(field.getType().getName())) {
								if (!StringUtils.isBlank(value)) {
									Byte byteValue = Byte.parseByte(value);
									field.set(null, byteValue);
								}
							} else if (ClassUtils.isStringType(field.getType().getName())) {
								// String fields are set even when the value is blank or absent, so
								// a missing key replaces the default with whatever getStringValue
								// returns.
								field.set(null, value);
							} else {
								// Fields of other types, such as List, are logged and left
								// untouched.
								logger.warn("暂不支持类型【{}】的字段注入", field.getType());
							}
						}
					} catch (IllegalArgumentException e) {
						logger.error("PropertiesConfiguration注解注入字段值异常", e);
					} catch (IllegalAccessException e) {
						logger.error("PropertiesConfiguration注解注入字段值异常", e);
					}
				}
			}
		}
	}
}
