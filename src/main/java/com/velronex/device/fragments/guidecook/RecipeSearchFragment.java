/*
 * Runs a recipe search screen. As the user types, a debounced text stream either puts the stored
 * search history back in the list or fetches live suggestions into that same list view: online
 * through CookingApi when a network is up, from a local query otherwise. Submitting a keyword by
 * Enter, the search icon or a keyword row stores it in history. It then searches online behind a
 * progress dialog or opens the result page with only the keyword. The cached history list
 * searchEntities is loaded once at bind time and is shared by the text handler, row deletion and
 * clearing.
 */
package com.velronex.device.fragments.guidecook;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.CookingSoundPlayer;
import app.download.LocalDataManager;
import app.device.core.data.query.LocalRecipeSearchQuery;
import app.device.core.data.query.SearchHistoryQuery;
import app.navigation.FragmentRouter;
import app.net.api2.CookingApi;
import app.ui.adapter.SearchHistoryAdapter;
import voice.command.VoiceCommandRouter;

import com.velronex.device.entity.RequestRecipeEntityList;
import com.velronex.device.entity.SearchEntity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeSearchHistoryRecyclerView;
import com.dalrodor.library.common.widget.dialog.TgiProgressDialog;
import com.dalrodor.library.common.widget.text.CommonEditText;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.util.KeyboardUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.rx.RxHelper;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.jakewharton.rxbinding2.widget.RxTextView;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RecipeSearchFragment extends BaseFragment {
    private ImageView closeImage;
    private ImageView searchImage;
    private RelativeLayout rootLayout;
    private CommonEditText searchEditText;
    private LinearLayout searchHistoryLayout;
    private LinearLayout noHistoryLayout;
    private CommonTextView clearHistoryText;
    private RecipeSearchHistoryRecyclerView historyRecyclerView;

    /**
     * Null until loadSearchHistory delivers; removeHistoryEntry and clearSearchHistory edit this
     * same list in place, so a later blank input shows the edited list rather than the stored one.
     */
    private List<SearchEntity> searchEntities;
    /**
     * Created lazily by showProgressDialog and set to null after a dismiss, so the next online
     * search builds a new one; a dialog that exists but is not showing is kept and reused.
     */
    private TgiProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recipe_search;
    }

    /**
     * The history query finishes asynchronously and its callback writes to noHistoryLayout and
     * searchHistoryLayout, so all views must be bound in the three init calls before loading
     * starts.
     */
    @Override
    protected void bindContentView(View contentView) {
        initSearchInput(contentView);

        initHistoryList(contentView);

        initLayouts(contentView);

        loadSearchHistory();

        // About 1.5 s after binding, a voice command with the SetModes command string is
        // dispatched through a VoiceCommandRouter tied to this page's presenter, on the looper of
        // the thread that ran bindContentView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                VoiceCommandEntity entity = new VoiceCommandEntity();
                entity.setCommand("action.devices.commands.SetModes");
                new VoiceCommandEntity.CommandParam();
                VoiceCommandRouter router = new VoiceCommandRouter(entity, presenter);
                router.dispatch();
            }
        }, 1500L);
    }

    /**
     * Empties the in-memory list, the stored history and the view together; scrolling is switched
     * off because the list is left empty, and the caller turns on the empty-state layout.
     */
    private void clearSearchHistory() {
        if (searchEntities != null) {
            searchEntities.clear();
        }
        LocalDataManager.getInstance().deleteSearchHistory();
        historyRecyclerView.setList(null);
        historyRecyclerView.setCanScroll(false);
        setHistoryVisible(false);
    }

    private void initSearchInput(View contentView) {
        // setup keyword edit text
        searchEditText = contentView.findViewById(R.id.fragment_recipe_search_et_search);
        searchEditText.setTypeface(FontUtils.getFontTypeface(context, 13));
        // Only the ACTION_UP of Enter searches, so one key press runs one search; returning false
        // lets the edit text still handle the key itself.
        searchEditText.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                searchFromInput();
            }
            return false;
        });

        // skip(1) drops the current text that textChanges emits on subscription, so binding starts
        // no search. After 500 ms without typing, blank input brings back the history and
        // non-blank input hides it and asks searchRecipes for suggestions on the trimmed text,
        // e.g. '  soup ' searches 'soup'.
        RxTextView.textChanges(searchEditText).skip(1L).debounce(500L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map((Function<CharSequence, String>) CharSequence::toString).subscribe((Consumer<String>) value -> {
            if (TextUtils.isEmpty(value.trim())) {
                historyRecyclerView.setList(searchEntities);
                historyRecyclerView.setCanScroll(true);
                // With no history loaded, the empty-state layout replaces the list, and the early
                // return skips the line below that would hide it again.
                if (searchEntities == null || searchEntities.isEmpty()) {
                    setHistoryVisible(false);
                    noHistoryLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    setHistoryVisible(true);
                }
            } else {
                historyRecyclerView.setCanScroll(false);
                historyRecyclerView.setList(null);
                setHistoryVisible(false);
                searchRecipes(value.trim());
            }
            // Reached for non-blank input and for a non-empty history, so the empty-state layout
            // is hidden in both cases.
            noHistoryLayout.setVisibility(View.GONE);
        });

        // hide the keyboard once typing has paused for four seconds
        RxTextView.textChanges(searchEditText).skip(1L).debounce(4000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map((Function<CharSequence, String>) CharSequence::toString).subscribe((Consumer<String>) value -> {
            hideKeyboard(searchEditText);
        });
    }

    /**
     * The root, close and search views all report to this fragment's onClick, which tells them
     * apart by view id.
     */
    private void initLayouts(View contentView) {
        noHistoryLayout = contentView.findViewById(R.id.fragment_recipe_search_ll_no_search_history);
        searchHistoryLayout = contentView.findViewById(R.id.fragment_recipe_search_ll_search_history);

        rootLayout = contentView.findViewById(R.id.fragment_recipe_search_root);
        rootLayout.setOnClickListener(this);

        closeImage = contentView.findViewById(R.id.fragment_recipe_search_img_close);
        closeImage.setOnClickListener(this);

        searchImage = contentView.findViewById(R.id.fragment_recipe_search_img_search);
        searchImage.setOnClickListener(this);
    }

    private void initHistoryList(View contentView) {
        clearHistoryText = contentView.findViewById(R.id.fragment_recipe_search_tv_clear_search_history);
        clearHistoryText.setOnClickListener(this);

        historyRecyclerView = contentView.findViewById(R.id.fragment_recipe_search_recycle_view);
        historyRecyclerView.setOnItemClickListener(new SearchHistoryAdapter.SearchHistoryCallback() {
            @Override
            public void onHistoryItemClick(SearchEntity item) {
                hideKeyboard(searchEditText);
                // A positive id marks a recipe row, such as those showLocalResults builds from
                // recipe ids: the keyword is stored and the recipe opens directly. Any other row
                // is a plain keyword and goes through the full search, which also stores it.
                if (item.getId() > 0L) {
                    LocalDataManager.getInstance().insertSearchHistory(item.getKeyword());
                    openRecipe(item.getId());
                } else {
                    search(item.getKeyword());
                }
            }

            @Override
            public void onHistoryEmpty() {
                setHistoryVisible(false);
                noHistoryLayout.setVisibility(View.VISIBLE);
            }

            // Deletes the keyword from storage and from the cached list, so clearing the input
            // later does not bring the row back.
            @Override
            public void onKeywordDeleted(String keyword) {
                LocalDataManager.getInstance().deleteSearchHistoryByKeyword(keyword);
                removeHistoryEntry(keyword);
            }
        });
        // Hides the keyboard when a touch on the list ends; returning false never intercepts, so
        // taps and scrolls still reach the rows.
        historyRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard(searchEditText);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click resets the cooking sound player first, whichever view was clicked.
        CookingSoundPlayer.create(context).reset();
        switch (v.getId()) {
            case R.id.fragment_recipe_search_img_close:
                KeyboardUtils.closeKeyBoard(searchEditText);
                releasePresenter();
                break;
            case R.id.fragment_recipe_search_img_search:
                searchFromInput();
                break;
            case R.id.fragment_recipe_search_tv_clear_search_history:
                clearSearchHistory();
                // clearSearchHistory only hides the history layout; the empty-state layout is
                // shown here.
                noHistoryLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.fragment_recipe_search_root:
                hideKeyboard(searchEditText);
                break;
            default:
                break;
        }
    }

    /**
     * Package-private and final so RecipeSearchCallback can fall back to it when the online search
     * fails; the bundle carries the keyword but no recipe list, unlike openResultPage.
     */
    final void openResultPageOffline(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("key_search_key", keyword);
        presenter.openFragmentUnlessTop(FragmentRouter.findOrCreateFragment(presenter, bundle, 303), true, true);
    }

    /**
     * The dialog is shown before the request starts; RecipeSearchCallback dismisses it on both
     * success and failure.
     */
    private void searchOnline(String keyword) {
        showProgressDialog();
        CookingApi.searchRecipes(keyword, new RecipeSearchCallback(this, keyword));
    }

    private void setHistoryVisible(boolean visible) {
        this.searchHistoryLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The keyword is stored before either branch, so it enters history even if the search then
     * fails. Connectivity is checked once here to pick the online request or the offline result
     * page.
     */
    private void search(String keyword) {
        LocalDataManager.getInstance().insertSearchHistory(keyword);
        if (NetUtils.isNetworkConnected(context)) {
            searchOnline(keyword);
        } else {
            openResultPageOffline(keyword);
        }
    }

    /**
     * The keyboard is hidden even when the trimmed input is blank; blank input, e.g. '   ', starts
     * no search.
     */
    private void searchFromInput() {
        hideKeyboard(searchEditText);

        String keyword = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            search(keyword);
        }
    }

    /**
     * Opens the same target as openResultPageOffline, but the bundle also holds the merged list
     * via putSerializable, which is why an ArrayList is passed.
     */
    private void openResultPage(String keyword, ArrayList<RecyclerRecipeEntity> list) {
        Bundle bundle = new Bundle();
        bundle.putString("key_search_key", keyword);
        bundle.putSerializable("key_cook_recipe_list", list);
        presenter.openFragmentUnlessTop(FragmentRouter.findOrCreateFragment(presenter, bundle, 303), true, true);
    }

    /**
     * Does nothing unless a dialog exists and is showing, so suggestion callbacks can call it when
     * no dialog was opened.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reusing an existing dialog keeps repeated searches from stacking dialogs; the user can
     * cancel it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new TgiProgressDialog.Builder(context).setCancelable(true).build();
        }
        progressDialog.show();
    }

    /**
     * Removes only the first entry whose keyword matches ignoring case, e.g. deleting 'Soup' also
     * removes 'soup'. The break right after remove is needed, because going on with the for-each
     * over the changed list can throw ConcurrentModificationException.
     */
    private void removeHistoryEntry(String keyword) {
        if (searchEntities == null || searchEntities.isEmpty()) {
            return;
        }
        for (SearchEntity entity : searchEntities) {
            if (entity.getKeyword().equalsIgnoreCase(keyword)) {
                searchEntities.remove(entity);
                break;
            }
        }
    }

    /**
     * subscribeOn applies to the source wherever it sits in the chain, so the history query runs
     * on an io thread while onNext runs on the main thread. Errors are dropped, leaving the screen
     * as bound.
     */
    private void loadSearchHistory() {
        SearchHistoryQuery query = new SearchHistoryQuery();
        Observable.create(query).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<SearchEntity>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull List<SearchEntity> list) {
                searchEntities = list;

                historyRecyclerView.setList(searchEntities);
                // History is shown and scrollable only when non-empty; an empty or null result
                // hides it but does not turn on the empty-state layout.
                boolean showHistory = false;
                if (searchEntities != null && !searchEntities.isEmpty()) {
                    noHistoryLayout.setVisibility(View.GONE);
                    showHistory = true;
                }
                setHistoryVisible(showHistory);
                historyRecyclerView.setCanScroll(showHistory);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Offline suggestions: queries local recipes for the current language and keyword off the main
     * thread, then shows them in the history view as results with scrolling off. Errors are
     * ignored.
     */
    private void searchLocal(String keyword) {
        LocalRecipeSearchQuery query = new LocalRecipeSearchQuery(LocalDataManager.getInstance().getLanguage(), keyword);
        Observable.create(query).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<SearchEntity>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull List<SearchEntity> list) {
                historyRecyclerView.showSearchResults(keyword, list);
                historyRecyclerView.setCanScroll(false);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The source is chosen by connectivity at the moment each debounced text arrives, so
     * suggestions can switch between online and local while typing.
     */
    private void searchRecipes(String keyword) {
        if (NetUtils.isNetworkConnected(context)) {
            searchOnlineRecipes(keyword);
        } else {
            searchLocal(keyword);
        }
    }

    /**
     * The dialog dismissal only has an effect if a full search's dialog is open, since this path
     * never shows one.
     */
    private void searchOnlineRecipes(String keyword) {
        CookingApi.searchRecipesByQuery(keyword, new OnCallBack<RequestRecipeEntityList>() {
            @Override
            public void onResponse(String tag, RequestRecipeEntityList responseData) {
                dismissProgressDialog();
                showLocalResults(keyword, responseData.getRecipes());
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissProgressDialog();
                // Only failure code -3 falls back to the local query; any other failure leaves the
                // list as it was.
                if (code == -3) {
                    searchLocal(keyword);
                }
            }
        });
    }

    /**
     * Each recipe becomes a row of its id and name, in response order.
     */
    private void showLocalResults(String key, List<RecipeEntity> recipes) {
        List<SearchEntity> list = new ArrayList<>();
        for (RecipeEntity entity : recipes) {
            list.add(new SearchEntity(entity.getId().longValue(), entity.getName()));
        }
        historyRecyclerView.showSearchResults(key, list);
        historyRecyclerView.setCanScroll(false);
    }

    /**
     * The recipe page gets only the id under key_recipe_id.
     */
    private void openRecipe(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_recipe_id", id);
        presenter.openFragmentUnlessTop(FragmentRouter.findOrCreateFragment(presenter, bundle, 304), true, true);
    }

    /**
     * The keyboard is hidden after the base teardown so it does not stay open once the page is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard(searchEditText);
    }

    /**
     * Holds the fragment and keyword because the response arrives after searchOnline has returned.
     * On success the recipes are merged with local data through RxHelper before the result page
     * opens; on failure the offline result page opens instead.
     */
    static class RecipeSearchCallback implements OnCallBack<RequestRecipeEntityList> {
        final RecipeSearchFragment fragment;
        final String query;

        RecipeSearchCallback(RecipeSearchFragment fragment, String query) {
            this.fragment = fragment;
            this.query = query;
        }

        @Override
        public void onResponse(String tag, RequestRecipeEntityList responseData) {
            RxHelper.start(LocalDataManager.getInstance().mergeLocalRecipes(responseData.getRecipes()),
                    new RxHelper.BaseObserver<ArrayList<RecyclerRecipeEntity>>() {
                @Override
                public void onNext(@NonNull ArrayList<RecyclerRecipeEntity> result) {
                    fragment.dismissProgressDialog();
                    // only navigate while this page is still on top
                    if (fragment.presenter.getStack().getTopFragment() instanceof RecipeSearchFragment) {
                        fragment.openResultPage(query, result);
                    }
                }
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            fragment.dismissProgressDialog();
            fragment.openResultPageOffline(query);
        }
    }
}
