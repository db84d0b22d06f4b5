package com.zendeza.dbcore.dbbase;

/**
 * Finds and changes the rows of one table.
 */
public interface ITableTemplateDAO<T> extends IModelFindDAO<T>
{
}
