package com.zendeza.dbcore.dbbase;

import java.util.Map;

/**
 * A fixed SQL whose values bind to :name placeholders.
 */
public interface INamedParamSqlDAO
{
    public void setNamedParam(Map<String, Object> namedParam);

    public Map<String, Object> getNamedParam();
}
