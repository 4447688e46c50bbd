/*
 * Keeps a device UUID, the last logged-in user's JSON and a guest UID across runs, passing each
 * value through HttpClientSupport.parse with mode 100 before storing and mode 200 after reading.
 * UUID and user data go to two stores: the app's private SharedPreferences, and a Properties file
 * whose path getLocalCachePath builds and creates on external storage. Reads try SharedPreferences
 * first and fall back to the file. The guest UID uses SharedPreferences alone. The current user is
 * also held in a static field, which getUserWithCache checks before the stored copy.
 */
package com.obtalor.gamecenter.sdk.p307;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

public class UserMgr {

    /**
     * Preference key names are these constants passed through parse with mode 200 at each use;
     * their stored form is kept as is.
     */
    private static final String sdk_uuid = "7IZpgiA7fXoeblzTM3TOag==";
    private static final String sdk_userdata = "Q8SqFaO0trIMbc5UsIapCw==";
    private static final String sdk_guest_guid = "cpClBdkgYoMtf4LRGDV8uA==";

    /**
     * Keys for the Properties file; saveToLocal and getFromLocal pass them through parse with mode
     * 100, so the file's key names are that result.
     */
    private final static String sdk_key_1 = "r+XARzOdiEM3wmq2blD5f//hvOdbcQbl";
    private final static String sdk_key_2 = "SlAkBa0BY543wmq2blD5f//hvOdbcQbl";

    private static int SUPPOR_Encryption = 100;
    private static int SUPPOR_decryption = 200;

    /**
     * Only setCurrentLoginUser sets it; getUserWithCache reads stored data without filling it.
     */
    private static UserData mCurUser = null;

    public static String revert(String srcContent) {
        return HttpClientSupport.parse(srcContent,SUPPOR_Encryption);
    }


    public static String deRevert(String srcContent) {
        return HttpClientSupport.parse(srcContent,SUPPOR_decryption);
    }

    /**
     * Returns the empty string from preferences, or from the file when no entry is found; it only
     * runs mode 200 on a non-empty value and never creates an ID.
     */
    public synchronized static String getUUIDWithoutCreate() {
        String uuid = null;
        Context ctx = SdkAPI.getContext();
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        uuid = sp.getString(HttpClientSupport.parse(sdk_uuid,SUPPOR_decryption), "");

        if (TextUtils.isEmpty(uuid)) {
            uuid = getFromLocal(sdk_key_1);
        }

        if (!TextUtils.isEmpty(uuid))
            uuid = HttpClientSupport.parse(uuid,SUPPOR_decryption);
        return uuid;
    }

    /**
     * Stores the transformed ID in both stores; any exception, such as a missing context, is
     * printed and swallowed, so the caller gets no signal.
     */
    public synchronized static void setUUID(String uid) {
        try {
            Context ctx = SdkAPI.getContext();
            String nuid = HttpClientSupport.parse(uid,SUPPOR_Encryption);
            SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
            sp.edit().putString(HttpClientSupport.parse(sdk_uuid,SUPPOR_decryption), nuid).apply();

            saveToLocal(sdk_key_1, nuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取uuid
     */
    public synchronized static String getUUID() {
        // Same lookup as getUUIDWithoutCreate, but creates a random UUID when both stores are
        // empty; a value recovered from the file is not copied back into preferences.
        String uuid = null;
        Context ctx = SdkAPI.getContext();
        String nuid = "";
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        uuid = sp.getString(HttpClientSupport.parse(sdk_uuid,SUPPOR_decryption), "");

        if (TextUtils.isEmpty(uuid)) {
            uuid = getFromLocal(sdk_key_1);
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // The stored form is mode 100 output, but the raw UUID is what gets returned.
            nuid = HttpClientSupport.parse(uuid,SUPPOR_Encryption);
            sp.edit().putString(HttpClientSupport.parse(sdk_uuid,SUPPOR_decryption), nuid).apply();

            saveToLocal(sdk_key_1, nuid);
        } else {
            uuid = HttpClientSupport.parse(uuid,SUPPOR_decryption);
        }

        return uuid;
    }

    /**
     * Overwrites the previous user in both stores; unlike setUUID, exceptions here reach the
     * caller.
     */
    public static void saveUserInfo(String loginInfo) {
        Context ctx = SdkAPI.getContext();
        String nstr = HttpClientSupport.parse(loginInfo,SUPPOR_Encryption);
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().putString(HttpClientSupport.parse(sdk_userdata,SUPPOR_decryption), nstr).apply();

        saveToLocal(sdk_key_2, nstr);
    }

    /**
     * 获取上次登录用户信息
     */
    private static String getUserInfo() {
        Context ctx = SdkAPI.getContext();
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        String curUserData = sp.getString(HttpClientSupport.parse(sdk_userdata,SUPPOR_decryption), "");

        if (TextUtils.isEmpty(curUserData)) {
            curUserData = getFromLocal(sdk_key_2);
        }

        // Mode 200 runs even when both stores gave back an empty string.
        String nstr = HttpClientSupport.parse(curUserData,SUPPOR_decryption);
        return nstr;
    }

    /**
     * Read-modify-write of the whole file: every entry already there is loaded, one key is added
     * or replaced, and the file is then rewritten.
     */
    private static void saveToLocal(String key, String value) {
        try {
            Properties prop = getFromLocal();
            if (prop == null) {
                prop = new Properties();
            }
            prop.put(HttpClientSupport.parse(key,SUPPOR_Encryption), value);

            saveToLocal(prop);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Gives "" when the path is empty, the key is absent or anything throws.
     */
    private static String getFromLocal(String key) {
        String result = "";
        try {
            Properties prop = getFromLocal();
            if (prop == null) return result;
            result = prop.getProperty(HttpClientSupport.parse(key,SUPPOR_Encryption), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * A missing or unreadable file gives an empty Properties rather than null, because load errors
     * are only printed; null comes back only for an empty path.
     */
    private static Properties getFromLocal() {
        String path = getLocalCachePath();
        if (TextUtils.isEmpty(path)) return null;

        Properties tmpProp = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            tmpProp.load(fis);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return tmpProp;
    }

    private static void saveToLocal(Properties prop) {
        String path = getLocalCachePath();
        if (TextUtils.isEmpty(path)) return;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // The header comment holds the current time; Properties.store writes it on a comment
            // line that is ignored on load.
            prop.store(fos, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Each part is transformed by parse and then, if the result contains "/", parsed again with
     * the next counter value. Example: if only sdCardDir contains "/", it uses type 1 and the
     * joined path uses type 2.
     */
    public static String getLocalCachePath() {
        String path = "";
        // local counter passed as the parse type; advances each time a part contains "/"
        int type = 1;
        try {
            String pckName = "";
            try {
                pckName = HttpClientSupport.parse(SdkAPI.getContext().getPackageName(),SUPPOR_Encryption);
                if (pckName.contains("/")) {
                    pckName = HttpClientSupport.parse(pckName,type++);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String sdCardDir = "";
            try {
                sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (sdCardDir.contains("/")) {
                    sdCardDir = HttpClientSupport.parse(sdCardDir,type++);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String fatherFolder = "";
            try {
                fatherFolder = HttpClientSupport.parse("K4W8f5CViCQ=", SUPPOR_decryption);
                if (fatherFolder.contains("/")) {
                    fatherFolder = HttpClientSupport.parse(fatherFolder,type++);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String filename = "";
            try {
                filename = HttpClientSupport.parse("O2YYSeUQ8V1RLW9PXJ7nnhW3v5dQXbGV", SUPPOR_decryption);
                if (filename.contains("/")) {
                    filename = HttpClientSupport.parse(filename,type++);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Layout is storage-root/folder+package/filename. The literal "/" separators make
                // the contains check below true each time.
                path = String.format("%s/%s%s/%s", sdCardDir, fatherFolder, pckName, filename);
                if (path.contains("/")) {
                    path = HttpClientSupport.parse(path,type);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Creates the parent folders and an empty file so later reads and writes find a file
            // there. Any exception in this method is logged under tag "Unity", and the path built
            // up to that point is still returned.
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) file.createNewFile();
        } catch (Exception ex) {
            Log.e("Unity","getLocalCachePath = " + ex.getMessage());
            ex.printStackTrace();
        }

        return path;
    }

    /**
     * 获取当前登录的用户
     */
    public static UserData getCurrentLoginUser() {
        return mCurUser;
    }

    /**
     * The in-memory user wins. Otherwise the stored JSON is parsed on each call, and the result is
     * not cached. Parse errors are printed and give null.
     */
    public static UserData getUserWithCache() {
        UserData user = null;
        user = getCurrentLoginUser();
        if (user != null) {
            return user;
        }
        try {
            String newUserData = UserMgr.getUserInfo();
            if (TextUtils.isEmpty(newUserData)) {
                user = null;
            } else {
                user = UserData.Parse(newUserData, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return user;
    }

    /**
     * 设置当前登录的用户
     */
    public static void setCurrentLoginUser(UserData u) {
        // Null clears only the in-memory user; the stored data stays, so getUserWithCache can
        // still return the last saved user.
        mCurUser = u;
        if (u == null) return;
        UserMgr.saveUserInfo(u.toJson().toString());
    }

    /**
     * Preferences only, with no file fallback; a missing entry reaches mode 200 as "".
     */
    public static String getCachedGuestUID() {
        Context ctx = SdkAPI.getContext();
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        String ret = sp.getString(HttpClientSupport.parse(sdk_guest_guid,SUPPOR_decryption), "");
        ret = HttpClientSupport.parse(ret,SUPPOR_decryption);
        return ret;
    }

    /**
     * Unlike the UUID and user data, no copy goes to the external file, so this value lives only
     * in app preferences.
     */
    public static void cacheGuestUID(String str) {
        String nstr = HttpClientSupport.parse(str,SUPPOR_Encryption);
        Context ctx = SdkAPI.getContext();
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().putString(HttpClientSupport.parse(sdk_guest_guid,SUPPOR_decryption), nstr).apply();
    }
}
