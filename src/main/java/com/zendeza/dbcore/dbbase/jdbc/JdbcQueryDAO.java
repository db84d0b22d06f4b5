/*
 * Builds a select statement from a configured prefix, an optional where clause, extra SQL, an
 * optional order by and trailing SQL, then runs it and maps each row to a bean of the class given
 * at construction. The prefix and the two extra fragments are set through setters and shared by
 * both find methods. selectColumns must be set before either find runs, because new
 * StringBuilder(null) throws NullPointerException. One find takes a criterion object whose values
 * are bound as parameters; the other takes raw condition and order strings and binds nothing.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.IQueryDAO;
import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class JdbcQueryDAO<T> extends JdbcDaoSupport implements IQueryDAO<T> {
    private RowMapper<T> rowMapper;
    private String selectColumns;
    private String sqlAfterCondition;
    private String sqlAfterOrder;

    /**
     * BeanPropertyRowMapper fills each bean by matching column names to properties of clazz.
     */
    public JdbcQueryDAO(Class<T> clazz) {
        rowMapper = new BeanPropertyRowMapper<T>(clazz);
    }

    public String getSelectColumns() {
        return selectColumns;
    }

    public void setSelectColumns(String selectColumns) {
        this.selectColumns = selectColumns;
    }

    public String getSqlAfterCondition() {
        return sqlAfterCondition;
    }

    public void setSqlAfterCondition(String sqlAfterCondition) {
        this.sqlAfterCondition = sqlAfterCondition;
    }

    public String getSqlAfterOrder() {
        return sqlAfterOrder;
    }

    public void setSqlAfterOrder(String sqlAfterOrder) {
        this.sqlAfterOrder = sqlAfterOrder;
    }

    @Override
    public List<T> findByCondition(QueryCriterion qc, QueryOrderList qoList) {
        StringBuilder sb = new StringBuilder(selectColumns);
        // Fragments are added in a fixed order: where, sqlAfterCondition (for example a group by),
        // order by, then sqlAfterOrder. Example: prefix "select * from t", criterion "a = ?",
        // sqlAfterCondition null and order "id" give "select * from t where a = ? order by id".
        if (JdbcHelper.isHasQueryCondition(qc)) {
            sb.append(" where ").append(qc.toSqlString());
        }
        if (sqlAfterCondition != null) {
            sb.append(" ").append(sqlAfterCondition);
        }
        if (JdbcHelper.isHasOrder(qoList)) {
            sb.append(" order by ").append(qoList.toSqlString());
        }
        if (sqlAfterOrder != null) {
            sb.append(" ").append(sqlAfterOrder);
        }
        String sql = sb.toString();
        // Values are bound only when a criterion was appended. Otherwise the SQL has no
        // placeholders from qc, and the query runs without arguments.
        if (JdbcHelper.isHasQueryCondition(qc)) {
            return getJdbcTemplate().query(sql, qc.getValueArr(), rowMapper);
        }
        return getJdbcTemplate().query(sql, rowMapper);
    }

    @Override
    public List<T> findByCondition(String condition, String order) {
        StringBuilder sb = new StringBuilder(selectColumns);
        // A null or empty condition adds no where clause, and the same holds for order below.
        if (condition != null && condition.length() > 0) {
            sb.append(" where ").append(condition);
        }
        if (sqlAfterCondition != null) {
            sb.append(" ").append(sqlAfterCondition);
        }
        if (order != null && order.length() > 0) {
            sb.append(" order by ").append(order);
        }
        if (sqlAfterOrder != null) {
            sb.append(" ").append(sqlAfterOrder);
        }
        String sql = sb.toString();
        // The strings are spliced in as given, so any values must already be written into the
        // condition text.
        return getJdbcTemplate().query(sql, rowMapper);
    }
}
