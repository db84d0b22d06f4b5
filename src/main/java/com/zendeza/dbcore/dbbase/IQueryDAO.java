/*
 * Finds rows of a configured select, with the condition and order given either as built objects or
 * as raw SQL text.
 */
package com.zendeza.dbcore.dbbase;

import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

public interface IQueryDAO<T>
{
    public List<T> findByCondition(QueryCriterion qc, QueryOrderList qoList);

    public List<T> findByCondition(String condition, String order);
}
