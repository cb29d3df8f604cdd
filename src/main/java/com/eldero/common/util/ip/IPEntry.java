/*
 * Holds an IP range's begin and end with country and area text; fields start empty, not null.
 */
package com.eldero.common.util.ip;

public class IPEntry {
	public String area;
	public String country;

	public String beginIp;
	public String endIp;

	public IPEntry() {
		area = "";
		country = "";
		beginIp = endIp = "";
	}

	@Override
	public String toString() {
		return area + "  " + country + "IP范围:" + beginIp + "-" + endIp;
	}
}
