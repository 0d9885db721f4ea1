/*
 * Builds the recipe overview grouped by category for one language. It first loads the categories
 * that have at least one recipe in that language and turns each into a filter entry with a
 * plain-text name. Then, for each category in the order returned, it runs a separate recipe query
 * for the current user, passes every recipe through LocalDataManager.setRecipeNew with its created
 * date, and wraps the category with its recipes. subscribe emits the assembled list through
 * onSuccess.
 */
package app.recipe.query;

import android.text.Html;

import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.entity.RecipeTypeListEntity;
import com.dalrodor.device.library.database.dao.CategoryDao;
import com.dalrodor.device.library.database.dao.RecipeCategoryDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.library.device.database.base.Invoker;
import com.dalrodor.library.device.database.command.CategoryCommand;
import com.dalrodor.library.device.database.command.RecipeEntityCommand;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.model.Category;
import com.dalrodor.library.device.database.receiver.CategoryReceiver;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.net.utils.UserManager;

import app.download.LocalDataManager;

import io.reactivex.rxjava3.core.MaybeEmitter;
import io.reactivex.rxjava3.core.MaybeOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class RecipeTypeListObservable implements MaybeOnSubscribe<List<RecipeTypeListEntity>> {

    private final String language;
    /**
     * Passed unchanged as the count argument of every per-category recipe query.
     */
    private final int recipeCount;

    public RecipeTypeListObservable(String language, int recipeCount) {

        this.language = language;
        this.recipeCount = recipeCount;
    }

    private List<RecipeFilterEntity> loadCategoryFilters() {
        List<RecipeFilterEntity> list = new ArrayList<>();

        CategoryCommand command = new CategoryCommand(new CategoryReceiver());
        Invoker<Category> invoker = new Invoker<>(command);

        // Only categories that have at least one recipe in the given language
        String where = " where " + CategoryDao.Properties.Id.columnName + " in (";
        where += "select distinct " + RecipeCategoryDao.Properties.CategoryId.columnName;
        where += " from RECIPE_CATEGORY RC ";
        where += "inner join RECIPE R ";
        where += "on RC." + RecipeCategoryDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName;
        where += " where R." + RecipeDao.Properties.Language.columnName + " = ?)";

        // The single ? placeholder in the subquery is bound to the language.
        List<Category> categories = invoker.queryListByRaw(where, language);
        if(categories != null && !categories.isEmpty()) {
            for(Category category : categories) {
                // Category names may hold HTML, so they are converted to plain text; for example
                // "&amp;" becomes "&".
                list.add(new RecipeFilterEntity(category.getId(), Html.fromHtml(category.getName()).toString()));
            }
        }

        return list;
    }

    private List<RecyclerRecipeEntity> loadRecipesByType(int recipeCount, long category) {

        List<RecyclerRecipeEntity> recipes = new RecipeEntityCommand(new RecipeReceiver())
                .queryRecipesByType(UserManager.getInstance().getUserId(), language,
                        recipeCount, category);

        return recipes;
    }

    /**
     * Issues one database query per category, so the cost grows with the number of categories.
     */
    private List<RecipeTypeListEntity> buildRecipeTypeList(List<RecipeFilterEntity> categories) {
        List<RecipeTypeListEntity> list = new ArrayList<>();

        for (RecipeFilterEntity category : categories) {

            RecipeTypeListEntity entity = new RecipeTypeListEntity();
            entity.setMealTypeEntity(category);

            List<RecyclerRecipeEntity> listEntities = loadRecipesByType(recipeCount, category.getCategoryId());
            for(RecyclerRecipeEntity item : listEntities) {
                LocalDataManager.getInstance().setRecipeNew(item.getCreatedDate(), item);
            }
            entity.setRecipeList(listEntities);

            list.add(entity);
        }

        return list;
    }

    @Override
    public void subscribe(MaybeEmitter<List<RecipeTypeListEntity>> emitter) {

        // Never null, because loadCategoryFilters always returns a fresh list.
        List<RecipeFilterEntity> categories = loadCategoryFilters();
        if(categories.isEmpty()){
            emitter.onError(new Throwable(""));
        }

        emitter.onSuccess(buildRecipeTypeList(categories));
        emitter.onComplete();
    }
}
