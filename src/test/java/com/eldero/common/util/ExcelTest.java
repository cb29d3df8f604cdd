/*
 * Covers two spreadsheet helpers on .xls files in a temporary folder. ExcelUtil writes rows of
 * strings and reads them back as maps keyed by the first row's cells; it throws
 * UncheckedIOException when the target can't be written. ExcelHandle saves a two-dimensional
 * string array, either replacing the sheet or adding rows after the existing ones, and reads every
 * cell back as text.
 */
package com.eldero.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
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
		// Chinese text checks that non-ASCII cells survive the round trip.
		rows.add(new ArrayList<String>(Arrays.asList("张三", "30")));
		rows.add(new ArrayList<String>(Arrays.asList("bob", "41")));
		ExcelUtil.writeExcel(file, rows);

		List<Map<String, String>> read = ExcelUtil.readExcel(file);
		// The first row becomes the keys, so three written rows come back as two maps.
		assertEquals(2, read.size());
		assertEquals("张三", read.get(0).get("name"));
		assertEquals("41", read.get(1).get("age"));

		// a file that can't be written is reported
		String nowhere = new File(tmp.getRoot(), "missing/users.xls").getPath();
		try {
			ExcelUtil.writeExcel(nowhere, rows);
			fail();
		} catch (UncheckedIOException expected) {
		}
		try {
			// The sheet list and the map key both name s, whose only row holds h.
			ExcelUtil.writeAllExcel(nowhere, new String[] { "s" }, Collections.singletonMap("s", Collections.singletonList(new String[] { "h" })));
			fail();
		} catch (UncheckedIOException expected) {
		}
	}

	@Test
	public void excelHandleOverwritesAndAppendsAfterTheFirstRow() {
		ExcelHandle handle = new ExcelHandle();
		handle.setFileName(new File(tmp.getRoot(), "data.xls").getPath());

		assertTrue(handle.saveExcel(new String[][] { { "h1", "h2" } }, true));
		assertArrayEquals(new String[][] { { "h1", "h2" } }, handle.readExcel());

		// false appends after the rows already saved, and true replaces them all, as the third
		// save shows.
		assertTrue(handle.saveExcel(new String[][] { { "a", "b" } }, false));
		assertArrayEquals(new String[][] { { "h1", "h2" }, { "a", "b" } }, handle.readExcel());

		assertTrue(handle.saveExcel(new String[][] { { "x", "y" } }, true));
		assertArrayEquals(new String[][] { { "x", "y" } }, handle.readExcel());
	}

	@Test
	public void excelHandleReadsTheTextResultOfAFormula() throws Exception {
		File file = new File(tmp.getRoot(), "formula.xls");
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFRow row = book.createSheet().createRow(0);
		// A plain number reads back as "2.0", and the numeric formula A1*3 reads as "6.0".
		row.createCell(0).setCellValue(2);
		row.createCell(1).setCellFormula("A1*3");
		row.createCell(2).setCellFormula("\"n\"&A1");
		// evaluateAll stores each formula's result in the workbook before it is written; the
		// expected strings match those stored results, with the text formula giving "n2".
		book.getCreationHelper().createFormulaEvaluator().evaluateAll();
		try (FileOutputStream out = new FileOutputStream(file)) {
			book.write(out);
		}
		ExcelHandle handle = new ExcelHandle();
		handle.setFileName(file.getPath());
		assertArrayEquals(new String[][] { { "2.0", "6.0", "n2" } }, handle.readExcel());
	}
}
