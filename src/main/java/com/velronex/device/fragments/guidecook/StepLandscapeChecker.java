package com.velronex.device.fragments.guidecook;

import com.dalrodor.library.device.database.entity.StepEntity;

/**
 * A step check tool that checks if this step has a landscape media file
 */
public class StepLandscapeChecker {

    /**
     * True only when the entity, its landscape media and that media's file are all non-null; null
     * entity gives false.
     */
    public static boolean hasLandscapeFile(StepEntity entity) {
        return entity != null
                && entity.getLandscape() != null
                && entity.getLandscape().getFile() != null;
    }
}
