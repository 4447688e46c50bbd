/*
 * Launch activity that gates entry on privacy consent, optional permission requests and a splash
 * logo. If SDKConfig already holds an activity, it forwards straight to the game activity through
 * an implicit intent and finishes. Otherwise it initializes SDK modules and shows
 * PrivacyConfirmDialog, unless consent is already saved or the config turns the privacy page off.
 * showLogoActivity then reads a file property to decide whether to request permissions first. Both
 * paths reach showLogoActivity1, which loads the logo config and shows the begin_logo entry.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.utils.PermissionUtils;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.LogoConfig;
import com.obtalor.sdk.splashlogo.LogoManager;

import org.json.JSONObject;

/*
 * 启动sdklogo界面
 */
public class SplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // requestWindowFeature must be called before any content is set, which is why it runs
        // first.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 28 and above, content extends into the display cutout on the short edges, and the
        // layout flags let it draw under the status bar.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            View decorView = window.getDecorView();
            //在刘海屏幕下的应用展示安卓顶部状态栏颜色填充
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // When SDKConfig already holds an activity, module init, the privacy check and the logos
        // are all skipped.
        if(SDKConfig.getActivity()!=null) {
            gotoGame();
            return;
        }

        //初始化
        SDKConfig.doModuleInit(this);
        if(GameBaseConfig.getInstance().showprivacypage()) {
            //显示隐私
            GLog.i("显示隐私界面");
            // Consent is stored as the int 1 under __allow_privacy__; the default of 0 means the
            // dialog is shown.
            final boolean isAlreadyAllowPrivacy = SharePreSaver.get(this,"__allow_privacy__",0)==1;
            if (isAlreadyAllowPrivacy) {
                showLogoActivity();
            } else {
                //显示弹框
                new PrivacyConfirmDialog(this, new GAction<Boolean>() {
                    @Override
                    public void onResult(Boolean agreed) {
                        if (agreed) {
                            // Consent is saved before continuing, so the next launch skips the
                            // dialog. The same key is then dispatched as an event with an empty
                            // JSON payload.
                            SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
                            showLogoActivity();

                            JSONObject param = new JSONObject();
                            GEventsDispatcher.dispatherEvent("__allow_privacy__", param);
                        } else {
                            // Declining terminates the whole process immediately.
                            System.exit(0);
                        }
                    }
                }).show();
            }
        }else{
            //不显示隐私
            GLog.i("不显示隐私界面");
            showLogoActivity();
        }
    }

    /**检查请求权限*/
    private void checkReqPermission(){
        PermissionUtils.requestMultiPermissions(mActivity, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                GLog.i("onPermissionGranted requestCode="+requestCode);
                showLogoActivity1();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showLogoActivity() {
        // A value of "1" for key isorq in the orq property file requests permissions first. Any
        // other value, including null, goes straight to the logo.
        String orq=Utils.getFilePro(mActivity,"orq","isorq");
        if("1".equals(orq)){
            //配置了请求权限
            GLog.i("配置了请求权限");
            checkReqPermission();
        }else{
            //未配置请求权限
            GLog.i("未配置了请求权限");
            showLogoActivity1();
        }
    }

    private void showLogoActivity1(){
        LogoConfig.getIntance().loadConfigFile("joy_logo.chg", mActivity);
        LogoManager.initLogos();
        // Without a begin_logo entry nothing is shown here. Errors thrown while showing the logo
        // are caught and printed, so the splash screen keeps running.
        if(LogoManager.getInstance().getLogoMap().containsKey("begin_logo")){
            try {
                LogoManager.getInstance().getLogoMap().get("begin_logo").showLoge(mActivity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoGame(){
        Intent intent = new Intent();
        // The implicit action is resolved only within this package through setPackage.
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one, and
        // the launch extras are passed along.
        intent.setAction("joym.intent.action.SPLASH");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setPackage(mActivity.getPackageName());
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    //获得权限后回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every result, whether granted or denied, continues to the logo.
        GLog.i("onRequestPermissionsResult arg0=" + requestCode+",arg1="+permissions.toString());
        showLogoActivity1();

    }
}
