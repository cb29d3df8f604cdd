/*
 * Fetches an advised method's argument by index, cast to the caller's type. Null or empty args
 * give null.
 */
package com.eldero.common.advice;

import org.apache.commons.lang.ArrayUtils;

public class AdviceUtil {
	
	public static <T> T getMethodArg(Object[] args, int index){
		if(ArrayUtils.isNotEmpty(args)){
			return (T) args[index];
		}else{
			return null;
		}
	}
}
