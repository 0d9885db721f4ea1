package com.dalrodor.library.net.utils;

//文件名管理类
public class EncryptedFilePathManager {

    //用户配置信息
    public static final String FILE_NAME_USER_CONFIG = "user_config";

    //token
    public static final String FILE_NAME_TOKEN_DATA = "token_date";

    //user sso data
    public static final String FILE_NAME_SSO_USER_DATA = "sso_user_data";
}
