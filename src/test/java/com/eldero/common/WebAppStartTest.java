/*
 * Starts the real web root in embedded Jetty with annotation scanning and JSP, then uses the
 * running Spring root context and plain HTTP requests to check the database, entity registration,
 * page component settings and the request gates, and finally stops the server. The nested
 * controller, entity and DAO are only there for the app's own scans to find. The context is read
 * from the servlet context after start, and requests do not follow redirects, so each 302 and its
 * Location header can be checked. Stopping in finally keeps a failed assertion from leaving the
 * server running.
 */
package com.eldero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.stereotype.Repository;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.eldero.common.annotation.Column;
import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.Id;
import com.eldero.common.annotation.Table;
import com.eldero.common.basedao.BaseJdbcDAO;
import com.eldero.common.basedao.EntityManager;
import com.eldero.common.basedao.SqlType;
import com.eldero.common.view.component.ComponentConfiger;

/**
 * The web app as the README starts it: src/main/webapp in Jetty 9.4 with JSP, on MariaDB.
 */
public class WebAppStartTest {

	/** a trivial handler, found by the MVC servlet's controller scan */
	@Controller
	public static class PingController {
		/**
		 * Gives the gate a real mapped path; the test expects a redirect to the 600 error page
		 * instead of "pong".
		 */
		@RequestMapping("/ping.do")
		@ResponseBody
		public String ping() {
			return "pong";
		}
	}

	/**
	 * One int id column; after start, EntityManager must hold its CREATE TABLE text.
	 */
	@Table(name = "start_note")
	public static class Note {
		@Id
		@Column(type = ColumnType.INT)
		Integer id;
	}

	/** registers Note with EntityManager when the root context creates it */
	@Repository
	public static class NoteDAO extends BaseJdbcDAO<Integer, Note> {
	}

	@Test
	public void startsServesTheGatesAndStops() throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// No port is set, so the connector takes a free one, which is read back after start.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/app");
		// Parent-first class loading lets the webapp use the test classpath's classes, nested test
		// classes included.
		webapp.setParentLoaderPriority(true);
		// Limits container-jar scanning to the apache-jsp jar and classes directories, which is
		// where the JSP support and the nested annotated classes come from.
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$|.*/classes/.*");
		// Annotation processing has to run before the jetty-web.xml step, as it would in a full
		// container.
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				AnnotationConfiguration.class.getName());
		server.setHandler(webapp);
		server.start();
		String base = "http://127.0.0.1:" + connector.getLocalPort() + "/app";
		try {
			WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
			NamedParameterJdbcTemplate jdbc = context.getBean(NamedParameterJdbcTemplate.class);
			// A select 1 through the app's own template proves the configured data source
			// connects.
			assertEquals(Integer.valueOf(1), jdbc.getJdbcOperations().queryForObject("select 1", Integer.class));
			assertTrue(EntityManager.getEntitySql(Note.class).get(SqlType.TABLE).startsWith("CREATE TABLE start_note"));
			assertTrue(ComponentConfiger.buildCode("global", new HashSet<String>()).toString().contains("/app/jquery/jquery.min.js"));
			assertEquals("/app", BaseInfo.getContextPath());
			// The app is not prepared here, which is the state in which the requests below are
			// expected to be redirected to error pages.
			assertFalse(BaseInfo.isPrepared());

			assertRedirect(base + "/ping.do", base + "/error/600.do");
			assertTrue(get(base + "/error/600.do").contains("<h1>600</h1>"));
			assertRedirect(base + "/page.jsp", base + "/error/601.do");
			assertTrue(get(base + "/error/601.do").contains("<h1>601</h1>"));
			// Static resources must be served and not redirected by the same gates.
			assertNotEquals(302, status(base + "/resources/css/global.css"));
		} finally {
			server.stop();
		}
		assertTrue(webapp.isStopped());
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// With redirects off, the 302 and its Location header reach the caller instead of the
		// redirect target.
		con.setInstanceFollowRedirects(false);
		return con;
	}

	private static int status(String url) throws Exception {
		return open(url).getResponseCode();
	}

	private static void assertRedirect(String url, String location) throws Exception {
		HttpURLConnection con = open(url);
		assertEquals(302, con.getResponseCode());
		assertEquals(location, con.getHeaderField("Location"));
	}

	/**
	 * Asserts 200 before reading the body as UTF-8; try-with-resources closes the stream.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection con = open(url);
		assertEquals(200, con.getResponseCode());
		try (InputStream in = con.getInputStream()) {
			return IOUtils.toString(in, "UTF-8");
		}
	}
}
