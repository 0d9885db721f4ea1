/*
 * Pages through a list of prebuilt cook page views, using each view instance as its own page key.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;

import java.util.List;

/**
 *
 * PagerAdapter of cook page views.
 */
public class CookPagerAdapter extends PagerAdapter {
    protected List<CookPageBaseView> pages;

    public CookPagerAdapter(List<CookPageBaseView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view instance that instantiateItem added, found again by its position.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return pages == null ? 0 : pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getClass().getSimpleName();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inserts the view at child index 0 and returns the view itself as the key, which is why
        // isViewFromObject can compare by identity.
        container.addView(pages.get(position), 0);

        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
