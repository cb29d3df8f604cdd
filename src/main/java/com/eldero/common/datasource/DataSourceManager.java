/*
 * Keeps a process-wide registry of pool configs keyed by alias, and pushes each pool into the one
 * registered AdaptiveDataSource. The router's constructor registers itself and then calls
 * loadDataSource, so the static adaptiveDataSource is set before any add, remove or load reaches
 * it. The default pool's config is kept apart in defaultConfig and installed as the router's
 * default, not in the alias map. Threads choose among the registered aliases through
 * DataSourceSwitch.
 */
package com.eldero.common.datasource;

import com.eldero.common.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.logicalcobwebs.proxool.ProxoolDataSource;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.ProxoolFacade;

public class DataSourceManager  {
    private static AdaptiveDataSource adaptiveDataSource;

    protected static final Log LOGGER = LogFactory.getLog(DataSourceManager.class);


    private static DataSourceConfig defaultConfig;

    private static final  Map<String, DataSourceConfig> dataSourceConfigs = Collections.synchronizedMap(new HashMap<String, DataSourceConfig>());

    /**
     * Returns false when the config fails validation or its alias is already registered. An
     * existing alias is never replaced here; updataDataSource removes it first.
     */
    public static boolean addDataSource(DataSourceConfig dataSourceConfig){
        boolean result = false;

        ProxoolDataSource dataSource = dataSourceConfig.getDataSource();


        if(dataSource != null){
            if(!dataSourceConfigs.containsKey(dataSourceConfig.getAlias())){
                dataSourceConfigs.put(dataSourceConfig.getAlias(),dataSourceConfig);
                adaptiveDataSource.add(dataSourceConfig.getAlias(),dataSource);
                result = true;
            }

        }

        return result;

    }


    /**
     * Checks the new config by building a pool before touching the old one. addDataSource then
     * builds a pool again. If removal returns false, the old alias has already been dropped from
     * the map and the router, and nothing is re-added.
     */
    public static boolean updataDataSource(DataSourceConfig dataSourceConfig){
        boolean result = false;

        if(dataSourceConfig.getDataSource() != null){
            if (removeDataSource(dataSourceConfig.getAlias())){
                result = addDataSource(dataSourceConfig);
            }
        }


        return result;
    }

    /**
     * The map and router entries are dropped before Proxool is asked to close the pool. A
     * ProxoolException therefore yields false even though the alias is already unregistered. An
     * empty alias returns false with nothing changed.
     */
    public static boolean removeDataSource(String alias){
        boolean result = false;

        if(StringUtil.isNotEmpty(alias)){
            dataSourceConfigs.remove(alias);
            adaptiveDataSource.remove(alias);
            try {
                ProxoolFacade.removeConnectionPool(alias);
                result = true;
            } catch (ProxoolException e) {
                LOGGER.warn("removeDataSource warn" + alias);
            }
        }

        return result;
    }


    public static void loadDataSource(){
        loadDefaultDataSource();
        loadCustomDataSource();
    }

    /**
     * Any existing Proxool pool under the default alias is removed first, so a reload rebuilds it,
     * and a failure there is only logged. If the new config fails validation, setDefault receives
     * null and keeps the previous default.
     */
    public static void loadDefaultDataSource(){
        defaultConfig = DataSourceConfig.getDefaultDataSourceConfig();

        try {
            ProxoolFacade.removeConnectionPool(defaultConfig.getAlias());
        } catch (ProxoolException e) {
            LOGGER.warn(e.getMessage());
        }
        adaptiveDataSource.setDefault(defaultConfig.getDataSource());
    }

    /**
     * A null list means there is no directory or no files. Configs whose alias is already
     * registered, or that fail validation, are skipped by addDataSource.
     */
    public static void loadCustomDataSource(){
        List<DataSourceConfig> dataSourceConfigs = DataSourceConfig.getCustomDataSourceConfigs();
        if(dataSourceConfigs == null){
            return;
        }
        for (DataSourceConfig dataSourceConfig : dataSourceConfigs) {
            DataSourceManager.addDataSource(dataSourceConfig);
        }
    }


    /**
     * The first registration wins and later ones are ignored, so every static method works against
     * the first router ever constructed.
     */
    static void registerAdaptiveDataSource(AdaptiveDataSource adaptiveDataSource){
        if(DataSourceManager.adaptiveDataSource == null){
            DataSourceManager.adaptiveDataSource = adaptiveDataSource;
        }
    }


    public static DataSourceConfig getDefaultDataSourceConfig(){
        return defaultConfig;
    }

    /**
     * Returns the live synchronized map rather than a copy. Changes made by callers alter the
     * registry, and iterating it needs a lock on the map.
     */
    public static Map<String,DataSourceConfig> getDataSourcesConfig(){
        return dataSourceConfigs;
    }


    public static AdaptiveDataSource getAdaptiveDataSource() {
        return adaptiveDataSource;
    }



}
