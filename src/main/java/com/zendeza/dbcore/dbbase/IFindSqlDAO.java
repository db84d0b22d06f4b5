/*
 * Runs one fixed query that binds no values and returns its rows mapped to T.
 */
package com.zendeza.dbcore.dbbase;

import java.util.List;

public interface IFindSqlDAO<T>
{
    public List<T> findBySql();
}
