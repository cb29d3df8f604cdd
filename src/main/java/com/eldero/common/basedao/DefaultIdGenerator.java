package com.eldero.common.basedao;

import com.eldero.common.util.DateUtil;

import org.apache.commons.lang.math.RandomUtils;

public class DefaultIdGenerator extends BaseIdGenerator<String>{

	@Override
	public String generate() {
		// Current date plus an unpadded number from 0 to 9999, so ids differ in length; a suffix
		// of 7 gives a shorter id than 1234.
		return new StringBuilder().append(DateUtil.getCurrDate("yyyy-MM-dd")).append(RandomUtils.nextInt(10000)).toString();
	}

}
