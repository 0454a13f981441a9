/*
 * Saves the signed-in user's id, nickname, account, password, sex, photo and upload time in a
 * private SharedPreferences file and reads them back with defaults. Each put method opens a fresh
 * editor and applies the change. logout clears the whole file, and isLogin treats a non-empty user
 * id as the only sign of a login. getInstance keeps one shared object built from the first context
 * it is given.
 */
package com.talvebex.yyb.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 功能: 保存用户的本地配置信息
 */

public class UserSetting {
    /**
     * Name of the preference file; every key below lives in this one file, so logout erases all of
     * them.
     */
    private static final String FILE_NAME = "_user_setting";
    private static final String USER_ID = "_user_ID";
    private static final String NICKNAME = "_nickname";
    private static final String ACCOUNT = "_account";
    private static final String PASSWORD = "password";
    private static final String SEX = "sex";
    private static final String PHOTO_IMAGE = "photo";
    private static final String UPLOAD_TIME = "upload_time";

    private static UserSetting instance;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Reassigned by each put call, so it only ever holds the editor used most recently.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Public, so callers can build instances besides the shared one; all of them read and write
     * the same file.
     */
    public UserSetting(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Once the instance exists, later calls ignore their argument, and the first context stays
     * referenced by the static field for the life of the process.
     */
    public static final UserSetting getInstance(Context appContext) {
        if (instance == null){
            instance = new UserSetting(appContext);
        }
        return instance;
    }

    /**存入或获取用户id*/
    public void putUserID(String userID){
        mEditor = mSharedPreferences.edit();
        mEditor.putString(USER_ID, userID);
        // apply writes to disk in the background, but get methods on the same preferences see the
        // new value at once.
        mEditor.apply();
    }
    public String getUserID(){
        return mSharedPreferences.getString(USER_ID, "");
    }

    /**存入或获取昵称*/
    public void putNickname(String nickname){
        mEditor = mSharedPreferences.edit();
        mEditor.putString(NICKNAME, nickname);
        mEditor.apply();
    }
    public String getNickname(){
        return mSharedPreferences.getString(NICKNAME, "");
    }

    /**存入或获取账号*/
    public void putAccount(String account){
        mEditor = mSharedPreferences.edit();
        mEditor.putString(ACCOUNT, account);
        mEditor.apply();
    }
    public String getAccount(){
        return mSharedPreferences.getString(ACCOUNT, "");
    }

    /**存入或获取密码*/
    public void putPassword(String password){
        mEditor = mSharedPreferences.edit();
        mEditor.putString(PASSWORD, password);
        mEditor.apply();
    }
    public String getPassword(){
        return mSharedPreferences.getString(PASSWORD, "");
    }

    /**存入或获取性别*/
    public void putSex(String sex){
        mEditor = mSharedPreferences.edit();
        mEditor.putString(SEX, sex);
        mEditor.apply();
    }
    public String getSex(){
        // Defaults to "0" rather than an empty string when no sex has been stored.
        return mSharedPreferences.getString(SEX, "0");
    }

    /**存入或获取图像*/
    public void putPhoto(String photo){
        mEditor = mSharedPreferences.edit();
        mEditor.putString(PHOTO_IMAGE, photo);
        mEditor.apply();
    }
    public String getPhoto(){
        return mSharedPreferences.getString(PHOTO_IMAGE, "");
    }

    /**存入或获取上次上传图像时间*/
    public void putUploadTime(long uploadTime){
        mEditor = mSharedPreferences.edit();
        mEditor.putLong(UPLOAD_TIME, uploadTime);
        mEditor.apply();
    }
    public long getUploadTime(){
        // Returns 0 when no upload time has been stored.
        return mSharedPreferences.getLong(UPLOAD_TIME, 0);
    }

    /**退出登录*/
    public void logout(){
        mEditor = mSharedPreferences.edit();
        // Removes every key in the file, not just the user id.
        mEditor.clear().apply();
    }

    /**
     * Returns false for both a missing and an empty user id, so putUserID("") also reads as logged
     * out.
     */
    public boolean isLogin(){
        if(TextUtils.isEmpty(getUserID())){
            return false;
        }
        return true;
    }
}
