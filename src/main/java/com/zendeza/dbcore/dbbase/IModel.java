package com.zendeza.dbcore.dbbase;

/**
 * Marker for a model class that a DAO reads rows into.
 */
public interface IModel
{
}
