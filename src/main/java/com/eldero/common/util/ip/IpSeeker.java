/*
 * Looks up the country and area of an IP address from a text table that is loaded once per
 * process. The constructor parses each data line into an IPEntry and a parallel numeric range, so
 * both lists share the same index. getEntry binary-searches the ranges and returns the entry at
 * the matching index. The country, area and address getters format that entry, each with its own
 * fallback text.
 */
package com.eldero.common.util.ip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * IP 库查询：读取 WEB-INF/config/ip.txt，每行 "起始IP 结束IP 国家 [地区]"(空白分隔，按起始IP升序)
 */
public class IpSeeker {

	public static final String IP_FILE = "/WEB-INF/config/ip.txt";

	private static final Log log = LogFactory.getLog(IpSeeker.class);

	/**
	 * A shared singleton, created lazily by getInstance while holding the class lock.
	 */
	private static IpSeeker instance;

	private final List<IPEntry> entries = new ArrayList<IPEntry>();
	private final List<long[]> ranges = new ArrayList<long[]>();

	IpSeeker(File file) {
		try {
			for (String line : FileUtils.readLines(file, "UTF-8")) {
				// The limit of 4 keeps any spaces inside the area column as part of the area.
				String[] parts = line.trim().split("\\s+", 4);
				// Comment lines are skipped, and so is any line with fewer than three fields; a
				// blank line splits into a single empty field and adds no entry.
				if (parts.length < 3 || line.trim().startsWith("#")) {
					continue;
				}
				IPEntry entry = new IPEntry();
				entry.beginIp = parts[0];
				entry.endIp = parts[1];
				entry.country = parts[2];
				entry.area = parts.length > 3 ? parts[3] : "";
				entries.add(entry);
				// Added in the same step as the entry, so ranges.get(i) always describes
				// entries.get(i).
				ranges.add(new long[] { IpUtil.ipToLong(parts[0]), IpUtil.ipToLong(parts[1]) });
			}
		} catch (IOException e) {
			// A read failure is only logged; no entries are added, and every later lookup returns
			// null.
			log.error("read ip file error:" + file, e);
		}
	}

	/**
	 * 由请求所在web应用的IP库创建，只读一次
	 */
	public static synchronized IpSeeker getInstance(HttpServletRequest request) {
		// The request is used only on the first call; later calls return the same instance
		// whatever request they pass.
		if (instance == null) {
			instance = new IpSeeker(new File(request.getServletContext().getRealPath(IP_FILE)));
		}
		return instance;
	}

	/**
	 * 查找ip所在的记录，二分查找，找不到返回null
	 */
	public IPEntry getEntry(String ip) {
		long value = IpUtil.ipToLong(ip);
		int low = 0;
		int high = ranges.size() - 1;
		while (low <= high) {
			// The search relies on the file being sorted by start address with no overlapping
			// ranges. Example: ranges [1-5], [10-20], [30-40] and value 12 match at mid 1. Value 7
			// moves high to 0 and then low to 1, so the loop ends with null.
			int mid = (low + high) >>> 1;
			long[] range = ranges.get(mid);
			if (value < range[0]) {
				high = mid - 1;
			} else if (value > range[1]) {
				low = mid + 1;
			} else {
				return entries.get(mid);
			}
		}
		return null;
	}

	public String getCountry(String ip) {
		IPEntry entry = getEntry(ip);
		return entry == null ? "未知国家" : entry.country;
	}

	public String getArea(String ip) {
		IPEntry entry = getEntry(ip);
		return entry == null ? "未知地区" : entry.area;
	}

	public String getAddress(String ip) {
		IPEntry entry = getEntry(ip);
		// trim drops the trailing space when the area is empty.
		return entry == null ? "未知地址" : (entry.country + " " + entry.area).trim();
	}
}
