/*
 * Maps an entity class to a table name, which must be given. The create flag defaults to true.
 */
package com.eldero.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {
	
	/**
	 * 表名
	 * @return
	 */
	String name();
	/**
	 * 是否需要创建表
	 * @return
	 */
	boolean create() default true;

}
