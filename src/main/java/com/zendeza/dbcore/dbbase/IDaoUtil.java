/*
 * Runs update SQL directly, either plain, with a map of :name values, or as a batch with one map
 * per row, and returns the affected row counts.
 */
package com.zendeza.dbcore.dbbase;

import java.util.Map;

/**
 * Runs SQL that returns no rows.
 */
public interface IDaoUtil
{
    public int sqlExecute(String sql);

    public int namedParamSqlExecute(String namedParamSql,
            Map<String, Object> namedParam);

    public int[] namedParamSqlBatchExecute(String namedParamSql,
            Map<String, Object>[] namedParamArr);
}
