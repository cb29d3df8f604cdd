package com.eldero.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpTest {

	private static HttpServer server;
	private static String base;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; base is built from the actual port after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// echoes the decoded query and body
		server.createContext("/echo", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			String body = IOUtils.toString(ex.getRequestBody(), "UTF-8");
			// The reply is method, space, query, space, body: a GET without a body ends in a
			// space, and a POST without a query has two spaces in a row.
			reply(ex, "text/plain; charset=utf-8", (ex.getRequestMethod() + " " + URLDecoder.decode(query == null ? "" : query, "UTF-8")
					+ " " + URLDecoder.decode(body, "UTF-8")).getBytes("UTF-8"));
		});
		// answers with the Content-Disposition lines of a multipart body
		server.createContext("/upload", ex -> {
			String body = IOUtils.toString(ex.getRequestBody(), "UTF-8");
			StringBuilder sb = new StringBuilder();
			// [^\r\n]* ends each match at the line break, so each part gives one line.
			Matcher m = Pattern.compile("Content-Disposition:[^\r\n]*").matcher(body);
			while (m.find()) {
				sb.append(m.group()).append('\n');
			}
			reply(ex, "text/plain; charset=utf-8", sb.toString().getBytes("UTF-8"));
		});
		// GBK pages that name no charset in the header
		server.createContext("/gbk-meta", ex -> reply(ex, "text/html",
				"<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gbk\"></head><body>中文页面</body></html>".getBytes("GBK")));
		server.createContext("/gbk-bare", ex -> reply(ex, "text/html",
				"<html><body>中华人民共和国国务院办公厅关于印发政府信息公开工作要点的通知，各省、自治区、直辖市人民政府。</body></html>".getBytes("GBK")));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Sends status 200 with the exact byte length, then closes the body stream to finish the
	 * exchange.
	 */
	private static void reply(HttpExchange ex, String type, byte[] bytes) throws java.io.IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void senderGetsAndPostsForms() {
		HttpSender get = HttpSender.getInstanceGet(base + "/echo?q=中文");
		assertTrue(get.execute());
		assertEquals("GET q=中文 ", get.getResult());
		// The reported content type leaves out the charset parameter.
		assertEquals("text/plain", get.getResponseInfo().getContentType());
		get.close();

		HttpSender post = HttpSender.getInstancePost(base + "/echo");
		post.addParam("name", "张三");
		assertTrue(post.execute());
		assertEquals("POST  name=张三", post.getResult());
		post.close();
	}

	@Test
	public void uploadSendsOneUtf8FileName() throws Exception {
		File file = tmp.newFile("报告.txt");
		HttpSender sender = HttpSender.getInstancePost(base + "/upload").uploadMode();
		sender.addParam("title", "t");
		sender.addFile("doc", file);
		assertTrue(sender.execute());
		// The file name appears once, in plain UTF-8, and the text field has no filename.
		assertEquals("Content-Disposition: form-data; name=\"title\"\n"
				+ "Content-Disposition: form-data; name=\"doc\"; filename=\"报告.txt\"\n", sender.getResult());
	}

	@Test
	public void charsetIsTakenFromMetaOrDetected() {
		HttpSender meta = HttpSender.getInstanceGet(base + "/gbk-meta");
		assertTrue(meta.execute());
		assertTrue(meta.getResult().contains("中文页面"));

		HttpSender bare = HttpSender.getInstanceGet(base + "/gbk-bare");
		assertTrue(bare.execute());
		assertTrue(bare.getResult().contains("中华人民共和国国务院办公厅"));

		HttpSender missing = HttpSender.getInstanceGet(base + "/none");
		assertFalse(missing.execute());
		// A 404 makes execute return false, and the status code is still kept.
		assertEquals(404, missing.getCode());
	}

	@Test
	public void httpBlfSendsGetAndPost() {
		// A LinkedHashMap keeps a before b, so the encoded parameters come out in a known order.
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("a", "1");
		data.put("b", "中");
		assertEquals("GET a=1&b=中 ", new HttpBLF().sendGet(base + "/echo", data));
		assertEquals("POST  a=1&b=中", new HttpBLF().sendPost(base + "/echo", data));
		// Port 1 refuses the connection, and sendGet returns the string "error" rather than
		// throwing.
		assertEquals("error", new HttpBLF().sendGet("http://127.0.0.1:1/echo", new HashMap<String, String>()));
	}
}
