/*
 * Builds a new map on each call with four Long values; the caller owns it and may change it.
 */
package app.device.core.utils;

import java.util.HashMap;

/**
 * Builds the custom parameters of a screen's DEVICE_STATE (analytics) event, under the keys that
 * the ARS payload reads: recipeId, stepId, pageId and startTime.
 */
public final class ArsParams {

    private ArsParams() {
    }

    /**
     * Creates the parameter map.
     *
     * @param recipeId  the screen's first value (the recipe shown, 0 if none)
     * @param stepId    the screen's second value (the step shown, 0 if none)
     * @param pageId    the screen's route id
     * @param startTime the time the screen opened, in seconds
     * @return the parameters
     */
    public static HashMap<String, Object> create(long recipeId, long stepId, int pageId, long startTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("recipeId", recipeId);
        params.put("stepId", stepId);
        // Widened to long so all four values share one boxed type: page 7 is stored as 7L.
        params.put("pageId", (long) pageId);
        params.put("startTime", startTime);
        return params;
    }
}
