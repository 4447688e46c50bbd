/*
 * Defines the server endpoint addresses used by AccNet and AcmBiz. Each one is ROOT, then one
 * section prefix, then a short endpoint name; for example, LOGIN1 is ROOT followed by "ac/lg1".
 */
package com.obtalor.gamecenter.sdk.p50011.acc;

/**
 * 接口链接
 */
public class Urls {
    /**
     * Every address below starts with this base, so changing it moves all endpoints at once.
     */
    private static final String ROOT = "https://account-api.example/";
    /**
     * User section, holding the mail and nickname endpoints.
     */
    private static final String USER_CONTROL = "user_v2/";
    /**
     * Section for LOGIN1, LOGIN2 and HEART, separate from USER_CONTROL, where LOGIN lives.
     */
    private static final String USER_CONTROL_NEW = "ac/";
    /**
     * Section for the archive, 1v1, 3v3 and ranking endpoints.
     */
    private static final String PVP_CONTROL = "pvp_v2/";
    /**
     * Only PVP_WARREWARD uses this section, so it resolves to ROOT followed by "settle/rw".
     */
    private static final String PVP_SETTLE = "settle/";


    /**
     * 获取邮件列表
     */
    public static final String URL_GET_MAIL_LIST = ROOT + USER_CONTROL + "mails";

    /**
     * 删除邮件
     */
    public static final String DEL_MAIL = ROOT + USER_CONTROL + "mlRm";

    /**
     * Used by AccNet.updateUser for nickname and optional phone updates.
     */
    public static final String UPDATE_NICKNAME = ROOT + USER_CONTROL + "upNck";

    /**
     * 登录
     */
    public static final String LOGIN = ROOT + USER_CONTROL + "lg";

    /**
     * LOGIN1 is posted by AcmBiz.doLogin with the account token, and LOGIN2 by
     * AcmBiz.doGameServerLogin with an empty body.
     */
    public static final String LOGIN1 = ROOT + USER_CONTROL_NEW + "lg1";
    public static final String LOGIN2 = ROOT + USER_CONTROL_NEW + "lg2";
    /**
     * Heartbeat address used by AccNet.checkHeart.
     */
    public static final String HEART = ROOT + USER_CONTROL_NEW + "ht";


    /**
     * Target of AccNet.getGameParam, whose reply is discarded.
     */
    public static final String PVP_VALIDATE = ROOT + PVP_CONTROL + "ck";


    /**
     * 设置该用户存档
     **/
    public static final String SET_ARCHIEVE = ROOT + PVP_CONTROL + "setAr";

    /**
     * 获取该用户存档
     **/
    public static final String GET_ARCHIEVE = ROOT + PVP_CONTROL + "getAr";

    /**
     * 删除该用户存档
     **/
    public static final String DELETE_ARCHIEVE = ROOT + PVP_CONTROL + "rmAr";

    /**
     * 1v1用户列表
     **/
    public static final String PVP1_NEAR_FIGHT_USERS = ROOT + PVP_CONTROL + "p1GetNl";

    /**
     * 获取对手数据
     **/
    public static final String PVP1_GET_RIVAL = ROOT + PVP_CONTROL + "p1GetRv";

    /**
     * 1v1结果保存
     **/
    public static final String PVP1_ADD_SCORE = ROOT + PVP_CONTROL + "p1AddSc";

    /**
     * 1v1该排名的奖励状态列表
     **/
    public static final String PVP_WARREWARD = ROOT + PVP_SETTLE + "rw";

    /**
     * 1v1排行榜
     **/
    public static final String PVP1_RANK = ROOT + PVP_CONTROL + "p1Rnk";

    /**
     * 3v3匹配用户列表
     **/
    public static final String PVP3_RIVAL = ROOT + PVP_CONTROL + "p3GetRv";

    /**
     * 3v3结果保存
     **/
    public static final String PVP3_WIN = ROOT + PVP_CONTROL + "p3AddWn";

    /**
     * 3v3最近10次战绩
     **/
    public static final String PVP3_TOP10 = ROOT + PVP_CONTROL + "p3Tp10Last";

    /**
     * 3v3胜场排行
     **/
    public static final String PVP3_WIN_RANKS = ROOT + PVP_CONTROL + "p3Rnk";


    /**
     * 设置排行数据
     **/
    public static final String PVP_SET_RANKS = ROOT + PVP_CONTROL + "stRs";

    /**
     * 获取排行数据
     **/
    public static final String PVP_GET_RANKS = ROOT + PVP_CONTROL + "gtRs";

}
