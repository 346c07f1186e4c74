/*
 * Reads the logged-in user's session values from the private "My_Preference" shared preferences.
 * Each getter opens the preferences afresh through userSharedPreference.
 */
package com.AllaFen.Social_tok.Activities.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;

import com.AllaFen.Social_tok.Apis;

public class Utility {


    public static boolean isLogin(Context context) {
        return userSharedPreference(context).getBoolean("isLogin", false);
    }

    public static SharedPreferences userSharedPreference(Context context) {
        return context.getSharedPreferences("My_Preference", context.MODE_PRIVATE);
    }


    /**
     * Returns "0" when no id is stored.
     */
    public static String getLoginId(Context context) {
        return userSharedPreference(context).getString("id", "0");
    }

    public static String getPhoneId(Context context) {
        return userSharedPreference(context).getString("phone", "");
    }

    /**
     * Reads the key "Counter1", which is separate from the "Counter" key read below; both default
     * to "1".
     */
    public static String getCounterStr(Context context) {
        return userSharedPreference(context).getString("Counter1", "1");
    }

    public static String getCounter(Context context) {
        return userSharedPreference(context).getString("Counter", "1");


    }

    /**
     * A non-empty stored "picture" is prefixed with Apis.BASE_IMAGE_URL. Otherwise the
     * "social_image" value is returned as it is, or an empty string if that key is absent too.
     */
    public static String getLoginUserImage(Context context) {
        if (!userSharedPreference(context).getString("picture", "").isEmpty()) {
            return Apis.BASE_IMAGE_URL + userSharedPreference(context).getString("picture", "");
        } else {
            return userSharedPreference(context).getString("social_image", "");
        }
    }
}
