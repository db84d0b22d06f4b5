/*
 * Adds a stored named-parameter map to the SQL held by JdbcSqlDAO. The subclasses here bind this
 * map when running the SQL and treat null as no binding.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.INamedParamSqlDAO;

import java.util.Map;

public abstract class JdbcNamedParamSqlDAO extends JdbcSqlDAO
        implements INamedParamSqlDAO
{
    private Map<String, Object> namedParam;

    @Override
    public void setNamedParam(Map<String, Object> namedParam)
    {
        this.namedParam = namedParam;
    }

    @Override
    public Map<String, Object> getNamedParam()
    {
        return namedParam;
    }
}
