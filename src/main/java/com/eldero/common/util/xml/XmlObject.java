/*
 * Wraps one XStream instance that turns objects into XML and back. String-typed nodes are written
 * inside CDATA sections, members declared on Object are skipped and dates go through
 * XmlDateConverter. When reading, only nulls, primitives, arrays, collections, maps, dates,
 * strings and classes registered through the alias methods are accepted. Callers set aliases,
 * omitted fields and converters first. They then either call toXml, or store text with a read
 * overload and call getObject, which parses the text stored last.
 */
package com.eldero.common.util.xml;

import com.eldero.common.util.FileUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.StaxDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * 说明:xml对象
 */
public class XmlObject {

    /**
     * Created once in the constructor; every alias, permission and converter call changes this
     * same instance, so settings add up for the object's lifetime.
     */
    private XStream xstream = null;
    /**
     * Text stored by read and parsed by getObject; null until read is called.
     */
    private String xml = null;

    public XmlObject() {
        // The driver's writer is used only when writing XML, so the pretty-printing and CDATA
        // handling below affect toXml and not parsing.
        this.xstream = new XStream(new StaxDriver() {
            public HierarchicalStreamWriter createWriter(Writer out) {
                return new PrettyPrintWriter(out) {
                    // CDATA标签
                    private boolean cdata = false;

                    // Runs for each element and resets the flag, so only the text of a node whose
                    // type is String is wrapped; e.g. a String field holding a<b becomes
                    // <![CDATA[a<b]]> while an int field stays plain.
                    @Override
                    @SuppressWarnings("rawtypes")
                    public void startNode(String name, Class clazz) {
                        super.startNode(name, clazz);
                        // 仅对类型为String的字段使用CDATA标记
                        if (clazz == String.class) {
                            cdata = true;
                        } else {
                            cdata = false;
                        }
                    }

                    // Both branches write the text as is, without the entity escaping
                    // PrettyPrintWriter otherwise applies.
                    @Override
                    protected void writeText(QuickWriter writer, String text) {
                        if (cdata) {
                            writer.write("<![CDATA[");
                            writer.write(text);
                            writer.write("]]>");
                        } else {
                            writer.write(text);
                        }
                    }
                };
            }

        }) {
            @Override
            @SuppressWarnings("rawtypes")
            protected MapperWrapper wrapMapper(MapperWrapper next) {
                return new MapperWrapper(next) {
                    @Override
                    public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                        // Members declared on Object are dropped; the normal mapper rules still
                        // decide for every other class.
                        if (definedIn == Object.class) {
                            return false;
                        }
                        return super.shouldSerializeMember(definedIn, fieldName);
                    }
                };
            }
        };

        this.xstream.registerConverter(new XmlDateConverter());

        // 反序列化时仅允许基础类型及已关联的类
        this.xstream.addPermission(NoTypePermission.NONE);
        // NoTypePermission.NONE resets the permission list, so grants must follow it; from here
        // nulls, primitive types and arrays are accepted.
        this.xstream.addPermission(NullPermission.NULL);
        this.xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        this.xstream.addPermission(ArrayTypePermission.ARRAYS);
        // Whole hierarchies are allowed, so any Collection, Map or Date subclass named in the XML,
        // such as ArrayList or java.sql.Timestamp, can be created.
        this.xstream.allowTypeHierarchy(Collection.class);
        this.xstream.allowTypeHierarchy(Map.class);
        this.xstream.allowTypeHierarchy(Date.class);
        this.xstream.allowTypes(new Class[] { String.class });

        // 使用注释
        this.xstream.autodetectAnnotations(true);
    }

    public void setUseAnnotation(boolean useAnnotation) {
        this.xstream.autodetectAnnotations(useAnnotation);
    }

    public void addConverter(Converter converter) {
        this.xstream.registerConverter(converter);
    }

    public void addConverter(SingleValueConverter converter) {
        this.xstream.registerConverter(converter);
    }

    /**
     * Reads the whole file into memory through FileUtil; nothing is parsed until getObject.
     */
    public void read(File file) {
        xml = FileUtil.readFileToString(file);
    }

    public void read(String xmlStr) {
        xml = xmlStr;
    }

    /**
     * 将xml节点与对象进行关联
     */
    public void setNodeToClass(String xmlNode, Class<?> clazz) {
        // Maps the element name to the class in both directions, and also adds the class to the
        // allow-list, without which getObject would refuse to create it.
        xstream.alias(xmlNode, clazz);
        xstream.allowTypes(new Class[] { clazz });
    }

    /**
     * 将xml节点与对象属性进行关联
     */
    public void setNodeToField(String xmlNode, Class<?> clazz, String fieldname) {
        xstream.aliasField(xmlNode, clazz, fieldname);
        xstream.allowTypes(new Class[] { clazz });
    }

    /**
     * 将xml节点属性与对象属性进行关联
     */
    public void setNodeAttrToField(String xmlNode, String fieldname, Class<?> field) {
        // aliasAttribute takes the declaring class, the field name and then the XML attribute
        // name; the Class parameter here is that declaring class, and it is allowed for reading
        // too.
        xstream.aliasAttribute(field, fieldname, xmlNode);
        xstream.allowTypes(new Class[] { field });
    }

    /**
     * 将对象的属性忽略
     */
    @SuppressWarnings("rawtypes")
    public void setOmitField(Class clazz, String fieldName) {
        // The field is skipped both when writing and when reading.
        xstream.omitField(clazz, fieldName);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject() {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) this.xstream.fromXML(xml);
    }

    public String toXml(Object obj) {
        return this.xstream.toXML(obj);
    }

}
