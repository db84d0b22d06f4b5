/*
 * Checks the three ways JdbcDaoUtil runs update SQL against a two-row person table, and checks
 * that a failing batch surfaces as DBRuntimeException. JUnit builds a new instance for each test,
 * so each test gets its own database from the constructor.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zendeza.dbcore.dbbase.DBRuntimeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class JdbcDaoUtilTest
{
    private JdbcDaoUtil util = new JdbcDaoUtil();

    public JdbcDaoUtilTest()
    {
        // Creates p1 and p2, aged 10 and 20. The first test counts on exactly two rows.
        util.setDataSource(PersonDAO.createDatabase(2));
    }

    /**
     * Builds the value map for the :name and :age placeholders.
     */
    private static Map<String, Object> person(String name, int age)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("age", age);
        return map;
    }

    @Test
    public void runsPlainNamedAndBatchSql()
    {
        assertEquals(2, util.sqlExecute("update person set age = age + 1"));
        assertEquals(1, util.namedParamSqlExecute("update person set age = :age where name = :name", person("p1", 5)));
        // A null map is accepted for SQL without placeholders. Emptying the table here leaves only
        // the batch rows below.
        assertEquals(2, util.namedParamSqlExecute("delete from person", null));
        assertArrayEquals(new int[] { 1, 1 }, util.namedParamSqlBatchExecute(
                "insert into person (name, age) values (:name, :age)", new Map[] { person("a", 1), person("b", 2) }));
        // The concatenation shows that both rows carry the ages the batch bound: a1 and b2.
        List<String> rows = util.getJdbcTemplate().queryForList("select name || age from person order by name", String.class);
        assertEquals(List.of("a1", "b2"), rows);
    }

    @Test
    public void batchFailureIsWrapped()
    {
        // A person without a name cannot be inserted, so this one-row batch fails.
        Map<String, Object> noName = person(null, 1);
        assertThrows(DBRuntimeException.class, () -> util.namedParamSqlBatchExecute(
                "insert into person (name, age) values (:name, :age)", new Map[] { noName }));
    }
}
