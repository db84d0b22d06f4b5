package com.zendeza.dbcore.dbbase;

/**
 * A DAO that holds one fixed SQL.
 */
public interface ISqlDAO
{
}
