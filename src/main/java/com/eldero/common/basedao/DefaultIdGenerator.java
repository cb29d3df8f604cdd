package com.eldero.common.basedao;

import com.eldero.common.util.DateUtil;

import java.util.concurrent.ThreadLocalRandom;

public class DefaultIdGenerator extends BaseIdGenerator<String>{

	@Override
	public String generate() {
		// Current date plus a random number of 10 digits (20 characters in all), so that the ids of
		// one day rarely meet.
		return new StringBuilder().append(DateUtil.getCurrDate("yyyy-MM-dd")).append(String.format("%010d", ThreadLocalRandom.current().nextLong(10000000000L))).toString();
	}

}
