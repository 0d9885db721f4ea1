/*
 * A deleted-recipe record with no setters or constructor arguments, so its fields are only ever
 * filled by reflection-based parsing.
 */
package com.dalrodor.library.net.entity;

/**
 * A recipe the cloud has deleted: its id and when ("yyyy-MM-dd HH:mm:ss", UTC).
 */
public class DeletedRecipeEntity {
    private long id;
    private String lastUpdated;

    public long getId() {
        return id;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }
}
