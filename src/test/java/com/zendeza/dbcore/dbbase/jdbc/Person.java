/*
 * The test model, a mutable bean for one person row. Its fields are boxed so they can be null,
 * such as the id before an insert or the null names that the failure tests use. Its
 * named-parameter map and key condition supply what the DAOs bind for inserts, updates and deletes
 * by key.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.ITableModel;
import com.zendeza.dbcore.query.QueryCriterion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tests' model: one row of the person table.
 */
public class Person implements ITableModel
{
    private Long id;
    private String name;
    private Integer age;

    public Person()
    {
    }

    public Person(String name, Integer age)
    {
        this.name = name;
        this.age = age;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getAge()
    {
        return age;
    }

    public void setAge(Integer age)
    {
        this.age = age;
    }

    @Override
    public Map<String, Object> tgetNamedParameters()
    {
        // The keys match the :id, :name and :age placeholders. The id is null until a key is set.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("name", name);
        map.put("age", age);
        return map;
    }

    @Override
    public QueryCriterion tgetKeyCondition()
    {
        // Built from the current id on each call, so it reflects a later setId.
        return new QueryCriterion("id = ?", id);
    }

    /**
     * The names of the persons, in list order, so a test can compare a whole result at once.
     */
    public static List<String> names(List<Person> persons)
    {
        List<String> names = new ArrayList<String>();
        for (Person person : persons)
        {
            names.add(person.getName());
        }
        return names;
    }
}
