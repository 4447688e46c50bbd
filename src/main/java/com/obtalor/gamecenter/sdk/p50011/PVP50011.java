/*
 * Implements the IPVP calls for archives, 1v1 and 3v3 matches and rankings by forwarding each one
 * to a single AccNet created on first use, and returns its response string unchanged.
 */
package com.obtalor.gamecenter.sdk.p50011;

import com.obtalor.gamecenter.sdk.p50011.acc.AccNet;
import com.obtalor.gamecenter.sdk.pbase.IPVP;

public class PVP50011 implements IPVP {
    /**
     * Created on the first call of any method and reused for all later ones.
     */
    private AccNet _net;

    private AccNet getNet() {
        if (_net == null) {
            _net = new AccNet();
        }
        return _net;
    }

    @Override
    public void getGameParamData(String gamejson) {
        // AccNet.getGameParam discards the server reply, so nothing comes back here.
        getNet().getGameParam(gamejson);
    }


    /**
     * 存档
     */
    @Override
    public String gameArchive(String gameData) {
        // AccNet returns an empty string here when the request throws, and the same holds for
        // every other String method in this class.
        return getNet().gameArchive(gameData);
    }


    /**
     * 取存档
     */
    @Override
    public String getgameArchive(String archive_type) {
        return getNet().getgameArchive(archive_type);
    }


    /**
     * 重置存档
     */
    @Override
    public String resetgameArchive() {
        return getNet().resetgameArchive();
    }


    /**
     * 拉取附近竞争对手列表数据
     */
    @Override
    public String getPvpUserList() {
        return getNet().getPvpUserList();
    }


    /**
     * 根据列表中的ID获取竞争对手数据
     */
    @Override
    public String getPvpUserData(String rival_id) {
        return getNet().getPvpUserData(rival_id);
    }


    /**
     * 保存战斗结果
     */
    @Override
    public String addPvpScore(String is_win, String rival_score, String max_count, String my_score) {
        // All four values are passed as strings and posted by AccNet as separate fields.
        return getNet().addPvpScore(is_win, rival_score, max_count, my_score);
    }

    /**
     * 获取1v1排行榜单
     */
    @Override
    public String getPvpRank(String limit) {
        return getNet().getPvpRank(limit);
    }

    @Override
    public String get3V3RandomByRange() {
        return getNet().get3V3RandomByRange();
    }

    @Override
    public String save3V3Score(String is_win, String max_count) {
        return getNet().save3V3Score(is_win, max_count);
    }

    @Override
    public String get3V3Top10() {
        return getNet().get3V3Top10();
    }

    @Override
    public String getPVPWarRewardList(String type) {
        return getNet().getPVPWarRewardList(type);
    }

    @Override
    public String get3V3Rank(int limit) {
        // AccNet turns the int limit into a string before posting it.
        return getNet().get3V3Rank(limit);
    }

    @Override
    public String setAllRanks(String type, String value) {
        return getNet().setAllRanks(type, value);
    }

    @Override
    public String getAllRanks(String type) {
        return getNet().getAllRanks(type);
    }


}
