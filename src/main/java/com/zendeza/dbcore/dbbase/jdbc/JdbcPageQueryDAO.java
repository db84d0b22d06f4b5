/*
 * Builds paged queries from configured SQL fragments and hands them to JdbcSimplePage, mapping
 * rows to T with a BeanPropertyRowMapper. Each statement is assembled in a fixed order: the
 * leading fragment, the criterion's where clause, sqlAfterCondition, the order-by clause, then
 * sqlAfterOrder. findOnePage applies that assembly to separate count and select fragments.
 * findOnePage2 assembles only the select and counts rows by wrapping it in a subquery. The
 * criterion's values go along as one array for both queries.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.IPageQueryDAO;
import com.zendeza.dbcore.dbbase.Page;
import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class JdbcPageQueryDAO<T> extends JdbcDaoSupport
        implements IPageQueryDAO<T>
{
    private RowMapper<T> rowMapper;

    /**
     * Leading part of the count statement, before any where clause; only findOnePage uses it.
     */
    private String countColumns;

    /**
     * Leading part of the row select, before any where clause; both paging methods start from it.
     */
    private String selectColumns;

    /**
     * Raw SQL appended with a leading space after the where-clause position and before order by;
     * null skips it.
     */
    private String sqlAfterCondition;

    /**
     * Raw SQL appended last, after any order by; null skips it.
     */
    private String sqlAfterOrder;

    public JdbcPageQueryDAO(Class<T> clazz)
    {
        super();
        this.rowMapper = new BeanPropertyRowMapper<T>(clazz);
    }

    public String getCountColumns()
    {
        return countColumns;
    }

    public void setCountColumns(String countColumns)
    {
        this.countColumns = countColumns;
    }

    public String getSelectColumns()
    {
        return selectColumns;
    }

    public void setSelectColumns(String selectColumns)
    {
        this.selectColumns = selectColumns;
    }

    public String getSqlAfterCondition()
    {
        return sqlAfterCondition;
    }

    public void setSqlAfterCondition(String sqlAfterCondition)
    {
        this.sqlAfterCondition = sqlAfterCondition;
    }

    public String getSqlAfterOrder()
    {
        return sqlAfterOrder;
    }

    public void setSqlAfterOrder(String sqlAfterOrder)
    {
        this.sqlAfterOrder = sqlAfterOrder;
    }

    @Override
    public Page<T> findOnePage(int inputPageNo, int onePageMaxCount,
            QueryCriterion qc, QueryOrderList qoList)
    {
        // new StringBuilder(null) throws NullPointerException, so countColumns and selectColumns
        // must be set before this call.
        StringBuilder sbCount = new StringBuilder(this.countColumns);
        StringBuilder sbSelect = new StringBuilder(this.selectColumns);

        // 有查询条件
        if (JdbcHelper.isHasQueryCondition(qc))
        {
            // Both builders receive identical clauses in the same order, so the single value array
            // fits the placeholders of either statement.
            sbCount.append(" where ").append(qc.toSqlString());
            sbSelect.append(" where ").append(qc.toSqlString());
        }

        if (this.sqlAfterCondition != null)
        {
            sbCount.append(" ").append(this.sqlAfterCondition);
            sbSelect.append(" ").append(this.sqlAfterCondition);
        }

        // 有排序
        if (JdbcHelper.isHasOrder(qoList))
        {
            sbCount.append(" order by ").append(qoList.toSqlString());
            sbSelect.append(" order by ").append(qoList.toSqlString());
        }

        if (this.sqlAfterOrder != null)
        {
            sbCount.append(" ").append(this.sqlAfterOrder);
            sbSelect.append(" ").append(this.sqlAfterOrder);
        }

        String countRealSql = sbCount.toString();
        String searchRealSql = sbSelect.toString();

        // The inherited JdbcDaoSupport template is used as is; no new template is created per
        // page.
        JdbcTemplate template = this.getJdbcTemplate();

        if (JdbcHelper.isHasQueryCondition(qc))
        {
            return new JdbcSimplePage<T>(template, rowMapper,
                    countRealSql, searchRealSql, qc.getValueArr(), inputPageNo,
                    onePageMaxCount);
        }
        else
        {
            return new JdbcSimplePage<T>(template, rowMapper,
                    countRealSql, searchRealSql, null, inputPageNo,
                    onePageMaxCount);
        }
    }

    @Override
    public Page<T> findOnePage2(int inputPageNo, int onePageMaxCount,
            QueryCriterion qc, QueryOrderList qoList)
    {
        // Only selectColumns has to be set for this method; countColumns is not read.
        StringBuilder sbSelect = new StringBuilder(this.selectColumns);

        // 有查询条件
        if (JdbcHelper.isHasQueryCondition(qc))
        {
            sbSelect.append(" where ").append(qc.toSqlString());
        }

        if (this.sqlAfterCondition != null)
        {
            sbSelect.append(" ").append(this.sqlAfterCondition);
        }

        // 有排序
        if (JdbcHelper.isHasOrder(qoList))
        {
            sbSelect.append(" order by ").append(qoList.toSqlString());
        }

        if (this.sqlAfterOrder != null)
        {
            sbSelect.append(" ").append(this.sqlAfterOrder);
        }

        // The count wraps the finished select, so it counts exactly the rows the select returns,
        // whatever the trailing fragments add. The derived table needs an alias, which MySQL
        // requires.
        String searchRealSql = sbSelect.toString();
        // count is taken over the full select as a subquery
        String countRealSql = "select count(1) from (" + searchRealSql
                + ") aaa";

        JdbcTemplate template = this.getJdbcTemplate();

        // One value array binds both queries, because the count statement embeds the select text
        // unchanged.
        if (JdbcHelper.isHasQueryCondition(qc))
        {
            return new JdbcSimplePage<T>(template, rowMapper,
                    countRealSql, searchRealSql, qc.getValueArr(), inputPageNo,
                    onePageMaxCount);
        }
        else
        {
            return new JdbcSimplePage<T>(template, rowMapper,
                    countRealSql, searchRealSql, null, inputPageNo,
                    onePageMaxCount);
        }
    }

}
