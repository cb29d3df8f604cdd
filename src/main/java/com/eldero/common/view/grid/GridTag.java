/*
 * JSP tag that renders a grid. It takes the GridView from the request attribute "grid" and copies
 * its options, heads, permitted buttons, search settings, rows and paging values into a map. That
 * map goes to the FreeMarker template grid.ftl, and the resulting HTML is written to the page. The
 * map is a field filled by the render steps in turn and cleared after each tag start, so a reused
 * tag object begins empty.
 */
package com.eldero.common.view.grid;

import com.eldero.common.util.FreemarkerUtil;
import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * 说明:列表标签处理器
 */
public class GridTag extends RequestContextAwareTag {

    /**
     * Set at each tag start from the request; the "grid" attribute must hold a GridView before the
     * tag runs.
     */
    private GridView gridView;
    // 模板数据
    private Map<String, Object> model = new HashMap<String, Object>();

    @Override
    protected int doStartTagInternal() throws Exception {
        gridView = (GridView) pageContext.getRequest().getAttribute("grid");
        this.renderGrid();
        model.clear();
        // Clearing keeps one render's values out of the next use of the same tag object; the tag
        // body is then evaluated too.
        return EVAL_BODY_INCLUDE;
    }

    private void renderGrid() {
        model.put("grid_id", gridView.id);
        model.put("grid_position", gridView.position);
        model.put("grid_checkbox_field", gridView.checkBoxField);

        // 构造参数
        this.buildOptions();

        // head数据
        this.addHeads();

        // 构造按钮和搜索数据
        this.addButtonsAndSearch();

        // 构造数据列表
        this.addDatas();

        // 添加分页信息
        this.addPageInfo();

        // 获取生成好的ftl
        String html = FreemarkerUtil.processFTL("grid.ftl", model);

        // 写入到页面
        JspWriter out = pageContext.getOut();
        try {
            // String.valueOf writes the text null if the template gave null; a write failure is
            // only logged.
            out.write(String.valueOf(html));
        } catch (Exception e) {
            logger.warn("模板输出失败", e);
        }
    }

    /** 构造参数 */
    private void buildOptions() {
        // Builds the body of a script object literal, e.g.
        // fitColumns:true,striped:false,...,onSortColumn:gridOnSortColumn; only pagePosition is
        // quoted, the other values go in as raw literals.
        StringBuffer optionsSB = new StringBuffer();
        optionsSB.append("fitColumns:").append(gridView.fitColumns).append(",");
        optionsSB.append("striped:").append(gridView.striped).append(",");
        optionsSB.append("nowrap:").append(gridView.nowrap).append(",");
        optionsSB.append("pagination:").append(gridView.pagination).append(",");
        optionsSB.append("pagePosition:'").append(gridView.pagePosition).append("',");
        optionsSB.append("rownumbers:").append(gridView.rownumbers).append(",");
        optionsSB.append("singleSelect:").append(gridView.singleSelect).append(",");
        optionsSB.append("checkOnSelect:").append(gridView.checkOnSelect).append(",");
        optionsSB.append("selectOnCheck:").append(gridView.selectOnCheck).append(",");
        optionsSB.append("border:").append(gridView.border).append(",");
        // Entries are joined in verbatim, so each must already be a property fragment, e.g. a:1
        // and b:'x' give queryParams:{a:1,b:'x'}.
        optionsSB.append("queryParams:").append("{").append(StringUtils.join(this.gridView.queryParams.toArray(),",")).append("},");

        // Names of page-level script functions, inserted unquoted as handler references.
        optionsSB.append("onClickRow:").append("gridOnClickRow,");
        optionsSB.append("onSortColumn:").append("gridOnSortColumn,");
        // Removes the comma left after the last option.
        optionsSB.deleteCharAt(optionsSB.length() - 1);

        String optionsStr = optionsSB.toString();
        model.put("grid_options", optionsStr);

        StringUtil.cleanStringBuffer(optionsSB);
    }

    /** 构造表格头部 */
    private void addHeads() {
        List<Head> heads = gridView.heads;
        model.put("grid_heads", heads);
    }

    /** 构造按钮栏 和 搜索框 */
    private void addButtonsAndSearch() {
        // 校验button权限
        List<Button> permitButtons = gridView.buttons;
        List<Button> buttons = new ArrayList<Button>();
        // A new list keeps only buttons whose hasRight is true; gridView.buttons itself is not
        // changed.
        for (Button button : permitButtons) {
            if (button.hasRight()) {
                buttons.add(button);
            }
        }
        model.put("grid_buttons", buttons);

        model.put("grid_searchPlaceholder", gridView.searchPlaceholder);
        model.put("grid_searchText", StringUtil.getSafeString(gridView.searchText));

        // 高级查询
        model.put("grid_advsearch", gridView.showAdvSearch);
        model.put("grid_simplesearch", gridView.showSimpleSearch);
        model.put("grid_advWidth", gridView.advDialogWidth);
        model.put("grid_advHeight", gridView.advDialogHeight);
        model.put("grid_advOptions", gridView.advDialogOptions);
        model.put("grid_searchType", gridView.searchType);
    }

    /** 表格数据 */
    private void addDatas() {
        List<GridRow> rows = gridView.datas;
        model.put("grid_datas", rows);
    }

    /** 添加分页信息 */
    private void addPageInfo() {
        model.put("total", gridView.total);
        model.put("pageSize", gridView.pageSize);
        // Wrapped as an array literal, e.g. 10,20,50 becomes [10,20,50].
        model.put("pageList", "[" + gridView.pageList + "]");
        model.put("pageNumber", gridView.pageNumber);
        // Concatenation passes the value to the template as text.
        model.put("showPageList", gridView.showPageList + "");
        model.put("sortName", StringUtil.getString(gridView.sortName));
        model.put("sortOrder", StringUtil.getString(gridView.sortOrder));
    }
}
