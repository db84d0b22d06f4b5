/*
 * Runs the held SQL as a query and maps each row to T. It binds named parameters from the stored
 * map or from a map passed per call. With no map, the SQL runs unbound through the plain
 * JdbcTemplate.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.INamedParamFindDAO;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

public class JdbcNamedParamFindDAO<T> extends JdbcNamedParamSqlDAO
        implements INamedParamFindDAO<T>
{
    private static final Logger logger = LoggerFactory
            .getLogger(JdbcNamedParamFindDAO.class);

    private RowMapper<T> rowMapper;

    public JdbcNamedParamFindDAO(RowMapper<T> rowMapper)
    {
        super();
        this.rowMapper = rowMapper;
    }

    public JdbcNamedParamFindDAO(Class<T> clazz)
    {
        super();
        // BeanPropertyRowMapper fills T's properties from result columns matched by name.
        this.rowMapper = new BeanPropertyRowMapper<T>(clazz);
    }

    @Override
    public List<T> findBySql()
    {
        // Delegates using whatever map was last passed to setNamedParam, which may be null.
        return this.findBySql(this.getNamedParam());
    }

    @Override
    public List<T> findBySql(Map<String, Object> namedParam)
    {
        String sql = this.getSql();
        logger.debug("findBySql: {}", sql);
        if (namedParam != null)
        {
            // The guard skips the MapUtil.mapToString call when debug logging is off.
            if (logger.isDebugEnabled())
            {
                logger.debug(MapUtil.mapToString(namedParam));
            }
            return this.getNamedParameterJdbcTemplate().query(sql, namedParam,
                    rowMapper);
        }
        else
        {
            return this.getJdbcTemplate().query(sql, rowMapper);
        }
    }

}
