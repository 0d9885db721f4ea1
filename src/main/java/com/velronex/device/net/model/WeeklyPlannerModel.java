/*
 * Builds weekly planner requests and reads a WeeklyPlannerInfoListEntity response. Updates and
 * deletes each wrap a list of RequestInfo entries, and AddRequest pairs a recipe id with a planned
 * time string.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.WeeklyPlannerInfoListEntity;
import com.dalrodor.library.net.base.BaseResponse;

import java.util.List;

public class WeeklyPlannerModel {


    public static class Response extends BaseResponse<WeeklyPlannerInfoListEntity> {
    }

    public static class MultipleUpdateRequest {
        private List<RequestInfo> list;

        public MultipleUpdateRequest(List<RequestInfo> list) {
            this.list = list;
        }

        public static class RequestInfo {

            private boolean status;
            private long id;
            private String plannedTime;

            /**
             * An id-only entry gets status false and a null plannedTime; the two-argument form
             * below sets status true, so status records which constructor built the entry.
             */
            public RequestInfo(long id) {
                this.status = false;
                this.id = id;
            }

            public RequestInfo(long id, String plannedTime) {
                this.status = true;
                this.id = id;
                this.plannedTime = plannedTime;
            }
        }
    }

    public static class MultipleDeleteRequest {
        private List<RequestInfo> list;

        public MultipleDeleteRequest(List<RequestInfo> list) {
            this.list = list;
        }

        public static class RequestInfo {
            /**
             * Fixed at false for every delete entry, unlike the update entry, whose status depends
             * on the constructor used.
             */
            private final boolean status = false;
            private long id;

            public RequestInfo() {
            }

            public RequestInfo(long id) {
                this.id = id;
            }

        }
    }

    public static class AddRequest {
        private long recipeId;
        private String plannedTime;

        public AddRequest(long recipeId, String plannedTime) {
            this.recipeId = recipeId;
            this.plannedTime = plannedTime;
        }
    }
}
