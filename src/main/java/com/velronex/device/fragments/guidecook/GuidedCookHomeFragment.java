/*
 * Lists the local recipes on the guided cooking home and wires the buttons that leave it.
 * bindContentView inflates the layout into the home frame, binds the buttons and the sorting
 * pop-up, then loads the recipes. loadRecipes queries them off the main thread with the current
 * language, the user id and the pop-up's sort index, then shows either the list or the no-recipe
 * text. The first binding, a new sort choice and a return to the home all reload through that same
 * method, and getRecipeList hands the list as it stands to the recipe data listener.
 */
package com.velronex.device.fragments.guidecook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.audio.CookingSoundPlayer;
import app.download.LocalDataManager;
import app.navigation.FragmentRouter;
import app.recipe.download.RecipeTaskView;
import app.recipe.query.FilteredRecipeQuery;

import com.velronex.device.fragments.base.HomeBaseFragment;
import com.velronex.device.interfaces.OnGuidedCookingListener;
import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeRecyclerView;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.popview.RecipeFilterPopUpView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.utils.UserManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * Guided cooking home (route 300): the local recipes, sorted as the sorting pop-up says, with the
 * ways to the filter (301) and the search (305); it sits beside the manual cooking home (200),
 * which it switches to. A recipe opens its detail (304).
 */
public class GuidedCookHomeFragment extends HomeBaseFragment implements OnGuidedCookingListener.RecipeDataListener {
    private RecipeRecyclerView recipeRecyclerView;
    private CommonTextView noRecipeText;
    private LinearLayout sortingLayout;
    /**
     * Holds the sort order; its selected index is read on every load, so it must exist before
     * loadRecipes runs.
     */
    private RecipeFilterPopUpView sortingPopUp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guided_cook_home;
    }

    /**
     * The title's Wi-Fi icon shows the connecting state, then the Wi-Fi checks keep it up to date,
     * as on the other homes.
     */
    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setWifiStatusRes(2);
        scheduleWifiCheck();
    }

    @Override
    protected void bindContentView(View contentView) {
        super.bindContentView(contentView);
        // The recipes go into the home frame's container, as the other homes put theirs.
        containerLayout.addView(LayoutInflater.from(getActivity()).inflate(getLayoutId(), null), 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recipeRecyclerView = contentView.findViewById(R.id.fragment_guided_cook_home_recipe_recycler);
        noRecipeText = contentView.findViewById(R.id.fragment_guided_cook_home_tv_no_recipe);
        LinearLayout filterLayout = contentView.findViewById(R.id.fragment_guided_cook_home_ll_filter);
        filterLayout.setOnClickListener(v -> openRoute(301));
        ImageView searchImage = contentView.findViewById(R.id.fragment_guided_cook_home_img_search);
        searchImage.setOnClickListener(v -> openRoute(305));
        ImageView switchImage = contentView.findViewById(R.id.fragment_guided_cook_home_img_switch);
        switchImage.setOnClickListener(v -> switchToManual());
        sortingLayout = contentView.findViewById(R.id.fragment_guided_cook_home_ll_sorting);
        // The lambda reads sortingPopUp only on click, and by then the next lines have created it.
        sortingLayout.setOnClickListener(v -> sortingPopUp.show(sortingLayout));
        sortingPopUp = new RecipeFilterPopUpView(
                context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Starts on the list type kept in LocalDataManager, so the first load sorts by it.
        sortingPopUp.setSelected(LocalDataManager.getInstance().getListType());
        // The query takes its order from the pop-up's selected index, not from type; the pop-up
        // closes after the reload is started.
        sortingPopUp.setOnItemClickListener(type -> {
            loadRecipes();
            sortingPopUp.dismiss();
        });
        addRecipeList((RecipeTaskView) recipeRecyclerView);
        recipeRecyclerView.setOnRecipeCheckListener(
                (OnItemCheckListener<RecyclerRecipeEntity>) (position, checked, entity) -> loadRecipe(entity));
        // The tapped recipe travels to the detail screen inside the bundle, so the entity must
        // stay serializable.
        recipeRecyclerView.setOnRecipeClickListener((position, recipe) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_cook_recipe_list_item", (RecyclerRecipeEntity) recipe);
            presenter.openFragmentById(304, bundle, false);
        });
        loadRecipes();
    }

    /**
     * Resets the sound player, then opens the fragment found or created for the route, sliding in
     * from the bottom while the home fades out.
     */
    private void openRoute(int route) {
        CookingSoundPlayer.create(context).reset();
        presenter.openFragmentWithAnimation(FragmentRouter.findOrCreateFragment(presenter, null, route),
                com.dalrodor.library.auth.R.anim.lib_res_anim_dialog_in_from_bottom,
                com.dalrodor.library.auth.R.anim.lib_res_anim_alpha_out, true);
    }

    /**
     * Switches to the manual cooking home, the way that one switches here.
     */
    private void switchToManual() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_switch", true);
        presenter.openFragmentById(200, bundle, false);
    }

    private void loadRecipes() {
        // The query runs on the io scheduler wherever subscribeOn sits in the chain, and results
        // come back on the main thread because onNext touches views. Example: sort index 2 from
        // the pop-up goes straight into FilteredRecipeQuery together with the current language and
        // user id.
        Observable.create(new FilteredRecipeQuery(LocalDataManager.getInstance().getLanguage(),
                        UserManager.getInstance().getUserId(), sortingPopUp.getSelectIndex()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<RecyclerRecipeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(List<RecyclerRecipeEntity> entities) {
                        // A null list counts as empty: the no-recipe text shows and the recycler
                        // hides. The list is replaced only when there is something to show, so old
                        // entries stay in the hidden recycler.
                        boolean empty = entities == null || entities.isEmpty();
                        noRecipeText.setVisibility(empty ? View.VISIBLE : View.GONE);
                        recipeRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        if (!empty) {
                            recipeRecyclerView.setList(entities, true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a failed query the text shows, but the recycler keeps both its
                        // visibility and its entries.
                        noRecipeText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recipes downloaded or rated meanwhile show when the home comes back.
        if (isAdded() && !hidden && sortingPopUp != null) {
            // sortingPopUp is null until bindContentView runs and loadRecipes reads it, so this
            // guard also skips a show that comes before the views are bound.
            loadRecipes();
        }
    }

    @Override
    public List<RecyclerRecipeEntity> getRecipeList() {
        // Returns the recycler's current list; this works only after bindContentView has bound the
        // recycler.
        return recipeRecyclerView.getList();
    }
}
