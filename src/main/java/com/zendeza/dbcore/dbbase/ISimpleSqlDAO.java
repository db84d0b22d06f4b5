package com.zendeza.dbcore.dbbase;

/**
 * A fixed SQL whose values bind to ? placeholders.
 */
public interface ISimpleSqlDAO
{
}
