/*
 * Builds one page of results eagerly in its constructor. It counts the matching rows, then derives
 * the last, current, previous and next page numbers with the JdbcPageBase helpers, then reads only
 * that page's rows through JdbcHelper. The steps must run in this order: each page number depends
 * on the ones before it, and the row offset depends on the clamped current page.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class JdbcModelPage<T> extends JdbcPageBase<T>
{
    public JdbcModelPage(JdbcTemplate template, RowMapper<T> rowMapper,
            String countSelectSql, String searchSelectSql, QueryCriterion qc,
            QueryOrderList qoList, int inputPageNo, int onePageMaxCount)
    {
        super();
        this.onePageMaxCount = onePageMaxCount;

        // 获取 totalCount
        totalCount = this.findTotalCount(template, countSelectSql, qc);

        // 计算 maxPageNo
        maxPageNo = this.computeMaxPageNo(totalCount, onePageMaxCount);

        // 计算 pageNo
        pageNo = this.computePageNo(inputPageNo, maxPageNo);

        // 计算 prevPageNo
        prevPageNo = this.computePrevPageNo(pageNo);

        // 计算 nextPageNo
        nextPageNo = this.computeNextPageNo(pageNo, maxPageNo);

        // 计算 pageElments 集合
        pageElments = this.findThisPageElements(template, rowMapper,
                searchSelectSql, qc, qoList, pageNo, this.onePageMaxCount);
    }

    private int findTotalCount(JdbcTemplate template, String countSelectSql,
            QueryCriterion qc)
    {
        // The count gets the same where clause and values as the page query, using the same blank
        // test as JdbcHelper.isHasQueryCondition.
        String sql = countSelectSql;
        // 有查询条件
        if ((qc != null) && (!StringUtils.isBlank(qc.toSqlString())))
        {
            String queryStr = qc.toSqlString();
            sql = sql + " where " + queryStr;
            return template.queryForObject(sql, qc.getValueArr(),
                    Integer.class);
        }
        else
        {
            return template.queryForObject(sql, Integer.class);
        }
    }

    private List<T> findThisPageElements(JdbcTemplate template,
            RowMapper<T> rowMapper, String searchSelectSql, QueryCriterion qc,
            QueryOrderList qoList, int pageNo, int onePageMaxCount)
    {
        // Offset of the page's first row. For example, page 3 at 20 per page gives start 40,
        // meaning rows 41 to 60. With no rows at all, pageNo is clamped to 1 and start is 0.
        int start = (pageNo - 1) * onePageMaxCount;
        return JdbcHelper.findStartLimitByCondition(template, rowMapper,
                searchSelectSql, qc, qoList, start, onePageMaxCount);
    }

}
