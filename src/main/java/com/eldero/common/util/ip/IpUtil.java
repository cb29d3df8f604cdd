/*
 * Stateless static helpers for IPv4 addresses and for decoding text. Addresses convert between
 * dotted strings, four-byte arrays and 32-bit long values, and each byte-array or long form has a
 * matching method that turns it back into a string. The client address comes from a given request,
 * or from the current request through SpringUtil, by checking forwarding headers before the socket
 * address. Location lookups only pass the address to the IpSeeker obtained for the request.
 */
package com.eldero.common.util.ip;

import com.eldero.common.util.SpringUtil;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * IP地址工具类
 * 
 * @ClassName: IpUtil
 * 
 */
public class IpUtil {

	/**
	 * ip地址字符串转换成字节数组
	 * 
	 * @param ip
	 * @return
	 */
	public static byte[] getIpByteArrayFromString(String ip) {
		// Bytes not reached before a parse failure stay zero, so a short or malformed string gives
		// a partly filled array and a printed message instead of an exception.
		byte[] ret = new byte[4];
		StringTokenizer st = new StringTokenizer(ip, ".");
		try {
			// Masking keeps the low eight bits, so 192 is stored as the signed byte -64 and an
			// out-of-range 300 becomes 44.
			ret[0] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
			ret[1] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
			ret[2] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
			ret[3] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return ret;
	}

	/**
	 * 将指定字符串从非unicode编码转换成unicode字符串.
	 * 
	 * @param origin
	 *            待转换字符串
	 * @param from
	 *            转换以前的字符集
	 * @param to
	 *            待转换成的字符集
	 */
	public static String getString(String origin, String from, String to) {
		try {
			// Re-reads the string's bytes in the from charset as the to charset; an unknown
			// charset name returns the input unchanged.
			return new String(origin.getBytes(from), to);
		} catch (UnsupportedEncodingException e) {
			return origin;
		}
	}

	/**
	 * return unicode string
	 */
	public static String getString(byte[] buffer, String encoding) {
		String retn;
		try {
			retn = new String(buffer, encoding);
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name falls back to the platform default charset.
			retn = new String(buffer);
		}
		return retn;
	}

	/**
	 * return unicode string
	 */
	public static String getString(byte[] buffer, int offset, int length,
			String encoding) {
		String retn;
		try {
			retn = new String(buffer, offset, length, encoding);
		} catch (UnsupportedEncodingException e) {
			retn = new String(buffer, offset, length);
		}
		return retn;
	}

	/**
	 * 字节数组转换成ip地址字符串
	 * 
	 * @param ip
	 * @return
	 */
	public static String getIpStringFromBytes(byte[] ip) {
		StringBuffer sb = new StringBuffer();
		// Masking with 0xFF undoes sign extension, so the byte -64 prints as 192.
		sb.append(ip[0] & 0xFF);
		sb.append('.');
		sb.append(ip[1] & 0xFF);
		sb.append('.');
		sb.append(ip[2] & 0xFF);
		sb.append('.');
		sb.append(ip[3] & 0xFF);
		return sb.toString();
	}

	/**
	 * 根据IP地址，返回该地址在IP库中的地点描述内容
	 * 
	 * @param ip
	 *            字符串格式的IP
	 * @return
	 */
	public static String getAddressByIP(HttpServletRequest request, String ip) {
		IpSeeker ipSeeker = IpSeeker.getInstance(request);
		return ipSeeker.getAddress(ip);
	}

	/**
	 * 根据IP地址，返回表示Country的字符串
	 * 
	 * @param ip
	 *            字符串格式的IP
	 * @return
	 */
	public static String getCountryByIP(HttpServletRequest request, String ip) {
		IpSeeker ipSeeker = IpSeeker.getInstance(request);
		return ipSeeker.getCountry(ip);
	}

	/**
	 * 根据IP地址，返回表示Area的字符串
	 * 
	 * @param ip
	 *            字符串格式的IP
	 * @return
	 */
	public static String getAreaByIP(HttpServletRequest request, String ip) {
		IpSeeker ipSeeker = IpSeeker.getInstance(request);
		return ipSeeker.getArea(ip);
	}

	/**
	 * 方法描述：对方IP地址
	 * 
	 * @return: String [IP 字符串]
	 */
	public static String getIp() {
		return getIp(SpringUtil.getRequest());
	}

	/**
	 * 方法描述：对方IP地址
	 * 
	 * @return: String [IP 字符串]
	 */
	public static String getIp(final HttpServletRequest request) {
		if (request == null) {
			return "";
		}
		// Order of preference is x-forwarded-for, then http_client_ip, then the socket's remote
		// address; a header that is null, blank or 'unknown' counts as absent. The header value is
		// returned unparsed, so a comma-separated chain comes back whole.
		String ip = request.getHeader("x-forwarded-for");
		String ip2 = request.getHeader("http_client_ip");
		if (ip == null || ip.equalsIgnoreCase("unknown")
				|| ip.trim().length() <= 0) {
			if (ip2 == null || ip2.equalsIgnoreCase("unknown")
					|| ip2.trim().length() <= 0) {
				ip = request.getRemoteAddr();
			} else {
				ip = ip2;
			}
		}
		return ip;
	}

	/**
	 * 将10进制整数形式转换成127.0.0.1形式的ip地址
	 * 
	 * @param ip
	 *            10进制整数的ip地址
	 * @return String 127.0.0.1形式的ip地址
	 */
	public static String longToIp(long ip) {
		StringBuffer sb = new StringBuffer("");
		// 直接右移24位
		sb.append(String.valueOf((ip >>> 24)));
		sb.append(".");
		sb.append(String.valueOf((ip & 0x00FFFFFF) >>> 16));
		sb.append(".");
		sb.append(String.valueOf((ip & 0x0000FFFF) >>> 8));
		sb.append(".");
		sb.append(String.valueOf(ip & 0x000000FF));
		return sb.toString();
	}

	/**
	 * 将127.0.0.1类型的ip转成整型
	 * 
	 * @param ipAddr
	 *            127.0.0.1类型的ip
	 * @return long 整型ip
	 */
	public static final long ipToLong(String ipAddr) {
		long result = 0;
		ipAddr = ipAddr.equals("0:0:0:0:0:0:0:1") ? "127.0.0.1" : ipAddr;
		// ip地址的每部分
		String[] ipAddrArray = ipAddr.split("\\.");
		for (int i = 0; i < ipAddrArray.length; ++i) {
			result = (result << 8) + Long.parseLong(ipAddrArray[i]);
		}
		// Pads missing trailing parts with zero bytes: "10.1" gives 2561 from the loop, then two
		// shifts make 167837696, i.e. 10.1.0.0.
		for (int i = ipAddrArray.length; i < 4; ++i) {
			result <<= 8;
		}
		return result;
	}

}
