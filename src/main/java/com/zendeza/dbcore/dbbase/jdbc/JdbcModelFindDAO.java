/*
 * Abstract base for finders of one IModel type. Subclasses supply the base select SQL and the
 * count SQL, and every lookup uses the row mapper given at construction. The find-all and limited
 * finders funnel into JdbcHelper.findLimitByCondition, where -1 means no row cap or no fetch size.
 * The offset finders go to JdbcHelper.findStartLimitByCondition. Counts append the criterion's
 * where clause to the count SQL. Paging builds a JdbcModelPage on a new JdbcTemplate over the same
 * DataSource; it runs the count query and then the page query.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.DBRuntimeException;
import com.zendeza.dbcore.dbbase.IModel;
import com.zendeza.dbcore.dbbase.IModelFindDAO;
import com.zendeza.dbcore.dbbase.Page;
import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcDaoSupport;

public abstract class JdbcModelFindDAO<T extends IModel>
        extends NamedParameterJdbcDaoSupport implements IModelFindDAO<T>
{
    private static final Logger logger = LoggerFactory.getLogger(JdbcModelFindDAO.class);

    /**
     * Set once in the constructor and shared by every query method; it is also returned by the
     * public getter.
     */
    private RowMapper<T> modelRowMapper;

    public JdbcModelFindDAO(RowMapper<T> modelRowMapper)
    {
        super();
        this.modelRowMapper = modelRowMapper;

    }

    /**
     * Base select with no where or order by. JdbcHelper appends " where " and " order by "
     * directly after it.
     */
    public abstract String getSearchSelectSql();

    /**
     * Must return a single integer column, because the result is read with queryForObject as
     * Integer. The criterion's where clause is appended to it.
     */
    public abstract String getCountSelectSql();

    public RowMapper<T> getModelRowMapper()
    {
        return modelRowMapper;
    }

    @Override
    public List<T> findAll() throws DBRuntimeException
    {
        // The two nulls mean no condition and no order, so every row the search SQL selects is
        // returned.
        return findAllByCondition(null, null);
    }
    
    @Override
    public List<T> findAll(int fetchSize) throws DBRuntimeException
    {
        return findAllByCondition(null, null,fetchSize);
    }

    @Override
    public List<T> findAllByCondition(QueryCriterion qc, QueryOrderList qoList)
            throws DBRuntimeException
    {
        // Passing -1 as maxCount disables the row cap, and the three-argument overload below also
        // passes -1 as the fetch size.
        return findLimitByCondition(qc, qoList, -1);
    }
    
    @Override
    public List<T> findAllByCondition(QueryCriterion qc, QueryOrderList qoList, int fetchSize)
            throws DBRuntimeException
    {
        return findLimitByCondition(qc, qoList, -1,fetchSize);
    }

    // maxCount小于等于0不生效
    @Override
    public List<T> findLimitByCondition(QueryCriterion qc,
            QueryOrderList qoList, int maxCount) throws DBRuntimeException
    {
        return JdbcHelper.findLimitByCondition(this.getDataSource(),
                modelRowMapper, this.getSearchSelectSql(), qc, qoList, maxCount,-1);
    }
    
    // maxCount小于等于0不生效
    @Override
    public List<T> findLimitByCondition(QueryCriterion qc,
            QueryOrderList qoList, int maxCount,int fetchSize) throws DBRuntimeException
    {
        return JdbcHelper.findLimitByCondition(this.getDataSource(),
                modelRowMapper, this.getSearchSelectSql(), qc, qoList, maxCount,fetchSize);
    }
    
    @Override
    public List<T> findStartLimitByCondition(QueryCriterion qc,
            QueryOrderList qoList, long startPoint, int maxCount)
            throws DBRuntimeException
    {
        // A fetch size of -1 makes JdbcHelper skip setFetchSize on its new template.
        return JdbcHelper.findStartLimitByCondition(this.getDataSource(),
                modelRowMapper, this.getSearchSelectSql(), qc,
                qoList, startPoint, maxCount,-1);

    }
    
    @Override
    public List<T> findStartLimitByCondition(QueryCriterion qc,
            QueryOrderList qoList, long startPoint, int maxCount,int fetchSize)
            throws DBRuntimeException
    {
        return JdbcHelper.findStartLimitByCondition(this.getDataSource(),
                modelRowMapper, this.getSearchSelectSql(), qc,
                qoList, startPoint, maxCount,fetchSize);

    }

    @Override
    public int findCount(QueryCriterion qc) throws DBRuntimeException
    {
        return this.findCount(this.getCountSelectSql(), qc);
    }

    /**
     * Protected overload that takes the count SQL explicitly. It applies the same where-clause
     * rule as the search queries.
     */
    protected int findCount(String countSelectSql, QueryCriterion qc)
            throws DBRuntimeException
    {
        try
        {
            String sql = countSelectSql;
            // 有查询条件
            if (JdbcHelper.isHasQueryCondition(qc))
            {
                String queryStr = qc.toSqlString();
                sql = sql + " where " + queryStr;
                logger.debug(sql);
                // queryForObject expects exactly one row. If the count column is SQL NULL,
                // unboxing the Integer to int throws a NullPointerException, which the catch below
                // also wraps.
                return this.getJdbcTemplate().queryForObject(sql,
                        qc.getValueArr(), Integer.class);

            }
            else
            {
                logger.debug(sql);
                return this.getJdbcTemplate().queryForObject(sql,
                        Integer.class);
            }
        }
        catch (Exception ex)
        {
            // Failures are logged at debug level and then wrapped. Every failure, including
            // Spring's data-access exceptions, reaches callers as DBRuntimeException.
            logger.debug(ex.getMessage(), ex);
            throw new DBRuntimeException(ex);
        }
    }

    @Override
    public Page<T> findOnePage(QueryCriterion qc, QueryOrderList qoList,
            int inputPageNo, int onePageMaxCount) throws DBRuntimeException
    {
        // A new template per page keeps per-page settings off the DAO's own template.
        // JdbcModelPage runs both queries inside its constructor, so the returned page is already
        // filled.
        JdbcTemplate template = new JdbcTemplate(this.getDataSource());
        return new JdbcModelPage<T>(template, modelRowMapper,
                this.getCountSelectSql(), this.getSearchSelectSql(), qc,
                qoList, inputPageNo, onePageMaxCount);
    }

    @Override
    public Page<T> findOnePage(QueryCriterion qc, QueryOrderList qoList,
            int inputPageNo, int onePageMaxCount,int fetchSize) throws DBRuntimeException
    {
        JdbcTemplate template = new JdbcTemplate(this.getDataSource());
        // The fetch size is set exactly as given, with no greater-than-zero check like the one in
        // JdbcHelper.
        template.setFetchSize(fetchSize);
        return new JdbcModelPage<T>(template, modelRowMapper,
                this.getCountSelectSql(), this.getSearchSelectSql(), qc,
                qoList, inputPageNo, onePageMaxCount);
    }
}
