/*
 * Fills a GridView with one page of rows produced by SQL. find first runs the count query, clamps
 * the view's page number to the last page and stores the total. It then runs the select query with
 * the view's page number and size. Each result map goes, with a new GridRow, to the view's
 * delegate, which fills the row before the row is added to the view. GridViewSql supplies the
 * view, both SQL strings and the shared parameter map.
 */
package com.eldero.common.service;

import com.eldero.common.basedao.GridViewDAO;
import com.eldero.common.basedao.Query;
import com.eldero.common.util.MathUtil;
import com.eldero.common.view.grid.GridRow;
import com.eldero.common.view.grid.GridView;
import com.eldero.common.view.grid.GridViewCountSql;
import com.eldero.common.view.grid.GridViewDelegate;
import com.eldero.common.view.grid.GridViewSql;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * GridView 服务
 */
public class GridViewService {

    @Autowired
    private GridViewDAO gridViewDao;

    private final Log log = LogFactory.getLog(this.getClass());

    public void find(GridViewSql gridViewSql) {
        this.find(gridViewSql, null);
    }

    public void find(GridViewSql gridViewSql, GridViewCountSql gridViewCountSql) {
        // A GridViewCountSql, when given, replaces the count SQL from gridViewSql; the select SQL
        // always comes from gridViewSql.
        String countSqlStr = gridViewCountSql != null ? gridViewCountSql.getCountSql() : gridViewSql.getCountSql();

        GridView gridView = gridViewSql.getGridView();
        GridViewDelegate delegate = gridView.getDelegate();
        // Rows can only be built through the delegate, so without one no query runs and the view
        // is left as it was.
        if (delegate == null) {
            log.error("gridview delegate is null");
            return;
        }

        Query countQuery = gridViewDao.createQuery(countSqlStr);
        countQuery.setSafeCheck(gridViewSql.isSafeCheck());
        countQuery.addParameters(gridViewSql.getParamMap());
        Integer total = gridViewDao.queryForInteger(countQuery); // 总条数
        // A null or zero count skips the select and leaves the view's total unset.
        if (total != null && total.intValue() > 0) {
            // 俺家要逛的页超出范围
            int maxPageNumber = MathUtil.ceil(total / (float) gridView.getPageSize()); // 总页数
            // Example: a total of 45 with page size 10 gives ceil(4.5) = 5 pages, so a request for
            // page 7 becomes page 5, while page 3 is kept.
            if (maxPageNumber > 0 && maxPageNumber < gridView.getPageNumber()) {
                gridView.setPageNumber(maxPageNumber);
            }

            // 计算显示行范围
            gridView.setTotal(total);

            // 获取SQL
            String sqlStr = gridViewSql.getSelectSql();
            Query findQuery = gridViewDao.createQuery(sqlStr); // 查询对象
            findQuery.addParameters(gridViewSql.getParamMap());
            findQuery.setPageNo(gridView.getPageNumber());
            findQuery.setPageSize(gridView.getPageSize());

            // 查询结果
            int index = 0;
            List<Map<String, Object>> resultList = gridViewDao.queryForList(findQuery);
            for (Map<String, Object> dataMap : resultList) {
                GridRow row = new GridRow();
                // The index restarts at 0 on every page, so it is the position within the page,
                // not within the whole result.
                row.setIndex(index);
                row.setGridView(gridViewSql.getGridView());
                row.setModelMap(gridViewSql.getGridView().getModelMap());
                delegate.createRow(row, dataMap, index);
                gridView.addRow(row);
                index++;
            }
        }
    }
}
