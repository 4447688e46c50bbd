/*
 * Maps ad platform names to BaseBid implementations. Each constant pairs a lowercase name with a
 * class name. ParesType turns a platform string into a constant, and ChannelBid reflectively calls
 * that class's static getInstance. It first tries the enum's own class loader, then a loader that
 * PushManager.tryLoadDex returns for the channel name.
 */
package com.games.gp.sdks.ad.channel;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.PushManager;
import com.games.gp.sdks.newad.BaseBid;

import java.util.Locale;

public enum ChannelType {
    /**
     * Null has an empty class name, so its ChannelBid returns null; it is also the fallback result
     * of ParesType.
     */
    Null("", ""),

    gmg("gmg", "com.games.gp.sdks.ad.channel.mobigame.MobiGameBid"),
    vivo("vivo", "com.games.gp.sdks.ad.channel.VIVOBid"),
    gdt("gdt", "com.games.gp.sdks.ad.channel.GDTBid"),
    ledou("ledou", "com.games.gp.sdks.ad.channel.MOBGIBid"),
    uc("uc", "com.games.gp.sdks.ad.channel.UCBid"),
    jinli("jinli", "com.games.gp.sdks.ad.channel.JINLIBid"),
    lenovo("lenovo", "com.games.gp.sdks.ad.channel.LENOVOBid"),
    mi("mi", "com.games.gp.sdks.ad.channel.MIBid"),
    mi2ad("mi2ad", "com.games.gp.sdks.ad.channel.MI2ADBid"),
    anzhi("anzhi", "com.games.gp.sdks.ad.channel.ANZHIBid"),
    baidu("baidu", "com.games.gp.sdks.ad.channel.BAIDUBid"),
    bqt("bqt", "com.games.gp.sdks.ad.channel.BQTBid"),
    oppo("oppo", "com.games.gp.sdks.ad.channel.OPPOBid"),
    yumi("yumi", "com.games.gp.sdks.ad.channel.YUMIBid"),
    jd("jd", "com.games.gp.sdks.ad.channel.JDBid"),
    qihoo("qihoo", "com.games.gp.sdks.ad.channel.Q360Bid"),
    uu("uu", "com.games.gp.sdks.ad.channel.UUBid"),
    domob("domob", "com.games.gp.sdks.ad.channel.DOMOBBid"),
    tuia("tuia", "com.games.gp.sdks.ad.channel.TUIABid"),
    meizu("meizu", "com.games.gp.sdks.ad.channel.MEIZUBid"),
    mobvista("mobvista", "com.games.gp.sdks.ad.channel.MOBVISTABid"),
    sigmob("sigmob", "com.games.gp.sdks.ad.channel.SIGMOBBid"),
    toutiao("toutiao", "com.games.gp.sdks.ad.channel.TTBid"),
    kubi("kubi", "com.games.gp.sdks.ad.channel.KUBIBid"),
    huaweiad("huaweiad", "com.games.gp.sdks.ad.channel.HUAWEIADBid"),
    ltad("ltad", "com.games.gp.sdks.ad.channel.LTADBid"),
    oneway("oneway", "com.games.gp.sdks.ad.channel.ONEWAYBid"),
    mmad("mmad", "com.games.gp.sdks.ad.channel.MMADBid"),
    kuaishou("kuaishou", "com.games.gp.sdks.ad.channel.KUAISHOUBid"),
    ksunion("ksunion", "com.games.gp.sdks.ad.channel.KSUNIONBid"),
    m4399("m4399", "com.games.gp.sdks.ad.channel.M4399Bid"),
    test("test", "com.games.gp.sdks.ad.channel.TestBid");

    private String _name = "";
    private String _clsName = "";

    ChannelType(String name, String clsName) {
        _name = name;
        _clsName = clsName;
    }

    /**
     * Any exception from the first reflective call is printed, and the result stays null, which
     * triggers the second attempt. The result is null if both fail, so callers must check it.
     */
    public BaseBid ChannelBid() {
        BaseBid bid = null;
        if (!TextUtils.isEmpty(_clsName)) {
            try {
                bid = (BaseBid) PushManager.callMethod(getClass().getClassLoader(), _clsName, "getInstance", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bid == null) {
                try {
                    ClassLoader cl = PushManager.tryLoadDex(_name);
                    bid = (BaseBid) PushManager.callMethod(cl, _clsName, "getInstance", null, null);
                } catch (Exception e) {
                    Logger.i(_clsName + " Exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return bid;
    }

    public String GetName() {
        return _name;
    }

    /**
     * The input is lowercased with the default locale and then matched against the constant names,
     * so "MI" yields mi. A null or unknown name throws inside valueOf; the exception is caught and
     * Null is returned.
     */
    public static ChannelType ParesType(String _type_name) {
        ChannelType _type = ChannelType.Null;
        try {
            _type = ChannelType.valueOf(_type_name.toLowerCase(Locale.getDefault()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _type;
    }

}
