/*
 * Runs the configured SQL as a query and maps each row with either a supplied RowMapper or a bean
 * mapper for the given class. The no-argument find binds the stored value array, and the other
 * binds the array passed in. A null array runs the SQL with no parameters.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.ISimpleFindDAO;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

public class JdbcSimpleFindDAO<T> extends JdbcSimpleSqlDAO implements ISimpleFindDAO<T> {

    private static final Logger logger = LoggerFactory.getLogger(JdbcSimpleFindDAO.class);

    private RowMapper<T> rowMapper;

    public JdbcSimpleFindDAO(RowMapper<T> rowMapper) {
        this.rowMapper = rowMapper;
    }

    public JdbcSimpleFindDAO(Class<T> clazz) {
        rowMapper = new BeanPropertyRowMapper<T>(clazz);
    }

    @Override
    public List<T> findBySql() {
        return findBySql(getValueArr());
    }

    @Override
    public List<T> findBySql(Object[] valArr) {
        String sql = getSql();
        logger.debug("findBySql: {}", sql);
        if (valArr != null) {
            // The level check avoids building the array's string form when debug logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug(ArrayUtils.toString(valArr));
            }
            return getJdbcTemplate().query(sql, valArr, rowMapper);
        }
        return getJdbcTemplate().query(sql, rowMapper);
    }
}
