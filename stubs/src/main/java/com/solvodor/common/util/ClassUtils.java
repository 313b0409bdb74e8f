/*
 * Stand-in for the maker's common library (com.solvodor.common.util), which is not published: only
 * the members easytrade calls, written from those callers.
 */
package com.solvodor.common.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 类工具：类加载、包扫描及按类名判断类型
 */
public class ClassUtils {

    private static final String CLASS_SUFFIX = ".class";

    /**
     * 线程上下文类加载器，没有时使用本类的加载器
     */
    public static ClassLoader getClassLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader == null ? ClassUtils.class.getClassLoader() : loader;
    }

    /**
     * 加载类，失败时返回null
     */
    public static Class<?> getClass(String className) {
        if (StringUtils.isBlank(className)) {
            return null;
        }
        try {
            return Class.forName(className, true, getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * 类的简单名，首字母小写
     */
    public static String getBeanName(String className) {
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        return simpleName.substring(0, 1).toLowerCase() + simpleName.substring(1);
    }

    /**
     * 包及其子包下所有类的全名，来自类路径上的目录和jar
     */
    public static List<String> getSpecifiedPkgClasses(String pkg) {
        List<String> classes = new ArrayList<String>();
        String path = pkg.trim().replace('.', '/');
        try {
            Enumeration<URL> urls = getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    addDirClasses(new File(URLDecoder.decode(url.getFile(), "UTF-8")), pkg.trim(), classes);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(path + "/") && name.endsWith(CLASS_SUFFIX)) {
                            addClass(name.replace('/', '.'), classes);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("扫描包" + pkg + "失败", e);
        }
        return classes;
    }

    private static void addDirClasses(File dir, String pkg, List<String> classes) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addDirClasses(file, pkg + "." + file.getName(), classes);
            } else if (file.getName().endsWith(CLASS_SUFFIX)) {
                addClass(pkg + "." + file.getName(), classes);
            }
        }
    }

    private static void addClass(String fileName, List<String> classes) {
        String className = fileName.substring(0, fileName.length() - CLASS_SUFFIX.length());
        if (!classes.contains(className)) {
            classes.add(className);
        }
    }

    public static boolean isBaseType(String type) {
        return isBoolean(type) || isByte(type) || isShort(type) || isIntOrInteger(type) || isLong(type)
                || isFloat(type) || isDouble(type) || "char".equals(type) || "java.lang.Character".equals(type);
    }

    public static boolean isStringType(String type) {
        return "java.lang.String".equals(type);
    }

    public static boolean isBoolean(String type) {
        return "boolean".equals(type) || "java.lang.Boolean".equals(type);
    }

    public static boolean isByte(String type) {
        return "byte".equals(type) || "java.lang.Byte".equals(type);
    }

    public static boolean isShort(String type) {
        return "short".equals(type) || "java.lang.Short".equals(type);
    }

    public static boolean isIntOrInteger(String type) {
        return "int".equals(type) || "java.lang.Integer".equals(type);
    }

    public static boolean isLong(String type) {
        return "long".equals(type) || "java.lang.Long".equals(type);
    }

    public static boolean isFloat(String type) {
        return "float".equals(type) || "java.lang.Float".equals(type);
    }

    public static boolean isDouble(String type) {
        return "double".equals(type) || "java.lang.Double".equals(type);
    }

    public static boolean isMapType(String type) {
        return "java.util.Map".equals(type);
    }

    public static boolean isListType(String type) {
        return "java.util.List".equals(type);
    }

    public static boolean isHttpServletRequire(String type) {
        return "javax.servlet.http.HttpServletRequest".equals(type);
    }

    public static boolean isServletRequire(String type) {
        return "javax.servlet.ServletRequest".equals(type);
    }

    public static boolean isHttpServletResponse(String type) {
        return "javax.servlet.http.HttpServletResponse".equals(type);
    }

    public static boolean isServletResponse(String type) {
        return "javax.servlet.ServletResponse".equals(type);
    }

    public static boolean isSession(String type) {
        return "javax.servlet.http.HttpSession".equals(type);
    }

    /**
     * Cookie数组，即ApplicationContext.getCookies的类型
     */
    public static boolean isCookie(String type) {
        return "[Ljavax.servlet.http.Cookie;".equals(type);
    }
}
