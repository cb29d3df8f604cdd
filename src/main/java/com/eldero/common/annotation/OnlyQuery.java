/*
 * A runtime-retained field marker that carries an optional name, defaulting to the empty string.
 */
package com.eldero.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类-字段标注注解
 * 
 * 标注需要维护到数据表中字段相关信息，方面从数据库查询的时候跟实体类
 * 投影查询指定实体类字段。
 * 
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface OnlyQuery {
	
	String name() default "";
	
}
