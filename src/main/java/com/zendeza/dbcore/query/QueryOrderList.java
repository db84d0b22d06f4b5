package com.zendeza.dbcore.query;

/**
 * Order terms in order, such as "age desc". No terms give "", which counts as no order.
 */
public class QueryOrderList
{
    private String[] orders;

    public QueryOrderList(String... orders)
    {
        this.orders = orders;
    }

    public String toSqlString()
    {
        return String.join(", ", orders);
    }
}
