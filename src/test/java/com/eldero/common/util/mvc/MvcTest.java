/*
 * Starts the MVC servlet context once from the webapp folder and checks the beans it wires: the
 * exception resolver's view and status choice, the multipart resolver's charset handling and file
 * filtering, the first message converter's encodings, the date editors the binding initializer
 * registers, and ControllerUtil's download, output, cookie and URL helpers. The context sits in a
 * static field shared by every test, while a request a test binds to the thread is cleared after
 * each test. Files go into a temporary folder made per test.
 */
package com.eldero.common.util.mvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.mock.http.MockHttpOutputMessage;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

import com.eldero.common.WebTestContext;
import com.eldero.common.exception.SqlInjectionException;

/** the MVC servlet's helpers, as WEB-INF/config/eldero-servlet.xml wires them */
public class MvcTest {

	/**
	 * Static because the BeforeClass method fills it once for all tests.
	 */
	private static WebApplicationContext mvc;

	/**
	 * A fresh folder for each test, removed by the rule afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** an exception of the container's that the resolver leaves alone, matched by name */
	static class ClientAbortException extends IOException {
	}

	/**
	 * Target bean for the date binding checks; its setter also supplies the MethodParameter for
	 * the type mismatch case.
	 */
	public static class Form {
		private Date at;
		public Date getAt() { return at; }
		public void setAt(Date at) { this.at = at; }
	}

	@BeforeClass
	public static void start() {
		mvc = WebTestContext.startMvc("src/main/webapp");
	}

	@After
	public void unbind() {
		// The ControllerUtil test binds a request to this thread-wide holder, and leaving it bound
		// would carry into later tests.
		RequestContextHolder.resetRequestAttributes();
	}

	private static ModelAndView resolve(Exception ex, MockHttpServletResponse response) {
		// The handler is null and the request blank; the response passed in records the status the
		// resolver sets.
		return mvc.getBean(HandlerExceptionResolver.class).resolveException(new MockHttpServletRequest(), response, null, ex);
	}

	@Test
	public void exceptionsMapToViewsByClassName() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The expected message shows the sql.injection key resolved to text, with the rejected
		// value appended after a colon.
		ModelAndView injection = resolve(new SqlInjectionException("sql.injection", "1;drop"), response);
		assertEquals("error/601", injection.getViewName());
		assertEquals(403, response.getStatus());
		assertEquals("SQL injection suspected: 1;drop", ((Exception) injection.getModel().get("exception")).getMessage());

		response = new MockHttpServletResponse();
		// An exception with no specific mapping falls back to error/500 with status 500.
		assertEquals("error/500", resolve(new IllegalStateException(), response).getViewName());
		assertEquals(500, response.getStatus());
		assertEquals("support/error/602", resolve(new MultipartException("too big"), new MockHttpServletResponse()).getViewName());
		MethodParameter param = new MethodParameter(Form.class.getMethod("setAt", Date.class), 0);
		assertEquals("support/error/603", resolve(new MethodArgumentTypeMismatchException("x", Date.class, "at", param, null),
				new MockHttpServletResponse()).getViewName());
		// A null ModelAndView means the resolver declines, leaving the exception unhandled by it.
		assertNull(resolve(new ClientAbortException(), new MockHttpServletResponse()));
	}

	@Test
	public void uploadsKeepAllowedFilesOnly() throws Exception {
		String boundary = "XyZ";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// This text part declares GBK in its own Content-Type while the request says UTF-8, so
		// reading the title back correctly needs the part's charset honoured.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"title\"\r\nContent-Type: text/plain; charset=GBK\r\n\r\n").getBytes("UTF-8"));
		body.write("季度报告".getBytes("GBK"));
		// The file name goes out as UTF-8 bytes, matching the request encoding set below.
		body.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"报告.txt\"\r\n\r\n").getBytes("UTF-8"));
		body.write("内容".getBytes("UTF-8"));
		// A .jsp upload, which the assertions expect to be dropped from the result.
		body.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"shell\"; filename=\"cmd.jsp\"\r\n\r\n<% %>\r\n--"
				+ boundary + "--\r\n").getBytes("UTF-8"));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload.do");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setCharacterEncoding("UTF-8");
		request.setContent(body.toByteArray());

		BaseMultipartResolver resolver = (BaseMultipartResolver) mvc.getBean("multipartResolver");
		MultipartHttpServletRequest multipart = resolver.resolveMultipart(request);
		assertEquals("季度报告", multipart.getParameter("title"));
		// The jsp part is absent after resolving, not merely empty.
		assertNull(multipart.getFile("shell"));
		MultipartFileInfo info = MultipartFileInfo.getInstance(multipart.getFile("doc"));
		// The name comes back without its extension, which is reported on its own; the size 6 is
		// the byte count of two CJK characters at three UTF-8 bytes each.
		assertEquals("报告", info.getFileName());
		assertEquals("txt", info.getFileType());
		assertEquals(6, info.getSize());

		assertEquals("内容", ControllerUtil.readMultipartFileToString(multipart.getFile("doc")));
		// The up folder does not exist yet, so the write has to create it for the read below to
		// succeed.
		File saved = new File(tmp.getRoot(), "up/doc.txt");
		assertTrue(ControllerUtil.writeMultipartFileToFile(saved, multipart.getFile("doc")));
		assertEquals("内容", FileUtils.readFileToString(saved, "UTF-8"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void stringsAreUtf8AndDatesBindInEachPattern() throws Exception {
		RequestMappingHandlerAdapter adapter = mvc.getBean(RequestMappingHandlerAdapter.class);
		// Index 0 of the adapter's converters is taken to be the String converter.
		HttpMessageConverter<String> converter = (HttpMessageConverter<String>) adapter.getMessageConverters().get(0);
		MockHttpOutputMessage out = new MockHttpOutputMessage();
		// With no content type given, the converter falls back to text/plain in UTF-8.
		converter.write("中文", null, out);
		assertEquals("text/plain;charset=UTF-8", out.getHeaders().getContentType().toString());
		assertArrayEquals("中文".getBytes("UTF-8"), out.getBodyAsBytes());
		out = new MockHttpOutputMessage();
		// An explicit charset in the requested type overrides the UTF-8 default.
		converter.write("中文", MediaType.parseMediaType("text/html;charset=GBK"), out);
		assertArrayEquals("中文".getBytes("GBK"), out.getBodyAsBytes());

		// Each pair is an input and the text the bound Date renders back as; parts left out take
		// the epoch's values, so 01-02 gives 1970-01-02 00:00:00 and 2020-01 gives the first of
		// that month.
		String[][] patterns = { { "2020-01-02 03:04:05", "2020-01-02 03:04:05" }, { "2020-01-02 03:04", "2020-01-02 03:04:00" },
				{ "20200102-030405", "2020-01-02 03:04:05" }, { "2020-01-02", "2020-01-02 00:00:00" }, { "01-02", "1970-01-02 00:00:00" },
				{ "03:04:05", "1970-01-01 03:04:05" }, { "2020-01", "2020-01-01 00:00:00" } };
		for (String[] p : patterns) {
			assertEquals(p[0], p[1], bind(adapter, p[0]));
		}
		// Text matching no pattern raises no binding error, as bind checks, but leaves the field
		// rendering as an empty string.
		assertEquals("", bind(adapter, "not a date"));
	}

	private static String bind(RequestMappingHandlerAdapter adapter, String value) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("at", value);
		Form form = new Form();
		ServletRequestDataBinder binder = new ServletRequestDataBinder(form);
		// Uses the adapter's own initializer so the binder gets the editors the servlet registers
		// rather than Spring's defaults.
		adapter.getWebBindingInitializer().initBinder(binder, new ServletWebRequest(request));
		binder.bind(request);
		assertEquals(0, binder.getBindingResult().getErrorCount());
		// getFieldValue formats through the registered editor, which is why results compare as
		// yyyy-MM-dd HH:mm:ss text.
		return binder.getBindingResult().getFieldValue("at").toString();
	}

	@Test
	public void controllerUtilWritesDownloadsTextCookiesAndUrls() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("user-agent", "Mozilla/5.0 (Windows NT 10.0; Trident/7.0; rv:11.0)");
		request.addHeader("x-forwarded-for", "10.1.2.3");
		request.setCookies(new javax.servlet.http.Cookie("city", "%E5%8C%97%E4%BA%AC"));
		// getCookieValue and getIp take no request, so the request is bound to the thread here.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));

		File file = tmp.newFile("data.txt");
		FileUtils.write(file, "abc", "UTF-8");
		FileResource download = ControllerUtil.getFileResource(file, "年报 2020.txt");
		// For this request the expected name is URL-encoded as UTF-8, with the space turned into a
		// plus sign.
		assertEquals("attachment; filename=\"%E5%B9%B4%E6%8A%A5+2020.txt\"", download.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION));
		assertArrayEquals("abc".getBytes("UTF-8"), download.getBody());

		MockHttpServletResponse response = new MockHttpServletResponse();
		ControllerUtil.showJson("{\"a\":\"中\"}", response);
		assertEquals("application/json;charset=UTF-8", response.getContentType());
		assertEquals("no-cache", response.getHeader("Cache-Control"));
		assertEquals("{\"a\":\"中\"}", response.getContentAsString());
		response = new MockHttpServletResponse();
		// Trailing name:value strings adjust the output: encoding:GBK sets the charset and
		// no-cache:false leaves out the Cache-Control header.
		ControllerUtil.render(response, "text/plain", "x", "encoding:GBK", "no-cache:false");
		assertEquals("text/plain;charset=GBK", response.getContentType());
		assertNull(response.getHeader("Cache-Control"));

		// The cookie holds URL-encoded UTF-8, decoded here back to the characters.
		assertEquals("北京", ControllerUtil.getCookieValue("city"));
		response = new MockHttpServletResponse();
		ControllerUtil.addCookie(response, "name", "张三", 60);
		assertEquals("%E5%BC%A0%E4%B8%89", response.getCookie("name").getValue());
		ControllerUtil.removeCookie(response, "city");
		// The removal arrives as a second cookie, after the name cookie added above, expiring at
		// once with max age 0.
		assertEquals(0, response.getCookies()[1].getMaxAge());

		assertEquals("10.1.2.3", ControllerUtil.getIp());
		// The mock request's context path is empty, so only a leading slash is added.
		assertEquals("/a/b.do", ControllerUtil.getAbsolutePath("a/b.do"));
		assertEquals("forward:/next.do", new ForwardModelAndView("/next.do").getViewName());
	}
}
