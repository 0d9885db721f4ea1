/*
 * Pull-to-refresh layout that extends the SmartRefreshLayout library class and adds a page number
 * and page size, which callers set through setPageParam.
 */
package com.dalrodor.library.common.widget.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's pull-to-refresh layout: the served SmartRefreshLayout, which also keeps the paging
 * (first page and page size) of the list it refreshes.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    /**
     * Until setPageParam is called, paging starts at page 1 with twenty items per page;
     * setPageParam stores any values as given, including zero or negative ones.
     */
    private int page = 1;
    private int pageSize = 20;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the page the list starts from and how many items one page holds.
     */
    public void setPageParam(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
