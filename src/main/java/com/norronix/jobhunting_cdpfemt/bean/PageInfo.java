/*
 * Generic page of results: list holds items of type E, alongside counts, row bounds, neighbour
 * page numbers and first/last flags. Gson can fill E only when it gets the full generic type, for
 * example through a TypeToken.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageInfo<E> {
    public int total;
    public int pages;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;

    public int lastPage;
    public int firstPage;

    public int nextPage;
    public int prePage;

    @SerializedName("isLastPage")
    public boolean isLastPage;
    public boolean isFirstPage;
    public boolean hasNextPage;
    public boolean hasPreviousPage;

    public int navigatePages;
    public List<Integer> navigatepageNums;
    public List<E> list;
}
