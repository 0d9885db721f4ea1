/*
 * Feeds filter lists to a FilterView: one list of five numbered entries is built in memory, and
 * three text searches each run a different query through the inherited subscribe and deliver the
 * results to a matching view method through an observer field. Query errors produce no view call.
 */
package com.velronex.device.fragments.guidecook.presenter;

import androidx.annotation.NonNull;

import app.recipe.query.CategoryFilterQuery;
import app.recipe.query.ComplexityFilterQuery;
import app.recipe.query.RecipeFilterQuery;

import com.velronex.device.entity.RecipeFilterEntity;


import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class RecipeFilterPresenter extends RxPresenter implements ExtraViewMarker {
    private final FilterView view;

    public RecipeFilterPresenter(FilterView filterView) {
        view = filterView;
    }

    public void loadCategoryFilters() {
        List<RecipeFilterEntity> data = new ArrayList<>();
        // Builds entries with category ids 1 through 5 whose text is the same number as a string,
        // e.g. id 3 with text "3", and shows them as diet filters.
        for (int i = 1; i < 6; i++) {
            RecipeFilterEntity entity = new RecipeFilterEntity();
            entity.setCategoryId(i);
            entity.setText("" + i);
            data.add(entity);
        }
        view.showDietFilters(data);
    }

    /**
     * Runs RecipeFilterQuery; results reach showTasteFilters through categoriesObserver.
     */
    public void filterByKeyword(String text) {
        RecipeFilterQuery query = new RecipeFilterQuery(text);
        subscribe(query, categoriesObserver);
    }

    /**
     * Runs ComplexityFilterQuery despite the method name; results reach showCategoryFilters
     * through tagsObserver.
     */
    public void filterByCategory(String text) {
        ComplexityFilterQuery query = new ComplexityFilterQuery(text);
        subscribe(query, tagsObserver);
    }

    /**
     * Runs CategoryFilterQuery; results reach showCuisineFilters through cuisinesObserver.
     */
    public void filterByRegion(String text) {
        CategoryFilterQuery query = new CategoryFilterQuery(text);
        subscribe(query, cuisinesObserver);
    }

    /**
     * Each observer is one field reused by every call of its filter method. Field initializers run
     * before the constructor body, but view is read through the enclosing instance only when
     * onNext fires, so it is already set.
     */
    private final Observer<List<RecipeFilterEntity>> categoriesObserver = new Observer<List<RecipeFilterEntity>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(@NonNull List<RecipeFilterEntity> categoryList) {
            view.showTasteFilters(categoryList);
        }

        // Empty, so a failed query makes no view call.
        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    private final Observer<List<RecipeFilterEntity>> cuisinesObserver = new Observer<List<RecipeFilterEntity>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(@NonNull List<RecipeFilterEntity> data) {
            view.showCuisineFilters(data);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    private final Observer<List<RecipeFilterEntity>> tagsObserver = new Observer<List<RecipeFilterEntity>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(@NonNull List<RecipeFilterEntity> data) {
            view.showCategoryFilters(data);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
}
