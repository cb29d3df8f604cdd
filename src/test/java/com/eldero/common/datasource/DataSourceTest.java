package com.eldero.common.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

import javax.servlet.ServletRequestEvent;

import com.eldero.common.BaseListener;
import com.eldero.common.WebTestContext;

/** pools from the settings files, switched per thread and managed at run time, on MariaDB */
public class DataSourceTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds everything the root logger writes from start onward, so the blank-key test can look
	 * for warnings raised while the pool files were loaded.
	 */
	private static final StringWriter log = new StringWriter();
	private static JdbcOperations jdbc;

	/**
	 * Builds a settings file body with one key=value per line, where only alias, database and
	 * password vary. The blank-key test passes an empty password to get a file whose password key
	 * has no value.
	 */
	private static String pool(String alias, String db, String password) {
		return "alias=" + alias + "\ndbtype=5\nip=127.0.0.1\nport=3306\ndbname=" + db + "\nusername=eldero\npassword=" + password
				+ "\nminimumConnectionCount=1\nprototypeCount=0\n";
	}

	@BeforeClass
	public static void start() throws Exception {
		// The ext pool points at eldero_ext, so the database must exist before the context loads
		// that file; IF NOT EXISTS lets reruns reuse it.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/eldero", "eldero", "eldero")) {
			c.createStatement().execute("CREATE DATABASE IF NOT EXISTS eldero_ext");
		}
		// the web app with two more settings files under WEB-INF/config/extend_db
		File root = tmp.newFolder("webapp");
		// The copy keeps the web app's own settings, including the default pool that the tests
		// expect on database eldero; the two writes put the extra files beside them,
		// broken.properties one folder deeper under bad.
		FileUtils.copyDirectory(new File("src/main/webapp/WEB-INF"), new File(root, "WEB-INF"));
		FileUtils.write(new File(root, "WEB-INF/config/extend_db/ext.properties"), pool("ext", "eldero_ext", "eldero"), "UTF-8");
		FileUtils.write(new File(root, "WEB-INF/config/extend_db/bad/broken.properties"), pool("broken", "eldero_ext", ""), "UTF-8");
		// The appender is attached before the context starts, so warnings logged while the pools
		// are built land in log.
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
		// Every query in this class goes through this one JdbcOperations, and which database a
		// call reaches is decided by the alias the calling thread has chosen.
		jdbc = WebTestContext.start(root.getPath()).getBean(NamedParameterJdbcTemplate.class).getJdbcOperations();
	}

	@AfterClass
	public static void stop() {
		// Leaves the test thread on the default pool once the class is done.
		DataSourceSwitch.changeDefault();
	}

	private static String database() {
		return jdbc.queryForObject("SELECT DATABASE()", String.class);
	}

	@Test
	public void queriesFollowThePoolChosenForTheThread() {
		assertEquals("eldero", database());
		assertEquals("default", DataSourceSwitch.getCurrentAlias());
		// After the switch, the same jdbc reaches eldero_ext, and getDbType reports 5, the dbtype
		// written into ext.properties.
		DataSourceSwitch.change("ext");
		assertEquals("eldero_ext", database());
		assertEquals(5, DataSourceSwitch.getDbType());

		// the end of every request resets it
		new BaseListener().requestDestroyed(new ServletRequestEvent(new MockServletContext(), new MockHttpServletRequest()));
		assertEquals("eldero", database());
	}

	@Test
	public void aSettingsFileWithABlankRequiredKeyGivesNoPool() {
		// The file whose password is blank yields no pool under its alias. SimpleLayout prints
		// level, " - ", then the message, so the check needs some warning plus some mention of
		// dbPassword anywhere in the captured log.
		assertNull(DataSourceManager.getDataSourcesConfig().get("broken"));
		assertTrue(log.toString(), log.toString().contains("WARN - ") && log.toString().contains("dbPassword"));
	}

	@Test
	public void poolsAreAddedUpdatedAndRemovedAtRunTime() {
		DataSourceConfig second = new DataSourceConfig("second", "127.0.0.1", "3306", "eldero_ext", "eldero", "eldero", "5");
		assertTrue(DataSourceManager.addDataSource(second));
		// A second add under the same alias returns false.
		assertFalse(DataSourceManager.addDataSource(second));
		DataSourceSwitch.change("second");
		assertEquals("eldero_ext", database());

		DataSourceConfig moved = new DataSourceConfig("second", "127.0.0.1", "3306", "eldero", "eldero", "eldero", "5");
		// The thread is already on second, so the update is seen by the very next query without
		// another change call.
		assertTrue(DataSourceManager.updataDataSource(moved));
		assertEquals("eldero", database());

		// The thread is moved off second first; removal then returns true and the alias disappears
		// from getDataSourcesConfig.
		DataSourceSwitch.changeDefault();
		assertTrue(DataSourceManager.removeDataSource("second"));
		assertNull(DataSourceManager.getDataSourcesConfig().get("second"));
	}
}
