package com.eldero.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void excelUtilWritesAndReadsHeaderKeyedRows() {
		String file = new File(tmp.getRoot(), "users.xls").getPath();
		List<List<String>> rows = new ArrayList<List<String>>();
		rows.add(new ArrayList<String>(Arrays.asList("name", "age")));
		rows.add(new ArrayList<String>(Arrays.asList("张三", "30")));
		rows.add(new ArrayList<String>(Arrays.asList("bob", "41")));
		ExcelUtil.writeExcel(file, rows);

		List<Map<String, String>> read = ExcelUtil.readExcel(file);
		assertEquals(2, read.size());
		assertEquals("张三", read.get(0).get("name"));
		assertEquals("41", read.get(1).get("age"));
	}

	@Test
	public void excelHandleOverwritesAndAppendsAfterTheFirstRow() {
		ExcelHandle handle = new ExcelHandle();
		handle.setFileName(new File(tmp.getRoot(), "data.xls").getPath());

		assertTrue(handle.saveExcel(new String[][] { { "h1", "h2" } }, true));
		assertArrayEquals(new String[][] { { "h1", "h2" } }, handle.readExcel());

		assertTrue(handle.saveExcel(new String[][] { { "a", "b" } }, false));
		assertArrayEquals(new String[][] { { "h1", "h2" }, { "a", "b" } }, handle.readExcel());

		assertTrue(handle.saveExcel(new String[][] { { "x", "y" } }, true));
		assertArrayEquals(new String[][] { { "x", "y" } }, handle.readExcel());
	}
}
