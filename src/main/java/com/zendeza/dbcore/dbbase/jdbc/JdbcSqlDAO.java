/*
 * Holds the SQL string that subclasses run, on top of Spring's named-parameter DAO support, which
 * provides the JDBC templates for the configured data source.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.ISqlDAO;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcDaoSupport;

public abstract class JdbcSqlDAO extends NamedParameterJdbcDaoSupport implements ISqlDAO {
    private String sql;

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
