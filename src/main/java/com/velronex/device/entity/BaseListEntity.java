/*
 * Read-only paging counters shared by list answers; there are no setters, so they stay 0 unless
 * whatever builds the answer fills them.
 */
package com.velronex.device.entity;

/**
 * Paging fields of a list answer: how many items there are in all, how many pages and which page
 * this is.
 */
public class BaseListEntity {
    private int total;
    private int totalPage;
    private int currentPage;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
