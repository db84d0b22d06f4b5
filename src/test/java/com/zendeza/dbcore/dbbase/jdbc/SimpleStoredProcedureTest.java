/*
 * Registers a database procedure that adds one to every age, runs it through SimpleStoredProcedure
 * without arguments, and checks the new ages.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class SimpleStoredProcedureTest
{
    @Test
    public void callsAProcedureWithoutParameters()
    {
        DataSource dataSource = PersonDAO.createDatabase(2);
        JdbcTemplate template = new JdbcTemplate(dataSource);
        // The procedure's only parameter is the Connection, which the database supplies, so the
        // call passes no values. Ages 10 and 20 become 11 and 21.
        template.execute("create alias grow_older as 'void growOlder(java.sql.Connection c) throws java.sql.SQLException "
                + "{ c.createStatement().executeUpdate(\"update person set age = age + 1\"); }'");
        new SimpleStoredProcedure(dataSource, "grow_older").execute();
        assertEquals(List.of(11, 21), template.queryForList("select age from person order by id", Integer.class));
    }
}
