/*
 * Returns one page of a configured select, narrowed by a condition and an order. Unlike
 * IModelFindDAO, the page number and page size come before the condition.
 */
package com.zendeza.dbcore.dbbase;

import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

public interface IPageQueryDAO<T>
{
    public Page<T> findOnePage(int inputPageNo, int onePageMaxCount,
            QueryCriterion qc, QueryOrderList qoList);

    public Page<T> findOnePage2(int inputPageNo, int onePageMaxCount,
            QueryCriterion qc, QueryOrderList qoList);
}
