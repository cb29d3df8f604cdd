package com.eldero.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read this on entity fields. type has no default, so every use
 * must name one.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Column {
	/**
	 * 字段名
	 * @return
	 */
	String name() default "";
	/**
	 * 字段类型
	 * @return
	 */
	ColumnType type();
	/**
	 * 字段长度
	 * @return
	 */
	int length() default 0;
	/**
	 * 小数点后的长度
	 * @return
	 */
	int decimalLenght() default -1;
	/**
	 * 是否唯一
	 * @return
	 */
	boolean unique()default false;
	/**
	 * 是否不能为空
	 * @return
	 */
	boolean notNull()default false;

	/**
	 * 是否更新
	 * @return
	 */
	boolean update()default true;
	
}
