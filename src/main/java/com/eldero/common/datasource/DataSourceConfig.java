/*
 * Holds the settings for one database pool. It turns a numeric database type code into a JDBC
 * driver class, URL and validation query, and builds a Proxool pool from them. Settings come from
 * the argument constructors or from properties files: setup.properties for the default pool, and
 * each .properties file under WEB-INF/config/extend_db for extra pools. Every argument constructor
 * ends with config, so the derived fields are computed only from the fields set before that call.
 * loadFromProperties then applies its url, pool sizes and flags afterwards through setters.
 * getDataSource checks the required fields before building the pool and returns null when they
 * fail.
 */
package com.eldero.common.datasource;

import com.eldero.common.BaseInfo;
import com.eldero.common.util.FileUtil;
import com.eldero.common.util.Properties;
import com.eldero.common.util.StringUtil;
import com.eldero.common.util.log.LogWriter;
import com.eldero.common.validation.ValidationException;
import com.eldero.common.validation.ValidationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.oval.constraint.NotBlank;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.logicalcobwebs.proxool.ProxoolDataSource;

/**
 * DataSource配置
 */
public class DataSourceConfig {
    /**
     * 数据库驱动
     */
    private String dbDriver;

    /**
     * 校验Sql
     */
    private String validationQuery;

    /**
     * 是否打开统计
     */
    private boolean trace = false;

    /**
     * 最小备用（能够立刻为客户提供服务的）连接个数
     */
    private int prototypeCount = 5;

    /**
     * 新启动线程时(试图保持prototypeCount所描述数量的备用连接)的节流阀
     * 如果不考虑备用连接的重要性，将其设为一个比较大的值可以加速prototypeCount指标的达成。
     * 如果对备用连接的要求颇高（希望保持恒定不变的数量），那么尽量将其设定低一些。
     */
    private int simultaneousBuildThrottle = 10;


    /************************* start 连接池配置 ****************************/
    /**
     * 测试连接池(DataSource)有效性:
     * 在DataSource使用前，向连接池申请连接时，是否使用validationQuery指定的sql 语句对DataSource进行校验(校验DataSource有效性)
     */
    private boolean testBeforeUse = false;

    /**
     * 测试连接池(DataSource)有效性: 在DataSource结束使用后，向连接池归还连接时，是否使用validationQuery指定的sql 语句 对DataSource进行校验(校验DataSource有效性)
     */
    private boolean testAfterUse = false;

    /**
     * 连接池中最小的连接个数
     */
    private int minimumConnectionCount = 10;

    /**
     * 连接池中最大的连接个数
     */
    private int maximumConnectionCount = 30;
    /*********************** end 连接池配置 ***************************/

    /**
     * 数据库连接别名
     */
    @NotBlank
    @NotNull
    private String alias;

    /**
     * 数据库Ip
     */
    @NotBlank
    @NotNull
    private String ip;

    /**
     * 数据库端口
     */
    @NotBlank
    @NotNull
    private String port;

    /**
     * 数据库名称
     */
    @NotBlank
    @NotNull
    private String dbName;

    /**
     * 数据库账号
     */
    @NotBlank
    @NotNull
    private String dbUser;

    /**
     * 数据库密码
     */
    @NotBlank
    @NotNull
    private String dbPassword;

    /**
     * 数据库类型
     */
    @NotBlank
    @NotNull
    private String dbType;


    /**
     * 数据库编码
     */
    private String charset;

    /**
     * 数据库连接URL
     */
    private String url;



    /**
     * Does not call config, so dbDriver, url and validationQuery stay null until config is called
     * explicitly after the setters.
     */
    public DataSourceConfig(){

    }

    /**
     * Leaves url and charset null. config therefore always builds an Oracle thin URL here and
     * falls back to the default charset for the types that use one.
     */
    public DataSourceConfig(String alias,String ip,String port,String dbName,
                            String dbUser,String dbPassword,String dbType){
        this.alias= alias;
        this.ip = ip;
        this.port = port;
        this.dbName = dbName;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
        this.dbType = dbType;
        config();
    }

    /**
     * The charset is used by config in the URLs for SQL Server, MySQL and Sybase. When it is
     * empty, config replaces it with a type-specific default.
     */
    public DataSourceConfig(String alias,String ip,String port,String dbName,
                            String dbUser,String dbPassword,String dbType,String charset){
        this.alias= alias;
        this.ip = ip;
        this.port = port;
        this.dbName = dbName;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
        this.dbType = dbType;
        this.charset = charset;
        config();
    }

    /**
     * A supplied url survives config only for an unrecognised type code, or for Oracle when it
     * contains CONNECT_DATA in any letter case. Every other recognised type overwrites it.
     */
    public DataSourceConfig(String alias,String ip,String port,String dbName,
                            String dbUser,String dbPassword,String dbType,String charset,String url){
        this.alias= alias;
        this.ip = ip;
        this.port = port;
        this.dbName = dbName;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
        this.dbType = dbType;
        this.charset = charset;
        this.url = url;
        config();
    }

    /**
     * 获取自定义数据库配置列表
     */
    public static List<DataSourceConfig> getCustomDataSourceConfigs(){
        // Returns null rather than an empty list when the directory is missing or holds no
        // matching files. Each file found yields one config, even if that config later fails
        // validation.
        File file = new File(BaseInfo.getRealPath()+"/WEB-INF/config/extend_db/");
        if(file.exists()){
            List<File> files = FileUtil.filterFiles(file,new String[]{"properties"},true);
            if(CollectionUtils.isNotEmpty(files)){
                List<DataSourceConfig> dataSourceConfigs = new ArrayList<>();
                for (File configFile : files) {
                    // No fallback alias is passed, so a file without an alias key gives a config
                    // whose alias is null. The @NotNull and @NotBlank constraints on alias are
                    // declared to reject that when getDataSource validates.
                    DataSourceConfig dataSourceConfig = loadFromProperties(configFile.getAbsolutePath(),null);
                    dataSourceConfigs.add(dataSourceConfig);
                }
                return dataSourceConfigs;
            }
        }

        return null;

    }

    /**
     * 获取默认数据数据库配置
     */
    public static DataSourceConfig getDefaultDataSourceConfig(){
        // The alias "default" is used when setup.properties has no alias key. That alias is also
        // the key DataSourceSwitch reports for threads that never chose a pool.
        DataSourceConfig dataSourceConfig = loadFromProperties(BaseInfo.getRealPath()+"/WEB-INF/config/setup.properties","default");
        return dataSourceConfig;

    }


    /**
     * Reads one properties file into a config. The 8-argument constructor runs config before the
     * url, pool sizes and flags below are applied, so any value set here wins over what config
     * derived. For example, a validationQuery key replaces MySQL's "select 1 from dual". The code
     * null-checks the Boolean reads, treating null as an absent key, so absent keys keep the field
     * defaults.
     */
    private static DataSourceConfig loadFromProperties(String path,String defaultAlias){
        Properties properties = new Properties(path);

        String alias = properties.getString("alias",defaultAlias);

        String url = properties.getString("url");

        String ip = properties.getString("ip");
        String port = properties.getString("port");
        String dbName = properties.getString("dbname");
        String username = properties.getString("username");
        String password = properties.getString("password");
        String dbType = properties.getString("dbtype");
        String charset = properties.getString("charset");
        String validationQuery = properties.getString("validationQuery");
        Boolean trace = properties.getBoolean("trace");

        // The fallbacks 30, 10, 5 and 10 match the field defaults. These values are set after
        // config has run, so a 0 read from the file is stored as 0 rather than swapped for a
        // default.
        int maximumConnectionCount = properties.getInt("maximumConnectionCount",30);
        int minimumConnectionCount = properties.getInt("minimumConnectionCount",10);
        int prototypeCount = properties.getInt("prototypeCount",5);
        int simultaneousBuildThrottle = properties.getInt("simultaneousBuildThrottle",10);

        Boolean testBeforeUse = properties.getBoolean("testBeforeUse");
        Boolean testAfterUse =  properties.getBoolean("testAfterUse");


        DataSourceConfig dataSourceConfig = new DataSourceConfig(alias,ip,port,
                dbName,username,password,dbType,charset);

        // Applied only when non-empty, so the URL config generated is kept otherwise. A non-empty
        // url replaces the generated one for every database type.
        if(StringUtil.isNotEmpty(url)){
            dataSourceConfig.setUrl(url);
        }

        dataSourceConfig.setMaximumConnectionCount(maximumConnectionCount);
        dataSourceConfig.setMinimumConnectionCount(minimumConnectionCount);
        dataSourceConfig.setPrototypeCount(prototypeCount);
        dataSourceConfig.setSimultaneousBuildThrottle(simultaneousBuildThrottle);

        if(trace != null){
            dataSourceConfig.setTrace(trace);
        }

        if(StringUtil.isNotEmpty(validationQuery)){
            dataSourceConfig.setValidationQuery(validationQuery);
        }

        if(testBeforeUse != null){
            dataSourceConfig.setTestBeforeUse(testBeforeUse);
        }

        if(testAfterUse != null){
            dataSourceConfig.setTestAfterUse(testAfterUse);
        }

        return dataSourceConfig;
    }

    public void config(){
        int dbCode = NumberUtils.toInt(this.dbType);
        if (dbCode == 1) { // 如果是ORACLE数据
            this.dbDriver = "oracle.jdbc.driver.OracleDriver";
            // A URL containing CONNECT_DATA, compared in upper case, is kept as a full descriptor.
            // Otherwise the SID form is built: host db1, port 1521, dbName ORCL gives
            // jdbc:oracle:thin:@db1:1521:ORCL.
            if (!StringUtil.contains(StringUtil.getString(this.url).toUpperCase(), "CONNECT_DATA")) {
                this.url = "jdbc:oracle:thin:@" + this.ip + ":" + this.port + ":" + this.dbName;
            }
            this.validationQuery = "select 1 from dual";
        } else if (dbCode == 2) { // 如果是sqlserver数据库
            // SQL Server defaults to "UTF-8", while the later branches default to "utf8". The
            // unqualified charset in the URL is this same field, so the default just assigned is
            // what appears in the URL.
            if (StringUtil.isEmpty(this.charset)) {
                this.charset = "UTF-8";
            }
            this.dbDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
            this.url = "jdbc:sqlserver://" + this.ip + ":" + this.port + ";DatabaseName=" + this.dbName + ";charset=" + charset + ";SendStringParametersAsUnicode=false";
            this.validationQuery = "select ''";
        } else if (dbCode == 3) { // 如果是DB2数据库
            this.dbDriver = "com.ibm.db2.jcc.DB2Driver";
            this.url = "jdbc:db2://" + this.ip + ":" + this.port + "/" + this.dbName;
            this.validationQuery = "";
        } else if (dbCode == 5) { // 如果是MYSQL数据库
            if (StringUtil.isEmpty(this.charset)) {
                this.charset = "utf8";
            }
            this.dbDriver = "com.mysql.jdbc.Driver";
            this.url = "jdbc:mysql://" + this.ip + ":" + this.port + "/" + this.dbName + "?characterEncoding=" + charset + "&autoReconnect=true";
            this.validationQuery = "select 1 from dual";
        } else if (dbCode == 4) { // 如果是SYBASE数据库
            if (StringUtil.isEmpty(this.charset)) {
                this.charset = "utf8";
            }
            this.dbDriver = "com.sybase.jdbc3.jdbc.SybDriver";
            this.url = "jdbc:sybase:Tds:" + this.ip + ":" + this.port + "/" + this.dbName + "?charset=" + charset;
            this.validationQuery = "";
        } else if (dbCode == 6) { // 如果是金仓数据库
            if (StringUtil.isEmpty(this.charset)) {
                this.charset = "utf8";
            }
            this.dbDriver = "com.kingbase.Driver";
            this.url = "jdbc:kingbase://" + this.ip + ":" + this.port + "/" + this.dbName;
            this.validationQuery = "select 1 from dual";
        } else if (dbCode == 7) { // 如果是达梦数据库
            if (StringUtil.isEmpty(this.charset)) {
                this.charset = "utf8";
            }
            this.dbDriver = "dm.jdbc.driver.DmDriver";
            this.url = "jdbc:dm://" + this.ip + ":" + this.port + "/" + this.dbName;
            this.validationQuery = "select 1 from dual";
        }

        // Fields start non-zero, so these restore defaults only when a setter stored 0 and config
        // is then called again.
        if (this.maximumConnectionCount == 0) {
            this.maximumConnectionCount = 30;
        }
        if (this.minimumConnectionCount == 0) {
            this.minimumConnectionCount = 10;
        }
        if (this.prototypeCount == 0) {
            this.prototypeCount = 5;
        }
        if (this.simultaneousBuildThrottle == 0) {
            this.simultaneousBuildThrottle = 10;
        }
    }

    /**
     * 校验配置并创建连接池，校验失败时返回null
     */
    public ProxoolDataSource getDataSource(){
        // Callers must check for null, since a failed validation is only logged as a warning and
        // returns null. DataSourceManager depends on this null to refuse a pool.
        ProxoolDataSource dataSource = null;
        try{
            ValidationUtil.validation(this);
            // The Proxool pool is named after the alias. DataSourceManager later removes the pool
            // through ProxoolFacade under that same alias.
            dataSource = new ProxoolDataSource(this.alias);
            dataSource.setDriver(this.dbDriver);
            dataSource.setDriverUrl(this.url);
            dataSource.setUser(this.dbUser);
            dataSource.setPassword(this.dbPassword);
            dataSource.setHouseKeepingTestSql(this.validationQuery);
            dataSource.setStatisticsLogLevel("error");
            // Times are in milliseconds: housekeeping runs every 30 s, connections live at most 4
            // h (14,400,000), and the recently-started and overload windows are 60 s.
            dataSource.setHouseKeepingSleepTime(30000);
            dataSource.setMaximumConnectionLifetime(14400000);
            dataSource.setRecentlyStartedThreshold(60000);
            dataSource.setOverloadWithoutRefusalLifetime(60000);
            dataSource.setSimultaneousBuildThrottle(this.simultaneousBuildThrottle);
            dataSource.setPrototypeCount(this.prototypeCount);
            dataSource.setTestBeforeUse(this.testBeforeUse);
            dataSource.setTestAfterUse(this.testAfterUse);
            dataSource.setMaximumConnectionCount(this.maximumConnectionCount);
            dataSource.setMinimumConnectionCount(this.minimumConnectionCount);
            // A connection active longer than 180,000 ms (3 minutes) exceeds the pool's maximum
            // active time.
            dataSource.setMaximumActiveTime(180000L);
            dataSource.setTrace(this.trace);
        }catch (ValidationException e){
            LogWriter.warn(e.getMessage());
        }

        return dataSource;

    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getDbName() {
        return dbName;
    }

    public String getDbUser() {
        return dbUser;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public String getDbType() {
        return dbType;
    }

    /**
     * Changing ip, port, dbName or dbType does not rebuild dbDriver or url; config must be called
     * again for them to follow.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getAlias() {
        return alias;
    }

    public String getDbDriver() {
        return dbDriver;
    }

    public String getUrl() {
        return url;
    }

    public String getValidationQuery() {
        return validationQuery;
    }

    public void setMaximumConnectionCount(int maximumConnectionCount) {
        this.maximumConnectionCount = maximumConnectionCount;
    }

    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    public void setMinimumConnectionCount(int minimumConnectionCount) {
        this.minimumConnectionCount = minimumConnectionCount;
    }

    public void setPrototypeCount(int prototypeCount) {
        this.prototypeCount = prototypeCount;
    }

    public void setSimultaneousBuildThrottle(int simultaneousBuildThrottle) {
        this.simultaneousBuildThrottle = simultaneousBuildThrottle;
    }

    public void setValidationQuery(String validationQuery) {
        this.validationQuery = validationQuery;
    }

    public boolean isTestBeforeUse() {
        return testBeforeUse;
    }

    public void setTestBeforeUse(boolean testBeforeUse) {
        this.testBeforeUse = testBeforeUse;
    }

    public boolean isTestAfterUse() {
        return testAfterUse;
    }

    public void setTestAfterUse(boolean testAfterUse) {
        this.testAfterUse = testAfterUse;
    }

    /**
     * Replaces whatever config built. A later config call overwrites it again, except for an
     * Oracle URL containing CONNECT_DATA or an unrecognised type.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
