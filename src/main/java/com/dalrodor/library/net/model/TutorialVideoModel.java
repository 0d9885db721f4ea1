/*
 * Declares only a response type whose payload is a TutorialListEntity, with no request body.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.TutorialListEntity;

public class TutorialVideoModel {

    public static class Response extends BaseResponse<TutorialListEntity> {
    }
}
