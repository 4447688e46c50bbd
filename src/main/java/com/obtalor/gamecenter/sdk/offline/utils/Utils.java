/*
 * Static helpers for the offline SDK. They read telephony identifiers, memory, network state and
 * app version, and read settings from packaged property files. They also handle an order-info file
 * in the app's files directory and a UUID kept in SharedPreferences, and provide UI helpers. Many
 * values are cached in static fields on first use, and most failures are swallowed and turn into a
 * default return value. isRunningInV checks whether any name in a list is installed or appears in
 * the process's loaded .so or .jar paths. checkV then shows a dialog that cannot be cancelled, and
 * both of its buttons end the process.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.fxlib.util.android.FAProperty;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.FileUtil;
import com.support.utils.HttpClientSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class Utils {

	/**
	 * Tri-state cache for isSendTestLog: -1 means not yet checked, 0 means false, 1 means true.
	 */
	private static int log_Flag = -1;

	/**
	 * Decided once per process. The text of a file on external storage is passed through
	 * DES.decrypt, and the result keys a second DES that yields a relative path. The method
	 * returns true only if that path exists. Later file changes are not seen until restart.
	 */
	public static boolean isSendTestLog() {
		if (log_Flag >= 0) {
			return log_Flag == 1;
		}
		try {
			log_Flag = 0;
			if (hasSdCard()) {
				String path = Environment.getExternalStorageDirectory().getPath() + "/";
				String ceyi = ".aa/aa/aa/aaa.txt";
				String tx = FileUtil.readFile(new File(path + ceyi));
				if (TextUtils.isEmpty(tx)) {
					log_Flag = 0;
					return false;
				} else {
					tx = new DES("gamecenter").decrypt(tx);
				}
				DES mDES = new DES(tx);
				try {
					path = path + mDES.decrypt("tc7xIMo5aX+uV+KhikNcPQPOzdm4MLc5");
					Log.e("Unity", "path = " + path);
					File mfile = new File(path);
					if (mfile.exists()) {
						log_Flag = 1;
						return true;
					}
				} catch (Exception e) {
					log_Flag = 0;
					Log.e("Unity", e.getMessage());
				}
			}
		} catch (Exception e) {
			log_Flag = 0;
			Log.e("Unity", e.getMessage());
		}
		return false;
	}

	private static String mOperatorName = "";
	private static String mimsi = "";
	private static String mimei = "";
	private static String mOperatorIccid = "";
	private static String moperator = "";

	/**
	 * Fills every telephony field only when READ_PHONE_STATE is granted. Each getter has its own
	 * try, so one failure leaves the other fields set.
	 */
	private static void initTelephoneManager(Context mcon) {
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) mcon.getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyManager == null)
				return;
			if (ActivityCompat.checkSelfPermission(mcon, Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {
				try {
					mimsi = mTelephonyManager.getSubscriberId();
				} catch (Exception e) {
					mimsi = "";
				}
				try {
					mimei = mTelephonyManager.getDeviceId();
				} catch (Exception e) {
					mimei = "";
				}
				try {
					mOperatorIccid = mTelephonyManager.getSimSerialNumber();
				} catch (Exception e) {
					mOperatorIccid = "";
				}
				try{
					moperator = mTelephonyManager.getSimOperator();
				}catch(Exception e){
					moperator = "";
				}
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Recomputes while the cached name is "" or "NOSIM", so a SIM added later is picked up. The
	 * name comes from the IMSI prefix (country and network code). For example, "46001..." gives
	 * "CU", and any unlisted prefix gives "CM".
	 */
	public static String getOpName(Context mcon) {
		if ("".equals(mOperatorName) || "NOSIM".equals(mOperatorName)) {
			try {
				initTelephoneManager(mcon);
				if (mimsi == null && mOperatorIccid == null) {
					mimsi = "";
				}

				if (mimsi == null || "".equals(mimsi)) {
					mOperatorName = "NOSIM";
				} else if (mimsi.startsWith("46000") || mimsi.startsWith("46002") || mimsi.startsWith("46007")) { // 中国移动
					mOperatorName = "CM";
				} else if (mimsi.startsWith("46001") || mimsi.startsWith("46006")) { // 中国联通
					mOperatorName = "CU";
				} else if (mimsi.startsWith("46003") || mimsi.startsWith("46005") || mimsi.startsWith("46011")) {
					mOperatorName = "CT";
				} else {
					mOperatorName = "CM";
				}
			} catch (Throwable e) {
				e.printStackTrace();
				mOperatorName = "NOSIM"; // 有的设备连sim卡都没有
				mimsi = "";
				mOperatorIccid = "";
			}
		}
		return mOperatorName;
	}

	/**
	 * Retries initTelephoneManager while the IMEI is empty. That call also refreshes the IMSI,
	 * ICCID and operator fields.
	 */
	public static String getImei(Context mcon) {
		if (TextUtils.isEmpty(mimei)) {
			initTelephoneManager(mcon);
		}
		return mimei;
	}

	public static String getIccidi(Context mcon) {
		if (TextUtils.isEmpty(mOperatorIccid)) {
			initTelephoneManager(mcon);
		}
		return mOperatorIccid;

	}

	/**
	 * Parses the first /proc/meminfo line. For example, "MemTotal: 2048000 kB" splits to token
	 * 2048000, which is divided by 1024 to give 2000. The method returns 0 on IOException.
	 */
	public static long getTotalMemory(Context context) {
		String path = "/proc/meminfo";
		String line;
		String[] tokens;
		long initial_memory = 0;
		try {
			FileReader localFileReader = new FileReader(path);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			line = localBufferedReader.readLine();
			tokens = line.split("\\s+");
			initial_memory = Integer.valueOf(tokens[1]).intValue();
			localBufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory / 1024;
	}

	private static String chanid = "";

	/**
	 * An empty result is not cached, so the channel file is read again on the next call.
	 */
	public static String getChannelId(Context context) {
		try {
			if (TextUtils.isEmpty(chanid)) {
				chanid = getChannelId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chanid;
	}

	/**
	 * Returns false when external storage is not mounted or when any Throwable occurs.
	 */
	static public final boolean hasSdCard() {
		try {
			boolean bHas = false;
			// sdcard已经安装并且可以读、写
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 检查读写权限
				bHas = hasStoragePermission(SdkAPI.getActivity());
				if (bHas) {
					return true;
				}
				bHas = true;
			}
			return bHas;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查是否有外部存储(读写)的权限
	 */
	public static boolean hasStoragePermission(Activity activity) {
		return isPermissionGet(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	// 检查是否已获得权限
	public static boolean isPermissionGet(Activity activity, String permission) {
		// A thrown exception is reported as not granted.
		try {
			return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns "" if the package info cannot be read.
	 */
	public static final String getVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			return pinfo.versionName;
		} catch (Exception e) {

			Log.printStackTrace(e);
		}
		return "";
	}

	/**
	 * Returns -1 if the package info cannot be read.
	 */
	public static final int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			return pinfo.versionCode;
		} catch (Exception e) {

			Log.printStackTrace(e);
		}
		return -1;
	}

	/**
	 * Requires both isConnected and the CONNECTED state. A missing manager, no active network or
	 * any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				return false;
			}
			return info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Never creates a UUID. The key is the channel id plus "__key___", so channel "1001" reads
	 * "1001__key___". If that key is empty, the bare legacy key "__key___" is tried and its value
	 * is copied to the channel key, so later calls hit the first lookup. Returns "" when neither
	 * key is found or ctx is null.
	 */
	public synchronized static String GetUuidWithoutCreate(Context ctx) {
		if (ctx == null) {
			return "";
		}

		String cId = SdkAPI.getChannelId();
		String old_key = "__key___";
		String uuid_key = cId + old_key;

		String mUUID = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString(uuid_key, "");
		if (!"".equals(mUUID)) {
			Log.i("Unity", "从缓存中读取到新uuid:" + mUUID);
			return mUUID;
		}

		mUUID = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString(old_key, "");
		if (!"".equals(mUUID)) {
			Log.i("Unity", "从缓存中读取到UUID:" + mUUID);
			ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putString(uuid_key,
					mUUID).apply();
			return mUUID;
		}

		return "";
	}

	// 订单信息------------
	private static String orderPath = "orderinfo.txt";

	/**
	 * Returns null for a missing file, an unreadable file, an empty JSON object or any exception,
	 * so callers treat null as "no order info".
	 */
	public static JSONObject getOrderInfo(Context context) {
		JSONObject orderInfo;
		try {
			String dir = context.getFilesDir().getAbsolutePath();
			File tf = new File(dir);
			orderInfo = FileUtil.readJSONObject(new File(tf, orderPath));
			if (orderInfo == null) {
				return null;
			} else {
				Log.i("SdkAPI", "orderinfo json==" + orderInfo.toString());
			}
			if (orderInfo.length() == 0) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return orderInfo;
	}

	public static void clearOrderInfo(Context context) {
		String dir = context.getFilesDir().getAbsolutePath();
		File mfile = new File(dir, orderPath);
		if (mfile.exists()) {
			mfile.delete();
		}
	}

	/**
	 * 通过名字获取布局文件中控件的ID
	 */
	public static int getId(Context context, String IdName){
		// getIdentifier returns 0 when no resource matches the name. The same holds for
		// getDrawable.
		return context.getResources().getIdentifier(IdName, "id", context.getPackageName());
	}

	public static int getDrawable(Context context, String DrawableName){
		return context.getResources().getIdentifier(DrawableName, "drawable", context.getPackageName());
	}

	public static void showToast(final Context con, final String msg){
		// Off the main thread, this posts itself to the main looper with a 1 ms delay, and the
		// reposted call then shows the toast.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()){//切换到主线程 的Handler
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					showToast(con,msg);
				}
			}, 1);
			return;
		}

		Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 是否支持补单，true支持
	 */
	public static boolean getMissOrderInfo(){
		// The value must equal "1" after trimming. A missing key gives "" and therefore false.
		return getConfigKey("supplement","").equals("1");
	}

	/**
	 * 强提示并退出游戏
     */
	public static void showSysDialog(final Activity activity,String text){
		// The message goes through HttpClientSupport.parse with 200, like the title and button
		// labels, so callers must pass text in the form parse accepts. The dialog cannot be
		// cancelled or dismissed by touching outside, so only a button closes it, and both buttons
		// finish the activity and exit the process.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(HttpClientSupport.parse("QiQ9EtEU5vUJGJ9GBEG/kw==", 200));
		builder.setMessage(HttpClientSupport.parse(text,200));
		builder.setPositiveButton(HttpClientSupport.parse("GwjFNpewbUY=", 200),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						System.exit(0);
					}
				});
		builder.setNegativeButton(HttpClientSupport.parse("BHNVXJTvZZc=", 200),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						System.exit(0);
					}
				});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void checkV() {
		if(Utils.isRunningInV()) {
			// The dialog is shown on the main thread, and any Throwable from building it is
			// swallowed.
			GHandler.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						showSysDialog(SdkAPI.getActivity(),"ZrBXp9OQMpLfaPEpF54FerocYI39V6FpRP2sDAQSe6I=");
					} catch (Throwable e) {
					}
				}
			});
		}
	}

	/*
	 * 检查列表中的应用是否已安装，或已加载到当前进程中
	 */
	public static boolean isRunningInV() {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			List<String> names = new ArrayList<String>();
			names.add(HttpClientSupport.parse("hBzPaICnnSGyRxYMe57PrQ==", 200));
			names.add(HttpClientSupport.parse("CQNjg+ljNb6O/nXH163Eqw==", 200));
			names.add(HttpClientSupport.parse("BDEiMaos8yK1KyXsM6pznkVCiCxOu0aA", 200));
			names.add(HttpClientSupport.parse("HuCJEfsnh58yyNLjayBjWg==", 200));
			names.add(HttpClientSupport.parse("nEqvhSLB8W29OVBL2BnHG7G+eQDvZ9jC", 200));
			names.add(HttpClientSupport.parse("nEqvhSLB8W1ujv/cR+0vzw==", 200));
			names.add(HttpClientSupport.parse("nEqvhSLB8W1gna+YyplUonRsAa4qk0eerRcZ15aeqScHdVH5839ADAk9FqLBLRuNkH1Se7gQgmS4igdtdbBDyQ==", 200));
			names.add(HttpClientSupport.parse("EzLR53GYLuU7WfeQN0p6tY/O7iKiMWub", 200));
			names.add(HttpClientSupport.parse("Tk48ar0OecSN6qDiO322JSjz+1cdHoOZ", 200));
			names.add(HttpClientSupport.parse("IZ6YCTuVFlWRs8P4tRDBr95m/dP9HNKa", 200));
			names.add(HttpClientSupport.parse("rJgzGO/w6Uu9qrxV9DIV43CSjzc3PR/P", 200));
			// The fixed names are passed through HttpClientSupport.parse with 200 before use.
			Context ctx = SdkAPI.getContext();

			try {
				String def = "v_i_r_s_u_a_l_b_o_x_";
				SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
				String str = sp.getString(HttpClientSupport.parse(def, 100), "");
				// 追加本地存储的列表，解密后按";"分割
				if (!TextUtils.isEmpty(str)) {
					// The stored value is passed through parse and split on ";". An empty item
					// between two semicolons would match every loaded path in the substring test
					// below.
					String[] items = HttpClientSupport.parse(str, 200).split(";");
					names.addAll(Arrays.asList(items));
				}
			} catch (Throwable t) {

			}

			// The first check asks SysCaller.isInstall about each name and returns on the first
			// match.
			for (String s : names) {
				if (SysCaller.isInstall(ctx, s)) {
					return true;
				}
			}
			List<String> notLoadList = names;
			Set<String> loadedList = new HashSet<String>();
			fr = new FileReader("/proc/" + android.os.Process.myPid() + "/maps");
			br = new BufferedReader(fr);
			String line;
			// Keeps the last space-separated token of each maps line ending in .so or .jar. For
			// example, "7f00-7f10 r-xp 0 fd:00 12 /data/app/x/lib/libfoo.so" gives
			// "/data/app/x/lib/libfoo.so".
			while ((line = br.readLine()) != null) {
				if (line.endsWith(".so") || line.endsWith(".jar")) {
					int n = line.lastIndexOf(" ");
					loadedList.add(line.substring(n + 1));
				}
			}
			for (String loaded : loadedList) {
				for (String notloaded : notLoadList) {
					// Matching is by substring, so a name anywhere in a loaded path counts.
					if (loaded.contains(notloaded))
						return true;
				}
			}
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (fr != null) {
				try {
					fr.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return false;
	}

	public static void hideBottomUIMenu(Window win) {
		try{
			//隐藏虚拟按键，并且全屏
			if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
				win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else if (Build.VERSION.SDK_INT >= 19) {
				//for new api versions.
				View decorView = win.getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				decorView.setSystemUiVisibility(uiOptions);
			}
		}catch(Exception e){
		}
	}

	/**
	 * Checked on every call with no cache: test mode is on while lt.txt exists at the external
	 * storage root.
	 */
	public static boolean isTestMode() {
		try {
			boolean result = false;
			File lt = new File(Environment.getExternalStorageDirectory(), "lt.txt");
			result = lt.exists();
			return result;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Shows and logs the message only in test mode.
	 */
	public static void tryShowToast(String msg) {
		try {
			if (isTestMode()) {
				SdkAPI.showToastT(msg);
				Log.i("Unity", msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Properties mDefaultConfig = null;
	/**
	 * Loads payment_res/config.txt through FAProperty on first use. A null load is not cached and
	 * is retried on the next call, and the returned value, even the default, is trimmed.
	 */
	private static String getConfigKey(String key, String defaultValue) {
		try {
			if (mDefaultConfig == null) {
				mDefaultConfig = FAProperty.getProperty(SDKConfig.getApp(),
						"payment_res/config.txt");
			}
			if (mDefaultConfig == null) {
				return defaultValue;
			}
			String sub = mDefaultConfig.getProperty(key, defaultValue);
			return sub.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	private static Properties mChaConfig = null;
	/**
	 * Same lazy loading and trimming as getConfigKey, but reads cha.chg.
	 */
	private static String getChaKey(String key, String defaultValue) {
		try {
			if (mChaConfig == null) {
				mChaConfig = FAProperty.getProperty(SDKConfig.getApp(),
						"cha.chg");
			}
			if (mChaConfig == null) {
				return defaultValue;
			}
			String sub = mChaConfig.getProperty(key, defaultValue);
			return sub.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static String getChannelId() {
		// Returns "" when cha.chg is missing or has no channelId.
		return getChaKey("channelId", "");
	}
}
