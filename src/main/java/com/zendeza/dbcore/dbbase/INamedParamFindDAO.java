/*
 * Runs one fixed query with :name values, which are either stored on the DAO or passed to the
 * call.
 */
package com.zendeza.dbcore.dbbase;

import java.util.List;
import java.util.Map;

public interface INamedParamFindDAO<T>
{
    public List<T> findBySql();

    public List<T> findBySql(Map<String, Object> namedParam);
}
