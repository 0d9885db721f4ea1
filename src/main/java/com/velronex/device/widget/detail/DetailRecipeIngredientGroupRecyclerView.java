/*
 * Shows a recipe's ingredient groups for a given recipe id and serving size, running an
 * IngredientGroupQuery on an IO thread and delivering the result on the main thread. Each
 * delivered list is kept in a per-view map keyed by "id-servingSize", so asking again for the same
 * pair reuses that list without another query. showIngredients records the requested key before
 * choosing between the cache and a fetch. A fetched result is always cached but only displayed if
 * its key still matches the latest request, so a late answer to an earlier request cannot replace
 * a newer selection.
 */
package com.velronex.device.widget.detail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.LocalDataManager;
import app.recipe.query.IngredientGroupQuery;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.util.ScreenUtils;


import java.util.HashMap;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DetailRecipeIngredientGroupRecyclerView extends RecipeIngredientGroupRecyclerView {
    /**
     * Lists delivered by queries, keyed by recipeId + "-" + servingSize; for example, recipe 12 at
     * 4 servings is "12-4". This class never removes entries.
     */
    private final HashMap<String, List<IngredientGroupItem>> cache;
    /**
     * Localized label read once in initViews and passed to every IngredientGroupQuery.
     */
    private String ingredientTitle;
    /** Key of the most recently requested recipe and serving size. */
    private String requestedKey;


    public DetailRecipeIngredientGroupRecyclerView(@NonNull Context context) {
        super(context);
        cache = new HashMap<>();
        initViews();
    }

    public DetailRecipeIngredientGroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cache = new HashMap<>();
        initViews();
    }

    public DetailRecipeIngredientGroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cache = new HashMap<>();
        initViews();
    }

    /**
     * Enables a 90dp vertical fading edge, converted to pixels for this screen, and reads the
     * ingredients label once for later queries.
     */
    private void initViews() {
        ingredientTitle = getContext().getString(R.string.general_ingredients);
        setFadingEdgeLength(ScreenUtils.dp2px(getContext(), 90));
        setVerticalFadingEdgeEnabled(true);
    }

    private void fetchIngredients(long recipeId, long servingSize) {
        Observable.create(new IngredientGroupQuery(recipeId, LocalDataManager.getInstance().getLanguage(), servingSize, ingredientTitle))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<IngredientGroupItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<IngredientGroupItem> ingredientGroups) {
                        // The key is rebuilt from the captured arguments rather than read from
                        // requestedKey, so the result is filed under the request that produced it.
                        String key = recipeId + "-" + servingSize;
                        cache.put(key, ingredientGroups);
                        // Requesting 12-4 and then 12-6 means a late 12-4 result is cached but not
                        // shown, because requestedKey is already "12-6".
                        if (key.equals(requestedKey)) {
                            setList(ingredientGroups);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showIngredients(long id, long servingSize) {
        // Set before the cache check, so any fetch still in flight sees the newer request and
        // skips display.
        requestedKey = id + "-" + servingSize;
        if (cache.containsKey(id + "-" + servingSize)) {
            List<IngredientGroupItem> cached = cache.get(id + "-" + servingSize);
            setList(cached);
        } else {
            fetchIngredients(id, servingSize);
        }
    }
}
