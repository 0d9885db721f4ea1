/*
 * Shows the user's notifications from the local store, with a loading overlay and an empty-state
 * view that appears while the list is empty. The list is reloaded when the view is bound, whenever
 * the fragment is shown again, and when an IntState event with value -2 or 7 arrives on the main
 * thread. Tapping a row marks it read, locally or through the API for grouped messages, and then
 * opens a screen chosen by the notification's action. Long-pressing a row asks for confirmation,
 * deletes it, and chains the reload after the delete so that the new list reflects it. EventBus
 * registration in bindContentView is paired with unregistration in onDestroy.
 */
package com.velronex.device.fragments.other;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.CookingSoundPlayer;
import app.sync.DataSyncManager;
import app.navigation.FragmentRouter;
import app.recipe.query.NotificationQuery;
import app.download.LocalDataManager;
import app.net.api2.NotificationApi;
import device.state.IntState;

import com.velronex.device.entity.NotificationListEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnItemClickListener;
import com.velronex.device.widget.NotificationRecyclerView;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.dalrodor.library.common.widget.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.snackbar.OTANotificationSnackBar;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.rx.RxHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知列表页
 */
public class NotificationFragment extends BaseFragment {

    /**
     * Pull-to-refresh is turned off at the start of each load, and its refresh and load-more
     * callbacks are empty.
     */
    private SmartRefreshLayout refreshLayout; // 刷新控件
    private RelativeLayout loadingLayout; // 加载动画
    private LinearLayout emptyTipLayout; // 空状态提示
    private NotificationRecyclerView recyclerView; // 通知列表
    private ShadowLayout shadowView;// 阴影
    private CommonTextView retryText;// 重试
    /**
     * Built once on the first delete request and reused, while each request builds a new dialog
     * from it.
     */
    private DeviceDialog.Builder dialogBuilder; // 确认删除通知框

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_notification;
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return false;
    }

    /**
     * The close button first resets the cooking sound player, then goes back with the given enter
     * and exit animations.
     */
    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(R.drawable.lib_res_svg_close_gray);
        titleView.setTitleString(getString(R.string.personal_notification).toUpperCase());
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                // 停止提示音
                CookingSoundPlayer.create(context).reset();

                // 关闭页面
                presenter.goBackWithAnimation(R.anim.lib_res_anim_alpha_in, R.anim.lib_res_anim_dialog_out_to_top);
            }
        });
    }

    /**
     * The views must be found before loadNotifications runs, because it touches loadingLayout and
     * refreshLayout immediately.
     */
    @Override
    protected void bindContentView(View rootView) {
        initRefreshLayout(rootView);
        initEmptyView(rootView);
        initRecyclerView(rootView);
        bindLoadingView(rootView);

        loadNotifications();

        // Registers after the first load has started, so events are received from this point until
        // onDestroy.
        registerEventBus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in bindContentView.
        unregisterEventBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, so the list picks up changes made while
        // it was hidden.
        if (!hidden) {
            loadNotifications();
        }
    }

    /**
     * Passing Observable.empty(), which completes at once, lets the query start without waiting on
     * any write.
     */
    private void loadNotifications() {
        loadNotifications(Observable.empty());
    }

    /**
     * Reads the list once the given write to the table has ended, so that the list shows it.
     */
    private void loadNotifications(Observable<?> pendingWrite) {
        // The overlay is hidden again only in onNext, so it stays visible until a list is emitted.
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);

        // The query is built from the current language, user id and guest id, and its result lists
        // reach the observer below.
        RxHelper.concatDelayError(pendingWrite, Observable
                .create(new NotificationQuery(LocalDataManager.getInstance().getLanguage(),
                        UserManager.getInstance().getUserId(),
                        UserManager.getInstance().getGuestId(),
                        90L)),
                new Observer<List<NotificationEntity>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<NotificationEntity> list) {
                        // Each emitted list replaces the whole adapter content, and the empty
                        // state is then recomputed from the adapter instead of from the list
                        // argument.
                        recyclerView.setList(list);
                        loadingLayout.setVisibility(View.GONE);

                        // Keeps the empty tip in step with what the recycler view actually holds.
                        updateEmptyState();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(IntState event) {
        int value = event.getValue();
        // Reacts to the same action values that open the updated-recipes screen; the -1 this
        // fragment posts itself is ignored, so marking an item read does not trigger a reload.
        if (value == -2 || value == 7) {
            loadNotifications();
        }
    }

    /**
     * Runs a data sync rather than querying the list directly; the list changes only when a later
     * reload takes place.
     */
    private void clearNotifications() {
        DataSyncManager.getInstance().sync();
    }

    /**
     * The empty tip and the shadow are always shown or hidden together.
     */
    private void updateEmptyState() {
        if (recyclerView.isListEmpty()) {
            emptyTipLayout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a bracketed list into ids: "[12, 34]" loses its brackets to become "12, 34", splits on
     * ", " and yields {12, 34}, while "[]" yields an empty array. The separator must be exactly a
     * comma and a space; "12,34" stays one token, and Long.parseLong throws NumberFormatException.
     * A null link throws NullPointerException at the first replace.
     */
    private long[] parseLinkIds(String link) {
        String newString = link.replace("[", "");
        newString = newString.replace("]", "");
        // Without this return, splitting "" would give one empty token, and parsing it would
        // throw.
        if (newString.isEmpty()) return new long[0];
        String[] stringArray = newString.split(", ");
        long[] longData = new long[stringArray.length];
        for (int i = 0; i < longData.length; i++) {
            // Each id is parsed as a long to match the long array.
            longData[i] = Long.parseLong(stringArray[i]);
        }
        return longData;
    }

    /**
     * Already-read items return at once, so repeated taps cause no extra writes or API calls.
     */
    private void markAsRead(NotificationEntity notification) {
        if (notification.isReaded()) return;

        // A message without a group is marked read locally, announced with IntState(-1) and
        // updated in the row right away. A grouped message is marked only once the API answers,
        // and stays unread if the call fails.
        if (TextUtils.isEmpty(notification.getMessageGroup())) {
            LocalDataManager.getInstance().markNotificationRead(notification.getMessageId());
            EventBus.getDefault().post(new IntState(-1));

            recyclerView.setItemRead(notification);
        } else {
            // The double-brace initialiser creates an anonymous HashMap subclass that captures the
            // notification.
            HashMap<String, Object> param = new HashMap<String, Object>() {{
                put("messageId", notification.getMessageId());
                put("messageGroup", notification.getMessageGroup());
            }};

            NotificationApi.markNotificationRead(createArsBuilder()
                    .setEventResource("API")
                    .setEventAction("U")
                    .setCustomParam(param)
                    .getEvent("USER_READ"), new OnCallBack<NotificationListEntity>() {
                // Applies the same local mark and row update as the ungrouped path, but posts no
                // IntState event.
                @Override
                public void onResponse(String s, NotificationListEntity notificationListEntity) {
                    LocalDataManager.getInstance().markNotificationRead(notification.getMessageId());
                    recyclerView.setItemRead(notification);
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        }
    }

    private void handleNotificationAction(NotificationEntity notification) {
        // Actions -2 and 7 open updated recipes, action 2 opens a recipe only when the target type
        // is "recipe" in any letter case, and action -1 opens the OTA page; any other value opens
        // nothing.
        if (notification.getAction() == -2 || notification.getAction() == 7) {
            openUpdatedRecipes(notification);
        } else if (notification.getAction() == 2) {
            // Because equalsIgnoreCase is called on the literal, a null target type simply fails
            // the check instead of throwing.
            if ("recipe".equalsIgnoreCase(notification.getTargetType())) {
                openRecipe(notification.getTargetId());
            }
        } else if (notification.getAction() == -1) {
            openOtaPage();
        }
    }

    /**
     * Dismisses the OTA snackbar before it opens the page for route 407.
     */
    private void openOtaPage() {
        OTANotificationSnackBar.getInstance().dismissSnackBar();
        presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 407), false);
    }

    /**
     * putLong unboxes the Long, so a null recipe id would throw NullPointerException.
     */
    private void openRecipe(Long recipeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_recipe_id", recipeId);
        presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, bundle, 304), true);
    }

    /**
     * The parsed ids are passed under "key_new_recipe_updated" to the screen for route 604.
     */
    private void openUpdatedRecipes(NotificationEntity notification) {
        String link = notification.getLink();
        long[] recipeUpdatedIds = parseLinkIds(link);

        Bundle bundle = new Bundle();
        bundle.putLongArray("key_new_recipe_updated", recipeUpdatedIds);
        presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, bundle, 604), false);
    }

    private void showDeleteDialog(NotificationEntity notification) {
        // The builder's content is set only once; later calls reuse it unchanged.
        if (dialogBuilder == null) {
            dialogBuilder = new DeviceDialog.Builder(context);
            dialogBuilder.setImgRes(R.drawable.lib_res_svg_delete);
            dialogBuilder.setTitle(getString(R.string.are_you_sure));
            dialogBuilder.setContent(getString(R.string.notification_delete_confirm));
            dialogBuilder.setTopBtnStr(getString(R.string.history_dialog_yes));
            dialogBuilder.setBottomBtnStr(getString(R.string.history_dialog_no));
            dialogBuilder.setDifferentBtnStyle(true);
        }

        // A new listener is attached to each built dialog, so every dialog acts on the
        // notification it was opened for.
        DeviceDialog deviceDialog = dialogBuilder.build();
        deviceDialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                if (i == 0) {
                    // 确认删除
                    Observable<?> deletion = LocalDataManager.getInstance().deleteNotification(notification.getMessageId());
                    // Called before the reload is chained, while the deletion observable is passed
                    // on to loadNotifications rather than subscribed here.
                    onNotificationRemoved(notification.getMessageId());
                    // Reload once the deletion is written, so the list and empty state reflect it.
                    loadNotifications(deletion);
                } else if (i == 1) {
                    // Any other choice index is ignored.
                    dialogInterface.cancel();
                }
            }
        });

        deviceDialog.onShow();
    }

    private void onNotificationRemoved(long id) {
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_notification_recycler_view);

        // Marks the item read before navigating; navigation does not wait for the API reply from
        // markAsRead.
        recyclerView.setItemClickListener(new OnItemClickListener<NotificationEntity>() {
            @Override
            public void onClick(int position, NotificationEntity data) {
                // 更新已读
                markAsRead(data);
                handleNotificationAction(data);
            }
        });
        recyclerView.setItemLongClickListener(new OnItemClickListener<NotificationEntity>() {
            @Override
            public void onClick(int position, NotificationEntity data) {
                showDeleteDialog(data);
            }
        });
    }

    private void initRefreshLayout(View rootView) {

        refreshLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_notification_refresh_layout);
        // Paging values are handed to the refresh widget, although its load-more callback does
        // nothing.
        refreshLayout.setPageParam(1, 20);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    private void bindLoadingView(View rootView) {

        loadingLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_notification_rl_loading_animation);
    }

    private void initEmptyView(View rootView) {

        emptyTipLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_notification_ll_empty_tip);
        shadowView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_notification_shadow_view);
        retryText = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_notification_tv_retry);

        // Retry triggers clearNotifications, which performs a sync instead of reloading the list
        // directly.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearNotifications();
            }
        });

    }
}
