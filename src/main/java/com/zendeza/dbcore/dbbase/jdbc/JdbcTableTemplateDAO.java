/*
 * Provides the write side of a table DAO on top of the find methods it inherits. Subclasses supply
 * the insert, batch insert and update SQL and two insert hooks, and this class runs that SQL
 * through Spring's JdbcTemplate and NamedParameterJdbcTemplate, binding each entity's
 * tgetNamedParameters map. The key generation type fixed at construction picks the insert path:
 * for assigned keys doBeforeInsert runs before the statement, and for identity keys the statement
 * runs with a GeneratedKeyHolder and doAfterInsert runs afterwards. Each operation has one form
 * that uses getTableName() and one that takes an explicit table name. Most operations log the
 * exception with a reflective dump of the entities or SQL involved and rethrow it as
 * DBRuntimeException.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.DBRuntimeException;
import com.zendeza.dbcore.dbbase.ITableModel;
import com.zendeza.dbcore.dbbase.ITableTemplateDAO;
import com.zendeza.dbcore.query.QueryCriterion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public abstract class JdbcTableTemplateDAO<T extends ITableModel> extends JdbcTableFindDAO<T> implements ITableTemplateDAO<T> {
	private static Logger logger = LoggerFactory.getLogger(JdbcTableTemplateDAO.class);
	//主键值由程序指定，新增前调用doBeforeInsert
	public static final int KEYGENERATETYPE_ASSIGNED = 1;
	//主键值由数据库生成，新增后通过doAfterInsert取回
	public final static int KEYGENERATETYPE_IDENTITY = 2;
	
	/**
	 * Only compared against KEYGENERATETYPE_IDENTITY, so any other value, not just
	 * KEYGENERATETYPE_ASSIGNED, sends inserts down the assigned path.
	 */
	private int keyGenerateType;
	
	public JdbcTableTemplateDAO(Class<T> persistentClass, String tableName, int keyGenerateType) {
		super(persistentClass, tableName);
		this.keyGenerateType = keyGenerateType;
	}
	
	/**
	 * 在新增记录操作之前处理，用来赋值默认属性
	 * @param entity
	 */
	public abstract void doBeforeInsert(T entity);
	
	/**
	 * 在新增记录操作之后处理，用来赋值生成的属性
	 * @param entity
	 * @param keyHolder
	 */
	public abstract void doAfterInsert(T entity, KeyHolder keyHolder);

	/**
	 * 获取新增语句
	 * @param tableName
	 * @return
	 */
	public abstract String getInsertSql(String tableName);
	
	/**
	 * 获取批量新增语句
	 * @param tableName
	 * @return
	 */
	public abstract String getBatchInsertSql(String tableName);

	/**
	 * 获取修改语句
	 * @param tableName
	 * @return
	 */
	public abstract String getUpdateSql(String tableName);

	
	public T findByKey(QueryCriterion keyCondition) throws DBRuntimeException{
		return findByKey(keyCondition, getTableName());
	}

	/**
	 * Asks findLimitByCondition for at most one row and returns that row, or null when nothing
	 * matches. If the key condition matches several rows, only the first row returned comes back.
	 * The catch block dumps any rows already fetched before it rethrows.
	 */
	public T findByKey(QueryCriterion keyCondition, String tableName) throws DBRuntimeException{
		List<T> result = null;
		try {
			result = findLimitByCondition(keyCondition, null, 1, tableName);
			if (result.size() <= 0)
				return null;
			else
				return result.get(0);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			if (result != null) {
				for (T entity : result) {
					logger.error("findByKey error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
				}
			}
			throw new DBRuntimeException(ex);
		}
	}
	
	public T insert(T entity) throws DBRuntimeException {
		if (keyGenerateType == KEYGENERATETYPE_IDENTITY)
			return identityInsert(entity, getTableName());
		else
			return assignedInsert(entity, getTableName());
	}

	public T insert(T entity, String tableName) throws DBRuntimeException{
		if (keyGenerateType == KEYGENERATETYPE_IDENTITY)
			return identityInsert(entity, tableName);
		else
			return assignedInsert(entity, tableName);
	}

	/**
	 * doBeforeInsert must run before tgetNamedParameters is read, so that values the hook assigns,
	 * such as the key, end up in the bound parameters. The affected-row count is discarded.
	 */
	private T assignedInsert(T entity, String tableName) throws DBRuntimeException {
		try {
			doBeforeInsert(entity);
			String insertSql = getInsertSql(tableName);
			logger.debug("insertSql: {}", insertSql);
			getNamedParameterJdbcTemplate().update(insertSql, entity.tgetNamedParameters());
			return entity;
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			logger.error("assignedInsert error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
			throw new DBRuntimeException(ex);
		}
	}

	/**
	 * doBeforeInsert is not called on this path. The parameter map is wrapped in a
	 * MapSqlParameterSource because the update overload that fills a KeyHolder takes a
	 * SqlParameterSource. doAfterInsert must copy the generated keys from the holder into the
	 * entity, since the same entity object is returned.
	 */
	private T identityInsert(T entity, String tableName) throws DBRuntimeException {
		try {
			String insertSql = getInsertSql(tableName);
			logger.debug("insertSql: {}", insertSql);
			KeyHolder keyHolder = new GeneratedKeyHolder();
			getNamedParameterJdbcTemplate().update(insertSql, new MapSqlParameterSource(entity.tgetNamedParameters()), keyHolder);
			doAfterInsert(entity, keyHolder);
			return entity;
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			logger.error("identityInsert error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
			throw new DBRuntimeException(ex);
		}
	}

	public T update(T entity) throws DBRuntimeException {
		return update(entity, getTableName());
	}
	
	/**
	 * Binds the whole parameter map to the subclass's update SQL and ignores the affected-row
	 * count, so the entity comes back unchanged even when no row matched.
	 */
	public T update(T entity, String tableName) throws DBRuntimeException {
		try {
			String updateSql = getUpdateSql(tableName);
			logger.debug("updateSql: {}", updateSql);
			getNamedParameterJdbcTemplate().update(updateSql, entity.tgetNamedParameters());
			return entity;
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			logger.error("update error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
			throw new DBRuntimeException(ex);
		}
	}

	public void delete(T entity) throws DBRuntimeException{
		delete(entity, getTableName());
	}
	
	/**
	 * The where clause comes from the entity's key condition, and its values are bound
	 * positionally in getValueArr order. If JdbcHelper.isHasQueryCondition reports no condition,
	 * the statement goes out with no where clause and applies to every row of the table.
	 */
	public void delete(T entity, String tableName) throws DBRuntimeException{
		try {
			String sql = "delete from " + tableName;	
			QueryCriterion qc = entity.tgetKeyCondition();
			if (JdbcHelper.isHasQueryCondition(qc)) {
				String queryStr = qc.toSqlString();
				sql += " where " + queryStr;
				logger.debug("deleteSql: {}", sql);
				logger.debug(ArrayUtils.toString(qc.getValueArr()));
				getJdbcTemplate().update(sql, qc.getValueArr());
			} else {
				logger.debug("deleteSql: {}", sql);
				getJdbcTemplate().update(sql);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			logger.error("delete error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
			throw new DBRuntimeException(ex);
		}
	}
	
	public int deleteByCondition(QueryCriterion qc) throws DBRuntimeException{
		return deleteByCondition(qc, getTableName());
	}
	
	/**
	 * Builds SQL the same way as delete but returns the affected-row count. Because there is no
	 * try block, exceptions from JdbcTemplate propagate as thrown instead of being wrapped in
	 * DBRuntimeException.
	 */
	public int deleteByCondition(QueryCriterion qc, String tableName) throws DBRuntimeException{
		String sql = "delete from " + tableName;
		if (JdbcHelper.isHasQueryCondition(qc)) {
			String queryStr = qc.toSqlString();
			sql += " where " + queryStr;
			logger.debug("deleteSql: {}", sql);
			logger.debug(ArrayUtils.toString(qc.getValueArr()));
			return getJdbcTemplate().update(sql, qc.getValueArr());
		} else {
			logger.debug("deleteSql: {}", sql);
			return getJdbcTemplate().update(sql);
		}
		
	}

	public int[] insertBatch(List<T> entityList) throws DBRuntimeException{
		return insertBatch(entityList, getTableName());
	}
	
	/**
	 * Builds one parameter map per entity in list order and runs the batch insert SQL once for
	 * each map, returning one update count per entity. Neither insert hook is called, so keys are
	 * not assigned or retrieved here.
	 */
	public int[] insertBatch(List<T> entityList, String tableName) throws DBRuntimeException{
		try {
			Map<String, Object>[] namedParametersArr = new Map[entityList.size()];
			for (int i = 0; i < entityList.size(); i++) {
				namedParametersArr[i] = entityList.get(i).tgetNamedParameters();
			}
			String batchInsertSql = getBatchInsertSql(tableName);
			logger.debug("batchInsertSql: {}", batchInsertSql);
			return getNamedParameterJdbcTemplate().batchUpdate(batchInsertSql, namedParametersArr);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			for (T entity : entityList) {
				logger.error("insertBatch error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
			}
			throw new DBRuntimeException(ex);
		}
	}
	
	public int insertBatchSingle(List<T> entityList) throws DBRuntimeException {
		return insertBatchSingle(entityList, getTableName());
	}
	
	/**
	 * Inserts each entity as a separate statement through insert, so the hooks run for every
	 * entity. Failures are logged and skipped rather than thrown, and the return value counts only
	 * successes. For example, with 5 entities where the second fails, the method returns 4.
	 */
	public int insertBatchSingle(List<T> entityList, String tableName) throws DBRuntimeException {
		int count = 0;
		for (T entity : entityList) {
			try {
				insert(entity, tableName);
				count++;
			} catch (Exception e) {
				logger.error("insert error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
				logger.error(e.getMessage(), e);
			}
		}
		return count;
	}

	/**
	 * Collects tgetNamedParameters for each entity, with array index i holding the parameters of
	 * list element i.
	 */
	private Map<String, Object>[] getUpdateBatchNamedParameters(List<T> entityList) {
		Map<String, Object>[] namedParametersArr = new Map[entityList.size()];
		for (int i = 0; i < entityList.size(); i++) {
			namedParametersArr[i] = entityList.get(i).tgetNamedParameters();
		}
		return namedParametersArr;
	}

	public int[] updateBatch(List<T> entityList) throws DBRuntimeException {
		return updateBatch(entityList, getTableName());
	}

	/**
	 * Reuses the single-row update SQL for every entity in the batch, with one parameter map per
	 * entity.
	 */
	public int[] updateBatch(List<T> entityList, String tableName) throws DBRuntimeException {
		try {
			Map<String, Object>[] namedParametersArr = getUpdateBatchNamedParameters(entityList);
			String batchUpdateSql = getUpdateSql(tableName);
			logger.debug("batchUpdateSql: {}", batchUpdateSql);
			return getNamedParameterJdbcTemplate().batchUpdate(batchUpdateSql, namedParametersArr);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			for (T entity : entityList) {
				logger.error("updateBatch error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
			}
			throw new DBRuntimeException(ex);
		}
	}
	
	/**
	 * The caller's SQL must use named parameters whose names match keys in each entity's
	 * tgetNamedParameters map.
	 */
	public int[] updateBatchBySql(List<T> entityList, String updateSql) throws DBRuntimeException{
		try {
			Map<String, Object>[] namedParametersArr = getUpdateBatchNamedParameters(entityList);
			logger.debug("batchUpdateSql: {}", updateSql);
			return getNamedParameterJdbcTemplate().batchUpdate(updateSql, namedParametersArr);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			for (T entity : entityList) {
				logger.error("updateBatchBySql error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
			}
			throw new DBRuntimeException(ex);
		}
	}

	public int[] deleteBatch(List<T> entityList) throws DBRuntimeException{
		return deleteBatch(entityList, getTableName());
	}

	/**
	 * Only the first entity's key condition supplies the where text, so every entity's getValueArr
	 * must line up with that clause's placeholders. For an empty list the SQL has no where clause
	 * and no argument sets are passed.
	 */
	public int[] deleteBatch(List<T> entityList, String tableName) throws DBRuntimeException {
		String sql = "delete from " + tableName;	
		List<Object[]> batchArgs = new ArrayList<Object[]>();
		try {
			for (int i = 0; i < entityList.size(); i++) {
				T entity = entityList.get(i);
				QueryCriterion qc = entity.tgetKeyCondition();
				batchArgs.add(qc.getValueArr());
			}
			if (entityList.size() > 0) {
				T entity = entityList.get(0);
				QueryCriterion qc = entity.tgetKeyCondition();
				sql += " where " + qc.toSqlString();
			}
			logger.debug("batchDeleteSql: {}", sql);
			return getJdbcTemplate().batchUpdate(sql, batchArgs);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			for (T entity : entityList) {
				logger.error("deleteBatch error:{}", new ReflectionToStringBuilder(entity, ToStringStyle.SHORT_PREFIX_STYLE).toString());
			}
			throw new DBRuntimeException(ex);
		}
	}
	
	/**
	 * Runs arbitrary SQL with positional ? arguments and returns the affected-row count. On
	 * failure the logs record the SQL, not the arguments.
	 */
	public int executeBySql(String sql, Object... args) throws DBRuntimeException{
		try {
			return getJdbcTemplate().update(sql, args);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			logger.error("executeBySql error:{}", sql);
			throw new DBRuntimeException(ex);
		}
	}
}
