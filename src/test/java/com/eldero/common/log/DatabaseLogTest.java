/*
 * Shows that log events are not stored in table log while the system is not prepared. It then
 * drives the write path by hand: the Log4jCustomAppender on logger com.eldero builds the statement
 * for one event, and Log4jService.addLogs runs it. MDC values userId and userName end up in the
 * logname and username columns.
 */
package com.eldero.common.log;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.context.WebApplicationContext;

import com.eldero.common.WebTestContext;
import com.eldero.common.service.Log4jService;

/** log events into the table log (WEB-INF/config/log.sql), on MariaDB */
public class DatabaseLogTest {

	@Test
	public void eventsAreDroppedBehindTheRegistrationCheckAndTheWritePathStoresThem() {
		WebApplicationContext context = WebTestContext.start("src/main/webapp");
		JdbcOperations jdbc = context.getBean(NamedParameterJdbcTemplate.class).getJdbcOperations();
		// Clears the table so the count and the single-row queryForMap see only this test's rows.
		jdbc.update("DELETE FROM log");

		Log4jCustomAppender.initLog4jDb();
		Logger logger = Logger.getLogger("com.eldero.test");
		logger.info("dropped while the system is not prepared");
		// The info call above went through the appender, yet the count stays 0.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM log", Integer.class));

		// the write path behind the check: the appender's statement, run by log4jService
		Log4jCustomAppender appender = null;
		// getAllAppenders returns an Enumeration; the loop keeps the last Log4jCustomAppender
		// found on com.eldero.
		for (Object a : java.util.Collections.list(Logger.getLogger("com.eldero").getAllAppenders())) {
			if (a instanceof Log4jCustomAppender) {
				appender = (Log4jCustomAppender) a;
			}
		}
		// MDC values belong to this thread and are set before the statement is built from the
		// event; removing them afterwards keeps them out of later events.
		MDC.put("userId", "7");
		MDC.put("userName", "O'Brien");
		// The quote, the percent sign and the backslash in the message and user name must all come
		// back unchanged from the msg and username columns.
		LoggingEvent event = new LoggingEvent(Logger.class.getName(), logger, Level.WARN, "it's 100% \\ done", null);
		context.getBean("log4jService", Log4jService.class).addLogs(appender.getLogStatement(event));
		MDC.remove("userId");
		MDC.remove("userName");

		Map<String, Object> row = jdbc.queryForMap("SELECT logname, username, loglevel, msg FROM log");
		assertEquals("7", row.get("logname"));
		assertEquals("O'Brien", row.get("username"));
		assertEquals("WARN", row.get("loglevel"));
		assertEquals("it's 100% \\ done", row.get("msg"));
	}
}
