/*
 * Contract for a recipe list view: it receives status and progress per recipe id and accepts
 * scroll, click and menu-click listeners.
 */
package app.recipe.download;

import androidx.recyclerview.widget.RecyclerView;

import com.velronex.device.interfaces.OnRecipeClickListener;
import com.velronex.device.interfaces.OnRecipeMenuClickListener;

public interface RecipeTaskView {

    void onStatusChanged(long id,int status,int progress);

    void addScrollListener(RecyclerView.OnScrollListener listener);

    void setOnRecipeClickListener(OnRecipeClickListener listener);

    void setOnRecipeMenuClickListener(OnRecipeMenuClickListener listener);
}
