/*
 * Mutable holder for one public-information item: creation time, title and body, all strings,
 * filled by XxgkBlf from the JSON response.
 */
package com.eldero.android.product.ahgs.law.model;

/**
 * 政府信息公开条目
 */
public class XxgkEntity {

    /** 发布时间(毫秒) */
    private String createtime;
    private String titletext;
    private String content;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitletext() {
        return titletext;
    }

    public void setTitletext(String titletext) {
        this.titletext = titletext;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
