/*
 * Stand-in for the Payeco (易联) payment plugin's com.payeco.android.plugin.http.parse.XmlTool,
 * which turns the plugin's request / response objects into XML and back. Only the two members
 * the app calls. Every String field of the object becomes a child element of a root element
 * named after the class (UpPay -> <upPay>); xmlToObject reads the elements at the given depth
 * below the root (1 = the root's children) back into the fields of the same names.
 */
package com.payeco.android.plugin.http.parse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlTool {

    public static String objectToXml(Object obj) {
        String root = rootName(obj.getClass());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append('<').append(root).append('>');
        try {
            for (Field field : stringFields(obj.getClass())) {
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null) {
                    sb.append('<').append(field.getName()).append('>');
                    sb.append(escape(value.toString()));
                    sb.append("</").append(field.getName()).append('>');
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        sb.append("</").append(root).append('>');
        return sb.toString();
    }

    public static Object xmlToObject(String xml, Class<?> clazz, int depth) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            Object obj = clazz.newInstance();
            List<Element> level = new ArrayList<Element>();
            level.add(doc.getDocumentElement());
            for (int i = 0; i < depth; i++) {
                List<Element> next = new ArrayList<Element>();
                for (Element e : level) {
                    NodeList children = e.getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        if (children.item(j).getNodeType() == Node.ELEMENT_NODE) {
                            next.add((Element) children.item(j));
                        }
                    }
                }
                level = next;
            }
            for (Element e : level) {
                for (Field field : stringFields(clazz)) {
                    if (field.getName().equals(e.getTagName())) {
                        field.setAccessible(true);
                        field.set(obj, e.getTextContent());
                    }
                }
            }
            return obj;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad xml for " + clazz.getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    private static String rootName(Class<?> clazz) {
        String name = clazz.getSimpleName();
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static List<Field> stringFields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                list.add(field);
            }
        }
        return list;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
