/*
 * A page also reports its neighbours and totals. Page and element numbers are both 1-based, and
 * the previous and next page numbers stop at the first and last page instead of going past them.
 */
package com.zendeza.dbcore.dbbase;

import java.util.List;

/**
 * One page of a result. Page numbers are 1-based.
 */
public interface Page<T>
{
    public boolean isFirstPage();

    public boolean isLastPage();

    public boolean hasNextPage();

    public boolean hasPreviousPage();

    public int getLastPageNumber();

    public List<T> getThisPageElements();

    public int getTotalNumberOfElements();

    /**
     * The 1-based position of this page's first element within the whole result. It is still 1
     * when the result is empty.
     */
    public int getThisPageFirstElementNumber();

    public int getThisPageLastElementNumber();

    public int getNextPageNumber();

    public int getPreviousPageNumber();

    public int getPageSize();

    public int getPageMaxSize();

    public int getThisPageNumber();
}
