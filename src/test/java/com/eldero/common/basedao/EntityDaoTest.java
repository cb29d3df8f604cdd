/*
 * Starts the root context through WebTestContext without a servlet container, drops any leftover
 * test tables and runs EntityManager.checkTableAndCreate once, so every test works on tables
 * freshly built from the entities' annotations. Tests fetch DAOs found by the component scan and
 * check results both through the DAO and with raw SQL on the shared JdbcOperations. Each test
 * looks up only rows it inserted, by their ids or distinct titles.
 */
package com.eldero.common.basedao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.context.WebApplicationContext;

import com.eldero.common.WebTestContext;
import com.eldero.common.basedao.TestDaos.ArticleDAO;
import com.eldero.common.basedao.TestDaos.CodeDAO;
import com.eldero.common.basedao.TestDaos.DefaultGeneratorDAO;
import com.eldero.common.basedao.TestDaos.MaxIdDAO;
import com.eldero.common.basedao.TestDaos.UuidDAO;

/** entities, tables and DAOs on MariaDB, in the web app's Spring configuration */
public class EntityDaoTest {

	private static WebApplicationContext context;
	private static JdbcOperations jdbc;

	@BeforeClass
	public static void start() {
		context = WebTestContext.start("src/main/webapp");
		jdbc = context.getBean(NamedParameterJdbcTemplate.class).getJdbcOperations();
		// Dropping first makes the check create every table anew, so the schema assertions never
		// see a table from an earlier run.
		for (String table : new String[] { "test_article", "test_article_copy", "test_uuid", "test_maxid", "test_custom", "test_code" }) {
			jdbc.execute("DROP TABLE IF EXISTS " + table);
		}
		// behind the registration check at start-up, so run here
		EntityManager.checkTableAndCreate();
	}

	/**
	 * Price and tags are fixed; the row test relies on price 9.5 coming back as 9.5000.
	 */
	private static Article article(String title, int hits) {
		Article a = new Article();
		a.setTitle(title);
		a.setHits(hits);
		a.setPrice(9.5);
		a.setTags(Arrays.asList("tax", "law"));
		return a;
	}

	@Test
	public void tablesAndIndexesAreCreatedOnceFromTheAnnotations() {
		List<String> indexes = jdbc.queryForList("SELECT DISTINCT index_name FROM information_schema.statistics "
				+ "WHERE table_schema = DATABASE() AND table_name = 'test_article'", String.class);
		// The unnamed Title index is named index_ plus the table plus the lowercased column:
		// test_article and Title give index_test_article_title.
		assertEquals(new java.util.TreeSet<String>(Arrays.asList("PRIMARY", "idx_article_hits", "index_test_article_title")),
				new java.util.TreeSet<String>(indexes));
		assertEquals("int", jdbc.queryForObject("SELECT data_type FROM information_schema.columns WHERE table_schema = DATABASE() "
				+ "AND table_name = 'test_article' AND column_name = 'id'", String.class));

		context.getBean(ArticleDAO.class).insert(article("kept", 1));
		// A second check after inserting still finds the row, so an existing table is neither
		// dropped nor recreated.
		EntityManager.checkTableAndCreate();
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM test_article WHERE title = 'kept'", Integer.class));
	}

	@Test
	public void articleRoundTripsThroughTheDao() throws Exception {
		ArticleDAO dao = context.getBean(ArticleDAO.class);
		Article a = article("增值税暂行条例", 5);
		// The date has whole seconds only, so it survives a DATETIME column and compares equal
		// after reading.
		a.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05"));
		Integer id = dao.insert(a);
		assertEquals(id, a.getId());

		Article read = dao.queryForEntityById(id);
		assertEquals("增值税暂行条例", read.getTitle());
		assertEquals(Arrays.asList("tax", "law"), read.getTags());
		assertEquals(a.getCreateTime(), read.getCreateTime());

		read.setHits(6);
		assertTrue(dao.update(read));
		// WHERE is appended directly to getEntitySql, so the round trip needs that text to end
		// with a separator.
		Query query = dao.createQuery(dao.getEntitySql() + "WHERE hits = :hits");
		query.addParameters(java.util.Collections.<String, Object>singletonMap("hits", 6));
		assertEquals(id, dao.queryForEntity(query).getId());

		// Result columns are matched to fields by alias, including fields that are not table
		// columns.
		Query joined = dao.createQuery("SELECT a.id, a.title, 'Zhang' authorName, 'n' note FROM test_article a WHERE a.id = " + id);
		Article withAuthor = dao.queryForEntities(joined).get(0);
		assertEquals("Zhang", withAuthor.getAuthorName());
		assertEquals("n", withAuthor.getNote());

		// a stored value that can't be read fails the query
		jdbc.update("UPDATE test_article SET tags = 'not json' WHERE id = ?", id);
		try {
			dao.queryForEntityById(id);
			fail();
		} catch (DataRetrievalFailureException expected) {
		}

		assertTrue(dao.deleteById(id));
		assertNull(dao.queryForEntityById(id));
	}

	@Test
	public void keysComeFromEachGenerator() {
		Keyed.ByUuid u = new Keyed.ByUuid();
		u.setName("u");
		String uuid = context.getBean(UuidDAO.class).insert(u);
		// The UUID key is 32 characters, matching the CHAR(32) column.
		assertEquals(32, uuid.length());
		assertEquals("u", context.getBean(UuidDAO.class).queryForEntityById(uuid).getName());

		MaxIdDAO maxIds = context.getBean(MaxIdDAO.class);
		// On an empty table MAXID gives 1 and then 2, one more than the largest id each time.
		assertEquals(Integer.valueOf(1), maxIds.insert(new Keyed.ByMaxId()));
		assertEquals(Integer.valueOf(2), maxIds.insert(new Keyed.ByMaxId()));

		String code = context.getBean(CodeDAO.class).insert(new Keyed.ByCodeGenerator());
		// Passing code as the message shows the actual key if it fails to match.
		assertTrue(code, code.matches("C\\d+"));

		String dated = context.getBean(DefaultGeneratorDAO.class).insert(new Keyed.ByDefaultGenerator());
		assertTrue(dated, dated.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		// a thousand ids of one day are all different
		Set<String> ids = new HashSet<String>();
		// 1000 ids generated in a tight loop must all be distinct.
		for (int i = 0; i < 1000; i++) {
			ids.add(new DefaultIdGenerator().generate());
		}
		assertEquals(1000, ids.size());
	}

	@Test
	public void batchDeletesAndOtherTables() {
		ArticleDAO dao = context.getBean(ArticleDAO.class);
		Integer a = dao.insert(article("a", 1));
		Integer b = dao.insert(article("b", 2));
		assertTrue(dao.deleteByIds(Arrays.asList(a, b)));
		assertNull(dao.queryForEntityById(b));
		// A null id list deletes nothing and returns false.
		assertFalse(dao.deleteByIds(null));

		// Builds a second table from Article's annotations; the overloads that take a table name
		// then read and write that table.
		assertTrue(dao.createTable(Article.class, "test_article_copy"));
		Integer copied = dao.insert(article("copy", 3), "test_article_copy");
		assertEquals("copy", dao.queryForEntityById(copied, "test_article_copy").getTitle());
		Article changed = dao.queryForEntityById(copied, "test_article_copy");
		changed.setTitle("changed");
		assertTrue(dao.update(changed, "test_article_copy"));
		// The update changed only the copy table, not test_article.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM test_article WHERE title = 'changed'", Integer.class));
		assertTrue(dao.deleteByIds(Arrays.asList(copied), "test_article_copy"));
		assertTrue(dao.deleteById(copied, "test_article_copy"));
		assertNull(dao.queryForEntityById(copied, "test_article_copy"));
	}

	@Test
	public void rowsReadAsStringArraysSkipPagingColumns() {
		Integer id = context.getBean(ArticleDAO.class).insert(article("row", 7));
		NamedParameterJdbcTemplate template = context.getBean(NamedParameterJdbcTemplate.class);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// ArrayRowMap leaves out the rownumber_ column and returns the other values as strings;
		// price comes back as the text 9.5000.
		String[] row = template.queryForObject("SELECT 1 rownumber_, t.title, t.hits, t.price FROM test_article t WHERE t.id = :id",
				params, new ArrayRowMap());
		assertArrayEquals(new String[] { "row", "7", "9.5000" }, row);
	}
}
