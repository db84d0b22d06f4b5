/*
 * Extracts a window of up to len mapped rows from a ResultSet, starting after the first start
 * rows.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;

public class StartLenResultSetExtractor<T> implements ResultSetExtractor<List<T>> {
	private RowMapper<T> rowMapper;
	private long start;
	private int len;
	
	public StartLenResultSetExtractor(RowMapper<T> rowMapper, long start, int len) {
		this.rowMapper = rowMapper;
		this.start = start;
		this.len = len;
	}
    
	@Override
	public List<T> extractData(ResultSet rs) throws SQLException,
			DataAccessException {
		// A negative start is treated as 0. A positive start calls absolute, which places the
		// cursor on row start (1-based), so the next rs.next() reads row start+1. For example,
		// start=10 and len=5 gives rows 11 to 15. Under JDBC, absolute needs a result set type
		// that allows positioning. If start lies past the last row, an empty list is returned.
		if (start < 0) {
			start = 0;
		} else if (start > 0) {
			boolean moveResult = rs.absolute((int)start);
			if (!moveResult) {
				return new ArrayList<T>();
			}
		}
		List<T> result = new ArrayList<T>();
		// The row number passed to mapRow is relative to the window and starts at 0; it is not the
		// row's position in the result set. A len of 0 or less yields an empty list.
		for (int i = 0; rs.next() && i < len; i++) {
			result.add(rowMapper.mapRow(rs, i));
		}
		return result;
	}

}
