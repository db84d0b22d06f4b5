/*
 * Pages or lists the results of a configured select statement, optionally narrowed by an extra
 * query criterion appended to its end. The search SQL comes from the inherited sql property and
 * the count SQL from setCountFullSql. The paged extra find appends the same condition to both, so
 * they must describe the same rows. The criterion's values are placed after the caller's values,
 * matching where its placeholders land at the end of the SQL. Each paged find builds a new
 * JdbcSimplePage, which runs its count and search queries as it is constructed.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.ISimplePageFindDAO;
import com.zendeza.dbcore.dbbase.Page;
import com.zendeza.dbcore.query.QueryCriterion;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class JdbcSimplePageFindDAO<T> extends JdbcSimpleSqlDAO implements ISimplePageFindDAO<T> {

    private static final Logger logger = LoggerFactory.getLogger(JdbcSimplePageFindDAO.class);

    protected RowMapper<T> rowMapper;
    private String countFullSql;

    public JdbcSimplePageFindDAO(Class<T> clazz) {
        rowMapper = new BeanPropertyRowMapper<T>(clazz);
    }

    /**
     * Logs the SQL and its values only when debug logging is enabled.
     */
    private void log(String sql, Object[] valArr) {
        if (logger.isDebugEnabled()) {
            logger.debug("findBySql: {}", sql);
            if (valArr != null) {
                logger.debug(ArrayUtils.toString(valArr));
            }
        }
    }

    /**
     * Chooses how the criterion is joined: " and " extends an existing where clause, and " where "
     * starts one.
     */
    private String getConKeyWord(boolean sqlHasCondition) {
        if (sqlHasCondition) {
            return " and ";
        } else {
            return " where ";
        }
    }

    @Override
    public Page<T> findOnePage(Object[] valArr, int inputPageNo, int onePageMaxCount) {
        String sql = getSql();
        log(sql, valArr);

        JdbcTemplate template = getJdbcTemplate();
        return new JdbcSimplePage<T>(template, rowMapper, countFullSql, sql, valArr, inputPageNo, onePageMaxCount);
    }

    /**
     * sqlHasCondition表示原先的sql是否已带条件：为true时用" and "连接qc的条件，否则用" where "
     */
    @Override
    public Page<T> findOnePageExtra(Object[] valArr, int inputPageNo, int onePageMaxCount, QueryCriterion qc, boolean sqlHasCondition) {
        // When JdbcHelper reports no condition in qc, the plain find runs and nothing is appended.
        if (!JdbcHelper.isHasQueryCondition(qc)) {
            return findOnePage(valArr, inputPageNo, onePageMaxCount);
        }

        String conKeyWord = getConKeyWord(sqlHasCondition);

        JdbcTemplate template = getJdbcTemplate();
        String countRealSql = countFullSql;
        String searchRealSql = getSql();

        String extralStr = qc.toSqlString();
        Object[] extralArr = qc.getValueArr();

        // Example: count SQL "select count(*) from t where a = ?", criterion "b = ?" and
        // sqlHasCondition true give "select count(*) from t where a = ? and b = ?", with values
        // [a-value, b-value].
        countRealSql += (conKeyWord + extralStr);
        searchRealSql += (conKeyWord + extralStr);
        // ArrayUtils.addAll copies the other array when one side is null, so a null valArr still
        // yields the criterion's values.
        Object[] realValArr = ArrayUtils.addAll(valArr, extralArr);
        log(searchRealSql, realValArr);

        return new JdbcSimplePage<T>(template, rowMapper, countRealSql, searchRealSql, realValArr, inputPageNo, onePageMaxCount);
    }

    @Override
    public List<T> findTotal(Object[] valArr) {
        String sql = getSql();
        log(sql, valArr);
        return getJdbcTemplate().query(sql, valArr, rowMapper);
    }

    @Override
    public List<T> findTotalExtra(Object[] valArr, QueryCriterion qc, boolean sqlHasCondition) {
        if (!JdbcHelper.isHasQueryCondition(qc)) {
            return findTotal(valArr);
        }

        String conKeyWord = getConKeyWord(sqlHasCondition);
        String queryRealSql = getSql();

        String extralStr = qc.toSqlString();
        Object[] extralArr = qc.getValueArr();

        queryRealSql += (conKeyWord + extralStr);
        Object[] realValArr = ArrayUtils.addAll(valArr, extralArr);
        log(queryRealSql, realValArr);
        return getJdbcTemplate().query(queryRealSql, realValArr, rowMapper);
    }

    /**
     * Must be set before either paged find runs, because the count SQL is used as stored.
     */
    public void setCountFullSql(String countFullSql) {
        this.countFullSql = countFullSql;
    }
}
