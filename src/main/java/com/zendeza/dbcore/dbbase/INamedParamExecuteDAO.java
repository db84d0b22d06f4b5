package com.zendeza.dbcore.dbbase;

import java.util.Map;

/**
 * Runs the fixed SQL as an update; the result is the affected row count.
 */
public interface INamedParamExecuteDAO
{
    public Object execute();

    public Object execute(Map<String, Object> namedParam);
}
