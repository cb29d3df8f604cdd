/*
 * Reflection helpers built on two private lookups, getField and findMethod, which walk from the
 * object's class up through its superclasses and make each found member accessible. Public methods
 * turn lookup failures into IllegalArgumentException and access or invocation errors into
 * IllegalStateException.
 */
package com.eldero.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

/**
 * 反射工具类，可访问私有字段与方法(含父类)
 */
public class ReflectionUtils {

	/**
	 * 调用getter方法(boolean 属性也找 isXxx)
	 */
	public static Object invokeGetterMethod(Object obj, String propertyName) {
		String name = StringUtils.capitalize(propertyName);
		// Tries getX first, then isX, both with no parameters; "name" looks up getName, then
		// isName.
		Method method = findMethod(obj.getClass(), "get" + name, new Class<?>[0]);
		if (method == null) {
			method = findMethod(obj.getClass(), "is" + name, new Class<?>[0]);
		}
		if (method == null) {
			throw new IllegalArgumentException("no getter for " + propertyName + " in " + obj.getClass());
		}
		return invoke(method, obj, new Object[0]);
	}

	/**
	 * 调用setter方法
	 */
	public static void invokeSetterMethod(Object obj, String propertyName, Object value, Class<?> propertyType) {
		// The parameter type must match the declared one exactly, for example int.class for an int
		// setter, because lookup uses getDeclaredMethod.
		invokeMethod(obj, "set" + StringUtils.capitalize(propertyName), new Class<?>[] { propertyType }, new Object[] { value });
	}

	public static Object getFieldValue(Object obj, String fieldName) {
		Field field = getField(obj, fieldName);
		try {
			return field.get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setFieldValue(Object obj, String fieldName, Object value) {
		Field field = getField(obj, fieldName);
		try {
			field.set(obj, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object invokeMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object[] args) {
		Method method = findMethod(obj.getClass(), methodName, parameterTypes);
		if (method == null) {
			throw new IllegalArgumentException("no method " + methodName + " in " + obj.getClass());
		}
		return invoke(method, obj, args);
	}

	private static Field getField(Object obj, String fieldName) {
		// The first declaration found wins, so a subclass field hides a same-named superclass
		// field.
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 继续找父类
			}
		}
		throw new IllegalArgumentException("no field " + fieldName + " in " + obj.getClass());
	}

	private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				// Only a declared method with exactly these parameter types matches; overloads
				// taking wider types are not found.
				Method method = c.getDeclaredMethod(methodName, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// 继续找父类
			}
		}
		// Returning null lets each caller choose its own fallback, as the getter does when it
		// falls back to isX.
		return null;
	}

	private static Object invoke(Method method, Object obj, Object[] args) {
		try {
			return method.invoke(obj, args);
		} catch (Exception e) {
			// An exception thrown by the target method arrives here wrapped in
			// InvocationTargetException, which is then wrapped again.
			throw new IllegalStateException("invoke " + method.getName() + " error", e);
		}
	}
}
