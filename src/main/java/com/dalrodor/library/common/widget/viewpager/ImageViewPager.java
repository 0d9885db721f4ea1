/*
 * Auto-advancing image carousel: addImages turns URLs into Glide-loaded ImageViews kept in list,
 * and an inner PagerAdapter pages through exactly those views. A handler message with what 0
 * triggers jumpNextPage, which moves one page forward, wrapping to the first, and posts the next
 * message, so a single pending message keeps the loop going every 3000 ms. addImages and attach
 * remove any pending message before posting, and detach removes it, so at most one message is
 * pending.
 */
package com.dalrodor.library.common.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.glide.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageViewPager extends ViewPager {
    /**
     * Delay in milliseconds between automatic page advances; it is static, so every instance
     * shares it.
     */
    private static long time = 3000;
    private ImagePagerAdapter adapter;
    private WeakHandler handler;
    private List<View> list = new ArrayList<>();

    public ImageViewPager(@NonNull Context context) {
        super(context);
        init();
    }


    public ImageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new WeakHandler(this);

        adapter = new ImagePagerAdapter();
        setAdapter(adapter);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void jumpNextPage() {
        int nextPage = getCurrentItem() + 1;
        // With three images, page 2 gives a next index of 3, which equals the size, so the pager
        // wraps to 0.
        if (nextPage == list.size()) {
            nextPage = 0;
        }
        setCurrentItem(nextPage, true);

        handler.sendEmptyMessageDelayed(0, time);
    }

    public void addImages(List<String> imageList) {
        // Null or empty input is ignored, and the current pages and loop stay as they are.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }

        handler.removeMessages(0);
        list.clear();
        // Removes the views the adapter had added before the list is refilled.
        removeAllViews();
        for (String item : imageList) {
            ImageView imageView = new ImageView(getContext());
            GlideUtils.getInstance(getContext()).loadImg(item, imageView);
            list.add(imageView);
        }

        adapter.notifyDataSetChanged();

        handler.sendEmptyMessageDelayed(0, time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!list.isEmpty()) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The pending advance is dropped on detach and scheduled again on the next attach.
        handler.removeMessages(0);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (list == null || list.isEmpty()) {
                return 0;
            } else {
                return list.size();
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return (list.get(position).getClass().getSimpleName());
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page key is the ImageView itself, so identity comparison matches a page to its
            // key.
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page, which
            // addImages needs after replacing the views.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogUtils.Stan("instantiateItem " + position);
            container.addView(list.get(position), 0);
            return list.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            LogUtils.Stan("destroyItem " + position);
            // The bounds check covers positions left over from a list that addImages has since
            // shortened.
            if (position >= 0 && position < list.size()) {
                container.removeView(list.get(position));
            }
        }
    }

    private static class WeakHandler extends Handler {
        /**
         * The handler is a static class holding only a weak reference, so a queued message does
         * not keep the pager reachable.
         */
        private WeakReference<ImageViewPager> reference;

        public WeakHandler(ImageViewPager imageViewPager) {
            reference = new WeakReference<>(imageViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reference.get().jumpNextPage();
        }
    }
}
