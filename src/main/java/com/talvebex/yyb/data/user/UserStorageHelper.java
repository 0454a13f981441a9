/*
 * Reads and writes the user id, phone, nickname, token and a login flag in the preference file
 * named by UserParamsNames. Each put method applies its change immediately and returns this, so
 * calls can be chained, e.g. putUserId(5).putToken(t).login(). The login state is a separate
 * boolean flag and is not derived from the stored id or token.
 */
package com.talvebex.yyb.data.user;

import android.content.Context;
import android.content.SharedPreferences;

public class UserStorageHelper {

    private Context mContext;
    private SharedPreferences mSharedPreferences;


    public UserStorageHelper(Context context) {
        mContext = context;
        mSharedPreferences = context
                .getSharedPreferences(UserParamsNames.FILE_NAME,
                        Context.MODE_PRIVATE);
    }

    /**
     * Stored as an int, so getUserId returns 0 when nothing has been saved.
     */
    public UserStorageHelper putUserId(int id) {
        mSharedPreferences.edit().putInt(UserParamsNames.USER_ID, id).apply();
        return this;
    }

    public UserStorageHelper putPhone(String phone) {
        mSharedPreferences.edit().putString(UserParamsNames.PHONE, phone).apply();
        return this;
    }

    /**
     * The argument is not used; the method returns the stored phone, or an empty string if none is
     * stored.
     */
    public String getPhone( String phone) {
        return mSharedPreferences.getString(UserParamsNames.PHONE, "");
    }


    public UserStorageHelper putNickname(String nickname) {
        mSharedPreferences.edit().putString(UserParamsNames.NICKNAME, nickname).apply();
        return this;
    }

    public String getNickname() {
        // When no nickname is stored, this returns placeholder text instead of an empty string.
        return mSharedPreferences.getString(UserParamsNames.NICKNAME, "还未设置昵称");
    }


    public int getUserId() {
        return mSharedPreferences
                .getInt(UserParamsNames.USER_ID, 0);
    }

    public UserStorageHelper putToken(String mToken) {
        mSharedPreferences.edit().putString(UserParamsNames.TOKEN, mToken).apply();
        return this;
    }

    public String getToken() {
        return mSharedPreferences.getString(UserParamsNames.TOKEN, "");
    }


    public UserStorageHelper login() {
        mSharedPreferences.edit().putBoolean(UserParamsNames.IS_LOGIN, true).apply();
        return this;
    }

    /**
     * Only clears the flag; the id, token and other stored values remain.
     */
    public UserStorageHelper logOut() {
        mSharedPreferences.edit().putBoolean(UserParamsNames.IS_LOGIN, false).apply();
        return this;
    }

    public boolean isLogin() {
        return mSharedPreferences.getBoolean(UserParamsNames.IS_LOGIN, false);
    }
}
