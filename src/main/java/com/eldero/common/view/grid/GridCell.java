/*
 * Holds one grid cell: its field name, text value, click handler, disabled flag, escape flag and
 * tooltip. Every field has a default, so a cell built with three arguments is enabled, escaped and
 * has no tip until one is set.
 */
package com.eldero.common.view.grid;

import com.eldero.common.util.StringUtil;

/**
 * 说明:列表行单元格
 */
public class GridCell {
    // 字段
    protected String field = "";
    // 值
    protected String value = "";
    // 单元格click事件响应函数,若有函数参数,请使用单引号包住
    protected String onClick = "";
    // 是否禁用单元格
    protected boolean disabled = false;
    // 是否要转义这个单元格内容
    protected boolean escape = true;
    // 单元格提示
    protected String tip = "";

    public GridCell(String field, String value, String onClick) {
        this.field = field;
        this.value = value;
        this.onClick = onClick;
    }

    public GridCell(String field, String value, String onClick, boolean escape) {
        this.field = field;
        this.value = value;
        this.onClick = onClick;
        this.escape = escape;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public String getOnClick() {
        return onClick;
    }

    public boolean isEscape() {
        return escape;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public GridCell setDisabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public String getTip() {
        // An empty tip is derived from the value and stored, so later calls reuse it; setting the
        // tip back to empty makes the next call derive it again.
        if (StringUtil.isEmpty(tip)) {
            tip = StringUtil.getSafeString(value, true);
        }
        return tip;
    }

    public GridCell setTip(String tip) {
        this.tip = tip;
        return this;
    }
}
