package com.zendeza.dbcore.dbbase;

/**
 * Unchecked wrapper for a failure in the data-access layer.
 */
public class DBRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public DBRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
