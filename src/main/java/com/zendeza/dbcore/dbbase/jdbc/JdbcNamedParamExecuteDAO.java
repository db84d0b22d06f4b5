/*
 * Runs the held SQL as an update and returns the affected row count boxed as an Object. It binds
 * either the stored named parameters or a map passed in per call.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.INamedParamExecuteDAO;

import java.util.Map;

public class JdbcNamedParamExecuteDAO extends JdbcNamedParamSqlDAO
        implements INamedParamExecuteDAO
{
    @Override
    public Object execute()
    {
        // With no map, the SQL goes to the plain JdbcTemplate unbound, so it must contain no :name
        // placeholders.
        if (this.getNamedParam() != null)
        {
            return this.getNamedParameterJdbcTemplate().update(this.getSql(),
                    this.getNamedParam());
        }
        else
        {
            return this.getJdbcTemplate().update(this.getSql());
        }
    }

    @Override
    public Object execute(Map<String, Object> namedParam)
    {
        if (namedParam != null)
        {
            return this.getNamedParameterJdbcTemplate().update(this.getSql(),
                    namedParam);
        }
        else
        {
            return this.getJdbcTemplate().update(this.getSql());
        }
    }
}
