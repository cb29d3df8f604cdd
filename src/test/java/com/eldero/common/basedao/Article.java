/*
 * Entity for test_article whose annotations drive both table creation and row mapping in
 * EntityDaoTest. The index list produces the index set that test checks, the id is written back on
 * insert, tags is stored as JSON, and authorName and note are filled only from query columns with
 * matching names.
 */
package com.eldero.common.basedao;

import java.util.Date;
import java.util.List;

import com.eldero.common.annotation.Column;
import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.Id;
import com.eldero.common.annotation.Index;
import com.eldero.common.annotation.Indexes;
import com.eldero.common.annotation.OnlyQuery;
import com.eldero.common.annotation.Table;

/** a test entity with a database-generated key */
@Table(name = "test_article")
@Indexes({ @Index(fieldNames = { "Title" }), @Index(indexName = "idx_article_hits", fieldNames = { "hits", "createTime" }) })
public class Article {
	// No generator type is given, so insert returns the database key and also writes it into this
	// field.
	@Id
	@Column(type = ColumnType.INT)
	private Integer id;
	// The column name "Title" differs from the field name; the unnamed index on it is created as
	// index_test_article_title.
	@Column(name = "Title", type = ColumnType.VARCHAR, length = 100, notNull = true)
	private String title;
	@Column(type = ColumnType.INT)
	private Integer hits;
	@Column(type = ColumnType.DOUBLE)
	private Double price;
	@Column(type = ColumnType.DATETIME)
	private Date createTime;
	// The list is written as JSON and read back; a stored value that is not JSON makes the read
	// fail.
	@Column(type = ColumnType.JSON)
	private List<String> tags;
	// Filled from a query result column named authorName, as the joined query in EntityDaoTest
	// shows.
	@OnlyQuery(name = "authorName")
	private String authorName;
	// Has no annotation, yet it is still filled from a query column named note.
	private String note;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public Integer getHits() { return hits; }
	public void setHits(Integer hits) { this.hits = hits; }
	public Double getPrice() { return price; }
	public void setPrice(Double price) { this.price = price; }
	public Date getCreateTime() { return createTime; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }
	public List<String> getTags() { return tags; }
	public void setTags(List<String> tags) { this.tags = tags; }
	public String getAuthorName() { return authorName; }
	public void setAuthorName(String authorName) { this.authorName = authorName; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
}
