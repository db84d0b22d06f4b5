/*
 * Reads the models of one table with an optional condition and order. The results can be capped,
 * windowed by offset, counted or cut into one page. Every form except findCount has a variant that
 * also takes a fetch size.
 */
package com.zendeza.dbcore.dbbase;

import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

/**
 * Finds models by condition and order. A fetchSize of 0 or less leaves the driver's default.
 */
public interface IModelFindDAO<T>
{
    public List<T> findAll() throws DBRuntimeException;

    public List<T> findAll(int fetchSize) throws DBRuntimeException;

    public List<T> findAllByCondition(QueryCriterion qc, QueryOrderList qoList)
            throws DBRuntimeException;

    public List<T> findAllByCondition(QueryCriterion qc, QueryOrderList qoList,
            int fetchSize) throws DBRuntimeException;

    /**
     * A maxCount of 0 or less means no cap, so every matching row is returned.
     */
    public List<T> findLimitByCondition(QueryCriterion qc,
            QueryOrderList qoList, int maxCount) throws DBRuntimeException;

    public List<T> findLimitByCondition(QueryCriterion qc,
            QueryOrderList qoList, int maxCount, int fetchSize)
            throws DBRuntimeException;

    /**
     * startPoint is a 0-based row offset into the ordered result. An offset at or past the end
     * gives an empty list, not an error.
     */
    public List<T> findStartLimitByCondition(QueryCriterion qc,
            QueryOrderList qoList, long startPoint, int maxCount)
            throws DBRuntimeException;

    public List<T> findStartLimitByCondition(QueryCriterion qc,
            QueryOrderList qoList, long startPoint, int maxCount, int fetchSize)
            throws DBRuntimeException;

    /**
     * A null condition counts every row.
     */
    public int findCount(QueryCriterion qc) throws DBRuntimeException;

    /**
     * inputPageNo is moved into the range from 1 to the last page, so page 0 gives page 1 and a
     * page past the end gives the last page.
     */
    public Page<T> findOnePage(QueryCriterion qc, QueryOrderList qoList,
            int inputPageNo, int onePageMaxCount) throws DBRuntimeException;

    public Page<T> findOnePage(QueryCriterion qc, QueryOrderList qoList,
            int inputPageNo, int onePageMaxCount, int fetchSize)
            throws DBRuntimeException;
}
