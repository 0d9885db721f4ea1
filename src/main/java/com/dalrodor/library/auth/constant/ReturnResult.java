/*
 * Holds a fixed login request code, two return-type values and a mutable static RETURN_TYPE.
 */
package com.dalrodor.library.auth.constant;

/**
 * 判断 rquest code ，返回结果
 */
public class ReturnResult {

    public static final int LOGIN_REQUEST_CODE =111;
    public static  int RETURN_TYPE ;


    public static final int RETURN_BACK = 0;
    public static final int RETURN_SKIP = 1;

}
