/*
 * Checks each fixed-SQL DAO against a fresh four-row table of p1 to p4, aged 10 to 40. The calls
 * without arguments use the values stored through setValueArr or setNamedParam, and values passed
 * to a call are used for that call.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

/**
 * The DAOs that run one fixed SQL: finds (positional, named or no values) and updates.
 */
public class JdbcSqlDAOTest
{
    private DataSource dataSource = PersonDAO.createDatabase(4);

    @Test
    public void findSqlMapsRowsWithTheGivenMapper()
    {
        // The mapper's second argument is the 0-based row number, which gives the :0 and :1
        // suffixes.
        JdbcFindSqlDAO<String> dao = new JdbcFindSqlDAO<String>((rs, i) -> rs.getString("name") + ":" + i);
        dao.setDataSource(dataSource);
        dao.setSql("select name from person where age > 20 order by id");
        assertEquals(List.of("p3:0", "p4:1"), dao.findBySql());
    }

    @Test
    public void simpleFindBindsStoredOrPassedValues()
    {
        JdbcSimpleFindDAO<Person> dao = new JdbcSimpleFindDAO<Person>(Person.class);
        dao.setDataSource(dataSource);
        dao.setSql("select id, name, age from person where age between ? and ? order by id");
        dao.setValueArr(new Object[] { 20, 30 });
        List<Person> stored = dao.findBySql();
        assertEquals(List.of("p2", "p3"), Person.names(stored));
        // Columns fill Person's properties by name, so the id comes back as the Long 3 and the age
        // as 30.
        assertEquals(3L, stored.get(1).getId());
        assertEquals(30, stored.get(1).getAge());
        // The passed values replace the stored 20 and 30 for this call. Only p4 is aged 40 or over
        // in this table.
        assertEquals(List.of("p4"), Person.names(dao.findBySql(new Object[] { 40, 50 })));
    }

    @Test
    public void namedParamFindBindsStoredPassedOrNoValues()
    {
        JdbcNamedParamFindDAO<Person> dao = new JdbcNamedParamFindDAO<Person>(Person.class);
        dao.setDataSource(dataSource);
        dao.setSql("select id, name, age from person where age >= :min order by id");
        dao.setNamedParam(Map.of("min", 30));
        assertEquals(List.of("p3", "p4"), Person.names(dao.findBySql()));
        assertEquals(List.of("p4"), Person.names(dao.findBySql(Map.of("min", 40))));
        dao.setSql("select id, name, age from person where id = 2");
        // A null map works for SQL that has no placeholders.
        assertEquals(List.of("p2"), Person.names(dao.findBySql(null)));
    }

    @Test
    public void executeReturnsTheAffectedRowCount()
    {
        JdbcSimpleExecuteDAO simple = new JdbcSimpleExecuteDAO();
        simple.setDataSource(dataSource);
        simple.setSql("update person set age = age + 1 where age <= ?");
        simple.setValueArr(new Object[] { 20 });
        // Ages 10 and 20 are at most 20, so two rows change, leaving ages 11, 21, 30 and 40.
        assertEquals(2, simple.execute());
        // Now 11, 21 and 30 are at most 31, so three rows change, leaving ages 12, 22, 31 and 40.
        assertEquals(3, simple.execute(new Object[] { 31 }));

        JdbcNamedParamExecuteDAO named = new JdbcNamedParamExecuteDAO();
        named.setDataSource(dataSource);
        named.setSql("delete from person where age < :age");
        named.setNamedParam(Map.of("age", 30));
        // Both DAOs share the data source, so this step sees the changes above: ages 12 and 22 are
        // under 30 and are deleted.
        assertEquals(2, named.execute());
        // Only the age 31 is under 40, which leaves the single row aged 40.
        assertEquals(1, named.execute(Map.of("age", 40)));
        assertEquals(List.of(40), named.getJdbcTemplate().queryForList("select age from person", Integer.class));
    }
}
