/*
 * Holds an app package name and a list of version mappings. Each mapping records app, ESP, image
 * and MCU version codes and names, plus a device signature and type. Four methods scan the whole
 * list and each returns the highest code of one kind; every mapping is judged on its own, so the
 * four maxima may come from different entries. versionMappings must be set before any of those
 * methods is called.
 */
package com.dalrodor.library.net.entity;

import java.util.List;

public class SystemCompatibilityEntity {
    private String appPackageName;
    private List<SystemCompatibilityItem> versionMappings;

    public String getAppPackageName() {
        return appPackageName;
    }

    /**
     * A linear scan keeps the largest appVersionCode seen, starting from 0, so codes 3, 7 and 5
     * give 7. An empty list, or one whose codes are all 0 or negative, returns 0, and a null list
     * throws NullPointerException at size().
     */
    public int getMaxAppCode(){
        int c = 0;
        for (int i=0;i<versionMappings.size();i++){
            // The comparison is strict greater-than, so a repeated maximum leaves c unchanged; the
            // getter is called a second time for the entry that wins.
            if(versionMappings.get(i).getAppVersionCode()>c){
                c = versionMappings.get(i).getAppVersionCode();
            }
        }
        return c;
    }

    /**
     * Runs the same scan as getMaxAppCode over espVersionCode. For mappings with esp codes 10 and
     * 12 it returns 12, even if the entry holding 12 has a lower app code than another entry.
     */
    public int getMaxEspCode(){
        int c = 0;
        for (int i=0;i<versionMappings.size();i++){
            if(versionMappings.get(i).getEspVersionCode()>c){
                c = versionMappings.get(i).getEspVersionCode();
            }
        }
        return c;
    }

    /**
     * Runs the same scan over mcuVersionCode. The result is 0 both when the list is empty and when
     * every mcu code is 0, so a 0 result cannot tell those cases apart.
     */
    public int getMaxMCUCode(){
        int c = 0;
        for (int i=0;i<versionMappings.size();i++){
            if(versionMappings.get(i).getMcuVersionCode()>c){
                c = versionMappings.get(i).getMcuVersionCode();
            }
        }
        return c;
    }

    /**
     * Runs the same scan over imageVersionCode and returns the highest image code, or 0.
     */
    public int getMaxImageCode(){
        int c = 0;
        for (int i=0;i<versionMappings.size();i++){
            if(versionMappings.get(i).getImageVersionCode()>c){
                c = versionMappings.get(i).getImageVersionCode();
            }
        }
        return c;
    }

    public List<SystemCompatibilityItem> getVersionMappings() {
        return versionMappings;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setVersionMappings(List<SystemCompatibilityItem> versionMappings) {
        this.versionMappings = versionMappings;
    }

    /**
     * One row of the mapping. Its int codes read as 0, and its names, signature and type read as
     * null, when never set.
     */
    public static class SystemCompatibilityItem {
        private int appVersionCode;
        private String appVersionName;
        private String deviceSignature;
        private String deviceType;
        private int espVersionCode;
        private String espVersionName;
        private int imageVersionCode;
        private String imageVersionName;
        private int mcuVersionCode;
        private String mcuVersionName;

        public int getAppVersionCode() {
            return appVersionCode;
        }
        public String getAppVersionName() {
            return appVersionName;
        }

        public String getDeviceSignature() {
            return deviceSignature;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getEspVersionCode() {
            return espVersionCode;
        }

        public String getEspVersionName() {
            return espVersionName;
        }

        public int getImageVersionCode() {
            return imageVersionCode;
        }

        public String getImageVersionName() {
            return imageVersionName;
        }

        public int getMcuVersionCode() {
            return mcuVersionCode;
        }

        public String getMcuVersionName() {
            return mcuVersionName;
        }

        public void setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
        }

        public void setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
        }

        public void setDeviceSignature(String deviceSignature) {
            this.deviceSignature = deviceSignature;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setEspVersionCode(int espVersionCode) {
            this.espVersionCode = espVersionCode;
        }

        public void setEspVersionName(String espVersionName) {
            this.espVersionName = espVersionName;
        }

        public void setImageVersionCode(int imageVersionCode) {
            this.imageVersionCode = imageVersionCode;
        }

        public void setImageVersionName(String imageVersionName) {
            this.imageVersionName = imageVersionName;
        }

        public void setMcuVersionCode(int mcuVersionCode) {
            this.mcuVersionCode = mcuVersionCode;
        }

        public void setMcuVersionName(String mcuVersionName) {
            this.mcuVersionName = mcuVersionName;
        }
    }
}
