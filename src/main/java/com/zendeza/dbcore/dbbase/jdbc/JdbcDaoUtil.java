/*
 * Runs update statements through the Spring JDBC templates inherited from
 * NamedParameterJdbcDaoSupport. Each call chooses plain or named-parameter execution.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.DBRuntimeException;
import com.zendeza.dbcore.dbbase.IDaoUtil;

import java.util.Map;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcDaoSupport;

public class JdbcDaoUtil extends NamedParameterJdbcDaoSupport implements IDaoUtil
{
    @Override
    public int sqlExecute(String sql)
    {
        return this.getJdbcTemplate().update(sql);
    }

    @Override
    public int namedParamSqlExecute(String namedParamSql,
            Map<String, Object> namedParam)
    {
        // A null map sends the SQL to the plain JdbcTemplate, so the statement runs exactly as
        // written and nothing is bound.
        if (namedParam != null)
        {
            return this.getNamedParameterJdbcTemplate()
                    .update(namedParamSql, namedParam);
        }
        else
        {
            return this.getJdbcTemplate().update(namedParamSql);
        }
    }

    @Override
    public int[] namedParamSqlBatchExecute(String namedParamSql,
            @SuppressWarnings("unchecked") Map<String, Object>[] namedParamArr)
    {
        // Any exception from the batch, including Spring's data-access exceptions, is wrapped in
        // DBRuntimeException. The two single-statement methods above let their exceptions
        // propagate unwrapped.
        try
        {
            return this.getNamedParameterJdbcTemplate().batchUpdate(namedParamSql, namedParamArr);
        }
        catch (Exception e)
        {
            throw new DBRuntimeException(e);
        }
    }
}
