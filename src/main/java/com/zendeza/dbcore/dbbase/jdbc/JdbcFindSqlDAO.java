/*
 * Runs the SQL held by the JdbcSqlDAO parent as a query and maps each row to T. The mapper is
 * either supplied directly or built as a BeanPropertyRowMapper for the given class.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.IFindSqlDAO;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

public class JdbcFindSqlDAO<T> extends JdbcSqlDAO implements IFindSqlDAO<T>
{
    private RowMapper<T> rowMapper;

    public JdbcFindSqlDAO(RowMapper<T> rowMapper)
    {
        super();
        this.rowMapper = rowMapper;
    }

    public JdbcFindSqlDAO(Class<T> clazz)
    {
        super();
        this.rowMapper = new BeanPropertyRowMapper<T>(clazz);
    }

    @Override
    public List<T> findBySql()
    {
        // No values are bound, so the held SQL must be a complete statement with no placeholders.
        return this.getJdbcTemplate().query(getSql(), rowMapper);
    }

}
