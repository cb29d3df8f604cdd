/*
 * Pairs a field with its annotation of type T, the field's type and a name, through plain getters
 * and setters.
 */
package com.eldero.common.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 维持标注属性
 * 
 * 
 */
public class AnnotationBean<T extends Annotation> {

	private String name;
	private T annotation;
	private Class<?> fieldType;
	private Field field;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public T getAnnotation() {
		return annotation;
	}

	public void setAnnotation(T annotation) {
		this.annotation = annotation;
	}

	public Class<?> getFieldType() {
		return fieldType;
	}
 
	public void setFieldType(Class<?> fieldType) {
		this.fieldType = fieldType;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}
	
	/**
	 * Two beans are equal when their names match, whatever their annotations or fields, and the
	 * other bean's name must not be null. Any other object falls back to identity comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof AnnotationBean){
			return ((AnnotationBean)obj).getName().equals(name);
		}
		return super.equals(obj);
	}

}
