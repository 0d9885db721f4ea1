/*
 * Payload for a recipe bookmark event: the action is RECIPE_BOOKMARK, and it adds a recipe object
 * and a bookmark flag to the base user and device. setParam hands the same map down the chain and
 * then to the recipe. It finally reads the flag, which is the only field filled straight from the
 * map here. The nested module and component let a TopicRecipeBookmarkEntity receive a fresh
 * instance of this class.
 */
package com.dalrodor.library.ars.entity.payload.bookmark;

import com.dalrodor.library.ars.entity.behavior.BehaviorRecipeEntity;
import com.dalrodor.library.ars.entity.behavior.BehaviorUserEntity;
import com.dalrodor.library.ars.entity.behavior.DaggerBehaviorComponent;
import com.dalrodor.library.ars.entity.payload.PayloadBaseEntity;
import com.dalrodor.library.ars.entity.topic.bookmark.TopicRecipeBookmarkEntity;
import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class PayloadRecipeBookmarkEntity extends PayloadBaseEntity<BehaviorUserEntity> {
	private boolean bookmark;
	protected BehaviorRecipeEntity recipe;

	protected PayloadRecipeBookmarkEntity () {
		// Builds a new behavior component on each construction and passes this object to its
		// inject method; setParam below dereferences user, device and recipe.
		DaggerBehaviorComponent.builder().build().inject(this);
	}

	@Override public String initAction () {
		return "RECIPE_BOOKMARK";
	}

	@Override public void setParam (final HashMap<String, Object> mData) {
		super.setParam(mData);
		recipe.setParam(mData);
		// Reads the bookmark entry with false passed as the last argument to
		// MapUtils.getParamValue.
		bookmark = MapUtils.getParamValue(mData, "bookmark", false);
	}

	/**
	 * Package-private module whose provide returns a new, unshared payload each time the bookmark
	 * component's inject method runs.
	 */
	static class PayloadModule {
		public PayloadRecipeBookmarkEntity provide () {
			return new PayloadRecipeBookmarkEntity();
		}
	}

	public interface PayloadComponent {
		void inject (TopicRecipeBookmarkEntity recipeBookmarkEntity);
	}
}
