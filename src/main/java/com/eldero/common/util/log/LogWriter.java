/*
 * Sends log calls at four levels through one method that picks a log4j logger named after the
 * calling class and decides how much of a throwable to write. A throwable whose class name
 * contains "ClientAbortException" gets its message only. Other throwables get a full stack trace
 * when BaseInfo.isDetailErrorLog() is true, and otherwise one line that joins the message and the
 * throwable's text.
 */
package com.eldero.common.util.log;

import com.eldero.common.BaseInfo;
import com.eldero.common.util.StringUtil;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogWriter {
	/**
	 * Passed to log4j as the wrapper class name, so location info in the log layout skips these
	 * methods and points at the real caller.
	 */
	private static final String fqcn = LogWriter.class.getName();

	private static void logMessage(Level level, Object message, Throwable t) {
		if (isClientAbortException(t)) {
			Logger logger = getCallerLogger();
			logger.log(fqcn, level, message, null);  //客户端中断异常只记录消息，不记录堆栈
		} else {
			if (t != null) { //抛出异常时，是否记录详细异常
				if (BaseInfo.isDetailErrorLog()) {
					Logger logger = getCallerLogger();
					logger.log(fqcn, level, message, t);  //系统异常正常写入日志。
				} else {
					// Example: with details off, error(null, new IllegalStateException("bad"))
					// writes "SYSTEM ERROR , java.lang.IllegalStateException: bad".
					StringBuffer msg = new StringBuffer();
					if (message == null) {
						msg.append("SYSTEM ").append(level.toString()); //使用系统默认的错误消息
					} else {
						msg.append(String.valueOf(message));
					}
					msg.append(" , ").append(String.valueOf(t)); //不用 e.getMessage 的提示，因为有时候可能会为 null pointer
					Logger logger = getCallerLogger();
					logger.log(fqcn, level, msg.toString(), null);  //系统异常正常写入日志。
				}
			} else {
				Logger logger = getCallerLogger();
				logger.log(fqcn, level, message, t);  //消息
			}
		}
	}
	
	public static void debug(Object message) {
		logMessage(Level.DEBUG, message, null);
	}

	public static void debug(Object message, Throwable t) {
		logMessage(Level.DEBUG, message, t);
	}

	public static void info(Object message) {
		logMessage(Level.INFO, message, null);
	}

	public static void info(Object message, Throwable t) {
		logMessage(Level.INFO, message, t);
	}

	public static void warn(Object message) {
		logMessage(Level.WARN, message, null);
	}

	public static void warn(Object message, Throwable t) {
		logMessage(Level.WARN, message, t);
	}

	public static void error(Object message) {
		logMessage(Level.ERROR, message, null);
	}

	public static void error(Object message, Throwable t) {
		logMessage(Level.ERROR, message, t);
	}

	private static boolean isClientAbortException(Throwable t) {
		if (t != null) {
			return StringUtil.contains(t.getClass().getName(), "ClientAbortException");
		}
		return false;
	}

	private static Logger getCallerLogger() {
		String caller;
		try {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			// Index 4 counts past getStackTrace, this method, logMessage and the public level
			// method. Each public method must therefore call logMessage directly, or the logger is
			// named after the wrong class.
			caller = stackTrace[4].getClassName();
		} catch (Exception e) {
			caller = LogWriter.class.getName();
		}
		return Logger.getLogger(caller);
	}

}
