/*
 * Reads one sheet of a binary Excel workbook into a two-dimensional string array, and writes
 * string arrays to a sheet as new rows, through Apache POI's HSSF model. Callers set the file name
 * and, if they want, a sheet name or index on the instance before calling readExcel or saveExcel.
 * A non-blank sheet name takes precedence over the index. Workbook, sheet, row and cell are held
 * in fields while one call runs and are cleared at its end, so one instance should not serve two
 * calls at once. Problems are reported on standard output and through a false or null result
 * instead of exceptions.
 */
package com.eldero.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelHandle
{
  private final Log log = LogFactory.getLog(ExcelHandle.class);
  private POIFSFileSystem fileSystem = null;
  private HSSFWorkbook book = null;
  private HSSFSheet sheet = null;
  private HSSFRow row = null;
  private HSSFCell cell = null;
  private boolean isReadFORMULAContent = true;
  private String fileName = null;
  private String sheetName = null;
  /**
   * Used only when sheetName is blank; the setter turns negative values into 0.
   */
  private int sheetIndex = 0;

  public boolean saveExcel(String[][] data, boolean isOverwrite)
  {
    boolean result = false;
    if ((this.fileName != null) && (this.fileName.trim().length() > 0))
    {
      // Only the first cell of the first row is tested for null. A blank file name or empty array
      // returns false without touching the file.
      if ((data != null) && (data.length > 0) && (data[0][0] != null))
        result = saveExcelFromStringArray(data, isOverwrite);
      else
        System.out.println("类：ExcelHandle；方法：saveExcel;信息：二位数组不能为空！");
    }
    else
    {
      System.out.println("类：ExcelHandle；方法：saveExcel;信息：文件名称不能为空！");
    }
    return result;
  }

  /**
   * Each array is saved in turn to the same file and sheet, and the returned flag reflects only
   * the last array saved. With isOverwrite true, every array starts a new workbook, so the file
   * ends up holding only the last array.
   */
  public boolean saveExcel(List<String[][]> list, boolean isOverwrite)
  {
    boolean result = false;
    if (list != null)
    {
      Iterator it = list.iterator();
      while (it.hasNext())
      {
        String[][] data = (String[][])it.next();
        if ((data != null) && (data.length > 0) && (data[0][0] != null))
        {
          result = saveExcelFromStringArray(data, isOverwrite);
          if (!result)
          {
            System.out.println("类：ExcelHandle, 方法：saveExcel(List,boolean);信息：保存Excel发生错误,起始数据:" + data[0][0]);
          }
        }
        else
        {
          // Arrays that are null, empty or begin with a null cell are removed from the caller's
          // list. Removing through the iterator avoids a ConcurrentModificationException.
          it.remove();
        }
      }
    }
    else {
      System.out.println("类：ExcelHandle；方法：saveExcel(List,boolean);信息：List不能为空！");
    }

    return result;
  }

  /**
   * Loads or creates the workbook, appends data below the sheet's last row, then writes the whole
   * workbook back to fileName.
   */
  private boolean saveExcelFromStringArray(String[][] data, boolean isOverwrite)
  {
    boolean result = false;
    {
      File file = new File(this.fileName);
      try
      {
        // Overwriting starts a new workbook; otherwise an existing file is appended to.
        if ((!isOverwrite) && (file.exists()) && (file.isFile()))
        {
          FileInputStream is = new FileInputStream(this.fileName);
          try {
            this.book = new HSSFWorkbook(is);
          } finally {
            is.close();
          }
          // getSheet gives null for a name absent from the file, and getSheetAt throws for a bad
          // index. Either way the sheet ends up null and the save is abandoned with a message.
          if ((this.sheetName != null) && (this.sheetName.trim().length() > 0))
            this.sheet = this.book.getSheet(this.sheetName);
          else
            this.sheet = this.book.getSheetAt(this.sheetIndex);
        }
        else
        {
          this.book = new HSSFWorkbook();
          if ((this.sheetName != null) && (this.sheetName.trim().length() > 0))
            this.sheet = this.book.createSheet(this.sheetName);
          else
            this.sheet = this.book.createSheet();
        }
      }
      catch (Exception e)
      {
        System.out.println("类：ExcelHandle  方法：saveExcelFromStringArray; 信息：保存Excel时发生错误," + e);
        // Clearing sheet makes the step below skip writing, so a file that failed to load is not
        // rewritten.
        this.sheet = null;
      }

      if (this.sheet != null)
      {
        // Rows are appended after the last row; a sheet without rows starts from the top
        int rowCount = this.sheet.getPhysicalNumberOfRows() == 0 ? -1 : this.sheet.getLastRowNum();
        // For a sheet whose last row index is 4, rowCount starts at 4 and three data rows land at
        // indexes 5, 6 and 7. For an empty sheet, -1 makes the first new row 0.
        for (int i = 0; i < data.length; i++)
        {
          this.row = this.sheet.createRow(++rowCount);
          // Every row is written with the width of the first row, so each row of data needs at
          // least that many entries.
          for (short j = 0; j < data[0].length; j++)
          {
            this.cell = this.row.createCell(j);
            this.cell.setCellValue(data[i][j]);
          }
        }

        FileOutputStream fileOut = null;
        try
        {
          fileOut = new FileOutputStream(this.fileName);
          // The whole workbook, old rows included, is rewritten to the file. result turns true
          // only after both write and close succeed.
          this.book.write(fileOut);
          fileOut.close();
          result = true;
        }
        catch (Exception e)
        {
          System.out.println("类：ExcelHandle 方法：saveExcelFromStringArray;信息：保存Excel时发生错误," + e);
        }
        finally
        {
          try {
            fileOut.close();
          }
          catch (Exception ex) {
            log.error("saveExcelFromStringArray Error:", ex);
          }
        }
      }
      else {
        System.out.println("类：ExcelHandle；方法：saveExcelFromStringArray;信息：获得Sheet时为空,路径：" + this.fileName + ";是否覆盖：" + isOverwrite + ";SheetName:" + this.sheetName);
      }
    }
    // Cleared so the next call does not work on this call's workbook, sheet or rows.
    this.row = null;
    this.cell = null;
    this.sheet = null;
    this.book = null;
    this.book = null;
    return result;
  }

  public String[][] readExcel()
  {
    String[][] result = null;
    if ((this.fileName != null) && (this.fileName.trim().length() > 0))
    {
      File file = new File(this.fileName);
      if (file.exists())
      {
        if (file.isFile())
        {
          // The name must contain .xls after its first character, so a name that starts with .xls
          // is rejected.
          if (file.getName().toLowerCase().indexOf(".xls") > 0)
          {
            result = readSheetData();
          }
          else {
            System.out.println("类：ExcelHandle,方法：readExcel;信息：非法的Excel文件，路径：" + this.fileName);
          }
        }
        else {
          System.out.println("类：ExcelHandle,方法：readExcel;信息：不是文件，路径：" + this.fileName);
        }
      }
      else {
        System.out.println("类：ExcelHandle；方法：readExcel;信息：文件不存在,路径：" + this.fileName);
      }
    }
    else {
      System.out.println("类：ExcelHandle 方法：readExcel; 信息：文件名称不能为空！");
    }
    return result;
  }

  private String[][] readSheetData()
  {
    short maxColumns = 0;
    String[][] result = null;
    try
    {
      FileInputStream is = new FileInputStream(this.fileName);
      // POIFSFileSystem reads the whole stream, so the file can be closed before the workbook is
      // built from it.
      this.fileSystem = new POIFSFileSystem(is);
      is.close();
      this.book = new HSSFWorkbook(this.fileSystem);
      if ((this.sheetName != null) && (this.sheetName.trim().length() > 0))
        this.sheet = this.book.getSheet(this.sheetName);
      else
        this.sheet = this.book.getSheetAt(this.sheetIndex);
    }
    catch (Exception e)
    {
      System.out.println("类：ExcelHandle；方法：readExcel;信息：读取Excel文件发生错误，路径：" + this.fileName + "," + e);
      this.sheet = null;
    }

    if (this.sheet != null)
    {
      int maxRows = this.sheet.getLastRowNum();
      // The column count is taken from the first existing row
      for (int i = 0; i <= maxRows; i++)
      {
        this.row = this.sheet.getRow(i);
        if (this.row != null)
        {
          // getLastCellNum is one past the last cell index, so it serves directly as the column
          // count. Later rows that are wider are cut to this width.
          maxColumns = this.row.getLastCellNum();
          break;
        }
      }

      // Last row index 9 and a first row of 5 cells give a 10 x 5 array; a sheet whose only row
      // is row 0 gives one row.
      if ((maxRows >= 0) && (maxColumns > 0))
        result = readData(maxRows, maxColumns, (String[][])Array.newInstance(String.class, new int[] { maxRows + 1, maxColumns }));
      else {
        System.out.println("类：ExcelHandle；方法：readExcel;信息：指定名称的Sheet不存在，路径：" + this.fileName + ";没有数据");
      }
    }
    this.row = null;
    this.cell = null;
    this.sheet = null;
    this.book = null;
    return result;
  }

  /**
   * Fills result row by row. A row missing anywhere in the range makes the whole result null, as
   * does any exception while reading.
   */
  private String[][] readData(int maxRows, int maxColumns, String[][] result)
  {
    try
    {
      for (int i = 0; i <= maxRows; i++)
      {
        this.row = this.sheet.getRow(i);
        if (this.row == null) {
          result = (String[][])null;
          break;
        }

        for (short j = 0; j < maxColumns; j = (short)(j + 1)) {
          this.cell = this.row.getCell(j);

          // Missing cells inside a row become empty strings, the same as blank cells.
          if (this.cell != null) {
            switch (this.cell.getCellType()) {
            case 0:
              // Numbers come from String.valueOf on a double, so 5 reads as 5.0, and a date comes
              // back as its serial day number.
              result[i][j] = String.valueOf(this.cell.getNumericCellValue());
              break;
            case 1:
              result[i][j] = this.cell.getStringCellValue();
              break;
            case 2:
              // When true, the cached result of the formula is returned (text as it is, any other
              // result as a number). When false, the formula text is returned instead.
              if (isReadFORMULAContent)
                result[i][j] = this.cell.getCachedFormulaResultType() == 1 ? this.cell.getStringCellValue()
                    : String.valueOf(this.cell.getNumericCellValue());
              else
                result[i][j] = this.cell.getCellFormula();
              break;
            case 4:
              result[i][j] = String.valueOf(this.cell.getBooleanCellValue());
              break;
            case 5:
              // The error code byte is rendered as its decimal number rather than as Excel's error
              // text.
              result[i][j] = String.valueOf(this.cell.getErrorCellValue());
              break;
            case 3:
              result[i][j] = "";
              break;
            default:
              result[i][j] = "N/A";
              break;
            }
          }
          else
            result[i][j] = "";
        }
      }
    }
    catch (Exception e) {
      this.log.error("readData", e); result = (String[][])null;
    }
    return result;
  }

  public final boolean isReadFORMULAContent()
  {
    return this.isReadFORMULAContent;
  }

  public final void setReadFORMULAContent(boolean isReadFORMULAContent)
  {
    this.isReadFORMULAContent = isReadFORMULAContent;
  }

  public final String getSheetName()
  {
    return this.sheetName;
  }

  public final void setSheetName(String sheetName)
  {
    this.sheetName = sheetName;
  }

  public final String getFileName()
  {
    return this.fileName;
  }

  public final void setFileName(String fileName)
  {
    this.fileName = fileName;
  }
  public final int getSheetIndex() {
    return this.sheetIndex;
  }
  public final void setSheetIndex(int sheetIndex) {
    // A negative index becomes 0, the first sheet.
    this.sheetIndex = (sheetIndex < 0 ? 0 : sheetIndex);
  }
}
