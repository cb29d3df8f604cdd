/*
 * Extends Spring's log4j startup listener. Once log4j is configured, it rewrites the console
 * pattern to include the web application's display name. It then routes the slow-SQL logger to its
 * own daily file under the deployed directory.
 */
package com.eldero.common.log;

import com.eldero.common.util.LogUtil;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.springframework.web.util.Log4jConfigListener;

public class Log4jListener extends Log4jConfigListener {
	@Override
	public void contextInitialized(ServletContextEvent event) {
		super.contextInitialized(event);

		// Requires the configuration to define a root appender named stdout with a PatternLayout;
		// otherwise this line throws.
		PatternLayout layout = (PatternLayout) Logger.getRootLogger().getAppender("stdout").getLayout();
		// Pattern: date, context name in brackets, level padded to five, last logger name segment,
		// line number, message and a fixed suffix.
		layout.setConversionPattern("%d{yyyy-MM-dd HH:mm:ss} [" + event.getServletContext().getServletContextName() + "] %5p %c{1}:%L - %m (Acme Software)%n");

		createSlowSqlLog(event);
	}

	private void createSlowSqlLog(ServletContextEvent event) {
		String sqlLogger = "jdbc.sqltiming";
		ServletContext servletContext = event.getServletContext();
		String path = servletContext.getRealPath("");
		// If getRealPath returns null, String.valueOf yields the text null and the path becomes
		// null/WEB-INF/logs/slow_sql/sql.
		StringBuilder sb = new StringBuilder(String.valueOf(path)).append("/WEB-INF/logs/slow_sql/sql");
		String appenderName = "slowsql";
		String threshold = "warn";
		// False keeps these entries out of the parent loggers' appenders.
		boolean additivity = false;
		LogUtil.setLogLevel(sqlLogger, threshold,
				LogUtil.createDailyFileLog(appenderName, sb.toString(), servletContext.getServletContextName()), additivity);
	}
}
