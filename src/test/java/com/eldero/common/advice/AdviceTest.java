/*
 * Wraps a plain object in a Spring ProxyFactory with a BaseAdvice subclass and checks that
 * beforeMethod sees the call's arguments, afterMethod sees the return value, and
 * AdviceUtil.getMethodArg reads arguments by position.
 */
package com.eldero.common.advice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

/** an advice around a bean's method through Spring AOP */
public class AdviceTest {

	/**
	 * Greeter has no interface, so the proxy is class-based, and the cast to Greeter below works.
	 */
	public static class Greeter {
		public String greet(String name, int times) {
			return "hello " + name + " x" + times;
		}
	}

	@Test
	public void adviceRunsBeforeAndAfterTheMethodReturns() {
		final List<String> calls = new ArrayList<String>();
		BaseAdvice advice = new BaseAdvice() {
			@Override
			public void beforeMethod(Method method, Object[] args, Object target) {
				// getMethodArg is generic and takes its type from the assignment; index 0 is the
				// name.
				String name = AdviceUtil.getMethodArg(args, 0);
				calls.add("before " + method.getName() + "(" + name + ")");
			}

			@Override
			public void afterMethod(Object target, Method method, Object[] args, Object result) {
				Integer times = AdviceUtil.getMethodArg(args, 1);
				calls.add("after " + times + ": " + result);
			}
		};
		ProxyFactory factory = new ProxyFactory(new Greeter());
		factory.addAdvice(advice);
		Greeter greeter = (Greeter) factory.getProxy();
		assertEquals("hello Li x2", greeter.greet("Li", 2));
		// Before runs ahead of the method and after sees its return value, giving exactly these
		// two entries in this order.
		assertEquals("[before greet(Li), after 2: hello Li x2]", calls.toString());
		// An index past the end gives null instead of throwing.
		assertNull(AdviceUtil.getMethodArg(new Object[0], 0));
	}
}
