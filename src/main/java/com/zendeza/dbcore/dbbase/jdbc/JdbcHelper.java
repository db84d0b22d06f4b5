/*
 * Builds SELECT statements by appending a QueryCriterion's where clause and a QueryOrderList's
 * order-by clause to a base select, then runs them through Spring's JdbcTemplate. One path caps
 * the row count with setMaxRows. The other hands the SQL to a PreparedStatementCreator and a
 * ResultSetExtractor along with a start offset and a length. The criterion's toSqlString supplies
 * the clause text and getValueArr supplies the positional values, so the two must describe the
 * same placeholders.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.DBRuntimeException;
import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;

public class JdbcHelper
{
    private static Logger logger = LoggerFactory.getLogger(JdbcHelper.class);

    /**
     * Returns true only when qc is non-null and its SQL text is not null, empty or whitespace.
     * Every builder here uses this test to decide whether to add " where " and bind values.
     */
    public static boolean isHasQueryCondition(QueryCriterion qc)
    {
        if ((qc != null) && (!StringUtils.isBlank(qc.toSqlString())))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Same blank test for the order list; it decides whether " order by " is appended.
     */
    public static boolean isHasOrder(QueryOrderList qoList)
    {
        if ((qoList != null) && (!StringUtils.isBlank(qoList.toSqlString())))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // maxCount / fetchSize <= 0 are ignored
    public static <T> List<T> findLimitByCondition(DataSource dataSource,
            RowMapper<T> rowMapper, String searchSelectSql, QueryCriterion qc,
            QueryOrderList qoList, int maxCount,int fetchSize)
            throws DBRuntimeException
    {
        // Clauses are appended directly after the base select with one leading space. The base
        // select must therefore end where a where clause may follow.
        StringBuffer sb = new StringBuffer(searchSelectSql);

        // 有查询条件
        if (isHasQueryCondition(qc))
        {
            sb.append(" where ").append(qc.toSqlString());
        }

        // 有排序
        if (isHasOrder(qoList))
        {
            sb.append(" order by ").append(qoList.toSqlString());
        }

        String searchFullSql = sb.toString();
        logger.debug(searchFullSql);
        // A fresh template per call keeps the maxRows and fetchSize settings off any template
        // shared elsewhere.
        JdbcTemplate template = new JdbcTemplate(dataSource);
        // For example, a maxCount of 100 makes the statement stop after 100 rows. The callers' -1
        // (or 0) leaves the row count unlimited.
        if (maxCount > 0)
        {
            template.setMaxRows(maxCount);
        }
        
        if(fetchSize>0){
            template.setFetchSize(fetchSize);
        }

        // Values are bound only when the where clause was appended, which keeps placeholders and
        // values in step.
        if (isHasQueryCondition(qc))
        {
            Object[] valueArr = qc.getValueArr();
            logger.debug(searchFullSql);
            logger.debug(ArrayUtils.toString(valueArr));
            return template.query(searchFullSql, valueArr, rowMapper);
        }
        else
        {
            logger.debug(searchFullSql);
            return template.query(searchFullSql, rowMapper);
        }

    }

    // maxCount>0
    // start>=0
    public static <T> List<T> findStartLimitByCondition(DataSource dataSource,
            RowMapper<T> rowMapper, String searchSelectSql, QueryCriterion qc,
            QueryOrderList qoList, long start, int maxCount,int fetchSize)
            throws DBRuntimeException
    {
        // Only fetchSize is set on this new template. The start and maxCount window is passed on
        // to the extractor rather than set as maxRows.
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        if(fetchSize>0){
            jdbcTemplate.setFetchSize(fetchSize);
        }
        
        return findStartLimitByCondition(jdbcTemplate, rowMapper, searchSelectSql, qc, qoList, start, maxCount);
        
    }
    
    // maxCount>0
    // start>=0
    public static <T> List<T> findStartLimitByCondition(JdbcTemplate jdbcTemplate,
            RowMapper<T> rowMapper, String searchSelectSql, QueryCriterion qc,
            QueryOrderList qoList, long start, int maxCount)
            throws DBRuntimeException
    {
        StringBuffer sb = new StringBuffer(searchSelectSql);

        // 有查询条件
        if (isHasQueryCondition(qc))
        {
            sb.append(" where ").append(qc.toSqlString());
        }

        // 有排序
        if (isHasOrder(qoList))
        {
            sb.append(" order by ").append(qoList.toSqlString());
        }

        String searchFullSql = sb.toString();

        // When no where clause was added, null is passed as the value array.
        if (isHasQueryCondition(qc))
        {
            return findStartLimitByCondition(jdbcTemplate, rowMapper,
                    searchFullSql, qc.getValueArr(), start, maxCount);
        }
        else
        {
            return findStartLimitByCondition(jdbcTemplate, rowMapper,
                    searchFullSql, null, start, maxCount);
        }
    }

    // maxCount>0
    // start>=0
    public static <T> List<T> findStartLimitByCondition(
            JdbcTemplate templateParam, RowMapper<T> rowMapper,
            String searchFullSql, Object[] valueArr, long start, int maxCount)
    {
        logger.debug(searchFullSql);
        if (valueArr != null)
        {
            logger.debug(ArrayUtils.toString(valueArr));
        }

        // The statement creator gets the full SQL and its values, and the extractor gets the row
        // mapper, start and maxCount. Which rows come back is therefore decided by the extractor,
        // not by SQL such as LIMIT.
        PreparedStatementCreator psc = new ScrollablePreparedStatementCreator(
                searchFullSql, valueArr);
        ResultSetExtractor<List<T>> rse = new StartLenResultSetExtractor<T>(
                rowMapper, start, maxCount);
        return templateParam.query(psc, rse);
    }

}
