/*
 * Singleton view of the game's base configuration, read through AbsConfig from "cha.chg". Every
 * field is read once in the constructor. The getters return those values, so later changes to the
 * source are not seen.
 */
package com.obtalor.sdk.base.config;

public class GameBaseConfig extends AbsConfig {
    private int appId;
    private String channelId;
    private boolean isAccountAutoLogin;
    private boolean testMode;
    private boolean isOnLineGame;
    private boolean privacypage;
    private String useserverpage;
    private String useprivacyurl;

    /**
     * Created on the first getInstance call, without locking.
     */
    private static GameBaseConfig _instance;

    private GameBaseConfig() {
        super("cha.chg", false);
        // Fields are filled here; readConfig uses the inherited get methods, so super must finish
        // first.
        readConfig();
    }

    public static GameBaseConfig getInstance() {
        if (_instance == null) {
            _instance = new GameBaseConfig();
        }
        return _instance;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Decides in ChannelLoginImpl whether a successful channel login goes to the server or is
     * answered locally.
     */
    public boolean isOnlineGame() {
        return isOnLineGame;
    }

    public boolean showprivacypage(){ return privacypage; }

    public boolean isAccountAutoLogin() {
        return isAccountAutoLogin;
    }

    public String getUseserverpageUrl(){
       return useserverpage;
    }

    public String getUseprivacyUrl(){ return useprivacyurl; }

    private void readConfig() {
        // 应用ID
        appId = get("gameId", 0);
        // 渠道ID
        channelId = get("channelId", "");

        //账户自动登录
        isAccountAutoLogin = get("account_auto_login", false);

        //测试环境
        testMode = get("test", false);
        //是否为网络游戏
        isOnLineGame = get("online", false);

        //隐私弹窗
        privacypage = get("privacypage",false);
        //用户协议基础地址
        useserverpage = get("useserverpage","");
        //隐私协议基础地址
        useprivacyurl = get("useprivacyurl", "");
    }
}
