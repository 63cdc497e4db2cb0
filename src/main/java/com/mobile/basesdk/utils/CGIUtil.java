/*
 * Turns CGI path templates into concrete paths and converts between XML text and Java objects with
 * XStream. The path helpers fill each "<ID>" placeholder from left to right with replaceFirst, and
 * return "" when the template or ids are missing. Each xmlToObject call builds a fresh XStream,
 * limits it through configurePermissions to the classes reachable from the target class, registers
 * that class's annotations and ignores unknown elements. Parse failures are printed and return
 * null. The JSONArray overloads first join the array's strings, in order, into one document.
 */
package com.mobile.basesdk.utils;

import android.text.TextUtils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.AnyTypePermission;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONArray;

public class CGIUtil {
    private static final String REPLACE_ID = "<ID>";
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * Starts from XStream's default security, then allows every class collectTypes finds, so
     * fromXML can build the target type and the non-JDK types its fields reach.
     */
    private static void configurePermissions(XStream xstream, Class<?> clazz) {
        XStream.setupDefaultSecurity(xstream);
        Set<Class<?>> types = new HashSet<>();
        collectTypes(clazz, types);
        xstream.allowTypes(types.toArray(new Class[0]));
    }

    /**
     * Walks the type graph depth-first. A generic type adds its raw type and type arguments, an
     * array adds its element type, and a class adds its non-static fields up the superclass chain.
     * Wildcards and type variables match no branch and are skipped. For example, a class A with a
     * List<B> field adds A, skips List as a java. class, then adds B and walks B's fields.
     */
    private static void collectTypes(Type type, Set<Class<?>> types) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            collectTypes(parameterizedType.getRawType(), types);
            for (Type arg : parameterizedType.getActualTypeArguments()) {
                collectTypes(arg, types);
            }
        } else if (type instanceof GenericArrayType) {
            collectTypes(((GenericArrayType) type).getGenericComponentType(), types);
        } else if (type instanceof Class) {
            Class<?> c = (Class<?>) type;
            while (c.isArray()) {
                c = c.getComponentType();
            }
            // The result of add also serves as the visited check, so a class seen before ends the
            // recursion and self-referencing fields cannot loop.
            if (c.isPrimitive() || c.getName().startsWith("java.") || !types.add(c)) {
                return;
            }
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        collectTypes(field.getGenericType(), types);
                    }
                }
            }
        }
    }

    /**
     * 将单个值包装成列表
     */
    public static ArrayList<String> getArrayValue(String paramString) {
        // Null or empty input yields null, not an empty list.
        if (TextUtils.isEmpty(paramString)) {
            BCLLog.e("TextUtils.isEmpty(content)");
            return null;
        }
        ArrayList<String> values = new ArrayList<>();
        values.add(paramString);
        return values;
    }

    /**
     * 获取一条cgi链接
     */
    public static String getRealCGIPath(String path, String idValue) {
        if (TextUtils.isEmpty(path)) {
            BCLLog.e("TextUtils.isEmpty(path)");
            return "";
        }
        if (TextUtils.isEmpty(idValue)) {
            BCLLog.e("TextUtils.isEmpty(idValue)");
            return "";
        }
        // Only the first "<ID>" is replaced, and any later placeholders stay in the path.
        return path.replaceFirst(REPLACE_ID, Matcher.quoteReplacement(idValue));
    }

    /**
     * 获取一条cgi链接，依次替换每个 &lt;ID&gt; 占位符
     */
    public static String getRealCGIPath(String path, ArrayList<String> idValues) {
        if (TextUtils.isEmpty(path)) {
            BCLLog.e("TextUtils.isEmpty(path)");
            return "";
        }
        if (idValues == null) {
            BCLLog.e("idValues == null");
            return "";
        }
        // Each non-empty value fills the next remaining "<ID>", and an empty value is skipped
        // without using a placeholder. For "/a/<ID>/b/<ID>", ["3","7"] gives "/a/3/b/7", while
        // ["", "7"] gives "/a/7/b/<ID>".
        for (int i = 0; i < idValues.size(); i++) {
            String idValue = idValues.get(i);
            if (!TextUtils.isEmpty(idValue)) {
                path = path.replaceFirst(REPLACE_ID, Matcher.quoteReplacement(idValue));
            }
        }

        return path;
    }

    /**
     * xml转对象
     */
    public static <T> T xmlToObject(JSONArray datas, Class<T> clazz) {
        StringBuilder strBuf = new StringBuilder();
        for (int i = 0; i != datas.length(); i++) {
            strBuf.append(datas.optString(i));
        }
        String xmlString = strBuf.toString();
        //排除bom头
        xmlString = xmlString.replaceAll("^\uFEFF", "");
        XStream xstream = new XStream(new DomDriver("utf-8"));
        configurePermissions(xstream, clazz);
        xstream.autodetectAnnotations(true);
        xstream.processAnnotations(clazz);
        // 忽略对象中不存在的字段 否则会出现异常
        xstream.ignoreUnknownElements();
        try {
            T t = (T) xstream.fromXML(xmlString);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T xmlToObject(String xmlString, Class<T> clazz) {
        // Null or empty input skips the BOM step and then fails inside fromXML, so it returns null
        // like any other parse error.
        if (!TextUtils.isEmpty(xmlString)) {
            //排除bom头
            xmlString = xmlString.replaceAll("^\uFEFF", "");
        }
        XStream xstream = new XStream(new DomDriver("utf-8"));
        configurePermissions(xstream, clazz);
        xstream.autodetectAnnotations(true);
        xstream.processAnnotations(clazz);
        // 忽略对象中不存在的字段 否则会出现异常
        xstream.ignoreUnknownElements();
        try {
            T t = (T) xstream.fromXML(xmlString);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * xml转对象
     *
     * @param nodeName 包裹内容的根节点名称
     */
    public static <T> T xmlToObject(JSONArray datas, String nodeName, Class<T> clazz) {
        StringBuilder strBuf = new StringBuilder();
        for (int i = 0; i != datas.length(); i++) {
            strBuf.append(datas.optString(i));
        }
        String xmlString = strBuf.toString();
        //排除bom头
        xmlString = xmlString.replaceAll("^\uFEFF", "");
        //构造成标准xml头
        StringBuilder xmlToObjectBuilder = new StringBuilder();
        // Builds XML_HEAD + "<nodeName>" + body + "</nodeName>". Any exact XML_HEAD already in the
        // body is removed so that only one declaration remains. For ["<a>1</a>", "<b>2</b>"] and
        // nodeName "r", the parsed text is the header followed by "<r><a>1</a><b>2</b></r>".
        xmlToObjectBuilder.append(XML_HEAD);
        xmlToObjectBuilder.append("<" + nodeName + ">");
        xmlString = xmlString.replace(XML_HEAD, "");
        xmlToObjectBuilder.append(xmlString);
        xmlToObjectBuilder.append("</" + nodeName + ">");
        xmlString = xmlToObjectBuilder.toString();
        XStream xstream = new XStream(new DomDriver("utf-8"));
        configurePermissions(xstream, clazz);
        xstream.autodetectAnnotations(true);
        xstream.processAnnotations(clazz);
        // 忽略对象中不存在的字段 否则会出现异常
        xstream.ignoreUnknownElements();
        try {
            T t = (T) xstream.fromXML(xmlString);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 对象转xml
     */
    public static <T> String objectToXml(Object o, Class<T> clazz) {
        //构造XStream对象
        XStream xstream = new XStream();
        xstream.addPermission(AnyTypePermission.ANY);
        xstream.autodetectAnnotations(true);
        // clazz is used only to register annotations, and the runtime type of o decides what is
        // written.
        xstream.processAnnotations(clazz);
        // 忽略对象中不存在的字段 否则会出现异常
        xstream.ignoreUnknownElements();
        // A null alias for the "class" system attribute keeps class="..." attributes out of the
        // output.
        xstream.aliasSystemAttribute(null, "class");
        String xmlString = xstream.toXML(o);
        return xmlString;
    }


}
