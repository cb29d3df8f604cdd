/*
 * Test entities, one for each other key generator. All share the name column through Named and
 * each declares its own id with a different @Id setting; EntityDaoTest inserts one of each through
 * the DAOs in TestDaos.
 */
package com.eldero.common.basedao;


import com.eldero.common.annotation.Column;
import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.GeneratorType;
import com.eldero.common.annotation.Id;
import com.eldero.common.annotation.Table;

/** test entities for the other key generators, with their DAOs */
public class Keyed {

	public static class Named {
		@Column(type = ColumnType.VARCHAR, length = 50)
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	@Table(name = "test_uuid")
	public static class ByUuid extends Named {
		/**
		 * UUID keys are 32 characters, which fits CHAR(32).
		 */
		@Id(generatorType = GeneratorType.UUID)
		@Column(type = ColumnType.CHAR, length = 32)
		private String id;
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
	}

	@Table(name = "test_maxid")
	public static class ByMaxId extends Named {
		/**
		 * MAXID gives one more than the largest stored id.
		 */
		@Id(generatorType = GeneratorType.MAXID)
		@Column(type = ColumnType.INT)
		private Integer id;
		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
	}

	/** CUSTOM without a generator: DefaultIdGenerator */
	@Table(name = "test_custom")
	public static class ByDefaultGenerator extends Named {
		/**
		 * CUSTOM with no generator class falls back to DefaultIdGenerator, whose date-prefixed ids
		 * must fit in 20 characters.
		 */
		@Id(generatorType = GeneratorType.CUSTOM)
		@Column(type = ColumnType.VARCHAR, length = 20)
		private String id;
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
	}

	public static class CodeGenerator extends BaseIdGenerator<String> {
		/**
		 * Static, so all instances share the counter; next++ yields the value before the
		 * increment, giving C1, then C2.
		 */
		private static int next = 1;
		@Override
		public String generate() {
			return "C" + next++;
		}
	}

	@Table(name = "test_code")
	public static class ByCodeGenerator extends Named {
		/**
		 * A generator class is given without a generatorType, and its ids must match C followed by
		 * digits.
		 */
		@Id(generator = CodeGenerator.class)
		@Column(type = ColumnType.VARCHAR, length = 20)
		private String id;
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
	}
}
