/*
 * Runs find, count and page queries against a table named at construction or passed per call, so
 * one DAO can read several tables that share a bean shape. Subclasses supply the select prefix for
 * a table name, and the count prefix defaults to a select count(*) over that table. Each query
 * passes the prefix, criterion and ordering to JdbcHelper, or to JdbcModelPage for paging, along
 * with the data source and row mapper from the parent class. Overloads without a max count or
 * fetch size pass -1 in its place.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.DBRuntimeException;
import com.zendeza.dbcore.dbbase.IModel;
import com.zendeza.dbcore.dbbase.Page;
import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public abstract class JdbcTableFindDAO<T extends IModel> extends JdbcModelFindDAO<T> {
    private String tableName;

    public JdbcTableFindDAO(Class<T> persistentClass, String tableName) {
        // The mapper fills each bean by matching column names to properties of persistentClass.
        super(new BeanPropertyRowMapper<T>(persistentClass));
        this.tableName = tableName;
    }

    /**
     * 拿到一个完整的select sql语句字符串，例如 select id, name, sex from student
     */
    public abstract String getSearchSelectSql(String tableName);

    /**
     * The no-argument versions use the table given to the constructor; the overloads that take
     * tableName ignore it.
     */
    @Override
    public String getSearchSelectSql() {
        return getSearchSelectSql(tableName);
    }

    @Override
    public String getCountSelectSql() {
        return getCountSelectSql(tableName);
    }

    /**
     * 返回一个select count(*)的SQL，例如 select count(*) from student
     */
    public String getCountSelectSql(String tableName) {
        // The name is concatenated unquoted, so it must be a plain table identifier. No condition
        // is added here; findCount passes the criterion separately.
        return "select count(*) from " + tableName;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * The findAll overloads chain down to findLimitByCondition with a null criterion, null
     * ordering and maxCount -1.
     */
    public List<T> findAll(String tableName) throws DBRuntimeException {
        return findAllByCondition(null, null, tableName);
    }

    public List<T> findAll(int fetchSize, String tableName) throws DBRuntimeException {
        return findAllByCondition(null, null, fetchSize, tableName);
    }

    public List<T> findAllByCondition(QueryCriterion qc, QueryOrderList qoList, String tableName) throws DBRuntimeException {
        return findLimitByCondition(qc, qoList, -1, tableName);
    }

    public List<T> findAllByCondition(QueryCriterion qc, QueryOrderList qoList, int fetchSize, String tableName) throws DBRuntimeException {
        return findLimitByCondition(qc, qoList, -1, fetchSize, tableName);
    }

    public List<T> findLimitByCondition(QueryCriterion qc, QueryOrderList qoList, int maxCount, String tableName) throws DBRuntimeException {
        // This overload passes -1 as the fetch size.
        return JdbcHelper.findLimitByCondition(getDataSource(), getModelRowMapper(), getSearchSelectSql(tableName), qc, qoList, maxCount, -1);
    }

    public List<T> findLimitByCondition(QueryCriterion qc, QueryOrderList qoList, int maxCount, int fetchSize, String tableName)
            throws DBRuntimeException {
        return JdbcHelper.findLimitByCondition(getDataSource(), getModelRowMapper(), getSearchSelectSql(tableName), qc, qoList, maxCount,
                fetchSize);
    }

    /**
     * startPoint is a long, so row offsets beyond the int range can be passed through to
     * JdbcHelper.
     */
    public List<T> findStartLimitByCondition(QueryCriterion qc, QueryOrderList qoList, long startPoint, int maxCount, String tableName)
            throws DBRuntimeException {
        return JdbcHelper.findStartLimitByCondition(getDataSource(), getModelRowMapper(), getSearchSelectSql(tableName), qc, qoList, startPoint,
                maxCount, -1);
    }

    public List<T> findStartLimitByCondition(QueryCriterion qc, QueryOrderList qoList, long startPoint, int maxCount, int fetchSize,
            String tableName) throws DBRuntimeException {
        return JdbcHelper.findStartLimitByCondition(getDataSource(), getModelRowMapper(), getSearchSelectSql(tableName), qc, qoList, startPoint,
                maxCount, fetchSize);
    }

    /**
     * Delegates to the inherited findCount with this table's count SQL.
     */
    public int findCount(QueryCriterion qc, String tableName) throws DBRuntimeException {
        return findCount(getCountSelectSql(tableName), qc);
    }

    public Page<T> findOnePage(QueryCriterion qc, QueryOrderList qoList, int inputPageNo, int onePageMaxCount, String tableName)
            throws DBRuntimeException {
        // A new JdbcTemplate over the data source is built for each call, so a fetch size set in
        // the overload below affects only that call.
        JdbcTemplate template = new JdbcTemplate(getDataSource());
        return new JdbcModelPage<T>(template, getModelRowMapper(), getCountSelectSql(tableName), getSearchSelectSql(tableName),
                qc, qoList, inputPageNo, onePageMaxCount);
    }

    public Page<T> findOnePage(QueryCriterion qc, QueryOrderList qoList, int inputPageNo, int onePageMaxCount, int fetchSize, String tableName)
            throws DBRuntimeException {
        JdbcTemplate template = new JdbcTemplate(getDataSource());
        // The fetch size applies to every query run through this template while the page is built.
        template.setFetchSize(fetchSize);
        return new JdbcModelPage<T>(template, getModelRowMapper(), getCountSelectSql(tableName), getSearchSelectSql(tableName),
                qc, qoList, inputPageNo, onePageMaxCount);
    }
}
