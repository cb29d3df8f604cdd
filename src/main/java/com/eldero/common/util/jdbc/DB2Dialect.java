/*
 * Pages a query by wrapping it so each row gets a rownumber() over() value, then filtering on a
 * range of that number. Every column-definition, charset and ALTER method returns null, so only
 * supportsLimit and getLimitString produce output.
 */
package com.eldero.common.util.jdbc;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.basedao.EntityProperty;

public class DB2Dialect implements Dialect {

    @Override
    public boolean supportsLimit() {
        return true;
    }
    private String buildRownumberClause(String sql) {
        StringBuffer order = new StringBuffer(50).append("rownumber() over(");
        // An ORDER BY found after the start of the text is copied into over() so numbering follows
        // the query's sort; with SELECT DISTINCT the over() stays empty.
        int orderByIndex = sql.toLowerCase().indexOf("order by");
        if (orderByIndex > 0 && !hasSelectDistinct(sql))
            order.append(sql.substring(orderByIndex));
        order.append(") as rownumber_,");
        return order.toString();
    }

    /**
     * DB2数据库的分页
     * 
     * @param sql
     * @param pageNo 跳过的行数(offset)
     * @param pageSize 取的行数
     * @return
     */
    @Override
    public String getLimitString(String sql, int pageNo, int pageSize) {
        int startOfSelect = sql.toLowerCase().indexOf("select");
        // Any text before the first 'select' is kept ahead of the wrapper; the match ignores case.
        StringBuffer pagingSelect = new StringBuffer(sql.length() + 100).append(sql.substring(0, startOfSelect)).append("select * from ( select ").append(buildRownumberClause(sql));
        if (hasSelectDistinct(sql)) {
            // With DISTINCT the whole query is nested as row_ and its rows are numbered from
            // outside.
            pagingSelect.append(" row_.* from ( ").append(sql.substring(startOfSelect)).append(" ) as row_");
        } else {
            // Skips the six letters of 'select' so the numbering column is put in front of the
            // query's own select list.
            startOfSelect += 6;
            pagingSelect.append(sql.substring(startOfSelect));
        }
        pagingSelect.append(" ) as temp_ where rownumber_ ");
        // pageNo acts as an offset: "select a from t order by a" with pageNo 10 and pageSize 5
        // becomes "select * from ( select rownumber() over(order by a) as rownumber_, a from t
        // order by a ) as temp_ where rownumber_ between 11 and 15".
        pagingSelect.append("between ").append(pageNo + 1).append(" and ").append(pageNo + pageSize);
        return pagingSelect.toString();
    }

    private static boolean hasSelectDistinct(String sql) {
        return sql.toLowerCase().indexOf("select distinct") >= 0;
    }

    @Override
    public String getDateTimeColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getDateColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getIntColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getDoubleColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getFloatColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getVarcharColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getCharColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getTextColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getBlobColumn(EntityProperty property) {
        return null;
    }

    @Override
    public String getGeneratorColumn(EntityProperty property) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.eldero.common.util.jdbc.Dialect#getCharset()
     */
    @Override
    public String getCharset() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.eldero.common.util.jdbc.Dialect#addColumn(java.lang.String, java.lang.String, com.eldero.common.annotation.ColumnType, java.lang.String, java.lang.String)
     */
    @Override
    public String addColumn(String tableName, String columnName, ColumnType type, String columnLength, String defaultValue) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.eldero.common.util.jdbc.Dialect#updateColumn(java.lang.String, java.lang.String, com.eldero.common.basedao.EntityProperty)
     */
    @Override
    public String updateColumn(String tableName, String columnName, EntityProperty property) {
        return null;
    }
}
