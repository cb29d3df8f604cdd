/*
 * Keeps a per-thread choice of pool alias and its database type code, which AdaptiveDataSource
 * reads when handing out connections. change sets both values, and changeDefault clears both. A
 * thread with no alias falls back to the default config's alias and type, and values persist on a
 * reused thread until changeDefault runs.
 */
package com.eldero.common.datasource;

import com.eldero.common.util.NumberUtil;
import com.eldero.common.util.StringUtil;

public class DataSourceSwitch {

    private static final ThreadLocal<String> aliasHolder = new ThreadLocal<>();


    private static final ThreadLocal<String> dbTypeHolder = new ThreadLocal<>();



    /**
     * An empty alias is ignored. An alias missing from the registry is stored, and then getDbType
     * on the null config throws NullPointerException, leaving aliasHolder set but dbTypeHolder
     * unchanged.
     */
    public static void change(String alias){
        if(StringUtil.isNotEmpty(alias)){
            aliasHolder.set(alias);
            DataSourceConfig dataSourceConfig = DataSourceManager.getDataSourcesConfig().get(alias);
            dbTypeHolder.set(dataSourceConfig.getDbType());
        }

    }

    public static void changeDefault(){
        aliasHolder.remove();
        dbTypeHolder.remove();
    }

    static String resolveCurrentAlias(){
        String alias = aliasHolder.get();
        return StringUtil.isEmpty(alias)?DataSourceManager.getDefaultDataSourceConfig().getAlias() :alias;
    }

    public static String getCurrentAlias(){
        return resolveCurrentAlias();
    }

    /**
     * Falls back to the default config's type code when the thread set none.
     */
    public static int getDbType(){
        String dbType = dbTypeHolder.get();
        return NumberUtil.getInt(StringUtil.isEmpty(dbType)? DataSourceManager.getDefaultDataSourceConfig().getDbType():dbType);
    }



}
