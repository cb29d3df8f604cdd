/*
 * Holds one law record as nineteen String fields with plain getters and setters and no validation.
 * LawBlf.requestlaydata fills seventeen of them from JSON keys spelled the same, except
 * lawContent, which reads "lawcontent"; it stores "" for any missing key, so those seventeen are
 * non-null after parsing. Implementing Serializable lets a whole record be serialized as one
 * object.
 */
package com.eldero.android.product.ahgs.law.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class structure, so adding,
 * removing or renaming a field changes it and previously serialized copies will fail to
 * deserialize.
 */
public class LawEntity implements Serializable {
    /**
     * All fields start as null until a setter runs; nothing here enforces which ones are required.
     */
    private String lawbt;
    private String lawfwrq;
    private String lawfwjg;
    private String lawzh;
    private String lawjgdz;
    private String lawnd;
    private String lawxh;
    private String lawyxx;
    private String lawfljc;
    private String lawszlb;
    private String lawssyh;
    private String lawsydx;
    private String lawzsgl;
    private String lawfljj;
    private String lawrole;
    private String lawbz;
    private String lawContent;//法律内容
    /**
     * requestlaydata never sets this field or lawAppendImg, so both are null on records it builds
     * and readers must handle null here.
     */
    private String lawAppendFile;//法律附件
    private String lawAppendImg;//法律附图

    public String getLawbt() {
        return lawbt;
    }

    public void setLawbt(String lawbt) {
        this.lawbt = lawbt;
    }

    public String getLawfwrq() {
        return lawfwrq;
    }

    public void setLawfwrq(String lawfwrq) {
        this.lawfwrq = lawfwrq;
    }

    public String getLawfwjg() {
        return lawfwjg;
    }

    public void setLawfwjg(String lawfwjg) {
        this.lawfwjg = lawfwjg;
    }

    public String getLawzh() {
        return lawzh;
    }

    public void setLawzh(String lawzh) {
        this.lawzh = lawzh;
    }

    public String getLawjgdz() {
        return lawjgdz;
    }

    public void setLawjgdz(String lawjgdz) {
        this.lawjgdz = lawjgdz;
    }

    public String getLawnd() {
        return lawnd;
    }

    public void setLawnd(String lawnd) {
        this.lawnd = lawnd;
    }

    public String getLawxh() {
        return lawxh;
    }

    public void setLawxh(String lawxh) {
        this.lawxh = lawxh;
    }

    public String getLawyxx() {
        return lawyxx;
    }

    public void setLawyxx(String lawyxx) {
        this.lawyxx = lawyxx;
    }

    public String getLawfljc() {
        return lawfljc;
    }

    public void setLawfljc(String lawfljc) {
        this.lawfljc = lawfljc;
    }

    public String getLawszlb() {
        return lawszlb;
    }

    public void setLawszlb(String lawszlb) {
        this.lawszlb = lawszlb;
    }

    public String getLawssyh() {
        return lawssyh;
    }

    public void setLawssyh(String lawssyh) {
        this.lawssyh = lawssyh;
    }

    public String getLawsydx() {
        return lawsydx;
    }

    public void setLawsydx(String lawsydx) {
        this.lawsydx = lawsydx;
    }

    public String getLawzsgl() {
        return lawzsgl;
    }

    public void setLawzsgl(String lawzsgl) {
        this.lawzsgl = lawzsgl;
    }

    public String getLawfljj() {
        return lawfljj;
    }

    public void setLawfljj(String lawfljj) {
        this.lawfljj = lawfljj;
    }

    public String getLawrole() {
        return lawrole;
    }

    public void setLawrole(String lawrole) {
        this.lawrole = lawrole;
    }

    public String getLawbz() {
        return lawbz;
    }

    public void setLawbz(String lawbz) {
        this.lawbz = lawbz;
    }

    public String getLawContent() {
        return lawContent;
    }

    /**
     * The text is stored exactly as given, with no copying or trimming, so a parsed "" stays "".
     */
    public void setLawContent(String lawContent) {
        this.lawContent = lawContent;
    }

    public String getLawAppendFile() {
        return lawAppendFile;
    }

    public void setLawAppendFile(String lawAppendFile) {
        this.lawAppendFile = lawAppendFile;
    }

    public String getLawAppendImg() {
        return lawAppendImg;
    }

    public void setLawAppendImg(String lawAppendImg) {
        this.lawAppendImg = lawAppendImg;
    }

    @Override
    public String toString() {
        // Lists all nineteen fields in declaration order. A null field prints as 'null' inside the
        // quotes (e.g. lawAppendImg='null'), which looks the same as the literal text null, and
        // lawContent is printed in full however long it is.
        return "LawEntity{" +
                "lawbt='" + lawbt + '\'' +
                ", lawfwrq='" + lawfwrq + '\'' +
                ", lawfwjg='" + lawfwjg + '\'' +
                ", lawzh='" + lawzh + '\'' +
                ", lawjgdz='" + lawjgdz + '\'' +
                ", lawnd='" + lawnd + '\'' +
                ", lawxh='" + lawxh + '\'' +
                ", lawyxx='" + lawyxx + '\'' +
                ", lawfljc='" + lawfljc + '\'' +
                ", lawszlb='" + lawszlb + '\'' +
                ", lawssyh='" + lawssyh + '\'' +
                ", lawsydx='" + lawsydx + '\'' +
                ", lawzsgl='" + lawzsgl + '\'' +
                ", lawfljj='" + lawfljj + '\'' +
                ", lawrole='" + lawrole + '\'' +
                ", lawbz='" + lawbz + '\'' +
                ", lawContent='" + lawContent + '\'' +
                ", lawAppendFile='" + lawAppendFile + '\'' +
                ", lawAppendImg='" + lawAppendImg + '\'' +
                '}';
    }
}
