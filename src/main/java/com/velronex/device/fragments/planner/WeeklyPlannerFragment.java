/*
 * Runs a weekly planner screen: a ViewPager2 of week pages, a week bar above it, a month-and-year
 * title, and title controls that switch between a default mode and an edit mode. bindContentView
 * creates a WeeklyPlannerPagerPresenter and wires everything to it. Clicks, page scroll and
 * selection changes, hub refreshes, login success and pause/resume all go to that presenter. The
 * presenter calls back through the WeeklyPlannerPageAdapter methods to replace the pager adapter,
 * move pages, retitle and toggle edit controls. Every forwarding path dereferences
 * plannerPresenter, so bindContentView must run first, and onDestroy nulls it again.
 */
package com.velronex.device.fragments.planner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.shared.core.download.DownloadTaskManager;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentRouter;
import device.state.listener.DeviceListener;
import device.state.listener.DeviceListenerHub;

import app.device.core.account.flow.FlowHelper;
import app.device.core.account.flow.NavigationCallback;

import com.velronex.device.dialog.WeeklyPlannerMonthDialog;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.planner.weekly.WeeklyPlannerPageAdapter;
import com.velronex.device.fragments.planner.weekly.WeeklyPlannerPagerPresenter;
import com.velronex.device.interfaces.OnWeeklyPlannerActionListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.data.RecipeDataManager;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.calendar.DeviceAppWeekWeekBar;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.CalendarUtil;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.rx.RxHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WeeklyPlannerFragment extends BaseFragment implements WeeklyPlannerPageAdapter,
        OnWeeklyPlannerActionListener.AdapterViewToViewPager {
    private ViewPager2 viewPager;
    private DeviceAppWeekWeekBar weekBar;
    private LinearLayout weekBarContainer;
    private CommonTextView titleText;
    private ImageView closeIcon;
    private View datePickerView;
    private ImageView addIcon;
    private ImageView editIcon;
    private CommonTextView goTodayText;
    private Group defaultTitleGroup;
    private CommonTextView button1Text;
    private CommonTextView button2Text;
    private Group editTitleGroup;
    private FlowHelper loginHelper;
    private WeeklyPlannerMonthDialog datePickerDialog;
    private WeeklyPlannerMonthDialog.Builder datePickerBuilder;
    private WeeklyPlannerPagerAdapter pagerAdapter;
    private WeeklyPlannerPagerPresenter plannerPresenter;
    /**
     * Exists from construction, but it only gets its activity, fragment, root view and component
     * in bindContentView. onLoginSuccess reads plannerPresenter, so a success arriving before
     * bindContentView or after onDestroy would find no presenter.
     */
    private NavigationCallback loginCallback = new NavigationCallback() {
        @Override
        public void onLoginSuccess() {
            plannerPresenter.doLoginSuccess();
        }
    };

    private void initListeners() {
        // Hands this fragment and the seven title views to RxHelper.preventRepeatedClicks. Taps on
        // exactly these views reach onClick, which dispatches by view id.
        RxHelper.preventRepeatedClicks(
                this,
                closeIcon,
                datePickerView,
                addIcon,
                editIcon,
                goTodayText,
                button1Text,
                button2Text
        );
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Reports true only for SCROLL_STATE_IDLE. Dragging and settling both report
                // false, so the presenter can tell when the pager is at rest.
                plannerPresenter.setScrollState(state == ViewPager2.SCROLL_STATE_IDLE);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                plannerPresenter.onPageSelected(position);
            }
        });
        // 注册刷新监听
        DeviceListenerHub.getInstance().setListener(new WeeklyPlannerRefreshListener(this));
    }

    // 更新标题
    private void updateTitle(Calendar calendar) {
        // Uppercases the localized month name for calendar.getMonth() and appends the year after
        // one space. For example, a month named "June" becomes "JUNE" followed by the year. The
        // default locale also governs how the %d digits are written.
        titleText.setText(String.format(
                Locale.getDefault(),
                "%s %d",
                CalendarUtil.getMonth(context, calendar.getMonth()).toUpperCase(),
                calendar.getYear()
        ));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weekly_planner;
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return true;
    }


    /**
     * Builds a week bar whose week starts on Monday and inserts it at index 0, before any other
     * children of the container. weekBarContainer must already be found, which bindContentView
     * ensures. updateCurrentWeekColor needs this bar to exist.
     */
    public void setupWeekBar() {
        weekBar = new DeviceAppWeekWeekBar(context);
        weekBar.setWeekStartMon();
        weekBarContainer.addView(weekBar, 0);
    }

    @Override
    protected void bindContentView(View contentView) {
        // The order matters here. The presenter is created first because the login callback and
        // listeners reach it. The views are looked up before setupWeekBar and initListeners use
        // them. plannerPresenter.init runs last, so its calls back into this fragment, such as
        // updateDateRange, find the views ready.
        plannerPresenter = new WeeklyPlannerPagerPresenter(this);
        // 将登录回调中的部分必要对象设置好
        loginCallback.attach(
                WeeklyPlannerFragment.this.getActivity(),
                WeeklyPlannerFragment.this,
                rootView,
                component
        );
        loginHelper = new FlowHelper(
                WeeklyPlannerFragment.this.getActivity(),
                WeeklyPlannerFragment.this,
                loginCallback
        );
        // 找到相关对象
        closeIcon = contentView.findViewById(R.id.fragment_weekly_planner_iv_close);
        titleText = contentView.findViewById(R.id.fragment_weekly_planner_tv_title);
        datePickerView = contentView.findViewById(R.id.fragment_weekly_planner_view_title_title);
        addIcon = contentView.findViewById(R.id.fragment_weekly_planner_iv_title_add);
        editIcon = contentView.findViewById(R.id.fragment_weekly_planner_iv_title_edit);
        goTodayText = contentView.findViewById(R.id.fragment_weekly_planner_tv_go_today);
        defaultTitleGroup = contentView.findViewById(R.id.fragment_weekly_planner_group_title_default);
        button1Text = contentView.findViewById(R.id.fragment_weekly_planner_tv_btn1);
        button2Text = contentView.findViewById(R.id.fragment_weekly_planner_tv_btn2);
        editTitleGroup = contentView.findViewById(R.id.fragment_weekly_planner_group_title_edit);
        viewPager = contentView.findViewById(R.id.fragment_weekly_planner_viewpager);
        weekBarContainer = contentView.findViewById(R.id.fragment_weekly_planner_ll_week_bar_view);
        // 设置相关
        setupWeekBar();
        initListeners();
        plannerPresenter.init();
    }

    @Override
    public void scrollToDate(Calendar calendar) {
        // The dialog and its builder are built once, on first use. The builder's listener sends
        // the picked date to selectCalendar with true. Later calls reuse both objects and only
        // rewrite the builder's year, month and day before show.
        if (datePickerDialog == null) {
            datePickerBuilder = new WeeklyPlannerMonthDialog.Builder(
                    context,
                    calendar.getYear(),
                    calendar.getMonth(),
                    calendar.getDay()
            );
            datePickerBuilder.setListener(pickedCalendar -> plannerPresenter.selectCalendar(pickedCalendar, true));
            datePickerDialog = datePickerBuilder.build();
        }
        datePickerBuilder.setYear(calendar.getYear());
        datePickerBuilder.setMonth(calendar.getMonth());
        datePickerBuilder.setDay(calendar.getDay());
        datePickerDialog.show();
    }

    @Override
    public void showTitleAfterDelete(int position) {
        // Performs the same steps as showDefaultTitle and ignores position. It does not touch
        // button1Text, so that button keeps whatever enabled state edit mode left.
        editTitleGroup.setVisibility(View.GONE);
        defaultTitleGroup.setVisibility(View.VISIBLE);
        editIcon.setVisibility(View.VISIBLE);
        viewPager.setUserInputEnabled(true);
        datePickerView.setEnabled(true);
    }

    @Override
    public void showEditTitle(int position) {
        // Edit mode disables pager swiping and the date picker, so the visible week cannot change
        // while editing. The first button starts disabled until doOnRecipeChangeSelect enables it.
        editTitleGroup.setVisibility(View.VISIBLE);
        defaultTitleGroup.setVisibility(View.GONE);
        editIcon.setVisibility(View.GONE);
        viewPager.setUserInputEnabled(false);
        datePickerView.setEnabled(false);
        button1Text.setEnabled(false);
    }

    @Override
    public void showDefaultTitle(int position) {
        // Leaves edit mode. It shows the default title group and edit icon and lets swiping and
        // the date picker work again.
        editTitleGroup.setVisibility(View.GONE);
        defaultTitleGroup.setVisibility(View.VISIBLE);
        editIcon.setVisibility(View.VISIBLE);
        viewPager.setUserInputEnabled(true);
        datePickerView.setEnabled(true);
    }

    @Override
    public OnWeeklyPlannerActionListener.ViewPagerToAdapterView getPageCallback(int position) {
        // Returns null when the page fragment is not created or is of another type. pagerAdapter
        // is itself null until updateDateRange has run.
        return pagerAdapter.getPageAdapterView(position);
    }

    @Override
    public void updateDay(Calendar calendar, int currentPage, int lastPage, int index, boolean isScroll) {
        // Only a presenter-driven change jumps the pager, and it does so without animation. After
        // a swipe the pager is already on currentPage, so only the title and week colour are
        // refreshed.
        if (isScroll) {
            viewPager.setCurrentItem(currentPage, false);
        }
        updateTitle(calendar);
        updateCurrentWeekColor(currentPage, lastPage, index);
    }

    @Override
    public void updateDateRange(List<Integer> weeks, Calendar firstDay, Calendar selectedDay, Calendar lastDay) {
        // Each call builds a new adapter and replaces the old one, discarding the old adapter's
        // position cache. The values in weeks become the stable item ids of the pages.
        pagerAdapter = new WeeklyPlannerPagerAdapter(
                WeeklyPlannerFragment.this,
                presenter,
                weeks,
                firstDay,
                selectedDay,
                lastDay,
                WeeklyPlannerFragment.this
        );
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void doLoadData(boolean show) {
        // show controls only the edit icon's visibility here.
        editIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void doOnStartLogin() {
        loginHelper.startLogin();
    }

    @Override
    public void doOnRecipeChangeSelect(boolean enabled) {
        // Skips the call when the button already has the requested state.
        if (button1Text.isEnabled() == enabled) {
            return;
        }
        button1Text.setEnabled(enabled);
    }

    @Override
    public void doGoExplorePage() {
        // When the device is not logged in, this starts the login flow and opens nothing.
        // Otherwise it uses the inherited presenter as a FragmentNavigator and opens the fragment
        // that FragmentRouter finds or creates for these arguments, with true as the second
        // openFragment argument.
        if (!UserManager.getInstance().deviceIsLogin()) {
            doOnStartLogin();
            return;
        }
        FragmentNavigator navigatorPresenter = presenter;
        navigatorPresenter.openFragment(
                FragmentRouter.findOrCreateFragment(
                        navigatorPresenter,
                        null,
                        300
                ),
                true
        );
    }

    @Override
    public void selectDayOnPage(int currentPage, int currentItem) {
        // currentItem indexes the week calendars of the page at currentPage. The method does
        // nothing when that page fragment is missing, detached, or has no calendar view yet.
        // Otherwise the chosen day goes to selectPage with false.
        WeeklyPlannerAdapterFragment pageFragment = pagerAdapter.getPageFragment(currentPage);
        if (pageFragment == null || !pageFragment.isAdded() || pageFragment.getCalendarView() == null) {
            return;
        }
        Calendar calendar = pageFragment.getCalendarView().getCurrentWeekCalendars().get(currentItem);
        plannerPresenter.selectPage(calendar, currentPage, false);
    }

    @Override
    public void updateCurrentWeekColor(int currentPage, int lastPage, int index) {
        // If currentPage equals lastPage (for example both are 5), the 4b4b4b colour is used;
        // otherwise (for example 5 and 6) the 9d9d9c colour is used. index tells the week bar
        // which entry to recolour.
        weekBar.setCurWeekTextColor(
                context,
                currentPage == lastPage ?
                        com.dalrodor.library.auth.R.color.lib_res_color_black_4b4b4b :
                        com.dalrodor.library.auth.R.color.lib_res_color_black_9d9d9c,
                index
        );
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Close calls the inherited releasePresenter. The other six ids forward to the planner
        // presenter or to doGoExplorePage.
        if (viewId == R.id.fragment_weekly_planner_iv_close) {
            releasePresenter();
        } else if (viewId == R.id.fragment_weekly_planner_view_title_title) {
            plannerPresenter.refreshSelectedDate();
        } else if (viewId == R.id.fragment_weekly_planner_iv_title_add) {
            doGoExplorePage();
        } else if (viewId == R.id.fragment_weekly_planner_iv_title_edit) {
            plannerPresenter.onRecipeEdit();
        } else if (viewId == R.id.fragment_weekly_planner_tv_go_today) {
            plannerPresenter.selectToday();
        } else if (viewId == R.id.fragment_weekly_planner_tv_btn1) {
            plannerPresenter.onRecipeDelete();
        } else if (viewId == R.id.fragment_weekly_planner_tv_btn2) {
            plannerPresenter.onRecipeDefault();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog and builder references are dropped without calling dismiss. Nulling
        // plannerPresenter makes WeeklyPlannerRefreshListener.onChanged return early from then on.
        // The two singleton managers are released together with this screen.
        if (datePickerDialog != null) {
            datePickerDialog = null;
        }
        if (datePickerBuilder != null) {
            datePickerBuilder = null;
        }
        if (loginHelper != null) {
            loginHelper.release();
            loginHelper = null;
        }
        if (loginCallback != null) {
            loginCallback.release();
            loginCallback = null;
        }
        if (plannerPresenter != null) {
            plannerPresenter = null;
        }
        DownloadTaskManager.getInstance().release();
        RecipeDataManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on bindContentView having created plannerPresenter before the first pause.
        plannerPresenter.onParentPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        plannerPresenter.onParentResume();
    }

    /**
     * Supplies one WeeklyPlannerAdapterFragment per week. Item ids are the week values rather than
     * positions, so FragmentStateAdapter keeps page fragments and their saved state per week id.
     */
    private static class WeeklyPlannerPagerAdapter extends FragmentStateAdapter {
        private final FragmentManager fragmentManager;
        private final FragmentNavigator actionHandler;
        private final List<Integer> weekIds;
        private final Calendar startDate;
        private final Calendar selectedDate;
        private final Calendar endDate;
        private final OnWeeklyPlannerActionListener.AdapterViewToViewPager pageListener;
        /**
         * Keyed by position, not by week id. Entries are replaced on recreation and never removed.
         */
        private final HashMap<Integer, WeeklyPlannerAdapterFragment> fragmentCache = new HashMap<>();

        public WeeklyPlannerPagerAdapter(
                @NonNull Fragment fragment,
                FragmentNavigator presenter,
                List<Integer> weeks,
                Calendar startDate,
                Calendar selectedDate,
                Calendar endDate,
                OnWeeklyPlannerActionListener.AdapterViewToViewPager pageChangeManager
        ) {
            super(fragment);
            // FragmentStateAdapter(Fragment) adds its pages to this child manager, which is why
            // getPageFragment looks tags up here.
            this.fragmentManager = fragment.getChildFragmentManager();
            this.actionHandler = presenter;
            this.weekIds = weeks;
            this.startDate = startDate;
            this.selectedDate = selectedDate;
            this.endDate = endDate;
            this.pageListener = pageChangeManager;
        }

        public WeeklyPlannerAdapterFragment getPageFragment(int position) {
            // FragmentStateAdapter 以 "f" + itemId 作为子 Fragment 的标签
            Fragment fragment = fragmentManager.findFragmentByTag("f" + getItemId(position));
            // The instanceof check is also false for a null lookup, so a page that is not created
            // yet yields null.
            if (!(fragment instanceof WeeklyPlannerAdapterFragment)) {
                return null;
            }
            return (WeeklyPlannerAdapterFragment) fragment;
        }

        public OnWeeklyPlannerActionListener.ViewPagerToAdapterView getPageAdapterView(int position) {
            WeeklyPlannerAdapterFragment fragment = getPageFragment(position);
            if (fragment == null) {
                return null;
            }
            return fragment.getPagerCallback();
        }

        @Override
        public boolean containsItem(long itemId) {
            // Linear scan. Each Integer is unboxed and widened to long before the comparison with
            // itemId.
            for (Integer weekId : weekIds) {
                if (weekId == itemId) {
                    return true;
                }
            }
            return false;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // A cached fragment is reused only while it is still added. Otherwise a new page is
            // built from the shared start, selected and end dates plus its position, wired to the
            // navigator and page listener, and stored over the old entry.
            WeeklyPlannerAdapterFragment oldFragment = fragmentCache.get(position);
            if (oldFragment != null && oldFragment.isAdded()) {
                return oldFragment;
            }
            WeeklyPlannerAdapterFragment newFragment = WeeklyPlannerAdapterFragment.newInstance(
                    startDate,
                    selectedDate,
                    endDate,
                    position
            );
            newFragment.setPresenter(actionHandler);
            newFragment.setActionListener(pageListener);
            fragmentCache.put(position, newFragment);
            return newFragment;
        }

        @Override
        public int getItemCount() {
            return weekIds.size();
        }

        @Override
        public long getItemId(int position) {
            // Must agree with containsItem: every id returned here is an element of weekIds.
            return weekIds.get(position);
        }
    }

    /**
     * Forwards hub change events to the fragment's presenter without owning the fragment.
     */
    private static class WeeklyPlannerRefreshListener implements DeviceListener {
        private final WeakReference<WeeklyPlannerFragment> presenterRef;

        public WeeklyPlannerRefreshListener(WeeklyPlannerFragment presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onChanged() {
            // Returns early when the fragment has been garbage-collected or has passed onDestroy,
            // where plannerPresenter was set to null.
            WeeklyPlannerFragment presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            if (presenter.plannerPresenter == null) {
                return;
            }
            presenter.plannerPresenter.onRefresh();
        }
    }
}
