/*
 * Builds one page of results entirely in its constructor. It counts the matching rows, derives the
 * page numbers through the base class helpers, then fetches only that page's rows. The count SQL
 * and the search SQL share one value array, so their placeholders must match.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class JdbcSimplePage<T> extends JdbcPageBase<T> {

    public JdbcSimplePage(JdbcTemplate template, RowMapper<T> rowMapper, String countFullSql, String searchFullSql, Object[] valArr,
                          int inputPageNo, int onePageMaxCount) {
        // Order matters: each step uses a field set before it. pageNo needs maxPageNo, which needs
        // totalCount, and the fetch needs pageNo.
        this.onePageMaxCount = onePageMaxCount;
        this.totalCount = findTotalCount(template, countFullSql, valArr);
        this.maxPageNo = computeMaxPageNo(totalCount, onePageMaxCount);
        this.pageNo = computePageNo(inputPageNo, maxPageNo);
        this.prevPageNo = computePrevPageNo(pageNo);
        this.nextPageNo = computeNextPageNo(pageNo, maxPageNo);
        this.pageElments = findThisPageElements(template, rowMapper, searchFullSql, valArr, pageNo, onePageMaxCount);
    }

    // count查询
    private int findTotalCount(JdbcTemplate template, String countFullSql, Object[] valArr) {
        if (valArr != null) {
            return template.queryForObject(countFullSql, valArr, Integer.class);
        }
        return template.queryForObject(countFullSql, Integer.class);
    }

    private List<T> findThisPageElements(JdbcTemplate template, RowMapper<T> rowMapper, String searchFullSql, Object[] valueArr,
            int pageNo, int onePageMaxCount) {
        // Example: pageNo 3 with 10 rows per page gives start 20, the offset of the page's first
        // row.
        int start = (pageNo - 1) * onePageMaxCount;

        // 查询
        return JdbcHelper.findStartLimitByCondition(template, rowMapper, searchFullSql, valueArr, start, onePageMaxCount);
    }
}
