/*
 * Attaches authorization metadata to handler classes or methods, retained for runtime reading. It
 * holds a root path, module and function labels, a parameter key, and default Allowed modes for
 * ordinary and group administrators. Every element has a default, so a bare @Permission is valid.
 */
package com.eldero.common.annotation;

import com.eldero.common.permission.Allowed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定到方法的授权信息
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface Permission {
	
	public String rootPath() default "/manager";
	/**
	 * 授权页面展示出来用来区分模块的主题,需要定义在handle上面
	 * @return
	 */
	String module() default "";
	
	/**
	 * 该方法展示出来的授权名，方法上面才有该属性
	 * @return
	 */
	String function() default "";
	
	/**
	 * 必须的额外参数的key，就是授权页面配置之后传到response中
	 * @return
	 */
	String params() default "";
	
	/**
	 * 授权对于普通管理员的默认模式
	 * @return
	 */
	Allowed allowedAdmin() default Allowed.DEFAULT;
	
	/**
	 * 授权对于分级管理权的默认模式
	 * @return
	 */
	Allowed allowedGroup() default Allowed.DEFAULT;
	
}
