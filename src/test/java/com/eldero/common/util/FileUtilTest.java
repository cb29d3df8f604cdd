/*
 * Checks FileUtil against a temporary folder: UTF-8 text written, read whole and split into lines;
 * copy, move, filtered listing and deletion. It also covers MIME lookup loaded from the web app's
 * configuration, and round trips through a jar and through Java serialisation.
 */
package com.eldero.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

import com.eldero.common.BaseInfo;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesCopiesMovesAndDeletesFiles() throws Exception {
		File a = new File(tmp.getRoot(), "dir/a.txt");
		// The folder dir doesn't exist yet, and the write still succeeds.
		assertTrue(FileUtil.writeStringToFile(a, "第一行\nline2", "UTF-8"));
		assertEquals("第一行\nline2", FileUtil.readFileToString(a, "UTF-8"));
		assertEquals(Arrays.asList("第一行", "line2"), FileUtil.readLines(a, "UTF-8"));

		File b = new File(tmp.getRoot(), "copy/b.txt");
		assertTrue(FileUtil.copyFile(a, b));
		File c = new File(tmp.getRoot(), "moved/c.txt");
		assertTrue(FileUtil.moveFile(b, c));
		assertFalse(b.exists());
		// After the move only a.txt and c.txt remain, and with the last argument true both are
		// found in their subfolders.
		assertEquals(2, FileUtil.filterFiles(tmp.getRoot(), new String[] { "txt" }, true).size());

		assertTrue(FileUtil.deleteFiles(Arrays.asList(a, c)));
		assertFalse(a.exists() || c.exists());
	}

	@Test
	public void mimeTypesComeFromTheWebAppConfig() {
		// BaseInfo must hold the web app context before loadMimeType reads the MIME table from the
		// web app's configuration.
		BaseInfo.init(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		FileUtil.loadMimeType();
		// A name, a File or a URL all work: unknown extensions give null, and getType drops the
		// query string, so logo.png?v=1 gives png.
		assertEquals("image/png", FileUtil.getMimeType("logo.PNG".toLowerCase()));
		assertEquals("application/pdf", FileUtil.getMimeType(new File("/tmp/report.pdf")));
		assertNull(FileUtil.getMimeType("archive.unknown"));
		assertEquals("png", FileUtil.getType("http://host/a/logo.png?v=1"));
	}

	@Test
	public void jarAndSerialisedObjectsRoundTrip() throws Exception {
		File jar = new File(tmp.getRoot(), "data.jar");
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		entries.put("a/b.txt", "hello".getBytes("UTF-8"));
		assertTrue(FileUtil.writeContentToJar(jar, entries));
		assertArrayEquals("hello".getBytes("UTF-8"), FileUtil.readContentFromJar(jar).get("a/b.txt"));

		String path = new File(tmp.getRoot(), "obj.ser").getPath();
		FileUtil.writeObject(new HashMap<String, List<String>>(), path);
		// readObject is generic, so the cast to the map type happens at the assignment.
		Map<String, List<String>> read = FileUtil.readObject(path);
		assertTrue(read.isEmpty());
	}
}
