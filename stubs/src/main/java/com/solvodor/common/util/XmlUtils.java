/*
 * Stand-in for the maker's common library (com.solvodor.common.util), which is not published: only
 * the members easytrade calls, written from those callers.
 */
package com.solvodor.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * XML与Map互转：根节点的子节点成为Map，带属性或子节点的节点为Map，只有文本的节点为String，
 * 同一父节点下重复的节点名为List，属性以"@属性名"为key
 */
public class XmlUtils {

    public static Map<String, Object> xml2mapWithAttr(InputStream in) throws DocumentException {
        return elementToMap(new SAXReader().read(in).getRootElement(), true);
    }

    /**
     * @param withAttr 是否带上属性
     */
    public static Map<String, Object> xml2map(String xml, boolean withAttr) throws DocumentException {
        return elementToMap(DocumentHelper.parseText(xml).getRootElement(), withAttr);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> elementToMap(Element element, boolean withAttr) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (withAttr) {
            for (Attribute attribute : element.attributes()) {
                map.put("@" + attribute.getName(), attribute.getValue());
            }
        }
        for (Element child : element.elements()) {
            Object value;
            if (!child.elements().isEmpty() || (withAttr && child.attributeCount() > 0)) {
                value = elementToMap(child, withAttr);
            } else {
                value = child.getTextTrim();
            }
            Object old = map.get(child.getName());
            if (old == null) {
                map.put(child.getName(), value);
            } else if (old instanceof List) {
                ((List<Object>) old).add(value);
            } else {
                List<Object> list = new ArrayList<Object>();
                list.add(old);
                list.add(value);
                map.put(child.getName(), list);
            }
        }
        return map;
    }

    public static Document map2xml(Map<String, Object> map, String rootName) throws DocumentException {
        Document document = DocumentHelper.createDocument();
        mapToElement(map, document.addElement(rootName));
        return document;
    }

    @SuppressWarnings("unchecked")
    private static void mapToElement(Map<String, Object> map, Element element) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            List<Object> values = entry.getValue() instanceof List ? (List<Object>) entry.getValue()
                    : Collections.singletonList(entry.getValue());
            for (Object value : values) {
                Element child = element.addElement(entry.getKey());
                if (value instanceof Map) {
                    mapToElement((Map<String, Object>) value, child);
                } else if (value != null) {
                    child.setText(String.valueOf(value));
                }
            }
        }
    }

    public static String formatXml(Document document) throws IOException {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");
        StringWriter writer = new StringWriter();
        XMLWriter xmlWriter = new XMLWriter(writer, format);
        xmlWriter.write(document);
        xmlWriter.close();
        return writer.toString();
    }
}
