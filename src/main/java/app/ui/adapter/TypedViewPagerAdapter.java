/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page's key object is the view
 * itself, so instantiateItem, destroyItem and isViewFromObject all work from the same list entry
 * at the given position.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TypedViewPagerAdapter<T extends View> extends PagerAdapter {
    /**
     * May be null; getCount then reports zero pages.
     */
    private List<T> views;

    public TypedViewPagerAdapter(List<T> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0, so the pager never asks for a page from a null list.
        return views == null || views.isEmpty() ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is added at index 0 of the container, and the same view object is returned as
        // its key.
        container.addView(views.get(position),0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found at the position, not the passed object; the two are the same only
        // while the list is unchanged since the page was created.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only its own view, by identity, because instantiateItem returns that
        // view.
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The page title is the class's simple name of the page view.
        return views.get(position).getClass().getSimpleName();
    }
}
