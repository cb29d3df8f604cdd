/*
 * Checks IpUtil's conversions between dotted text, numbers and byte arrays, how it picks the
 * client address from request headers before the remote address, and place lookups read from the
 * IP data file under the webapp folder. Each test makes its own mock requests.
 */
package com.eldero.common.util.ip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

/** IP forms, the client's IP and its place from the web app's IP data file */
public class IpUtilTest {

	@Test
	public void ipsConvertBetweenTextNumbersAndBytes() {
		assertEquals(3232235777L, IpUtil.ipToLong("192.168.1.1"));
		assertEquals("192.168.1.1", IpUtil.longToIp(3232235777L));
		assertEquals(2130706433L, IpUtil.ipToLong("0:0:0:0:0:0:0:1"));
		byte[] bytes = IpUtil.getIpByteArrayFromString("10.0.200.255");
		// Java bytes are signed, so 200 and 255 need casts to compare.
		assertArrayEquals(new byte[] { 10, 0, (byte) 200, (byte) 255 }, bytes);
		assertEquals("10.0.200.255", IpUtil.getIpStringFromBytes(bytes));
	}

	@Test
	public void theClientIpComesFromTheProxyHeadersFirst() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("127.0.0.1");
		assertEquals("127.0.0.1", IpUtil.getIp(request));
		request.addHeader("http_client_ip", "10.0.0.2");
		assertEquals("10.0.0.2", IpUtil.getIp(request));
		// A header holding unknown is passed over, so the http_client_ip value still wins.
		request.addHeader("x-forwarded-for", "unknown");
		assertEquals("10.0.0.2", IpUtil.getIp(request));
		MockHttpServletRequest proxied = new MockHttpServletRequest();
		proxied.addHeader("x-forwarded-for", "114.114.114.114");
		assertEquals("114.114.114.114", IpUtil.getIp(proxied));
	}

	@Test
	public void placesComeFromTheIpDataFile() {
		// The servlet context is rooted at the webapp folder on disk, which is where the data file
		// is read from.
		MockHttpServletRequest request = new MockHttpServletRequest(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		assertEquals("中国", IpUtil.getCountryByIP(request, "114.114.114.114"));
		assertEquals("江苏省南京市", IpUtil.getAreaByIP(request, "114.114.114.114"));
		// Country and area are joined with a single space.
		assertEquals("中国 浙江省杭州市", IpUtil.getAddressByIP(request, "223.5.5.5"));
		assertEquals("局域网 对方和您在同一内部网", IpUtil.getAddressByIP(request, "172.20.1.1"));
		assertEquals("本机地址", IpUtil.getAddressByIP(request, "127.0.0.1"));
		assertEquals("未知地址", IpUtil.getAddressByIP(request, "9.9.9.9"));
	}
}
