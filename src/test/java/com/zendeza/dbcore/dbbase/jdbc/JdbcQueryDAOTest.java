/*
 * Covers three DAOs configured through setters. JdbcQueryDAO joins its select, the condition, a
 * suffix and the order. JdbcPageQueryDAO pages with a separate count head. JdbcSimplePageFindDAO
 * pages a fixed SQL. JUnit makes a new instance for each test, so each test gets a fresh five-row
 * database.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zendeza.dbcore.dbbase.Page;
import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

/**
 * Queries and pages over a configured select or a fixed SQL, over p1..p5 aged 10..50.
 */
public class JdbcQueryDAOTest
{
    private DataSource dataSource = PersonDAO.createDatabase(5);

    /**
     * Matches p2 to p5, which is four rows.
     */
    private QueryCriterion olderThan10 = new QueryCriterion("age > ?", 10);

    private Object[] over10 = new Object[] { 10 };

    /**
     * The count SQL has the same ? as the select, so one value array binds both.
     */
    private JdbcSimplePageFindDAO<Person> simplePageFindDAO()
    {
        JdbcSimplePageFindDAO<Person> dao = new JdbcSimplePageFindDAO<Person>(Person.class);
        dao.setDataSource(dataSource);
        dao.setSql("select id, name, age from person where age > ?");
        dao.setCountFullSql("select count(*) from person where age > ?");
        return dao;
    }

    @Test
    public void queryAddsConditionOrderAndTheirSuffixes()
    {
        JdbcQueryDAO<Person> dao = new JdbcQueryDAO<Person>(Person.class);
        dao.setDataSource(dataSource);
        dao.setSelectColumns("select name, max(age) as age from person");
        // The text after the condition goes before the order, which is where group by must appear.
        // The text after the order goes after it, which suits limit.
        dao.setSqlAfterCondition("group by name");
        dao.setSqlAfterOrder("limit 2");
        // Grouping by name keeps one row per person. Sorting by age desc and applying limit 2
        // gives p5 and p4.
        assertEquals(List.of("p5", "p4"), Person.names(dao.findByCondition(olderThan10, new QueryOrderList("age desc"))));
        assertEquals(List.of("p2", "p3"), Person.names(dao.findByCondition("age > 10", "age")));
        // A null condition adds nothing, so all five rows are sorted by age and the limit keeps p1
        // and p2.
        assertEquals(List.of("p1", "p2"), Person.names(dao.findByCondition((String) null, "age")));
    }

    @Test
    public void pageQueryCountsWithItsHeadOrOverTheSelect()
    {
        JdbcPageQueryDAO<Person> dao = new JdbcPageQueryDAO<Person>(Person.class);
        dao.setDataSource(dataSource);
        // The count head receives the same condition as the select, so the total of 4 counts only
        // the matching rows.
        dao.setCountColumns("select count(*) from person");
        dao.setSelectColumns("select id, name, age from person");
        // No order list is given. Page 2 of size 2 over p2 to p5 is therefore p4 and p5 in the
        // table's stored order.
        Page<Person> page = dao.findOnePage(2, 2, olderThan10, null);
        assertEquals(4, page.getTotalNumberOfElements());
        assertEquals(List.of("p4", "p5"), Person.names(page.getThisPageElements()));

        page = dao.findOnePage2(1, 3, null, new QueryOrderList("age desc"));
        assertEquals(5, page.getTotalNumberOfElements());
        assertEquals(List.of("p5", "p4", "p3"), Person.names(page.getThisPageElements()));
        // Four matching rows at three per page make two pages.
        assertEquals(2, dao.findOnePage2(1, 3, olderThan10, null).getLastPageNumber());
    }

    @Test
    public void simplePageFindPagesAndListsTheFixedSql()
    {
        JdbcSimplePageFindDAO<Person> dao = simplePageFindDAO();
        // Page 2 of size 3 over four matching rows holds only the fourth row, p5.
        Page<Person> page = dao.findOnePage(over10, 2, 3);
        assertEquals(4, page.getTotalNumberOfElements());
        assertEquals(List.of("p5"), Person.names(page.getThisPageElements()));
        assertEquals(List.of("p2", "p3", "p4", "p5"), Person.names(dao.findTotal(over10)));
    }

    @Test
    public void extraConditionIsJoinedAndBoundAfterTheGivenValues()
    {
        JdbcSimplePageFindDAO<Person> dao = simplePageFindDAO();
        QueryCriterion under50 = new QueryCriterion("age < ?", 50);
        // The extra condition extends the existing where clause. Binding 10 and then 50 leaves p2
        // to p4, and page 1 of size 2 is p2 and p3.
        Page<Person> page = dao.findOnePageExtra(over10, 1, 2, under50, true);
        assertEquals(3, page.getTotalNumberOfElements());
        assertEquals(List.of("p2", "p3"), Person.names(page.getThisPageElements()));
        assertEquals(List.of("p2", "p3", "p4"), Person.names(dao.findTotalExtra(over10, under50, true)));
        // A blank extra condition adds nothing, so all four rows that match the base SQL come
        // back.
        assertEquals(List.of("p2", "p3", "p4", "p5"), Person.names(dao.findTotalExtra(over10, new QueryCriterion(" "), true)));

        dao.setSql("select id, name, age from person");
        dao.setCountFullSql("select count(*) from person");
        QueryCriterion from20To30 = new QueryCriterion("age between ? and ?", 20, 30);
        // The SQL has no where clause, so the extra condition starts one. A null valArr means only
        // its values, 20 and 30, are bound.
        assertEquals(2, dao.findOnePageExtra(null, 1, 5, from20To30, false).getTotalNumberOfElements());
        assertEquals(List.of("p2", "p3"), Person.names(dao.findTotalExtra(null, from20To30, false)));
    }
}
