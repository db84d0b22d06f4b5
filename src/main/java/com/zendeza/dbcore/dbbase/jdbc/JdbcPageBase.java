/*
 * Holds the state of one result page (page numbers, page size, total count and the page's rows)
 * and answers the Page queries from it. Subclasses fill the protected fields with the compute
 * helpers in order: last page from the total, then the clamped current page, then previous and
 * next. The defaults describe page 1 of 1 with no rows.
 */
package com.zendeza.dbcore.dbbase.jdbc;

import com.zendeza.dbcore.dbbase.Page;

import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class JdbcPageBase<T> implements Page<T>
{
    protected int pageNo = 1;
    protected int prevPageNo = 1;
    protected int nextPageNo = 1;
    protected int maxPageNo = 1;
    protected int onePageMaxCount = 0;
    protected int totalCount = 0;

    /**
     * Stays null until a subclass assigns it; getPageSize and getThisPageLastElementNumber call
     * size() on it.
     */
    protected List<T> pageElments = null;

    /**
     * Ceiling division. For example, 45 rows at 20 per page gives 2 remainder 5, so 3 pages, while
     * 0 rows gives 0 pages. A page size of 0 throws ArithmeticException.
     */
    protected int computeMaxPageNo(int totalCount, int onePageMaxCount)
    {
        int maxPageNo = totalCount / onePageMaxCount;
        if (totalCount % onePageMaxCount != 0)
        {
            maxPageNo++;
        }
        return maxPageNo;
    }

    protected int computePageNo(int inputPageNo, int maxPageNo)
    {
        int pageNo = inputPageNo;
        // Any input of 1 or less becomes page 1. Input above the last page becomes the last page,
        // or page 1 when there are no pages.
        if (pageNo <= 1)
        {
            pageNo = 1;
        }
        else if (pageNo > maxPageNo)
        {
            pageNo = Math.max(maxPageNo, 1);
        }
        return pageNo;
    }

    protected int computePrevPageNo(int pageNo)
    {
        if (pageNo <= 1)
        {
            return 1;
        }
        else
        {
            return (pageNo - 1);
        }
    }

    /**
     * With no rows, maxPageNo is 0, so page 1 gets 0 here rather than 1.
     */
    protected int computeNextPageNo(int pageNo, int maxPageNo)
    {
        if (pageNo >= maxPageNo)
        {
            return maxPageNo;
        }
        else
        {
            return (pageNo + 1);
        }
    }

    @Override
    public boolean isFirstPage()
    {
        if (pageNo <= 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean isLastPage()
    {
        // Also true for an empty result, where page 1 exceeds a maxPageNo of 0.
        if (pageNo >= maxPageNo)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean hasNextPage()
    {
        if (pageNo < maxPageNo)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean hasPreviousPage()
    {
        if (pageNo > 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int getLastPageNumber()
    {
        return maxPageNo;
    }

    @Override
    public List<T> getThisPageElements()
    {
        return pageElments;
    }
    
    @Override
    public int getTotalNumberOfElements()
    {
        return totalCount;
    }

    // pageNo is 1-based
    @Override
    public int getThisPageFirstElementNumber()
    {
        // For example, page 3 at 20 per page gives 41. An empty page 1 still gives 1.
        return (pageNo - 1) * onePageMaxCount + 1;
    }

    @Override
    public int getThisPageLastElementNumber()
    {
        // Uses the actual row count. A 5-row page 3 at 20 per page ends at 45, and an empty page 1
        // gives 0.
        return (pageNo - 1) * onePageMaxCount + pageElments.size();
    }

    @Override
    public int getNextPageNumber()
    {
        return nextPageNo;
    }

    @Override
    public int getPreviousPageNumber()
    {
        return prevPageNo;
    }

    @Override
    public int getPageSize()
    {
        // The number of rows actually on this page, which can be fewer than getPageMaxSize on the
        // last page.
        return pageElments.size();
    }
    
    @Override
    public int getPageMaxSize()
    {
        return onePageMaxCount;
    }
    
    @Override
    public int getThisPageNumber()
    {
        return pageNo;
    }
    
    public String toString()
    {
        // Builds the string by reflection, so it lists every field, including the row list.
        return ReflectionToStringBuilder.toString(this);
    }

}
