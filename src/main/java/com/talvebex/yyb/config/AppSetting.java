/*
 * Holds the promoter, game and payment settings in one shared instance that is created lazily,
 * filled by either init overload and read back through plain getters. getInstance creates the
 * instance on first use, setAppSetting can replace it, and getAppSetting returns it without
 * creating one. Both init methods write to the static instance rather than to the object they are
 * called on, so that instance must exist before either runs, as in getInstance().init(...).
 */
package com.talvebex.yyb.config;

import com.talvebex.yyb.entity.response.ConfigData;

public class AppSetting {
    private String promoteId;      //推广商ID
    private String promoteAccount; //推广商账号
    private String gameId;         //游戏ID
    private String gameName;       //游戏名称
    private String gameAppid;      //游戏APPID
    private String paysdk_signkey; //支付签名密钥
    private String paysdk_address; //支付地址

    /**
     * Shared instance; it stays null until getInstance or setAppSetting assigns it.
     */
    private static AppSetting appSetting;

    /**
     * Creates the instance on the first call and returns that same object afterwards, until
     * setAppSetting replaces it.
     */
    public static  AppSetting getInstance(){
        if (appSetting==null) {
            appSetting=new AppSetting();
        }
        return  appSetting;
    }
    public String getPromoteId() {
        return promoteId;
    }

    public void setPromoteId(String promoteId) {
        this.promoteId = promoteId;
    }

    public String getPromoteAccount() {
        return promoteAccount;
    }

    public void setPromoteAccount(String promoteAccount) {
        this.promoteAccount = promoteAccount;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameAppid() {
        return gameAppid;
    }

    public void setGameAppid(String gameAppid) {
        this.gameAppid = gameAppid;
    }

    public String getPaysdk_signkey() {
        return paysdk_signkey;
    }

    public void setPaysdk_signkey(String paysdk_signkey) {
        this.paysdk_signkey = paysdk_signkey;
    }

    public String getPaysdk_address() {
        return paysdk_address;
    }

    public void setPaysdk_address(String paysdk_address) {
        this.paysdk_address = paysdk_address;
    }

    /**
     * Unlike getInstance, this returns null if nothing has been created or set yet.
     */
    public static AppSetting getAppSetting() {
        return appSetting;
    }

    public static void setAppSetting(AppSetting appSetting) {
        AppSetting.appSetting = appSetting;
    }
    /**
     * Copies each argument into the shared instance, not into this object, and throws
     * NullPointerException if the shared instance is still null.
     */
    public final void init(String promoteId,String promoteAccount,String gameId,String gameName, String gameAppid,String paysdk_signkey,String paysdk_address){
        appSetting.setPromoteId(promoteId);
        appSetting.setPromoteAccount(promoteAccount);
        appSetting.setGameAppid(gameAppid);
        appSetting.setGameId(gameId);
        appSetting.setGameName(gameName);
        appSetting.setPaysdk_address(paysdk_address);
        appSetting.setPaysdk_signkey(paysdk_signkey);
    }

    /**
     * Takes the promoter and game fields from configData and the two payment values from the
     * arguments; configData must be non-null.
     */
    public final void init(ConfigData configData,String paysdk_signkey,String paysdk_address){
        appSetting.setPromoteId(configData.getPromote_id());
        appSetting.setPromoteAccount(configData.getPromote_account());
        appSetting.setGameAppid(configData.getGame_appid());
        appSetting.setGameName(configData.getGame_name());
        appSetting.setGameId(configData.getGame_id());
        appSetting.setPaysdk_address(paysdk_address);
        appSetting.setPaysdk_signkey(paysdk_signkey);
    }
}
