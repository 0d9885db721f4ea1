/*
 * Turns a numeric error code into a message read from the module's string resources. The login
 * codes -2, -3, 20001 to 20010, 20201 and 20202 and the recipe code 40002 each map to their own
 * string. Any other code falls to a shared unknown-error string. The public int constants give
 * names to codes for callers to compare against.
 */
package com.dalrodor.library.net.error;

import android.content.Context;

import com.dalrodor.library.net.R;

public class ErrorManager {

    public static final int error_10009_token_black_list = 10009;
    public static final int error_10008 = 10008;
    public static final int error_40001 = 40001;
    public static final int error_40002 = 40002;

    /**
     * 根据错误码映射错误信息，从strings.xml中读取
     */
    public static String getErrorInfo(Context context, int errorCode) {

        // Without a Context no resource can be read, so the method returns an empty string instead
        // of throwing.
        if (context == null) {
            return "";
        }

        int stringId;
        // For example, errorCode 20003 selects login_error_20003, while 10009 matches no case and
        // yields unknown_error.
        switch (errorCode) {
            case -2:
                stringId = R.string.login_error_2_minus;
                break;
            case -3:
                stringId = R.string.login_error_3_minus;
                break;
            case 20001:
                stringId = R.string.login_error_20001;
                break;
            case 20002:
                stringId = R.string.login_error_20002;
                break;
            case 20003:
                stringId = R.string.login_error_20003;
                break;
            case 20004:
                stringId = R.string.login_error_20004;
                break;
            case 20005:
                stringId = R.string.login_error_20005;
                break;
            case 20006:
                stringId = R.string.login_error_20006;
                break;
            case 20007:
                stringId = R.string.login_error_20007;
                break;
            case 20008:
                stringId = R.string.login_error_20008;
                break;
            case 20009:
                stringId = R.string.login_error_20009;
                break;
            case 20010:
                stringId = R.string.login_error_20010;
                break;
            case 20201:
                stringId = R.string.login_error_20201;
                break;
            case 20202:
                stringId = R.string.login_error_20202;
                break;

            //recipe模块
            case 40002:
                stringId = R.string.recipe_error_40002;
                break;
            default:
                stringId = R.string.unknown_error;

        }
        // getString reads the chosen id from the current locale's resources, so the message
        // follows the device language.
        return context.getString(stringId);
    }

}
