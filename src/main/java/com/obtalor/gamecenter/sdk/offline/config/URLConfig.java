/*
 * Holds the server endpoint addresses the SDK calls. Each is built once, at class load, by joining
 * one of four root addresses, an optional path segment and an action name. Every private root and
 * segment ends with a slash, so the constants need no extra separator. Two roots use https and two
 * use plain http. Callers read the public constants directly, and nothing here changes at run
 * time.
 */
package com.obtalor.gamecenter.sdk.offline.config;

public class URLConfig {
    /**
     * Root for the online endpoints: the ultandroid ranks, archives and pvp calls, the
     * Wrestle_superman share calls, user login, mails, heartbeat and game parameters.
     */
    private static final String SERVER_ONLINE_ROOT = "https://online.sample-host.example/";
    /**
     * Root for most endpoints: orders, user updates, bigbear ranks, archive files, arena, game
     * config and the common rank scripts.
     */
    private static final String SERVER_ROOT = "https://main.sample-host.example/";
    /**
     * Plain-http root for the activity page and the bear rank and kefu pages.
     */
    private static final String GAMES_ROOT = "http://pages.sample-host.example/";
    /**
     * Plain-http root used only by the two recharge log endpoints.
     */
    private static final String LOG_ROOT = "http://records.sample-host.example/";
    /**
     * Segment shared by the two share-info endpoints under the online root.
     */
    private static final String Wrestle_superman = "Wrestlesuperman/";

    /**
     * GET_GAME_ONLINE_PARMS writes "ultandroid/" literally instead of using this constant, so
     * changing it does not move that endpoint.
     */
    private static final String ULT_ANDROID = "ultandroid/";
    /**
     * Used under both roots: loginCombine and updateUser on the main root, and login, mails and
     * heartbeat on the online root.
     */
    private static final String ACCOUNT_CONTROL = "user/";
    /**
     * URL_GET_RATE, URL_ADD_SCORE and URL_PK_BAOMIN write "bigbear/" literally, so changing this
     * segment leaves those three unchanged.
     */
    private static final String BIG_BEAR_CONTROL = "bigbear/";
    /**
     * Segment for the pvp rank, rival, near-user, archive and filter actions on the main root.
     */
    private static final String COMMON_PVP_RANK_SCRIPT = "commonpvp/";
    /**
     * Segment for the plural setRanks and getRanks actions, which are separate from the pvp ones.
     */
    private static final String COMMON_RANK_SCRIPT = "ranks/";

    /**
     * Public, with the same text as ACCOUNT_CONTROL, but it is a separate constant, so editing one
     * does not change the other.
     */
    public static final String ULT_USER = "user/";


    /**
     * Returns the same fixed prefix text on every call. Because the method is static final, a
     * subclass cannot hide it.
     */
    public static final String getFlag() {
        return "account.";
    }

    /**
     * Pay data request on the main root, under the same apporder path as the monthly-subscription
     * query.
     */
    public static final String GET_OTHER_PAYDATA = SERVER_ROOT + "apporder/getOtherPayData";

    /**
     * 上传引导图
     */
    public static final String URL_UPLOAD_GUIDE = SERVER_ROOT + "sdk/complaintMsg";
    /**
     * 新服务器登录
     */
    public static final String URL_USER_LOGIN_NEW = SERVER_ROOT + ACCOUNT_CONTROL + "loginCombine";

    /**
     * 是否开通包月查询
     */
    public static final String URL_GET_CMMoth_LIST = SERVER_ROOT + "apporder/isvipmonthly";
    /**
     * 获取邮件列表
     */
    public static final String URL_GET_MAIL_LIST = SERVER_ROOT + "game/getMailList";
    /**
     * 获取全部的参数。包含服务器下发的和游戏的配置参数
     */
    public static final String URL_GET_ALL_PARAM = SERVER_ROOT + "game/getAllParam";
    /**
     * 更新用户信息
     */
    public static final String URL_UPDATE_USER = SERVER_ROOT + ACCOUNT_CONTROL + "updateUser";

    /**
     * 获取排行汇率
     */
    public static final String URL_GET_RATE = SERVER_ROOT + "bigbear/getRate";
    /**
     * 新版本排行榜
     */
    public static final String URL_GET_RANK_BEAR = SERVER_ROOT + BIG_BEAR_CONTROL + "getAddRank";
    /**
     * 获取争霸赛排名
     */
    public static final String URL_GET_ZHENGBAISAI = SERVER_ROOT + BIG_BEAR_CONTROL + "getZhengBaiSai/";
    /**
     * 领取CDKEY奖励
     */
    public static final String URL_GET_CDKEY_GOODS = SERVER_ROOT + BIG_BEAR_CONTROL + "getCDKey";

    /**
     * 点击活动上传数据
     */
    public static final String URL_ADD_SCORE = SERVER_ROOT + "bigbear/addScore/";
    /**
     * 点击活动获取活动列表
     */
    public static final String URL_NEW_ACTIVITY = GAMES_ROOT + "activity/";

    /**
     * checkVersionCloudApi
     */
    public static final String URL_GAMEAPI_GETGAME_RESVersion = SERVER_ROOT + "Gameapi/getGameResourceVersion";

    /**
     * 新增充值接口
     */
    public static final String URL_ADD_RECHARGE_LOG = LOG_ROOT + "log/addrechargelog";
    /**
     * Second recharge log target on the same log root, with the action logRealTime next to
     * addrechargelog.
     */
    public static final String URL_ADD_RECHARGE_LOG_DB = LOG_ROOT + "log/logRealTime";

    /**
     * 上报game clickType
     */
    public static final String URL_ADD_GAME_CLICK_LOG = SERVER_ROOT + "game/addGameClickLog";

    /**
     * 游戏服务器新流程
     */

    /**
     * 设置单机排行榜
     */
    public static final String URL_ONLINE_setAllRanks = SERVER_ONLINE_ROOT + ULT_ANDROID + "setAllRanks";
    /**
     * 获取单机排行榜
     */
    public static final String URL_ONLINE_getAllRanks = SERVER_ONLINE_ROOT + ULT_ANDROID + "getAllRanks";
    /**
     * 获取账号分享信息
     */
    public static final String URL_ONLINE_getShareInfo = SERVER_ONLINE_ROOT + Wrestle_superman + "getShareInfo";
    /**
     * 提交分享信息
     */
    public static final String URL_ONLINE_submitShareInfo = SERVER_ONLINE_ROOT + Wrestle_superman + "submitShareInfo";
    /**
     * 获取用户的存档文件
     */
    public static final String URL_DOWNLOAD_ONLINE_ARCHIVE = SERVER_ONLINE_ROOT + ULT_ANDROID + "getArchive";
    /**
     * 上传用户的存档文件
     */
    public static final String URL__UPLOAD_ONLINE_ARCHIVE = SERVER_ONLINE_ROOT + ULT_ANDROID + "setArchive";
    /**
     * 重置存档
     */
    public static final String URL_RESET_ONLINE_ARCHIVE = SERVER_ONLINE_ROOT + ULT_ANDROID + "resetUserArchives";
    /**
     * 提交1v1分数
     */
    public static final String URL_ADD_ONLINE_PVP_SCORE = SERVER_ONLINE_ROOT + ULT_ANDROID + "pvp1AddScore";
    /**
     * 获取1v1排行榜
     */
    public static final String URL_GET_ONLINE_PVP_RANK = SERVER_ONLINE_ROOT + ULT_ANDROID + "pvp1GetScoreRankList";
    /**
     * 获取1v1排行榜名次前后玩家列表
     */
    public static final String URL_GET_ONLINE_PVP_USERLIST = SERVER_ONLINE_ROOT + ULT_ANDROID + "pvp1GetNearScoreList";
    /**
     * 获取1v1对手数据
     */
    public static final String URL_GET_ONLINE_PVP_USERDATA = SERVER_ONLINE_ROOT + ULT_ANDROID + "pvp1GetRival";
    /**
     * 获取3v3排行榜
     */
    public static final String URL_3V3_ONLINE_RANK = SERVER_ONLINE_ROOT + ULT_ANDROID + "pvp3GetWinsRank";
    /**
     * 排行榜top10
     */
    public static final String URL_3V3_ONLINE_TOP10 = SERVER_ONLINE_ROOT + ULT_ANDROID + "pvp3LastGetTop10";
    /**
     * 获取随机对手
     */
    public static final String URL_3V3_ONLINE_RandomByRange = SERVER_ONLINE_ROOT + ULT_ANDROID + "pvp3GetRandomRival";
    /**
     * 排行榜上传自己挑战胜利胜利场次
     */
    public static final String URL_3V3_ONLINE_SAVE_SCORE = SERVER_ONLINE_ROOT + ULT_ANDROID + "pvp3AddWins";
    /**
     * 上传byte[]格式
     */
    public static final String URL_UPLOAD_ARCHIVE_FILE = SERVER_ROOT + "ultramanhelp/uploadarchive";
    /**
     * 下载完成通知给服务器
     */
    public static final String URL_NOTIFY_ARCHIVE_FILE = SERVER_ROOT + "ultramanhelp/downloadSuccessNotify";
    /**
     * 下载byte[]格式
     */
    public static final String URL_DOWNLOAD_ARCHIVE_FILE = SERVER_ROOT + "ultramanhelp/downloadarchive";
    /**
     * 查询云存档状态
     */
    public static final String URL_GET_ARCHIVE_STATUS = SERVER_ROOT + "ultramanhelp/checkUserCloudArchiveInfo";

    /**
     * Login on the online root. It is a different endpoint from URL_USER_LOGIN_NEW, which calls
     * loginCombine on the main root.
     */
    public static final String URL_NEW_ACCOUNT_LOGIN = SERVER_ONLINE_ROOT + ACCOUNT_CONTROL + "login";
    /**
     * Deletes mail on the online root. The main root has its own mail list under game/, so the two
     * mail flows use different servers.
     */
    public static final String URL_ONLINE_DEL_MAIL_LIST = SERVER_ONLINE_ROOT + ACCOUNT_CONTROL + "delMail";
    /**
     * Mail list on the online root, paired with delMail above.
     */
    public static final String URL_ONLINE_GET_MAIL_LIST = SERVER_ONLINE_ROOT + ACCOUNT_CONTROL + "mails";
    /**
     * Heartbeat action on the online root. The V2 suffix is part of the action name the server
     * expects.
     */
    public static final String URL_ONLINE_HEARTBEAT = SERVER_ONLINE_ROOT + ACCOUNT_CONTROL + "heartbeatV2";

    /**
     * 获取参数接口
     */
    public static final String GET_GAME_ONLINE_PARMS = SERVER_ONLINE_ROOT + "ultandroid/getGameParam";

    /**
     * 获取game mode config
     */
    public static final String URL_GET_GAMEMODE_CONFIG = SERVER_ROOT + "gamedataconfig/getGameModConf";

    /**
     * PK score upload, built with the shared bigbear segment.
     */
    public static final String URL_ADD_PK_SCORE = SERVER_ROOT + BIG_BEAR_CONTROL + "addPkScore";
    /**
     * PK sign-up. It uses a literal bigbear path rather than the segment constant.
     */
    public static final String URL_PK_BAOMIN = SERVER_ROOT + "bigbear/pkBaomin";
    /**
     * The arena endpoints use a literal "arena/" path with no segment constant: list, rival and
     * subPK.
     */
    public static final String URL_GET_ARENA_LIST = SERVER_ROOT + "arena/list";
    public static final String URL_GET_ARENA_RIVAL = SERVER_ROOT + "arena/rival";
    public static final String URL_SUB_ARENA_RESULT = SERVER_ROOT + "arena/subPK";


    /**
     * 上报本地分数排行
     */
    public static final String URL_ADD_SCORE_BEAR = SERVER_ROOT + BIG_BEAR_CONTROL + "addRankData";
    /**
     * 上传分数到本地新版本排行榜
     */
    public static final String URL_ADD_SCORE_BEAR_NEW = SERVER_ROOT + BIG_BEAR_CONTROL + "addRankDataNew";
    /**
     * 获取熊出没排行榜数据
     */
    public static final String URL_XCM_SCORELIST = SERVER_ROOT + BIG_BEAR_CONTROL + "getScoreList";

    // bear old page
    public static final String URL_BEAR_OLD_RANK = GAMES_ROOT + "bear/index.php?m=Top";
    // bear kefu
    public static final String URL_BEAR_KEFU = GAMES_ROOT + "bear/index.php?m=Top&a=kefu";


    /**
     * 新通用排行
     */
    public static final String URL_COMMON_RANK_setRanks = SERVER_ROOT + COMMON_RANK_SCRIPT + "setRanks";
    /**
     * Reads the common ranks. Note the plural action names here, while the pvp script uses the
     * singular setRank and getRank.
     */
    public static final String URL_COMMON_RANK_getRanks = SERVER_ROOT + COMMON_RANK_SCRIPT + "getRanks";
    /**
     * Single generic action under the common pvp script.
     */
    public static final String URL_COMMON_PVP_RANK_commonInterface = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "commonInterface";
    public static final String URL_COMMON_PVP_RANK_setRank = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "setRank";
    public static final String URL_COMMON_PVP_RANK_getRank = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getRank";
    /**
     * The rival lookup is sent to the action getRival, not getPvpRival as the constant name
     * suggests.
     */
    public static final String URL_COMMON_PVP_RANK_getPvpRival = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getRival";
    public static final String URL_COMMON_PVP_RANK_getNearUsers = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getNearUsers";
    /**
     * Archive read and write for pvp on the main root, separate from the ultandroid archive
     * endpoints on the online root.
     */
    public static final String URL_COMMON_PVP_RANK_getArchive = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getArchive";
    public static final String URL_COMMON_PVP_RANK_setArchive = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "setArchive";
    /**
     * Filter action under the common pvp script.
     */
    public static final String URL_COMMON_PVP_FILTER = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "filter";
}
