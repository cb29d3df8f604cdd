/*
 * Builds an unchecked exception whose message comes from SpringUtil.getMessage for the given key,
 * with optional parameters, and keeps the raw key available through getMessageKey.
 */
package com.eldero.common.exception;

import com.eldero.common.util.SpringUtil;

/**
 * @ClassName SqlInjectionException
 */
public class SqlInjectionException extends RuntimeException
{

	private String messageKey;

	public SqlInjectionException(String messageKey)
	{
		super(SpringUtil.getMessage(messageKey));
		this.messageKey = messageKey;
	}

	public SqlInjectionException(String messageKey, Object... messageParams)
	{
		super(SpringUtil.getMessage(messageKey, messageParams));
		this.messageKey = messageKey;
	}

	public String getMessageKey()
	{
		return messageKey;
	}
}
