/*
 * One row of the local "columns" table that ColumnBlf fills from the server's resource list. There
 * is one field per JSON key of the same name, plus a generated local id and the fatherid tag.
 * ColumnBlf deletes and queries rows by fatherid and parid, so those two columns decide which rows
 * a read or a replace touches. The class is Serializable, so a row can travel in an Intent or a
 * Bundle.
 */
package com.eldero.android.product.base.column.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 栏目：本地保存时记下请求它的频道或父栏目(fatherid)
 */
@Table(name = "columns")
public class ColumnEntity implements Serializable {

    /**
     * Generated by the database on save. ColumnBlf never sets it and no getter exposes it, so
     * callers tell rows apart only by their other columns.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /** 请求时的频道id或栏目id */
    @Column(name = "fatherid")
    private String fatherid;
    /**
     * The server's id for the column. The same resourceId can appear in several rows when it was
     * saved under different fatherid tags.
     */
    @Column(name = "resourceid")
    private String resourceId;
    @Column(name = "resourcename")
    private String resourceName;
    @Column(name = "resourcetype")
    private String resourceType;
    @Column(name = "commontype")
    private String commonType;
    @Column(name = "bannerid")
    private String bannerid;
    @Column(name = "inventtype")
    private String inventtype;
    @Column(name = "hudongurl")
    private String hudongUrl;
    @Column(name = "hudongtype")
    private String hudongType;
    @Column(name = "isshowtopview")
    private String isshowtopview;
    @Column(name = "cateimgurl")
    private String cateimgUrl;
    /**
     * The parent id as sent by the server. getColInfo matches it against the channel id to find a
     * channel's top-level columns.
     */
    @Column(name = "parid")
    private String parid;
    /**
     * Stored as 0 when the server omits the key or sends a non-number. The same holds for
     * iscomment.
     */
    @Column(name = "issearch")
    private int issearch;
    @Column(name = "iscomment")
    private int iscomment;

    /**
     * Accessors that ColumnBlf.save uses to fill each row from its JSON object.
     */
    public String getFatherid() { return fatherid; }
    public void setFatherid(String fatherid) { this.fatherid = fatherid; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getResourceName() { return resourceName; }
    public void setResourceName(String resourceName) { this.resourceName = resourceName; }
    public String getResourceType() { return resourceType; }
    public void setResourceType(String resourceType) { this.resourceType = resourceType; }
    public String getCommonType() { return commonType; }
    public void setCommonType(String commonType) { this.commonType = commonType; }
    public String getBannerid() { return bannerid; }
    public void setBannerid(String bannerid) { this.bannerid = bannerid; }
    public String getInventtype() { return inventtype; }
    public void setInventtype(String inventtype) { this.inventtype = inventtype; }
    public String getHudongUrl() { return hudongUrl; }
    public void setHudongUrl(String hudongUrl) { this.hudongUrl = hudongUrl; }
    public String getHudongType() { return hudongType; }
    public void setHudongType(String hudongType) { this.hudongType = hudongType; }
    public String getIsshowtopview() { return isshowtopview; }
    public void setIsshowtopview(String isshowtopview) { this.isshowtopview = isshowtopview; }
    public String getCateimgUrl() { return cateimgUrl; }
    public void setCateimgUrl(String cateimgUrl) { this.cateimgUrl = cateimgUrl; }
    public String getParid() { return parid; }
    public void setParid(String parid) { this.parid = parid; }
    public int getIssearch() { return issearch; }
    public void setIssearch(int issearch) { this.issearch = issearch; }
    public int getIscomment() { return iscomment; }
    public void setIscomment(int iscomment) { this.iscomment = iscomment; }
}
