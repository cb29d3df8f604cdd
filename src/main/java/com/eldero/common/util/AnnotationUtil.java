/*
 * Looks up annotations on a class's methods, fields and type through reflection, and reads
 * annotation attributes through Spring's AnnotationUtils. The single-lookup methods catch any
 * exception, log it and return null, so a missing method or field looks the same to callers as an
 * absent annotation. findAnnotationFromFields walks the superclass chain first, so inherited
 * annotated fields come before the class's own fields in the returned list. Each matched field is
 * wrapped in an AnnotationBean holding its name, type, annotation and Field object.
 */
package com.eldero.common.util;

import com.eldero.common.annotation.AnnotationBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 注解基础工具类
 *
 */
public class AnnotationUtil {
	
	protected static Log	logger	= LogFactory.getLog(AnnotationUtil.class);
	
	/**
	 * 获得方法的注解
	 * @param t
	 * @param methodName
	 * @param c
	 * @return
	 */
	public static <T extends Annotation> T
			findAnnotationFromMethod(Class<?> t, String methodName, Class<T> c) {
		try {
			// getMethod finds only public, no-argument methods, including inherited ones; a method
			// that takes parameters throws NoSuchMethodException, which is logged and turned into
			// null.
			Annotation tm = t.getMethod(methodName).getAnnotation(c);
			return (T) tm;
		} catch (Exception e) {
			logger.error("获得方法的注解出错", e);
		}
		return null;
	}
	
	/**
	 * 获得属性的注解
	 * @param t
	 * @param fieldName
	 * @param c
	 * @return
	 */
	public static <T extends Annotation> T
			findAnnotationFromField(Class<?> t, String fieldName, Class<T> c) {
		try {
			// getDeclaredField searches only fields declared on t itself, of any visibility, so a
			// field inherited from a superclass gives NoSuchFieldException and null.
			Annotation tm = t.getDeclaredField(fieldName).getAnnotation(c);
			return (T) tm;
		} catch (Exception e) {
			logger.error("获得属性的注解出错", e);
		}
		return null;
	}
	
	/**
	 * 获得类的注解
	 * @param t
	 * @param c
	 * @return
	 */
	public static <T extends Annotation> T
			findAnnotationFromClass(Class<?> t, Class<T> c) {
		try {
			// Annotations on superclasses are included only when the annotation type is marked
			// @Inherited.
			Annotation tm = t.getAnnotation(c);
			return (T) tm;
		} catch (Exception e) {
			logger.error("获得属性的注解出错", e);
		}
		return null;
	}
	
	/**
	 * 获取到所有属性的注解
	 * @param t   查找注解的类
	 * @param c	  注解的类名
	 * @return
	 */
	public static <T extends Annotation> List<AnnotationBean<T>>
			findAnnotationFromFields(Class<?> t, Class<T> c) {			
		List<AnnotationBean<T>> list = new ArrayList<AnnotationBean<T>>();
		//递归获取父类的注解
		Class<?> superClass = t.getSuperclass();
		// Recursion stops at Object, or when there is no superclass (interfaces, primitives,
		// Object). For C extends B extends A, the list holds A's fields, then B's, then C's.
		if (superClass != null && !superClass.equals(Object.class)) {
			List<AnnotationBean<T>> superList = findAnnotationFromFields(
				superClass, c);	
			for (AnnotationBean<T> annotationBean : superList) {
				if(!list.contains(annotationBean)){
					list.add(annotationBean);
				}
			}
			superList.clear();
		}		
		// Only this class's own fields are read here; superclass fields were added by the
		// recursive call above.
		Field[] fields    = t.getDeclaredFields();
		if (fields != null) {
			for (Field field : fields) {
				// Reflection sees the annotation only if its retention is RUNTIME; otherwise this
				// is null and the field is skipped.
				T tm = field.getAnnotation(c);
				if (tm != null) {
					AnnotationBean<T> obj = new AnnotationBean<T>();
					obj.setName(field.getName());
					obj.setFieldType(field.getType());
					obj.setAnnotation(tm);
					obj.setField(field);
					list.add(obj);
				}
			}
		}
		return list;
	}
	
	/**
	 * 获得所有无注解的字段
	 * @param t		类对象
	 * @return
	 */
	public static List<Field> findNoAnnotationFields(Class<?> t) {
		List<Field> list = null;
		Field[] fields = t.getDeclaredFields();
		if (fields != null) {
			list = new ArrayList<Field>();
			for (Field field : fields) {
				// A field carrying any annotation at all is excluded; superclass fields are not
				// examined.
				if (ArrayUtils.isEmpty(field.getAnnotations())) {
					list.add(field);
				}
			}
		}
		return list;
	}
	
	/**
	 * 获取第一个注解
	 * @param t   查找注解的类
	 * @param c	  注解的类名
	 * @return
	 */
	public static <T extends Annotation> AnnotationBean<T>
			findAnnotationFromField(Class<?> t, Class<T> c) {
		// Returns the first annotated field found among t's own fields, in getDeclaredFields
		// order, which the JDK does not promise to be source order; returns null if none match,
		// and superclasses are not searched.
		AnnotationBean<T> obj = null;
		Field[] fields = t.getDeclaredFields();
		if (fields != null) {
			for (Field field : fields) {
				T tm = field.getAnnotation(c);
				if (tm != null) {
					obj = new AnnotationBean<T>();
					obj.setName(field.getName());
					obj.setFieldType(field.getType());
					obj.setAnnotation(tm);
					obj.setField(field);
					return obj;
				}
			}
		}
		return obj;
	}
	/**
	 * 判断是否这个注解类
	 * @param t
	 * @param c
	 * @return
	 */
	public static <T extends Annotation> boolean
			isThisAnnotation(Class<?> t, Class<T> c) {
		return t.isAnnotationPresent(c);
	}
	/**
	 * 获得注解值
	 * @param annotation
	 * @param name
	 * @return
	 */
	public static Object getValue(Annotation annotation, String name) {
		return AnnotationUtils.getValue(annotation, name);
	}
	/**
	 * 注解是否有值
	 * @param annotation
	 * @param name
	 * @return
	 */
	public static boolean hasValue(Annotation annotation, String name) {
		// An attribute with a default value returns that default, so this is true even when the
		// attribute was not set explicitly.
		return AnnotationUtil.getValue(annotation, name) != null;
	}
}
