/*
 * Record of one law class built from four strings, where paraid names the group a class belongs
 * to.
 */
package com.eldero.android.product.ahgs.law.model;

/**
 * 法规分类：id、分类名、所属分组id、是否为分组("1"分组标题，"0"分类)
 */
public class LawClassEntity {

    private String classid;
    private String classname;
    private String paraid;
    /**
     * FenleiAdapter compares this with "1"; any other value, including null, is treated as an
     * ordinary class.
     */
    private String ispara;

    public LawClassEntity(String classid, String classname, String paraid, String ispara) {
        this.classid = classid;
        this.classname = classname;
        this.paraid = paraid;
        this.ispara = ispara;
    }

    public String getClassname() {
        return classname;
    }

    public String getParaid() {
        return paraid;
    }

    public String getIspara() {
        return ispara;
    }
}
