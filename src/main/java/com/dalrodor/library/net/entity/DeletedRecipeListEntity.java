/*
 * Wraps a list of DeletedRecipeEntity on top of BaseListEntity. The list is null until
 * setDeletedRecipes is called, and the getter returns that same reference.
 */
package com.dalrodor.library.net.entity;

import com.velronex.device.entity.BaseListEntity;

import java.util.List;

public class DeletedRecipeListEntity extends BaseListEntity {
    private List<DeletedRecipeEntity> deletedRecipes;

    public List<DeletedRecipeEntity> getDeletedRecipes() {
        return deletedRecipes;
    }

    public void setDeletedRecipes(List<DeletedRecipeEntity> deletedRecipes) {
        this.deletedRecipes = deletedRecipes;
    }
}
