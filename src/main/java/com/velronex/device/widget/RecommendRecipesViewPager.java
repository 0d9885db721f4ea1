/*
 * Hosts recipe page views in a ViewPager and keeps a separate RecommendRecipeIndicatorView in step
 * with it. The indicator must be attached with setRecommendRecipeIndicatorView before
 * setPageViews, setCurrentPageIndex or any page change, because all three use it directly. Setting
 * pages updates the shared adapter and the indicator's count. Selecting a page, either from code
 * or through the page-change listener, moves the indicator highlight.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.ViewPagerAdapter;

import com.dalrodor.library.common.widget.viewpager.NotMoveViewPager;

import java.util.ArrayList;

/**
 * 推荐食谱viewpager
 **/

public class RecommendRecipesViewPager extends NotMoveViewPager {

    private RecommendRecipeIndicatorView indicatorView;

    private ArrayList<View> pageViews;

    private ViewPagerAdapter adapter;

    public RecommendRecipesViewPager(Context context) {
        this(context, null);
    }

    public RecommendRecipesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setupPageListener();
    }

    private void setupPageListener() {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setSelectIndex(position);
            }
        });
    }

    /**
     * The pager gets an adapter over an empty list at construction; setPageViews later hands the
     * real pages to this same adapter.
     */
    private void init() {
        pageViews = new ArrayList<>();
        adapter = new ViewPagerAdapter(pageViews);
        setAdapter(adapter);
    }

    public void setPageViews(ArrayList<View> pageViews) {
        this.pageViews = pageViews;
        adapter.setPages(pageViews);
        indicatorView.setCount(pageViews.size());
    }

    public void setCurrentPageIndex(int index) {
        setCurrentItem(index);
        // The indicator is also updated here because ViewPager notifies onPageSelected only when
        // the page actually changes, so re-selecting the current index would otherwise skip it.
        indicatorView.setSelectIndex(index);
    }

    public void setRecommendRecipeIndicatorView(RecommendRecipeIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }
}
