/*
 * Wraps Spring's StoredProcedure for a procedure called with no input parameters, logging when
 * each run starts and how long it took.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.object.StoredProcedure;

public class SimpleStoredProcedure extends StoredProcedure {
    private static final Logger logger = LoggerFactory.getLogger(SimpleStoredProcedure.class);

    public SimpleStoredProcedure(DataSource dataSource, String procedureName) {
    	super(dataSource,procedureName);
    }

    /**
     * Executes with an empty input map. The start is logged as epoch milliseconds and the end as
     * elapsed milliseconds. getSql returns the procedure name passed to the constructor.
     */
    public void execute() {
        Date date1 = new Date();            
        logger.info("开始调用存储过程，procedureName={}, date={}", getSql(), date1.getTime());
        Map inParams = new HashMap();
        execute(inParams);
        logger.info("结束调用存储过程，procedureName={}, 用时:{}", getSql(), (System.currentTimeMillis() -  date1.getTime()));                   
    }


}
