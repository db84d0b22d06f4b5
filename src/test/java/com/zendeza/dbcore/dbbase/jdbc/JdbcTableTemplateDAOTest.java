/*
 * Checks inserts, updates, deletes and their batch and table-named forms through two PersonDAOs on
 * one database: one lets the table generate ids and the other assigns them. JUnit builds a new
 * instance for each test, so each test starts from three rows. Several tests end by asserting that
 * person again holds only p1, p2 and p3.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zendeza.dbcore.dbbase.DBRuntimeException;
import com.zendeza.dbcore.query.QueryCriterion;
import com.zendeza.dbcore.query.QueryOrderList;

import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

/**
 * Table CRUD over p1..p3 aged 10..30 with ids 1..3.
 */
public class JdbcTableTemplateDAOTest
{
    private DataSource dataSource = PersonDAO.createDatabase(3);

    private PersonDAO identityDao = new PersonDAO(dataSource, JdbcTableTemplateDAO.KEYGENERATETYPE_IDENTITY);

    /**
     * Uses the same data source as identityDao, so each DAO sees the other's writes.
     */
    private PersonDAO assignedDao = new PersonDAO(dataSource, JdbcTableTemplateDAO.KEYGENERATETYPE_ASSIGNED);

    /**
     * Lists the names in id order, either on person or on any table with the same columns.
     */
    private List<String> namesById(String tableName)
    {
        return Person.names(identityDao.findAllByCondition(null, new QueryOrderList("id"), tableName));
    }

    private static QueryCriterion idIs(long id)
    {
        return new QueryCriterion("id = ?", id);
    }

    @Test
    public void insertsUpdatesAndDeletes()
    {
        // The generated id continues after the three seeded rows and is written back onto the
        // returned entity.
        Person generated = identityDao.insert(new Person("g", 1));
        assertEquals(4L, generated.getId());
        Person assigned = assignedDao.insert(new Person("a", 2));
        // The assigned key type gives this row the id 1000.
        assertEquals(1000L, assigned.getId());
        // The row is found through the other DAO, because both DAOs use the same table.
        assertEquals("a", identityDao.findByKey(idIs(1000)).getName());

        generated.setAge(5);
        identityDao.update(generated);
        assertEquals(5, identityDao.findByKey(idIs(4)).getAge());
        identityDao.delete(generated);
        // Once the row is gone, findByKey returns null instead of throwing.
        assertNull(identityDao.findByKey(idIs(4)));
        assertEquals(1, identityDao.deleteByCondition(new QueryCriterion("name = ?", "a")));
        // executeBySql binds its varargs in order: age 11 for id 1.
        assertEquals(1, identityDao.executeBySql("update person set age = ? where id = ?", 11, 1));
        assertEquals(11, identityDao.findByKey(idIs(1)).getAge());
        // Everything added above has been removed again, so only the seeded rows remain.
        assertEquals(List.of("p1", "p2", "p3"), namesById("person"));
    }

    @Test
    public void batchesOnTheTable()
    {
        assertArrayEquals(new int[] { 1, 1 }, identityDao.insertBatch(List.of(new Person("b1", 1), new Person("b2", 2))));
        // insertBatchSingle returns a count of inserted rows, not an array with one count per row.
        assertEquals(1, identityDao.insertBatchSingle(List.of(new Person("b3", 3))));
        // The like pattern picks exactly the three batch rows, ordered by their generated ids.
        List<Person> batch = identityDao.findAllByCondition(new QueryCriterion("name like ?", "b%"), new QueryOrderList("id"));
        for (Person person : batch)
        {
            person.setName(person.getName().toUpperCase());
        }
        assertArrayEquals(new int[] { 1, 1, 1 }, identityDao.updateBatch(batch));
        assertEquals(List.of("p1", "p2", "p3", "B1", "B2", "B3"), namesById("person"));
        // Only :id is taken from each person's named-parameter map.
        assertArrayEquals(new int[] { 1, 1, 1 }, identityDao.updateBatchBySql(batch, "update person set age = 0 where id = :id"));
        // The seeded ages are 10 to 30, so the only rows aged 0 are the three batch rows.
        assertEquals(3, identityDao.findCount(new QueryCriterion("age = ?", 0)));
        // each entity is deleted by its own key
        assertArrayEquals(new int[] { 1, 1 }, identityDao.deleteBatch(List.of(batch.get(0), batch.get(2))));
        assertEquals(List.of("p1", "p2", "p3", "B2"), namesById("person"));
    }

    @Test
    public void crudOnATableNamedByTheCaller()
    {
        String archive = "person_archive";
        // The archive id has no generator, so its rows go through assignedDao, which supplies the
        // ids.
        identityDao.executeBySql("create table person_archive (id bigint primary key, name varchar(50) not null, age int)");
        Person one = assignedDao.insert(new Person("x", 1), archive);
        assertEquals("x", assignedDao.findByKey(idIs(one.getId()), archive).getName());
        one.setName("y");
        assignedDao.update(one, archive);
        assertEquals(List.of("y"), namesById(archive));
        assertEquals(1, assignedDao.insertBatchSingle(List.of(new Person("z", 2)), archive));
        // Both rows, x (now renamed y) and z, are updated and then deleted as a batch.
        List<Person> rows = assignedDao.findAll(archive);
        assertArrayEquals(new int[] { 1, 1 }, assignedDao.updateBatch(rows, archive));
        assertArrayEquals(new int[] { 1, 1 }, assignedDao.deleteBatch(rows, archive));
        Person two = new Person("w", 3);
        two.setId(7L);
        assertArrayEquals(new int[] { 1 }, assignedDao.insertBatch(List.of(two), archive));
        // Deletes by age, which removes the row that insertBatch just added.
        assertEquals(1, assignedDao.deleteByCondition(new QueryCriterion("age = ?", 3), archive));
        // The same entity can be inserted again once its row is gone.
        assignedDao.insert(two, archive);
        assignedDao.delete(two, archive);
        assertEquals(List.of(), namesById(archive));
        // No call on the archive table touched person.
        assertEquals(List.of("p1", "p2", "p3"), namesById("person"));
    }

    @Test
    public void failuresAreWrappedAndSingleInsertsCountSuccesses()
    {
        // A null name makes the insert fail for both key types, and the failure surfaces as
        // DBRuntimeException.
        assertThrows(DBRuntimeException.class, () -> identityDao.insert(new Person(null, 1)));
        assertThrows(DBRuntimeException.class, () -> assignedDao.insert(new Person(null, 1)));
        Person p1 = identityDao.findByKey(idIs(1));
        // A null name also makes an update fail.
        p1.setName(null);
        assertThrows(DBRuntimeException.class, () -> identityDao.update(p1));
        // insertBatchSingle keeps going after a failing row. The person with a null name is
        // skipped while s1 and s3 are inserted, so the count is 2.
        assertEquals(2, identityDao.insertBatchSingle(List.of(new Person("s1", 1), new Person(null, 2), new Person("s3", 3))));
        assertEquals(List.of("p1", "p2", "p3", "s1", "s3"), namesById("person"));
    }
}
