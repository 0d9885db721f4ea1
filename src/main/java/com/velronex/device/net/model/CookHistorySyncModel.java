/*
 * Builds the request bodies for syncing cooking history: DeleteRequest wraps a list of ids,
 * AddRequest wraps a list of recipe ids with cooked timestamps, and Response carries a
 * CookHistoryListInfoEntity payload. Each nested RequestInfo class also acts as a converter, so a
 * caller makes an empty RequestInfo, calls formatIds or formatRecipe to build the list, then hands
 * that list to the outer request's constructor.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.CookHistoryListInfoEntity;
import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CookHistorySyncModel {

    public static class Response extends BaseResponse<CookHistoryListInfoEntity> {
    }


    public static class DeleteRequest {


        private List<RequestInfo> cookingHistory;

        public DeleteRequest(List<RequestInfo> cookingHistory) {
            this.cookingHistory = cookingHistory;
        }

        public static class RequestInfo {

            private long id;

            /**
             * Lets a caller reach the instance method formatIds without supplying an id.
             */
            public RequestInfo() {
            }

            public RequestInfo(long id) {
                this.id = id;
            }

            /**
             * Always returns a new list, empty for a null or empty input. Each element is unboxed
             * to long, so the input must not contain null; for example [5, 9] yields two entries
             * with ids 5 and 9.
             */
            public List<RequestInfo> formatIds(List<Long> ids) {
                List<RequestInfo> requestInfoList = new ArrayList<>();
                if (ids == null || ids.isEmpty()) {
                    return requestInfoList;
                }
                for (Long id : ids) {
                    requestInfoList.add(new RequestInfo(id));
                }
                return requestInfoList;
            }
        }
    }

    public static class AddRequest {


        private List<RequestInfo> cookedRecipes;

        public AddRequest(List<RequestInfo> cookedRecipes) {
            this.cookedRecipes = cookedRecipes;
        }

        public static class RequestInfo {

            private long recipeId;
            private String cookedTimestamp;

            /**
             * Lets a caller reach the formatRecipe converters without a recipe or timestamp.
             */
            public RequestInfo() {
            }

            public RequestInfo(long id, String cookedTimestamp) {
                this.recipeId = id;
                this.cookedTimestamp = cookedTimestamp;
            }

            /**
             * Returns a one-entry list, or an empty list for a null entity, so callers get the
             * same list shape as the list overload below.
             */
            public List<RequestInfo> formatRecipe(HistoryEntity historyEntity) {
                List<RequestInfo> result = new ArrayList<>();
                if (historyEntity == null) {
                    return result;
                }
                // The stored time is turned into a UTC string by TimeUtils using the given
                // pattern, the same pattern the list overload uses.
                result.add(new RequestInfo(historyEntity.getRecipeId(), TimeUtils.clientUTCLongToUTCString(historyEntity.getTime(), "yyyy-MM-dd HH:mm:ss.ssssss")));
                return result;
            }

            /**
             * Keeps input order and gives an empty list for null or empty input; entries inside
             * the list must not be null, since each is dereferenced directly.
             */
            public List<RequestInfo> formatRecipe(List<HistoryEntity> histories) {
                List<RequestInfo> result = new ArrayList<>();
                if (histories == null || histories.isEmpty()) {
                    return result;
                }
                for (HistoryEntity history : histories) {
                    result.add(new RequestInfo(history.getRecipeId(), TimeUtils.clientUTCLongToUTCString(history.getTime(), "yyyy-MM-dd HH:mm:ss.ssssss")));
                }
                return result;
            }
        }
    }
}
