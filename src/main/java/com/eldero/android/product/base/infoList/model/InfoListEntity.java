/*
 * A single information item, filled by InfoListBlf.parse and saved by xUtils to the infolist
 * table, both in the main database and in message.db. It is Serializable so whole items can travel
 * in Bundles and Intents, as the banner reply and the photo screen do. Plain getters and setters
 * hold all the state; read and collection are the only fields kept locally and never set from the
 * server.
 */
package com.eldero.android.product.base.infoList.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 信息条目：列表、轮播、正文入口共用；本地保存栏目下取回的条目
 */
@Table(name = "infolist")
public class InfoListEntity implements Serializable {

    /**
     * The row key, generated by the database; it stays 0 until the entity is saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "infotype")
    private String infoType;
    /**
     * The column an item belongs to; InfoListBlf deletes and reads stored rows by this value.
     */
    @Column(name = "resourceid")
    private String resourceId;
    /**
     * The identity of a message in MessageBlf, used to carry the read flag over and to remove
     * duplicates.
     */
    @Column(name = "infoid")
    private String infoId;
    @Column(name = "url")
    private String url;
    @Column(name = "infotitle")
    private String infotitle;
    /**
     * May hold several comma-separated URLs; the grid and other callers use the first.
     */
    @Column(name = "imageurl")
    private String imageurl;
    @Column(name = "poilocation")
    private String poiLocation;
    @Column(name = "poitype")
    private String poitype;
    @Column(name = "address")
    private String address;
    @Column(name = "ztid")
    private String ztid;
    @Column(name = "zname")
    private String zname;
    @Column(name = "listtype")
    private String listType;
    @Column(name = "subtitle")
    private String subTilte;
    @Column(name = "time")
    private String time;
    @Column(name = "contenturl")
    private String contentUrl;
    @Column(name = "source")
    private String source;
    @Column(name = "titlesubtext")
    private String titleSubtext;
    /**
     * MessageBlf sorts by this column as stored text, so the order is only chronological if every
     * value uses the same fixed-width format.
     */
    @Column(name = "sendtime")
    private String sendtime;
    @Column(name = "tagcolor")
    private String tagcolor;
    @Column(name = "tagname")
    private String tagname;
    @Column(name = "audiourl")
    private String audiourl;
    @Column(name = "audiotime")
    private String audiotime;
    /**
     * Parsed with optInt, so a missing value is 0.
     */
    @Column(name = "iscomment")
    private int iscomment;
    @Column(name = "commentcount")
    private int commentcount;
    /**
     * Set only on this device: parse never fills it, and MessageBlf copies it from the stored row
     * before a refresh overwrites it.
     */
    @Column(name = "isread")
    private boolean read;
    /**
     * Never set by parse, so freshly fetched items start as false.
     */
    @Column(name = "iscollection")
    private boolean collection;
    /** 列表中视频是否正在显示 */
    public boolean isVideoShow;

    /**
     * A no-argument constructor is needed by xUtils to build entities from query rows.
     */
    public InfoListEntity() {
    }

    /**
     * Plain accessors; the setter names match the ones InfoListBlf.parse calls.
     */
    public String getInfoType() { return infoType; }
    public void setInfoType(String infoType) { this.infoType = infoType; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getInfoId() { return infoId; }
    public void setInfoId(String infoId) { this.infoId = infoId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getInfotitle() { return infotitle; }
    public void setInfotitle(String infotitle) { this.infotitle = infotitle; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public String getPoiLocation() { return poiLocation; }
    public void setPoiLocation(String poiLocation) { this.poiLocation = poiLocation; }
    public String getPoitype() { return poitype; }
    public void setPoitype(String poitype) { this.poitype = poitype; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getZtid() { return ztid; }
    public void setZtid(String ztid) { this.ztid = ztid; }
    public String getZname() { return zname; }
    public void setZname(String zname) { this.zname = zname; }
    public String getListType() { return listType; }
    public void setListType(String listType) { this.listType = listType; }
    public String getSubTilte() { return subTilte; }
    public void setSubTilte(String subTilte) { this.subTilte = subTilte; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getContentUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getTitleSubtext() { return titleSubtext; }
    public void setTitleSubtext(String titleSubtext) { this.titleSubtext = titleSubtext; }
    public String getSendtime() { return sendtime; }
    public void setSendtime(String sendtime) { this.sendtime = sendtime; }
    public String getTagcolor() { return tagcolor; }
    public void setTagcolor(String tagcolor) { this.tagcolor = tagcolor; }
    public String getTagname() { return tagname; }
    public void setTagname(String tagname) { this.tagname = tagname; }
    public String getAudiourl() { return audiourl; }
    public void setAudiourl(String audiourl) { this.audiourl = audiourl; }
    public String getAudiotime() { return audiotime; }
    public void setAudiotime(String audiotime) { this.audiotime = audiotime; }
    public int getIscomment() { return iscomment; }
    public void setIscomment(int iscomment) { this.iscomment = iscomment; }
    public int getCommentcount() { return commentcount; }
    public void setCommentcount(int commentcount) { this.commentcount = commentcount; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public boolean isCollection() { return collection; }
    public void setCollection(boolean collection) { this.collection = collection; }
}
