package com.eldero.common.annotation;

import com.eldero.common.permission.ValidModal;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限注解，用来实现预拦截的功能。
 * 
 * 标注需要授权的方法，通过注解开启。
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface PermissionConfig {
	/**
	 * 从属的模块或者要从属的任意对象，就有点像聚合的意思，用文字拼起来
	 * @return
	 */
	public String adapter() default "";
	/**
	 * 需要授权的逻辑
	 * @return
	 */
	public ValidModal validModal() default ValidModal.NULL;
}
