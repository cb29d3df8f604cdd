/*
 * Empty DAO subclasses, one per test entity; the generic arguments give BaseJdbcDAO the key type
 * and the entity, and @Repository lets the component scan register them so tests can fetch them
 * from the context.
 */
package com.eldero.common.basedao;

import org.springframework.stereotype.Repository;

/** the test entities' DAOs, found by the web app's component scan */
public class TestDaos {
	@Repository
	public static class ArticleDAO extends BaseJdbcDAO<Integer, Article> {
	}

	@Repository
	public static class UuidDAO extends BaseJdbcDAO<String, Keyed.ByUuid> {
	}

	@Repository
	public static class MaxIdDAO extends BaseJdbcDAO<Integer, Keyed.ByMaxId> {
	}

	@Repository
	public static class DefaultGeneratorDAO extends BaseJdbcDAO<String, Keyed.ByDefaultGenerator> {
	}

	@Repository
	public static class CodeDAO extends BaseJdbcDAO<String, Keyed.ByCodeGenerator> {
	}
}
