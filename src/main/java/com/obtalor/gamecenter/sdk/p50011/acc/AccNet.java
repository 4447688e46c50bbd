/*
 * Wraps the account and PvP HTTP endpoints. Each method packs its arguments into a JSONObject,
 * posts it with HttpClientUtil.postJSON to one Urls constant, and returns the reply text.
 * Exceptions are caught inside each method. On failure most String methods return "", delMailList
 * returns null, getUserMailList returns a null object, and getGameParam returns nothing. The class
 * has no fields, so any instance behaves the same.
 */
package com.obtalor.gamecenter.sdk.p50011.acc;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

import org.json.JSONObject;

public class AccNet {
    /**
     * The reply of the validation post is ignored and failures are only logged.
     */
    public void getGameParam(String gamejson) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_data", gamejson);
            // The game JSON is nested as a string value under "user_data", not merged into the
            // body.
            String url = Urls.PVP_VALIDATE;
            HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }


    /**
     * 存档
     */
    public String gameArchive(String gameData) {
        try {
            JSONObject params = new JSONObject();
            params.put("data", gameData);
            String url = Urls.SET_ARCHIEVE;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 取存档
     */
    public String getgameArchive(String archive_type) {
        try {
            JSONObject params = new JSONObject();
            params.put("archive_type", archive_type);
            String url = Urls.GET_ARCHIEVE;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 重置存档
     */
    public String resetgameArchive() {
        try {
            String url = Urls.DELETE_ARCHIEVE;
            // Posts with null params rather than an empty object, as getPvpUserList,
            // get3V3RandomByRange and get3V3Top10 also do.
            return HttpClientUtil.postJSON(url, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Heartbeat request carrying the token that GameAPI.doGameLogin stored under "token"; "" is
     * sent when none has been stored.
     */
    public String checkHeart() {
        try {
            JSONObject params = new JSONObject();
            try {
                // 存在Vivo支付类时才上报missOrder
                Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
                params.put("missOrder", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("token", SharePreSaver.get(SDKConfig.getActivity(), "token", ""));
            String url = Urls.HEART;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 删除邮件
     */
    public String delMailList(String mail_ids) {
        try {
            JSONObject params = new JSONObject();
            params.put("mail_ids", mail_ids);
            String url = Urls.DEL_MAIL;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other String methods, this one returns null on failure, so callers must
            // check for it.
            return null;
        }
    }

    /**
     * Parses the reply as JSON; a failed request or a reply that is not a JSON object returns
     * null.
     */
    public JSONObject getUserMailList() {
        JSONObject jsonObj = null;
        try {
            JSONObject params = new JSONObject();
            String url = Urls.URL_GET_MAIL_LIST;
            String result = HttpClientUtil.postJSON(url, params);
            jsonObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * 拉取附近竞争对手列表数据
     */
    public String getPvpUserList() {
        try {
            String url = Urls.PVP1_NEAR_FIGHT_USERS;
            return HttpClientUtil.postJSON(url, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 根据列表中的ID获取竞争对手数据
     */
    public String getPvpUserData(String rival_id) {
        try {
            JSONObject params = new JSONObject();
            params.put("rival_id", rival_id);
            String url = Urls.PVP1_GET_RIVAL;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 保存战斗结果
     */
    public String addPvpScore(String is_win, String rival_score, String max_count, String my_score) {
        try {
            JSONObject params = new JSONObject();
            // All four values are posted as strings exactly as given, with no conversion.
            params.put("is_win", is_win);
            params.put("rival_score", rival_score);
            params.put("max_count", max_count);
            params.put("my_score", my_score);
            String url = Urls.PVP1_ADD_SCORE;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 获取1v1排行榜单
     */
    public String getPvpRank(String limit) {
        try {
            JSONObject params = new JSONObject();
            params.put("limit", limit);
            String url = Urls.PVP1_RANK;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public String get3V3RandomByRange() {
        try {
            String url = Urls.PVP3_RIVAL;
            return HttpClientUtil.postJSON(url, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike addPvpScore, only the win flag and max_count are sent, with no scores.
     */
    public String save3V3Score(String is_win, String max_count) {
        try {
            JSONObject params = new JSONObject();
            params.put("is_win", is_win);
            params.put("max_count", max_count);
            String url = Urls.PVP3_WIN;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String get3V3Top10() {
        try {
            String url = Urls.PVP3_TOP10;
            return HttpClientUtil.postJSON(url, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String get3V3Rank(int limit) {
        try {
            JSONObject params = new JSONObject();
            // The int is posted as a string, e.g. 10 becomes "10", matching the string limit that
            // getPvpRank sends.
            params.put("limit", "" + limit);
            String url = Urls.PVP3_WIN_RANKS;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public String setAllRanks(String type, String value) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("value", value);
            String url = Urls.PVP_SET_RANKS;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only the type; setAllRanks posts type and value to a separate endpoint.
     */
    public String getAllRanks(String type) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            String url = Urls.PVP_GET_RANKS;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String updateUser(String nickName, String phoneNumber) {
        JSONObject param = new JSONObject();
        try {
            // A null nickName leaves the key out, because JSONObject.put with a null value removes
            // the mapping.
            param.put("nickname", nickName);
            if (phoneNumber != null && !"".equals(phoneNumber)) {
                param.put("phone", phoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This step is reached even if building the params failed, so a partially filled object
        // can be posted.
        try {
            String url = Urls.UPDATE_NICKNAME;
            return HttpClientUtil.postJSON(url, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取排名奖励
     */
    public String getPVPWarRewardList(String type) {
        try {
            JSONObject params = new JSONObject();
            // Concatenating with "" turns a null type into the text "null".
            params.put("type", "" + type);
            String url = Urls.PVP_WARREWARD;
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
