/*
 * Runs the configured SQL as an update with the stored value array or the one passed in, or with
 * no parameters when that array is null, and returns the affected row count boxed as an Integer.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.ISimpleExecuteDAO;

public class JdbcSimpleExecuteDAO extends JdbcSimpleSqlDAO implements ISimpleExecuteDAO {

    @Override
    public Object execute() {
        if (getValueArr() != null) {
            return getJdbcTemplate().update(getSql(), getValueArr());
        }
        return getJdbcTemplate().update(getSql());
    }

    @Override
    public Object execute(Object[] valueArr) {
        if (valueArr != null) {
            return getJdbcTemplate().update(getSql(), valueArr);
        }
        return getJdbcTemplate().update(getSql());
    }
}
