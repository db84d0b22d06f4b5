package com.zendeza.dbcore.dbbase;

/**
 * Runs the fixed SQL as an update; the result is the affected row count.
 */
public interface ISimpleExecuteDAO
{
    public Object execute();

    public Object execute(Object[] valueArr);
}
