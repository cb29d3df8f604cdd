/*
 * Static holder of server-wide settings. init takes the web root and context path from the
 * ServletContext, then calls loadSystemConfig, which reads the setup file under that root and runs
 * the registration check. Every getter reads a static field, so the values are only meaningful
 * after init has run.
 */
package com.eldero.common;

import java.io.File;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.eldero.common.util.NumberUtil;
import com.eldero.common.util.Properties;

/**
 * 系统基础信息：web根目录、上下文路径、系统配置(WEB-INF/config/setup.properties)及注册状态
 */
public class BaseInfo {

	private static final Log logger = LogFactory.getLog(BaseInfo.class);

	private static String realPath;
	private static String contextPath = "";
	private static int dbType;
	private static boolean detailErrorLog;
	private static volatile boolean prepared;

	/**
	 * 记录web根目录与上下文路径，并加载系统配置
	 */
	public static void init(ServletContext servletContext) {
		String path = servletContext.getRealPath("");
		// Drops one trailing separator, so "/srv/app/" becomes "/srv/app" and later joins such as
		// realPath + "/WEB-INF/..." get a single slash.
		if (path != null && (path.endsWith("/") || path.endsWith("\\"))) {
			path = path.substring(0, path.length() - 1);
		}
		realPath = path;
		contextPath = servletContext.getContextPath();
		loadSystemConfig();
	}

	/**
	 * 读取系统配置(数据库类型、是否记录详细错误日志)，并校验注册信息
	 */
	public static void loadSystemConfig() {
		String setup = realPath + "/WEB-INF/config/setup.properties";
		if (new File(setup).exists()) {
			Properties properties = new Properties(setup);
			// A missing or non-numeric dbtype gives 0 through NumberUtil.
			dbType = NumberUtil.getInt(properties.getString("dbtype"));
			// Only an explicit true enables this. A missing key gives null, which leaves it false.
			detailErrorLog = Boolean.TRUE.equals(properties.getBoolean("detailErrorLog"));
		} else {
			// Without the file, dbType and detailErrorLog keep their earlier values, which are 0
			// and false on first start.
			logger.error("system config not found:" + setup);
		}
		// The check runs whether or not the file was found. prepared is volatile so other threads
		// see the new result.
		prepared = RegistrationCheck.verify(realPath);
		if (!prepared) {
			logger.error("registration check failed, the system is not prepared");
		}
	}

	public static String getRealPath() {
		return realPath;
	}

	public static String getContextPath() {
		return contextPath;
	}

	public static boolean isPrepared() {
		return prepared;
	}

	public static int getDbType() {
		return dbType;
	}

	public static boolean isDetailErrorLog() {
		return detailErrorLog;
	}
}
