/*
 * Adds a stored parameter value array to the SQL holder; subclasses bind it when no array is
 * passed in.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.ISimpleSqlDAO;

public abstract class JdbcSimpleSqlDAO extends JdbcSqlDAO implements ISimpleSqlDAO {
    private Object[] valueArr;

    public void setValueArr(Object[] valueArr) {
        this.valueArr = valueArr;
    }

    public Object[] getValueArr() {
        return valueArr;
    }
}
