/*
 * Holds one key/value configuration entry, with a type that splits entries into general and
 * factory groups. ConfigType names the two type values listed in the field comment.
 */
package com.dalrodor.library.device.database.model;

public class MapConfig {
    private Long id;
    private String configKey;
    private String configValue;
    /*
        configType: 0-general
                    1-factory
     */
    private Integer configType;

    /**
     * Constants matching the configType comment. configType itself is a boxed Integer, so it may
     * also be null or hold a value other than these two.
     */
    public static class ConfigType {
        public static final int GENERAL_TYPE = 0;
        public static final int FACTORY_TYPE = 1;
    }

    public MapConfig() {

    }

    public MapConfig(Long id, String configKey, String configValue, Integer configType) {
        this.id = id;
        this.configKey = configKey;
        this.configValue = configValue;
        this.configType = configType;
    }

    public String getConfigKey() {
        return this.configKey;
    }

    public Integer getConfigType() {
        return this.configType;
    }

    /**
     * Kept as text whatever the key is; readers convert it themselves.
     */
    public String getConfigValue() {
        return this.configValue;
    }

    public Long getId() {
        return this.id;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigType(Integer configType) {
        this.configType = configType;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
