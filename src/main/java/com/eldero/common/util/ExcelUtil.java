/*
 * Reads and writes .xls spreadsheets with the jxl library. The static readers turn a workbook's
 * first sheet into a list of header-keyed row maps, or turn every sheet into lists of string
 * arrays keyed by sheet name. The static writers do the reverse and build a new file from row
 * lists. Each instance holds two prebuilt number formats, which init sets up in every constructor.
 * Private helpers add styled text cells and formatted number cells, and main uses them all to
 * build one sheet, write it and close it.
 */
package com.eldero.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExcelUtil {
    private static final Log logger = LogFactory.getLog(ExcelUtil.class);

    /**
     * Shows a number rounded to a whole value ("#"), centred both ways, with a thin border on all
     * sides and wrapping on; it stays null if init fails before it is assigned.
     */
    private WritableCellFormat integerFormat = null;

    /**
     * Shows a fraction as a whole percent, so 0.23 appears as 23%; it has the same centring,
     * border and wrap as integerFormat.
     */
    private WritableCellFormat percentFormat = null;


    public ExcelUtil() {
        init();
    }

    /**
     * The request is not read, so this behaves exactly like the no-argument constructor.
     */
    public ExcelUtil(HttpServletRequest request) {
        init();
    }

    /**
     * Any exception is logged and swallowed, so construction still succeeds; a format that was not
     * reached keeps its earlier value.
     */
    public void init() {
        try {
            NumberFormat nf = new NumberFormat("#");
            integerFormat = new WritableCellFormat(nf);
            integerFormat.setAlignment(Alignment.CENTRE);
            integerFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            integerFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            integerFormat.setWrap(true);

            percentFormat = new WritableCellFormat(
                    NumberFormats.PERCENT_INTEGER);
            percentFormat.setAlignment(Alignment.CENTRE);
            percentFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            percentFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            percentFormat.setWrap(true);

        } catch (Exception e) {
            logger.error("init Error:", e);
        }
    }


    /**
     * 读取Excel文件，读取第一个sheet的第一行列名，以后的每行每列信息读成Map
     * 并将每个行Map组成的表格信息List，作为最后的返回信息
     */
    public static List<Map<String, String>> readExcel(File file) {
        // A null file gives null, the same result as a failed read.
        if (file == null) {
            return null;
        } else {
            return readExcel(file.getAbsolutePath());
        }
    }

    /**
     * 读取Excel文件，读取第一个sheet的第一行列名，以后的每行每列信息读成Map
     * 并将每个行Map组成的表格信息List，作为最后的返回信息
     */
    public static List<Map<String, String>> readExcel(String fileName) {
        List<Map<String, String>> values = new ArrayList<Map<String, String>>();
        InputStream is = null;
        Workbook workbook = null;
        // Header texts in column order, so col.get(i) is the map key for column i of every data
        // row.
        List<String> col = new ArrayList<String>();
        try {
            is = new FileInputStream(fileName);
            workbook = Workbook.getWorkbook(is);
            Sheet sheet = workbook.getSheet(0);
            Cell cell = null;
            for (int i = 0; i < sheet.getColumns(); i++) {
                cell = sheet.getCell(i, 0);
                String value = cell.getContents();
                col.add(value);
            }

            // Row 0 is the header, so data starts at row 1; a sheet with only a header gives an
            // empty list. If two headers have the same text, the later column's value overwrites
            // the earlier one in the row map.
            for (int j = 1; j < sheet.getRows(); j++) {
                Map<String, String> rowValue = new HashMap<String, String>();
                for (int i = 0; i < sheet.getColumns(); i++) {
                    cell = sheet.getCell(i, j);
                    String value = cell.getContents();
                    rowValue.put(col.get(i).toString(), value);
                }
                values.add(rowValue);
            }

        } catch (Exception e) {
            logger.error("readExcel Error");
            // Failure returns null, which callers can tell apart from an empty list for a sheet
            // with no data rows; the finally block still runs after this return.
            values = null;
            return values;
        } finally {
            // The workbook is closed first, then the stream it was read from; a failure while
            // closing the stream is ignored.
            if (workbook != null) {
                workbook.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return values;
    }

    /**
     * 读取Excel文件，读取sheet的名字以及这个sheet中表格的每一行信息（是一个String数组的list）
     * 并将每个行list组成一个Map给到表格Map（一般，我们自己规定无论怎么样没一个sheet的第一行的列名），作为最后的返回信息
     */
    public static Map<String, List<String[]>> readAllExcel(String fileName) {
        // Keyed by sheet name in a HashMap, so the sheets' order in the workbook is not kept.
        Map<String, List<String[]>> result = new HashMap<String, List<String[]>>();
        Workbook workbook = null;
        InputStream is = null;
        try {
            is = new FileInputStream(fileName);
            workbook = Workbook.getWorkbook(is);
            int sheetNum = workbook.getSheets().length;
            for (int i = 0; i < sheetNum; i++) {
                Sheet sheet = workbook.getSheet(i);

                List<String[]> lista = new ArrayList<String[]>();
                // Every array, header included, is as long as sheet.getColumns(), so all rows of
                // one sheet have the same length.
                String[] list = new String[sheet.getColumns()];
                for (int k = 0; k < sheet.getColumns(); k++) {
                    String nia = sheet.getCell(k, 0).getContents();
                    list[k] = nia;
                }
                // Unlike readExcel, the header stays in the list as element 0, followed by the
                // data rows in order.
                lista.add(list);
                for (int p = 1; p < sheet.getRows(); p++) {
                    String[] nlist = new String[sheet.getColumns()];
                    for (int m = 0; m < sheet.getColumns(); m++) {
                        String nia = sheet.getCell(m, p).getContents();
                        nlist[m] = nia;
                    }
                    lista.add(nlist);
                }
                result.put(sheet.getName(), lista);
            }
        } catch (Exception e) {
            logger.error("readExcel Error");
            // Failure returns the map with every sheet completed before the error, not null, so a
            // partial result looks like a normal one.
            return result;
        } finally {
            if (workbook != null) {
                workbook.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * 指定一个路径以及一个list，其中list的每一行的list为excel表格的每一行信息（刚好对应sheet的第几行），
     * 调用该方法生成excel表格
     */
    public static void writeExcel(String fileName, List<List<String>> infoList) {
        File file = new File(fileName);

        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet("Sheet1", 0);
            Label label = null;
            List<String> titleList = new ArrayList<String>();
            // The first element is taken as the header and removed from the caller's list, so
            // infoList must allow remove and loses its header row after the call. An empty list
            // writes an empty Sheet1.
            if (infoList.size() > 0) {
                titleList = infoList.get(0);
                infoList.remove(0);

            }

            for (int k = 0; k < titleList.size(); k++) {
                String content = titleList.get(k);
                label = new Label(k, 0, content);
                sheet.addCell(label);

            }

            for (int m = 0; m < infoList.size(); m++) {
                List<String> info = infoList.get(m);
                for (int n = 0; n < info.size(); n++) {
                    String content = info.get(n);
                    // Row m + 1 because the header fills row 0; for example, the caller's original
                    // third element is index 1 after the removal and goes to sheet row 2.
                    label = new Label(n, m + 1, content);
                    sheet.addCell(label);
                }
            }

            // Cells reach the file only through this write; the finally block only closes.
            workbook.write();
        } catch (IOException e) {
            // the caller learns that the file was not written
            throw new UncheckedIOException(e);
        } catch (WriteException e) {
            // Cell-level jxl errors are rethrown unchecked, so callers need no jxl types in their
            // throws clauses.
            throw new IllegalStateException(e);
        } finally {
            if (workbook != null) {
                try {
                    // A failure here is logged, not thrown, so it cannot replace an exception
                    // already leaving the try block.
                    workbook.close();
                } catch (Exception e) {
                    logger.error("writeExcel Error:", e);
                }
            }

        }
    }

    /**
     * 指定一个路径、sheet名数组以及一个Map，按sheet名从Map中取出该sheet表格的每一行信息（是一个String数组的list，
     * 第一行为列名），依次生成各个sheet，即生成excel表格
     */

    public static void writeAllExcel(String fileName, String[] sheetName, Map<String, List<String[]>> values) {
        File file = new File(fileName);

        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(file);

            // With an empty map no sheet is created and write is skipped, though close still runs.
            if (0 < values.size()) {
                for (int i = 0; i < sheetName.length; i++) {
                    // Sheets are placed in sheetName order at index i, so the map's iteration
                    // order does not matter.
                    WritableSheet sheet = workbook.createSheet(sheetName[i], i);

                    Label label = null;

                    // Every name in sheetName must be a key in values with at least one row.
                    // Otherwise this throws an unchecked exception, which reaches the caller after
                    // the workbook is closed.
                    String[] titleList = values.get(sheetName[i]).get(0);

                    for (int k = 0; k < titleList.length; k++) {
                        String content = titleList[k];
                        label = new Label(k, 0, content);
                        sheet.addCell(label);

                    }

                    // The header is not removed here, so list element m goes straight to sheet row
                    // m; element 2 lands on row 2.
                    for (int m = 1; m < values.get(sheetName[i]).size(); m++) {
                        String[] info = values.get(sheetName[i]).get(m);
                        for (int n = 0; n < info.length; n++) {
                            String content = info[n];
                            label = new Label(n, m, content);
                            sheet.addCell(label);
                        }
                    }
                }
                workbook.write();
            }

        } catch (IOException e) {
            // the caller learns that the file was not written
            throw new UncheckedIOException(e);
        } catch (WriteException e) {
            throw new IllegalStateException(e);
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    logger.error("writeExcel Error:", e);
                }
            }

        }
    }

    private void addStyledCell(WritableSheet sheet, int col, int row,
                               String fontName, int fontSize, boolean boldStyle,
                               int rowHeight, int colWidth, String value) {
        // Defaults the alignment to "center".
        addStyledCell(sheet, col, row, fontName, fontSize, boldStyle, "center",
                rowHeight, colWidth, value);
    }

    private void addStyledCell(WritableSheet sheet, int col, int row,
                               String fontName, int fontSize, boolean boldStyle,
                               String align, int rowHeight, int colWidth, String value) {
        try {
            WritableFont cellFont = new WritableFont(
                    WritableFont.createFont(fontName), fontSize);

            // When bold is asked for, the plain font is replaced by a bold one of the same face
            // and size.
            if (boldStyle)
                cellFont = new WritableFont(WritableFont.createFont(fontName),
                        fontSize, WritableFont.BOLD);

            WritableCellFormat cellFormat = new WritableCellFormat(cellFont);
            // An align value other than these three, null included, leaves the format's default
            // horizontal alignment.
            if ("center".equals(align)) {
                cellFormat.setAlignment(Alignment.CENTRE);
            } else if ("left".equals(align)) {
                cellFormat.setAlignment(Alignment.LEFT);
            } else if ("right".equals(align)) {
                cellFormat.setAlignment(Alignment.RIGHT);
            }

            cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            cellFormat.setWrap(true);

            Label headerLable = new Label(col, row, value, cellFormat);
            sheet.addCell(headerLable);
            // a height or width of 0 keeps the sheet's default
            if (rowHeight != 0)
                sheet.setRowView(row, rowHeight);
            // Setting the width affects the whole column, so the last call for a column decides
            // its width.
            if (colWidth != 0)
                sheet.setColumnView(col, colWidth);

        } catch (Exception e) {
        }
    }

    private void addStyledCell(WritableSheet sheet, int col, int row,
                               String fontName, int fontSize, boolean boldStyle, String value)
            throws Exception {
        // Passes 0 for both sizes, so the row height and column width stay at the sheet's
        // defaults.
        addStyledCell(sheet, col, row, fontName, fontSize, boldStyle, 0, 0,
                value);
    }

    private void addNumberCell(WritableSheet sheet,
                               WritableCellFormat cellFormat, int col, int row, double value)
            throws Exception {
        // The value is stored as a number and the format only changes how it is shown; with
        // percentFormat, 0.23 is stored as 0.23 and shown as 23%.
        jxl.write.Number number = new jxl.write.Number(col, row, value,
                cellFormat);
        sheet.addCell(number);
    }

    /**
     * A demonstration that builds a title block, merged header cells and one row of formatted
     * numbers.
     */
    public static void main(String[] args) {

        ExcelUtil excelUtil = new ExcelUtil();
        WritableWorkbook book = null;

        try {
            String rootPath = "";
            File file = new File(rootPath);
            if (!file.exists()) {
                try {
                    file.mkdir();
                } catch (Exception e) {
                    logger.error("mkdirs file error", e);
                }
            }

            String excelname;

            // The file name is rootPath followed by a fixed report title.
            excelname = rootPath + "按评议人身份统计满意度（行政和执法部门）.xls";

            book = Workbook.createWorkbook(new File(excelname));
            WritableSheet sheet2 = book.createSheet("sheet1", 0);

            excelUtil.addStyledCell(sheet2, 0, 0, "宋体 ", 12,
                    true, "区级机关部门一把手信任投票统计");
            // mergeCells takes first column, first row, last column, last row, so columns 0 to 6
            // of row 0 become one title band.
            sheet2.mergeCells(0, 0, 6, 0);
            excelUtil.addStyledCell(sheet2, 0, 1, "宋体 ", 10,
                    false, "多少家）");
            sheet2.mergeCells(0, 1, 6, 1);

            // A row height of 0 keeps the default height, and 5 sets column 0's width; the next
            // line merges rows 2 to 4 of column 0 into one tall header cell.
            excelUtil.addStyledCell(sheet2, 0, 2, "宋体  ", 9, true, 0, 5, "序号");
            sheet2.mergeCells(0, 2, 0, 4);

            excelUtil.addStyledCell(sheet2, 1, 2, "宋体", 9, true, 0, 15, "部门（单位）");
            sheet2.mergeCells(1, 2, 1, 4);

            excelUtil.addStyledCell(sheet2, 2, 2, "宋体", 9, true, 0, 10,
                    "主要负责人");
            sheet2.mergeCells(2, 2, 2, 4);

            // Columns 3 to 6 of row 3 get whole numbers 10 to 13, and column 7 gets 0.23 in
            // percent format.
            excelUtil.addNumberCell(sheet2, excelUtil.integerFormat, 3, 3, 10);
            excelUtil.addNumberCell(sheet2, excelUtil.integerFormat, 4, 3, 11);
            excelUtil.addNumberCell(sheet2, excelUtil.integerFormat, 5, 3, 12);
            excelUtil.addNumberCell(sheet2, excelUtil.integerFormat, 6, 3, 13);
            excelUtil.addNumberCell(sheet2, excelUtil.percentFormat, 7, 3, 0.23);


            // Write must come before close; if either throws, the catch block tries close again
            // and logs any second failure at debug level.
            book.write();
            book.close();
        } catch (Exception e) {
            logger.error("main error", e);
            if (book != null) {
                try {
                    book.close();
                } catch (Exception ex) {
                    logger.debug("[main] error：", ex);
                }
            }
        }
    }
}
