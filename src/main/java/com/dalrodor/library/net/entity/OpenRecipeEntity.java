/*
 * Models a command message addressed to a device: a command name, a companion-app id and name, a
 * device id, and an optional ExecuteInfo payload. ExecuteInfo pairs an integer command with a
 * string data field. StateInfo and OpenRecipeInfo are standalone holders, one for a state string
 * and one for a recipe id, name and language. None of the nested classes refers to another here,
 * so filling ExecuteInfo's data string is left to the caller.
 */
package com.dalrodor.library.net.entity;

public class OpenRecipeEntity {
    private String Command;
    private String CompanionAppId;
    private String CompanionAppName;
    private String DeviceId;
    /**
     * This is the only field that is not a string. It is null until setExecuteInfo is called, and
     * the getter returns the same object, so changes made through it affect this message.
     */
    private ExecuteInfo executeInfo;

    public String getCommand() {
        return Command;
    }

    public String getCompanionAppId() {
        return CompanionAppId;
    }

    public String getCompanionAppName() {
        return CompanionAppName;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public ExecuteInfo getExecuteInfo() {
        return executeInfo;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public void setCompanionAppId(String companionAppId) {
        CompanionAppId = companionAppId;
    }

    public void setCompanionAppName(String companionAppName) {
        CompanionAppName = companionAppName;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setExecuteInfo(ExecuteInfo executeInfo) {
        this.executeInfo = executeInfo;
    }

    /**
     * StateInfo has no no-argument constructor, so it must be built with a state string.
     */
    public static class StateInfo{
        private String state;

        public StateInfo(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
    /**
     * Both fields are set through the constructor, and there is no no-argument constructor. The
     * int command here is separate from the outer class's String Command.
     */
    public static class ExecuteInfo{
        private int command;
        private String data;

        public ExecuteInfo(int command, String data) {
            this.command = command;
            this.data = data;
        }

        public int getCommand() {
            return command;
        }

        public String getData() {
            return data;
        }

        public void setCommand(int command) {
            this.command = command;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * The constructor is the only way to create it and takes the id, name and language in that
     * order. RecipeId and RecipeName keep capitalised field names, while language does not.
     */
    public static class OpenRecipeInfo{
        private long RecipeId;
        private String RecipeName;
        private String language;

        public OpenRecipeInfo(long recipeId, String recipeName, String language) {
            RecipeId = recipeId;
            RecipeName = recipeName;
            this.language = language;
        }

        public String getLanguage() {
            return language;
        }

        public long getRecipeId() {
            return RecipeId;
        }

        public String getRecipeName() {
            return RecipeName;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setRecipeId(long recipeId) {
            RecipeId = recipeId;
        }

        public void setRecipeName(String recipeName) {
            RecipeName = recipeName;
        }
    }
}
