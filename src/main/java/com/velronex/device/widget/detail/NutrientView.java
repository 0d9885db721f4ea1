/*
 * Displays a recipe's nutrient list, or a placeholder image and text when there is none, using
 * children inflated from layout_view_nutrient. Callers set the recipe with setRecipeId and then
 * call loadData. loadData runs a NutrientQuery on an IO thread and passes the list, on the main
 * thread, to this view itself acting as the Observer. A loaded flag limits loadData to one query
 * per recipe id, and setRecipeId clears that flag so the next loadData queries again.
 */
package com.velronex.device.widget.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.recipe.query.NutrientQuery;

import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeNutrientRecyclerView;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.NutrientEntity;


import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class NutrientView extends LinearLayout implements Loadable, Observer<List<NutrientEntity>> {
    private CommonTextView titleView;
    private RecipeNutrientRecyclerView nutrientList;
    private ImageView placeholderImage;
    private CommonTextView placeholderText;
    private long recipeId;
    /**
     * True once a query has started for the current recipeId; only setRecipeId resets it.
     */
    private boolean loaded;

    public NutrientView(Context context) {
        super(context);
        loaded = false;
        initViews();
    }

    public NutrientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loaded = false;
        initViews();
    }

    public NutrientView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loaded = false;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_view_nutrient, this);
        titleView = findViewById(R.id.layout_view_nutrient_tv_title);
        nutrientList = findViewById(R.id.layout_view_nutrient_recycler);
        placeholderImage = findViewById(R.id.layout_view_nutrient_img_placeholder);
        placeholderText = findViewById(R.id.layout_view_nutrient_tv_placeholder);
    }

    /**
     * Passes the list to the recycler first, then toggles visibility. A null or empty list shows
     * only the placeholders; anything else shows only the title and the list.
     */
    private void setNutrientList(List<NutrientEntity> nutrients) {
        nutrientList.setList(nutrients);
        if (nutrients == null || nutrients.isEmpty()) {
            placeholderImage.setVisibility(View.VISIBLE);
            placeholderText.setVisibility(View.VISIBLE);
            nutrientList.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            placeholderImage.setVisibility(View.GONE);
            placeholderText.setVisibility(View.GONE);
            nutrientList.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // The flag is set before the query starts, so a second call made while the first query is
        // still running does not start another one.
        if (loaded) return;
        loaded = true;
        Observable.create(new NutrientQuery(recipeId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(List<NutrientEntity> nutrients) {
        setNutrientList(nutrients);
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Clearing loaded lets the next loadData fetch nutrients for the new id instead of returning
     * early.
     */
    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
        loaded = false;
    }
}
