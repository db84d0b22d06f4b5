/*
 * Exercises every query of JdbcModelFindDAO through PersonDAO, including the forms that take a
 * table name as their last argument. JUnit creates a new instance for each test, so the fields
 * give each test a fresh five-row database. olderThan20 matches p3, p4 and p5, and byAgeDesc sorts
 * them as p5, p4, p3.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendeza.dbcore.dbbase.DBRuntimeException;
import com.zendeza.dbcore.dbbase.Page;
import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Finds, counts and pages of JdbcModelFindDAO and their table-named forms in JdbcTableFindDAO,
 * over p1..p5 aged 10..50.
 */
public class JdbcModelFindDAOTest
{
    /**
     * The key type has no effect here, because no test in this class inserts through the DAO.
     */
    private PersonDAO dao = new PersonDAO(PersonDAO.createDatabase(5), JdbcTableTemplateDAO.KEYGENERATETYPE_IDENTITY);

    private QueryCriterion olderThan20 = new QueryCriterion("age > ?", 20);

    /**
     * id breaks any tie on age, which keeps the row windows below deterministic.
     */
    private QueryOrderList byAgeDesc = new QueryOrderList("age desc", "id");

    @Test
    public void findsByConditionAndOrder()
    {
        assertEquals(5, dao.findAll().size());
        // The argument is a fetch size, which is only a hint to the driver, so the result is the
        // same.
        assertEquals(5, dao.findAll(2).size());
        assertEquals(List.of("p5", "p4", "p3"), Person.names(dao.findAllByCondition(olderThan20, byAgeDesc)));
        assertEquals(List.of("p5", "p4", "p3"), Person.names(dao.findAllByCondition(olderThan20, byAgeDesc, 2)));
        assertEquals(List.of("p5", "p4"), Person.names(dao.findLimitByCondition(olderThan20, byAgeDesc, 2)));
        assertEquals(List.of("p5", "p4"), Person.names(dao.findLimitByCondition(olderThan20, byAgeDesc, 2, 2)));
        // startPoint is a 0-based offset: skipping one of p5, p4, p3 and taking two gives p4 and
        // p3.
        assertEquals(List.of("p4", "p3"), Person.names(dao.findStartLimitByCondition(olderThan20, byAgeDesc, 1, 2)));
        // Only three rows match, so starting at offset 2 leaves just p3 even though two were asked
        // for. The last argument is the fetch size.
        assertEquals(List.of("p3"), Person.names(dao.findStartLimitByCondition(olderThan20, byAgeDesc, 2, 2, 2)));
        assertEquals(3, dao.findCount(olderThan20));
        // A null condition counts every row.
        assertEquals(5, dao.findCount(null));
    }

    @Test
    public void rowWindowCapAndBlankConditions()
    {
        QueryOrderList byId = new QueryOrderList("id");
        assertEquals(List.of("p1", "p2"), Person.names(dao.findStartLimitByCondition(null, byId, 0, 2)));
        // An offset equal to the row count, or beyond it, gives an empty list rather than an
        // error.
        assertEquals(List.of(), dao.findStartLimitByCondition(null, byId, 5, 2));
        assertEquals(List.of(), dao.findStartLimitByCondition(null, byId, 9, 2));
        // a cap of 0 or less is no cap; a blank condition and an empty order list add nothing
        assertEquals(5, dao.findLimitByCondition(new QueryCriterion(" "), new QueryOrderList(), 0).size());
        // The SQL error from the unknown column reaches the caller as DBRuntimeException.
        assertThrows(DBRuntimeException.class, () -> dao.findCount(new QueryCriterion("no_such_column = ?", 1)));
    }

    @Test
    public void findOnePageGivesOnePageOfModels()
    {
        // Page 2 of size 2 over five rows: there are 3 pages (5 / 2 rounded up), and this page
        // holds elements 3 and 4.
        Page<Person> page = dao.findOnePage(null, new QueryOrderList("id"), 2, 2);
        assertEquals(List.of("p3", "p4"), Person.names(page.getThisPageElements()));
        assertEquals(2, page.getThisPageNumber());
        assertEquals(1, page.getPreviousPageNumber());
        assertEquals(3, page.getNextPageNumber());
        assertEquals(3, page.getLastPageNumber());
        assertEquals(5, page.getTotalNumberOfElements());
        assertEquals(3, page.getThisPageFirstElementNumber());
        assertEquals(4, page.getThisPageLastElementNumber());
        assertTrue(page.hasPreviousPage() && page.hasNextPage());
        // The fifth argument is the fetch size. The total counts only the three matching rows, not
        // the whole table.
        page = dao.findOnePage(olderThan20, byAgeDesc, 1, 2, 10);
        assertEquals(List.of("p5", "p4"), Person.names(page.getThisPageElements()));
        assertEquals(3, page.getTotalNumberOfElements());
    }

    @Test
    public void pageNumberIsClampedAndTheLastPageIsShort()
    {
        QueryOrderList byId = new QueryOrderList("id");
        // Page 0 is raised to 1, and the previous page of page 1 stays 1.
        Page<Person> first = dao.findOnePage(null, byId, 0, 2);
        assertEquals(1, first.getThisPageNumber());
        assertEquals(1, first.getPreviousPageNumber());
        assertTrue(first.isFirstPage());
        assertFalse(first.hasPreviousPage());

        // Page 9 is lowered to the last page, 3. Its next page stays 3, and it holds only the
        // fifth row.
        Page<Person> last = dao.findOnePage(null, byId, 9, 2);
        assertEquals(3, last.getThisPageNumber());
        assertEquals(2, last.getPreviousPageNumber());
        assertEquals(3, last.getNextPageNumber());
        assertTrue(last.isLastPage());
        assertFalse(last.hasNextPage());
        assertEquals(List.of("p5"), Person.names(last.getThisPageElements()));
        assertEquals(5, last.getThisPageFirstElementNumber());
        assertEquals(5, last.getThisPageLastElementNumber());
        // pageMaxSize is the requested size of 2, even though this page holds one row.
        assertEquals(2, last.getPageMaxSize());

        // No row matches, yet the page number still becomes 1 and the first element number is 1
        // although the page is empty.
        Page<Person> empty = dao.findOnePage(new QueryCriterion("age > ?", 99), byId, 2, 2);
        assertEquals(0, empty.getTotalNumberOfElements());
        assertEquals(List.of(), empty.getThisPageElements());
        assertEquals(1, empty.getThisPageNumber());
        assertEquals(1, empty.getThisPageFirstElementNumber());
        assertFalse(empty.hasNextPage());
    }

    @Test
    public void findsOnATableNamedByTheCaller()
    {
        // The copy holds p4 and p5 (ages 40 and 50) with their ids, so results from it can be told
        // apart from those of the default table.
        dao.getJdbcTemplate().execute("create table person_archive as select * from person where age > 30");
        String archive = "person_archive";
        QueryOrderList byId = new QueryOrderList("id");
        assertEquals(List.of("p4", "p5"), Person.names(dao.findAll(archive)));
        // In these forms the table name always comes last, after the fetch size.
        assertEquals(2, dao.findAll(10, archive).size());
        assertEquals(List.of("p5", "p4"), Person.names(dao.findAllByCondition(olderThan20, byAgeDesc, archive)));
        assertEquals(List.of("p5", "p4"), Person.names(dao.findAllByCondition(olderThan20, byAgeDesc, 10, archive)));
        assertEquals(List.of("p5"), Person.names(dao.findLimitByCondition(null, byAgeDesc, 1, archive)));
        assertEquals(List.of("p5"), Person.names(dao.findLimitByCondition(null, byAgeDesc, 1, 10, archive)));
        // Offset 1 over the two archive rows, ordered by id, leaves only p5.
        assertEquals(List.of("p5"), Person.names(dao.findStartLimitByCondition(null, byId, 1, 5, archive)));
        assertEquals(List.of("p5"), Person.names(dao.findStartLimitByCondition(null, byId, 1, 5, 10, archive)));
        assertEquals(1, dao.findCount(new QueryCriterion("age > ?", 40), archive));
        // Page 2 of size 1 over the two archive rows is p5. The total counts the archive table,
        // not person.
        Page<Person> page = dao.findOnePage(null, byId, 2, 1, archive);
        assertEquals(List.of("p5"), Person.names(page.getThisPageElements()));
        assertEquals(2, page.getTotalNumberOfElements());
        assertEquals(List.of("p4"), Person.names(dao.findOnePage(null, byId, 1, 1, 10, archive).getThisPageElements()));
    }
}
