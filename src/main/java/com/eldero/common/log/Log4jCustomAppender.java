/*
 * Writes log4j events from the com.eldero logger tree as rows of the log table. The private
 * constructor leaves initLog4jDb as the only place an instance is made. The superclass expands the
 * SQL pattern for each event after getLogStatement has escaped the message and context values.
 * execute then passes the finished statement to the Log4jService bean instead of using a JDBC
 * connection.
 */
package com.eldero.common.log;

import com.eldero.common.BaseInfo;
import com.eldero.common.service.Log4jService;
import com.eldero.common.util.SpringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 功能：数据库日志输出，生成的sql交由Log4jService执行
 */
public class Log4jCustomAppender extends JDBCAppender {
	/**
	 * Looked up from Spring on the first execute after BaseInfo reports ready, then reused.
	 */
	private Log4jService log4jService;

	private Log4jCustomAppender() {
		super();
	}

	public static void initLog4jDb() {
		Log4jCustomAppender appender = new Log4jCustomAppender();
		// Each quoted placeholder becomes a string literal, so the message and context values have
		// their quotes escaped first in getLogStatement.
		String sql = "insert into log (logname,username,class,mothod,createtime,loglevel,msg) values ('%X{userId}','%X{userName}','%C','%M','%d{yyyy-MM-dd HH:mm:ss}','%p','%m')";
		appender.setSql(sql);
		// A buffer of one makes the superclass flush, and so call execute, after every event.
		appender.setBufferSize(1);
		Logger logger = Logger.getLogger("com.eldero");
		// Each call adds another appender to this logger, so it should run once.
		logger.addAppender(appender);
	}

	/**
	 * Rebuilds the event with the rendered message and every non-null context property escaped,
	 * then lets the superclass expand the SQL pattern against that copy. Properties whose value is
	 * null are left out of the copy.
	 */
	@Override
	protected String getLogStatement(LoggingEvent event) {
		Map escapedProperties = new HashMap();
		Map properties = event.getProperties();
		if (properties != null) {
			for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue() != null) {
					escapedProperties.put(entry.getKey(), escapeSqlLiteral(String.valueOf(entry.getValue())));
				}
			}
		}
		LoggingEvent escapedEvent = new LoggingEvent(event.getFQNOfLoggerClass(), event.getLogger(),
				event.getTimeStamp(), event.getLevel(), escapeSqlLiteral(event.getRenderedMessage()),
				event.getThreadName(), event.getThrowableInformation(), event.getNDC(),
				event.getLocationInformation(), escapedProperties);
		return super.getLogStatement(escapedEvent);
	}

	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes so the added characters are not touched again:
		// a\b'c becomes a\\b''c.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	protected void execute(String sql) {
		// Statements passed in before the application is ready are not written by this method.
		if (!BaseInfo.isPrepared()) {
			return;
		}
		if (log4jService == null) {
			log4jService = SpringUtil.getBean("log4jService", Log4jService.class);
		}
		// Exceptions from addLogs are caught and dropped, so a failed insert does not reach the
		// code that logged.
		try {
			log4jService.addLogs(sql);
		} catch (Exception sqle) {
		}
	}

	/**
	 * execute above does not use a connection, so this does nothing and getConnection returns
	 * null.
	 */
	@Override
	protected void closeConnection(Connection connection) {

	}

	@Override
	protected Connection getConnection() throws SQLException {
		return null;
	}

}
