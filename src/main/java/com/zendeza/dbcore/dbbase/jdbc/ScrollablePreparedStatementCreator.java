package com.zendeza.dbcore.dbbase.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.PreparedStatementCreator;

/**
 * Prepares a scrollable, read-only statement, because StartLenResultSetExtractor moves to the
 * first row of the page with rs.absolute. A null valueArr binds nothing.
 */
public class ScrollablePreparedStatementCreator implements PreparedStatementCreator
{
    private String sql;

    private Object[] valueArr;

    public ScrollablePreparedStatementCreator(String sql, Object[] valueArr)
    {
        this.sql = sql;
        this.valueArr = valueArr;
    }

    @Override
    public PreparedStatement createPreparedStatement(Connection con)
            throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(sql,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        new ArgumentPreparedStatementSetter(valueArr).setValues(ps);
        return ps;
    }
}
