package com.zendeza.dbcore.query;

/**
 * A condition as SQL text with ? placeholders, plus the values that bind them in order. For
 * example, new QueryCriterion("age > ? and name like ?", 18, "Li%").
 */
public class QueryCriterion
{
    private String sqlString;

    private Object[] valueArr;

    public QueryCriterion(String sqlString, Object... valueArr)
    {
        this.sqlString = sqlString;
        this.valueArr = valueArr;
    }

    public String toSqlString()
    {
        return sqlString;
    }

    public Object[] getValueArr()
    {
        return valueArr;
    }
}
