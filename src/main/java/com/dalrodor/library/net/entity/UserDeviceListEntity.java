/*
 * Holds a page of user devices on top of BasePageResponse. Each UserDeviceEntity has an id, a
 * loginDate string and a type string, all null until set.
 */
package com.dalrodor.library.net.entity;

import com.dalrodor.library.net.base.BasePageResponse;

import java.io.Serializable;
import java.util.List;

public class UserDeviceListEntity extends BasePageResponse implements Serializable{
    private List<UserDeviceEntity> devices;

    /**
     * The accessors are named getUserDeviceList and setUserDeviceList but read and write the
     * devices field, and the getter returns the same list reference.
     */
    public List<UserDeviceEntity> getUserDeviceList() {
        return devices;
    }

    public void setUserDeviceList(List<UserDeviceEntity> devices) {
        this.devices = devices;
    }

    public static class UserDeviceEntity implements Serializable {
        private String id;
        /**
         * Kept as a raw string, with no date parsing or format check here.
         */
        private String loginDate;
        private String type;

        public String getId() {
            return id;
        }

        public String getLoginDate() {
            return loginDate;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLoginDate(String loginDate) {
            this.loginDate = loginDate;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
