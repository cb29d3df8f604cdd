/*
 * Configures log4j in code. createDailyFileLog builds a named daily rolling file appender, and
 * setLogLevel attaches it to a logger along with a level and additivity.
 */
package com.eldero.common.util;

import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * log4j 配置工具
 */
public class LogUtil {

	/**
	 * 按天滚动的文件日志，文件名 pathPrefix.log，按天加 .yyyy-MM-dd 后缀
	 */
	public static Appender createDailyFileLog(String appenderName, String pathPrefix, String contextName) {
		// Each line carries the time, the context name in brackets, the padded level, the simple
		// class name and the line number.
		PatternLayout layout = new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} [" + contextName + "] %5p %c{1}:%L - %m%n");
		try {
			DailyRollingFileAppender appender = new DailyRollingFileAppender(layout, pathPrefix + ".log", "'.'yyyy-MM-dd");
			appender.setName(appenderName);
			return appender;
		} catch (IOException e) {
			throw new IllegalStateException("create log file error:" + pathPrefix, e);
		}
	}

	/**
	 * 设置logger的级别与输出
	 */
	public static void setLogLevel(String loggerName, String level, Appender appender, boolean additivity) {
		Logger logger = Logger.getLogger(loggerName);
		// Level.toLevel falls back to DEBUG when the name is unknown.
		logger.setLevel(Level.toLevel(level));
		// A null appender changes only level and additivity. Passing one adds it on top of any
		// appenders already attached.
		if (appender != null) {
			logger.addAppender(appender);
		}
		// With additivity false, events stop at this logger and are not passed to parent loggers'
		// appenders.
		logger.setAdditivity(additivity);
	}
}
