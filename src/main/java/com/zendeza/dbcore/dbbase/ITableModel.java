package com.zendeza.dbcore.dbbase;

import com.zendeza.dbcore.query.QueryCriterion;

import java.util.Map;

/**
 * A model stored in one table. The t prefix keeps these methods from being read as bean
 * properties.
 */
public interface ITableModel extends IModel
{
    /**
     * Values for the insert and update SQL, keyed by their :name placeholders.
     */
    public Map<String, Object> tgetNamedParameters();

    /**
     * The condition that selects this row by its key, such as "id = ?" with the id value.
     */
    public QueryCriterion tgetKeyCondition();
}
