/*
 * Routes each JDBC connection request to one of several pools, picked by the alias that
 * DataSourceSwitch holds for the calling thread. The constructor registers this instance with
 * DataSourceManager and then loads the pools at once. That load calls back into add for each extra
 * pool and into setDefault for the default pool. Every connection, unwrap and isWrapperFor call
 * goes through determineTargetDataSource. There the alias is looked up in resolvedDataSources, and
 * a miss can fall back to the separately held default pool. The map is a plain HashMap, and add
 * and remove change it while the application runs.
 */
package com.eldero.common.datasource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.datasource.AbstractDataSource;
import org.springframework.jdbc.datasource.lookup.DataSourceLookup;
import org.springframework.jdbc.datasource.lookup.JndiDataSourceLookup;
import org.springframework.util.Assert;

/**
 * DataSource路由分配
 */
public class AdaptiveDataSource extends AbstractDataSource implements InitializingBean {
    /**
     * Holds the raw default value as given. setDefault also resolves it into defaultDataSource,
     * but setDefaultTargetDataSource only stores it.
     */
    private Object defaultTarget;

    private DataSource defaultDataSource;

    /**
     * When true, a lookup key with no registered pool falls back to defaultDataSource. When false,
     * only a null key does, and any other miss throws IllegalStateException.
     */
    private boolean lenientFallback = true;

    /**
     * Resolves String values passed to add or setDefault into DataSource objects.
     */
    private DataSourceLookup dataSourceLookup = new JndiDataSourceLookup();

    /**
     * Pools keyed by alias. The default pool is not stored here, so a thread with no alias of its
     * own reaches it only through the fallback in determineTargetDataSource.
     */
    private Map<Object, DataSource> resolvedDataSources = new HashMap<>();



    /**
     * Registration must come first, because loadDataSource reaches this object through
     * DataSourceManager's static field. Only the first instance ever constructed is registered,
     * but every constructor still triggers a load into that first instance.
     */
    public AdaptiveDataSource() {
        DataSourceManager.registerAdaptiveDataSource(this);
        DataSourceManager.loadDataSource();
    }

    public void setDefaultTargetDataSource(Object defaultTarget) {
        this.defaultTarget = defaultTarget;
    }

    public void setLenientFallback(boolean lenientFallback) {
        this.lenientFallback = lenientFallback;
    }

    /**
     * A null argument restores a fresh JNDI lookup rather than leaving the field null.
     */
    public void setDataSourceLookup(DataSourceLookup dataSourceLookup) {
        this.dataSourceLookup = (dataSourceLookup != null ? dataSourceLookup : new JndiDataSourceLookup());
    }


    @Override
    public void afterPropertiesSet(){

    }

    /**
     * A second add under the same key replaces the earlier pool. The value must be a DataSource or
     * a String, or resolveSpecifiedDataSource throws before the map is touched.
     */
    public void add(Object key, Object  value) {
        Object lookupKey = resolveSpecifiedLookupKey(key);
        DataSource dataSource = resolveSpecifiedDataSource(value);
        this.resolvedDataSources.put(lookupKey, dataSource);
    }


    /**
     * A null value is ignored and the previous default stays. This happens when DataSourceManager
     * passes the null that a failed config validation produces.
     */
    public void setDefault(Object value) {
        if (value != null) {
            this.defaultTarget = value;
            this.defaultDataSource = resolveSpecifiedDataSource(this.defaultTarget);
        }
    }

    /**
     * An unknown key leaves the map unchanged.
     */
    public void remove(Object key) {
        Object lookupKey = resolveSpecifiedLookupKey(key);
        if(this.resolvedDataSources.containsKey(lookupKey)){
            this.resolvedDataSources.remove(lookupKey);
        }
    }
    

    /**
     * Identity mapping; a subclass can override it to normalise keys, and add, remove and lookups
     * all share it.
     */
    protected Object resolveSpecifiedLookupKey(Object lookupKey) {
        return lookupKey;
    }

    /**
     * A DataSource is used as is, and a String is treated as a name for dataSourceLookup. Anything
     * else, including null, is rejected with IllegalArgumentException.
     */
    protected DataSource resolveSpecifiedDataSource(Object dataSource) throws IllegalArgumentException {
        DataSource resolvedDataSource;
        if (dataSource instanceof DataSource) {
            resolvedDataSource = (DataSource) dataSource;
        }
        else if (dataSource instanceof String) {
            resolvedDataSource = this.dataSourceLookup.getDataSource((String) dataSource);
        }
        else {
            throw new IllegalArgumentException(
                    "Illegal data source value - only [javax.sql.DataSource] and String supported: " + dataSource);
        }
        return resolvedDataSource;
    }


    @Override
    public Connection getConnection() throws SQLException {
        // Auto-commit is forced on for every connection handed out, whatever state the pool left
        // it in.
        Connection connection = determineTargetDataSource().getConnection();
        connection.setAutoCommit(true);
        return connection;
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        Connection connection = determineTargetDataSource().getConnection(username, password);
        connection.setAutoCommit(true);
        return connection;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Returns this router itself when it already implements iface. Otherwise the request goes
        // to the pool chosen for the current thread, so the result depends on the thread's alias.
        return (iface.isInstance(this) ? (T) this : determineTargetDataSource().unwrap(iface));
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return (iface.isInstance(this) || determineTargetDataSource().isWrapperFor(iface));
    }


    /**
     * For example, with alias "report" set on the thread but never added, lenientFallback true
     * returns the default pool. With lenientFallback false the call throws, unless the key is
     * null.
     */
    protected DataSource determineTargetDataSource() {
        Assert.notNull(this.resolvedDataSources, "DataSource router not initialized");
        Object lookupKey = determineCurrentLookupKey();
        DataSource dataSource = (this.resolvedDataSources.get(lookupKey) );
        if (dataSource == null && (this.lenientFallback || lookupKey == null)) {
            dataSource = this.defaultDataSource;
        }
        if (dataSource == null) {
            throw new IllegalStateException("Cannot determine target DataSource for lookup key [" + lookupKey + "]");
        }
        return dataSource;
    }

    /**
     * Yields the thread's alias, or the default config's alias when the thread has none.
     */
    protected Object determineCurrentLookupKey() {
        return DataSourceSwitch.resolveCurrentAlias();
    }
}
