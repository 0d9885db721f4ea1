/*
 * Carries the paging state of a list answer. Its fields are filled through the setters or by
 * reflection, and comparing currentPage with totalPage tells whether more pages follow.
 */
package com.dalrodor.library.net.base;

import java.io.Serializable;

/**
 * Paging fields of a list payload: the page this is and how many there are.
 */
public class BasePageResponse implements Serializable {
    private int currentPage;
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
