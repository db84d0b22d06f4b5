/*
 * Runs one fixed query whose ? values are either stored on the DAO or passed to the call.
 */
package com.zendeza.dbcore.dbbase;

import java.util.List;

public interface ISimpleFindDAO<T>
{
    public List<T> findBySql();

    public List<T> findBySql(Object[] valArr);
}
