/*
 * Pages a list of prebuilt views. instantiateItem adds the view at the position to the container
 * and returns that view as the page key, destroyItem removes it again, and isViewFromObject
 * matches by identity. setPages swaps the list and notifies the pager.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    protected ArrayList<View> pages;

    public ViewPagerAdapter(ArrayList<View> pages){
        super();
        this.pages = pages;
    }
    
    public void setPages(ArrayList<View> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The view's class simple name is the title, so two pages of the same view type share a
        // title.
        return pages.get(position).getClass().getSimpleName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
