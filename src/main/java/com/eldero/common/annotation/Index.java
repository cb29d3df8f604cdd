/*
 * Declares an index over the listed entity fields at class level. The field names must be given,
 * and the index name defaults to empty.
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
public @interface Index {

	/**
	 * 索引名
	 * @return
	 */
	String indexName()default "";
	/**
	 * 字段名
	 * @return
	 */
	String[] fieldNames();
	
}
