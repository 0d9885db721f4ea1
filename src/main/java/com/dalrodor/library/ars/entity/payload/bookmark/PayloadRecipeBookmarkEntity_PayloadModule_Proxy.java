/*
 * Static way to create the bookmark PayloadModule from outside its class, through newInstance; the
 * private constructor blocks instances of this holder.
 */
package com.dalrodor.library.ars.entity.payload.bookmark;

public final class PayloadRecipeBookmarkEntity_PayloadModule_Proxy {
    private PayloadRecipeBookmarkEntity_PayloadModule_Proxy() {
    }

    public static PayloadRecipeBookmarkEntity.PayloadModule newInstance() {
        return new PayloadRecipeBookmarkEntity.PayloadModule();
    }
}
