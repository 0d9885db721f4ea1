/*
 * Builds the ingredient section list for one recipe at one serving size. subscribe loads the
 * ingredients through IngredientEntityCommand and buckets them by ingredient group id. Each bucket
 * becomes a named group item, and the groups are emitted sorted by position.
 */
package app.recipe.query;

import android.text.TextUtils;

import com.velronex.device.widget.detail.IngredientGroupItem;
import com.dalrodor.library.device.database.command.IngredientEntityCommand;
import com.dalrodor.library.device.database.entity.RecyclerIngredientEntity;
import com.dalrodor.library.device.database.receiver.IngredientAmountReceiver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class IngredientGroupQuery extends CursorListQuery<List<IngredientGroupItem>> {

    private final long recipeId;
    private final String language;
    private final long servingSizeId;
    /**
     * Fallback name for a group whose first ingredient carries no group name.
     */
    private final String defaultGroupName;

    public IngredientGroupQuery(long recipeId,
                                String language,
                                long servingSizeId,
                                String defaultGroupName) {
        this.recipeId = recipeId;
        this.language = language;
        this.servingSizeId = servingSizeId;
        this.defaultGroupName = defaultGroupName;
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<IngredientGroupItem>> emitter) {
        IngredientAmountReceiver receiver = new IngredientAmountReceiver();
        List<RecyclerIngredientEntity> ingredientEntities = new IngredientEntityCommand(receiver)
                .queryIngredientsByRecipeId(language, recipeId, servingSizeId);
        List<IngredientGroupItem> ingredientGroups = new ArrayList<>();
        // groupingBy makes no promise about the order of its map, so the groups are sorted by
        // position afterwards.
        ingredientEntities.stream()
                .collect(
                        Collectors.groupingBy(
                                RecyclerIngredientEntity::getIngredientGroupId,
                                Collectors.toList()
                        )
                )
                .forEach(
                        (key, list) -> {
                            if (list != null && !list.isEmpty()) {
                                IngredientGroupItem group = new IngredientGroupItem();
                                // Name and position are taken from the first ingredient in the
                                // bucket only.
                                RecyclerIngredientEntity ingredientEntity = list.get(0);
                                group.setIngredients(list);
                                if (ingredientEntity != null) {
                                    group.setName(ingredientEntity.getIngredientGroupName());
                                    group.setPosition(ingredientEntity.getIngredientGroupOrder());
                                }
                                // Empty or null names fall back to defaultGroupName, including
                                // when the first element was null and no name was set.
                                if (TextUtils.isEmpty(group.getName())) {
                                    group.setName(defaultGroupName);
                                }
                                ingredientGroups.add(group);
                            }
                        }
                );
        // For example, buckets with positions 2, 0 and 1 are emitted in the order 0, 1, 2.
        ingredientGroups.sort(Comparator.comparing(IngredientGroupItem::getPosition));
        emitter.onNext(ingredientGroups);
        emitter.onComplete();
    }

}
