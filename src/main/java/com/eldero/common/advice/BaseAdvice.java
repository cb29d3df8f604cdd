/*
 * Adapts Spring AOP's before and after-returning callbacks into two abstract hooks for subclasses
 * to implement. For afterMethod, the arguments are reordered so the target comes first and the
 * result last. afterMethod runs only when the advised call returns normally.
 */
package com.eldero.common.advice;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.aop.MethodBeforeAdvice;

@SuppressWarnings("rawtypes")
public abstract class BaseAdvice implements
		AfterReturningAdvice, MethodBeforeAdvice {
	
	/**
	 * Uses getClass, so log output is named after the concrete subclass.
	 */
	protected final Log logger = LogFactory.getLog(this.getClass());

	@Override
	public void afterReturning(Object result, Method method, Object[] args,
			Object target) throws Throwable {
		// Spring passes the return value first and the target last.
		this.afterMethod(target, method, args, result);
	}

	@Override
	public void before(Method method, Object[] args, Object target)
			throws Throwable {
		this.beforeMethod(method, args, target);
	}
	
	public abstract void afterMethod(Object target, Method method,
			Object[] args, Object result);
	
	public abstract void beforeMethod(Method method, Object[] args,
			Object target);

}
