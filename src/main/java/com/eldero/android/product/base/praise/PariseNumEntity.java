/*
 * Holds the comment count and like count as returned text, fixed once constructed.
 */
package com.eldero.android.product.base.praise;

/**
 * 信息的评论数和点赞数(infocount.do)
 */
public class PariseNumEntity {

    private String commentnum;
    private String goodnum;

    public PariseNumEntity(String commentnum, String goodnum) {
        this.commentnum = commentnum;
        this.goodnum = goodnum;
    }

    public String getCommentnum() { return commentnum; }
    public String getGoodnum() { return goodnum; }
}
