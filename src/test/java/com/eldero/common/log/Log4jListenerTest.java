/*
 * Runs Log4jListener.contextInitialized on a mock servlet context rooted at a temporary copy of
 * WEB-INF/config, with log4jConfigLocation pointing at the copied log4j.properties. It then checks
 * that the stdout appender's pattern carries the context name in brackets. It also checks that
 * jdbc.sqltiming warnings, but not info events, reach WEB-INF/logs/slow_sql/sql.log under that
 * root.
 */
package com.eldero.common.log;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.servlet.ServletContextEvent;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockServletContext;

/** logging set up by the container's first listener, on a copy of the web app */
public class Log4jListenerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stdoutNamesTheContextAndSlowSqlGoesToADailyFile() throws Exception {
		File root = tmp.newFolder("webapp");
		FileUtils.copyDirectory(new File("src/main/webapp/WEB-INF/config"), new File(root, "WEB-INF/config"));
		// The file: base makes the context resolve /WEB-INF paths inside the temporary root, which
		// is where the test later reads the slow-SQL file.
		MockServletContext context = new MockServletContext("file:" + root.getAbsolutePath(), new DefaultResourceLoader());
		// This name is what appears as [eldero] in the stdout pattern and in the slow-SQL file.
		context.setServletContextName("eldero");
		context.addInitParameter("log4jConfigLocation", "/WEB-INF/config/log4j.properties");
		context.addInitParameter("log4jExposeWebAppRoot", "false");
		new Log4jListener().contextInitialized(new ServletContextEvent(context));

		PatternLayout layout = (PatternLayout) Logger.getRootLogger().getAppender("stdout").getLayout();
		assertTrue(layout.getConversionPattern(), layout.getConversionPattern().contains("[eldero] %5p %c{1}:%L - %m"));

		Logger.getLogger("jdbc.sqltiming").info("fast query");
		Logger.getLogger("jdbc.sqltiming").warn("slow query 3021 ms");
		String slow = FileUtils.readFileToString(new File(root, "WEB-INF/logs/slow_sql/sql.log"), "UTF-8");
		// Both an info and a warn event were sent, and only the warning may appear; the two spaces
		// after [eldero] match %5p padding WARN to five characters.
		assertTrue(slow, slow.contains("[eldero]  WARN") && slow.contains("slow query 3021 ms") && !slow.contains("fast query"));
	}
}
