/*
 * Pages or lists a fixed ? query bound with valArr. The Extra forms add a condition whose values
 * bind after valArr: with sqlHasCondition true it extends the query's where clause, and with false
 * it starts one.
 */
package com.zendeza.dbcore.dbbase;

import com.zendeza.dbcore.query.QueryCriterion;

import java.util.List;

public interface ISimplePageFindDAO<T>
{
    public Page<T> findOnePage(Object[] valArr, int inputPageNo,
            int onePageMaxCount);

    public Page<T> findOnePageExtra(Object[] valArr, int inputPageNo,
            int onePageMaxCount, QueryCriterion qc, boolean sqlHasCondition);

    public List<T> findTotal(Object[] valArr);

    public List<T> findTotalExtra(Object[] valArr, QueryCriterion qc,
            boolean sqlHasCondition);
}
