/*
 * Collects the cells of one grid row in the order they are added. Each addCell overload turns the
 * value into a string with StringUtil.getString and returns the new cell, so callers can chain
 * setTip or setDisabled. A row can also carry its index, its GridView and a ModelMap, from which
 * getGridObject fetches extra view data by key. createOnclick builds quoted JavaScript call text
 * for cells.
 */
package com.eldero.common.view.grid;

import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.ui.ModelMap;

/**
 * 说明:列表每行数据
 */
public class GridRow {

    // 每行记录索引
    private Integer index;

    // 每行对应的列表视图
    private GridView gridView;

    // 视图层相关的模型数据
    private ModelMap modelMap;

    /**
     * Keeps insertion order; getGridCells returns this same list, not a copy.
     */
    protected List<GridCell> gridCells = new ArrayList<GridCell>();

    /**
     * Every argument is quoted as a string, e.g. ("edit", 5, "a") gives "edit('5','a')". With no
     * arguments the result is "edit()". An argument is escaped for a script string, then for the
     * HTML attribute the template puts the call in: "O'Hara" gives 'O\'Hara'.
     */
    @Deprecated
    public String createOnclick(String functionName, Object... paramAry) {
        StringBuffer onclickSB = new StringBuffer();
        onclickSB.append(functionName);
        onclickSB.append("(");
        for (Object param : paramAry) {
            onclickSB.append("'");
            onclickSB.append(StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(StringUtil.getString(param))));
            onclickSB.append("',");
        }
        onclickSB.append(")");
        // Each argument was appended as 'x', so the last comma sits just before the closing
        // parenthesis; removing it turns edit('5','a',) into edit('5','a').
        int idx = onclickSB.lastIndexOf(",");
        if (idx > -1) {
            onclickSB.deleteCharAt(idx);
        }
        String onclickStr = onclickSB.toString();
        StringUtil.cleanStringBuffer(onclickSB);
        return onclickStr;
    }

    /**
     * 添加一列数据
     * 
     * @param head 列对应的字段
     */
    public GridCell addCell(String head, Object value) {
        // No click handler, and escaping stays on through the three-argument GridCell constructor.
        return this.addCell(head, value, "");
    }

    public GridCell addCell(String head, Object value, boolean escapeStr) {
        return this.addCell(head, value, "", escapeStr);
    }

    public GridCell addCell(String head, Object value, String onclick) {
        GridCell gridCell = new GridCell(head, StringUtil.getString(value), onclick);
        gridCells.add(gridCell);
        return gridCell;
    }

    public GridCell addCell(String head, Object value, String onclick, boolean escapeStr) {
        GridCell gridCell = new GridCell(head, StringUtil.getString(value), onclick, escapeStr);
        gridCells.add(gridCell);
        return gridCell;
    }

    /** 获取封装好的列表每一列/单元格数据 */
    public List<GridCell> getGridCells() {
        return gridCells;
    }

    public Integer getIndex() {
        return index;
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setModelMap(ModelMap modelMap) {
        this.modelMap = modelMap;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGridObject(String objectKey) {
        // Returns null when no model map is set or the key is absent; the cast is unchecked, so a
        // wrong type fails at the caller's assignment.
        return this.modelMap != null ? (T) this.modelMap.get(objectKey) : null;
    }
}
