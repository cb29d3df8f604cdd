/*
 * Creates the database table for an entity class when that table does not exist yet.
 * addTableBeforeCheck takes the table name from the Entity and asks EntityORMDAO whether the table
 * exists, and createTable runs only when it is missing. createTable fetches the DDL strings that
 * EntityManager generates for the class, keyed by SqlType, and runs them through the DAO one at a
 * time: the table first, then each index, then, when BaseInfo reports database type 1, the
 * sequence, trigger and enable-sequence statements.
 */
package com.eldero.common.service;

import com.eldero.common.BaseInfo;
import com.eldero.common.basedao.Entity;
import com.eldero.common.basedao.EntityManager;
import com.eldero.common.basedao.SqlType;
import com.eldero.common.dao.EntityORMDAO;
import com.eldero.common.util.StringUtil;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 实体类ORM 等服务
 */
@Service
public class EntityORMService {
    @Autowired
    private EntityORMDAO entityDao;

    private Log log = LogFactory.getLog(this.getClass());

    /**
     * 添加表结构相关的SQL操作 到数据库
     */
    public void addTableBeforeCheck(Class<?> entClass, Entity entity) {
        // 表存在 则不创建
        String tablename = entity.getTableName();
        // An empty or missing table name ends the call with nothing checked, created or logged.
        if (!StringUtil.isNotEmpty(tablename)) {
            return;
        }

        if (!entityDao.existsTable(tablename)) {
            log.info("table:[" + tablename + "] is not exsit, start create this table");
            createTable(entClass);
        }
    }

    /**
     * 创建表
     */
    private void createTable(Class<?> entClass) {
        Map<SqlType, String> entitySql = EntityManager.getEntitySql(entClass);
        String tableSql = entitySql.get(SqlType.TABLE);
        String indexSql = entitySql.get(SqlType.INDEX);

        if (StringUtil.isNotEmpty(tableSql)) {
            entityDao.executeForDDL(tableSql);
        }

        if (StringUtil.isNotEmpty(indexSql)) {
            // The index SQL holds several statements joined by semicolons, and each piece is sent
            // as its own DDL call.
            for (String isql : StringUtil.split(indexSql, ";")) {
                entityDao.executeForDDL(isql);
            }
        }

        // 创建序列、触发器
        if (BaseInfo.getDbType() == 1) {
            String seqSql = entitySql.get(SqlType.SEQ);
            String triggerSql = entitySql.get(SqlType.TRIGGER);
            String enableSeqSql = entitySql.get(SqlType.ENABLE_SEQ);

            // These three statements go together: if any one of them is empty, none of them runs.
            if (StringUtil.isEmpty(seqSql) || StringUtil.isEmpty(triggerSql) || StringUtil.isEmpty(enableSeqSql)) {
                return;
            }

            entityDao.executeForDDL(seqSql);
            entityDao.executeForDDL(triggerSql);
            entityDao.executeForDDL(enableSeqSql);
        }
    }
}
