/*
 * Checks paging against MySQL through the web app's context. start rebuilds test_article from its
 * entity mapping and inserts 25 articles. The tests then read pages of a Query through ArticleDAO
 * and pages of a GridView through GridViewService. For each row, the grid's delegate receives the
 * row's map and its index on the page.
 */
package com.eldero.common.service;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.context.WebApplicationContext;

import com.eldero.common.WebTestContext;
import com.eldero.common.basedao.Article;
import com.eldero.common.basedao.EntityManager;
import com.eldero.common.basedao.LikeType;
import com.eldero.common.basedao.Query;
import com.eldero.common.basedao.TestDaos.ArticleDAO;
import com.eldero.common.view.grid.GridView;
import com.eldero.common.view.grid.GridViewCountSql;
import com.eldero.common.view.grid.GridViewSql;

/** pages of a query and of a grid, through the dialect of the configured dbtype (5, MySQL) */
public class PagingTest {

	private static WebApplicationContext context;

	@BeforeClass
	public static void start() {
		context = WebTestContext.start("src/main/webapp");
		JdbcOperations jdbc = context.getBean(NamedParameterJdbcTemplate.class).getJdbcOperations();
		// Dropping the table first means checkTableAndCreate builds it fresh, so only this class's
		// 25 rows exist.
		jdbc.execute("DROP TABLE IF EXISTS test_article");
		EntityManager.checkTableAndCreate();
		ArticleDAO dao = context.getBean(ArticleDAO.class);
		for (int i = 1; i <= 25; i++) {
			Article a = new Article();
			// Every fifth title starts with 50%_off and the rest with page: i=5 gives 50%_off-05,
			// i=7 gives page-07.
			a.setTitle(String.format("%s-%02d", i % 5 == 0 ? "50%_off" : "page", i));
			// hits cycles 1, 2, 0: nine rows have hits 1 (i=1,4,…,25), eight have 2 and eight have
			// 0.
			a.setHits(i % 3);
			dao.insert(a);
		}
	}

	@Test
	public void queryPagesThroughTheDialect() {
		ArticleDAO dao = context.getBean(ArticleDAO.class);
		Query query = dao.createQuery("SELECT id, title FROM test_article ORDER BY id");
		// Pages count from 1, so page 3 of size 10 asks for rows 21 to 30 in id order; only 21 to
		// 25 exist, giving 5 rows headed by page-21.
		query.setPageNo(3);
		query.setPageSize(10);
		List<Article> page = dao.queryForEntities(query);
		assertEquals(5, page.size());
		assertEquals("page-21", page.get(0).getTitle());
	}

	@Test
	public void gridFindsAPageClampedToTheLastWithLikeSearch() {
		GridViewService service = context.getBean(GridViewService.class);
		final List<String> shown = new ArrayList<String>();
		GridView grid = new GridView();
		grid.setPageSize(2);
		grid.setPageNumber(9);
		grid.setDelegate((row, map, index) -> {
			row.addCell("title", map.get("title"));
			shown.add(index + ":" + map.get("title"));
		});
		GridViewSql sql = GridViewSql.getInstance(grid);
		sql.addSelectField("title").setTable("test_article").setWhere("title LIKE :q").addOrderBy("id", "asc");
		// The search matches exactly the five titles starting 50%_, that is i=5, 10, 15, 20 and
		// 25.
		sql.addParam("q", "50%_", LikeType.RIGHT);
		service.find(sql);
		// 5 matches in pages of 2: page 9 becomes page 3, with the 5th match alone
		assertEquals(3, grid.getPageNumber());
		// The index is the row's position on its page, so the lone fifth match is shown at 0.
		assertEquals("[0:50%_off-25]", shown.toString());
	}

	@Test
	public void gridCountsDistinctValuesAndGroups() {
		GridViewService service = context.getBean(GridViewService.class);
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		GridView grid = new GridView();
		grid.setPageSize(10);
		grid.setDelegate((row, map, index) -> rows.add(map));
		GridViewSql sql = GridViewSql.getInstance(grid);
		// DISTINCT hits ordered descending yields 2, 1, 0, so a page of 10 holds three rows with 2
		// first.
		sql.addSelectField("DISTINCT hits").setTable("test_article").addOrderBy("hits", "desc");
		service.find(sql);
		assertEquals(3, rows.size());
		assertEquals(2, ((Number) rows.get(0).get("hits")).intValue());

		rows.clear();
		GridView aliased = new GridView();
		aliased.setPageSize(2);
		aliased.setPageNumber(5);
		aliased.setDelegate((row, map, index) -> rows.add(map));
		GridViewSql aliasSql = GridViewSql.getInstance(aliased);
		// With lower-case distinct and an alias, the ordering uses h; the page holding the last
		// distinct value gives 0.
		aliasSql.addSelectField("distinct hits h").setTable("test_article").addOrderBy("h", "desc");
		service.find(aliasSql);
		// 3 distinct values in pages of 2: page 5 becomes page 2, with the last value alone
		assertEquals(2, aliased.getPageNumber());
		assertEquals(0, ((Number) rows.get(0).get("h")).intValue());
		assertEquals(1, rows.size());

		rows.clear();
		GridView grouped = new GridView();
		grouped.setPageSize(10);
		grouped.setDelegate((row, map, index) -> rows.add(map));
		GridViewSql groupSql = GridViewSql.getInstance(grouped);
		groupSql.addSelectField("hits").addSelectField("COUNT(*) n").setTable("test_article").addOrderBy("hits", null);
		groupSql.setGroupBy("hits");
		// The grouped select gets its own count query, grouped the same way, passed to find
		// alongside it.
		GridViewCountSql count = GridViewCountSql.getInstance(grouped);
		count.setTable("test_article");
		count.setGroupBy("hits");
		service.find(groupSql, count);
		assertEquals(3, rows.size());
		// The first group holds 8 rows; hits 0 and 2 each have 8, and hits 1 has 9.
		assertEquals(8, ((Number) rows.get(0).get("n")).intValue());
	}
}
