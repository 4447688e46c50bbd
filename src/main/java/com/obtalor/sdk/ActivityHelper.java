/*
 * Builds a simple test screen: a vertical LinearLayout holding a weighted ScrollView, whose inner
 * vertical LinearLayout collects buttons. onCreate stores the activity and callback, then init
 * builds the views, fires the callback so the caller can add buttons through addButton, and
 * finally installs the tree as the activity's content view. addButton uses content, so it only
 * works after onCreate has run.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obtalor.sdk.inf.GAction;

/**
 * 测试Acitivity辅助
 */
public class ActivityHelper {

    /**
     * 上下文
     */
    protected  Activity mContext = null;
    /**
     * 初始化回调
     */
    private GAction mInitCB;

    /**
     * Shared by every button: full width, with the height wrapping the text.
     */
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * 滚动布局
     */
    private ScrollView root = null;
    /**
     * 内容
     */
    protected LinearLayout content;
    public void onCreate(Activity activity, GAction cb){
        this.mContext = activity;
        this.mInitCB = cb;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
       final LinearLayout viewRoot = new LinearLayout(mContext);
            viewRoot.setOrientation(LinearLayout.VERTICAL);

            root = new ScrollView(mContext);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the scroll view take the space left in viewRoot, so a long button list
            // scrolls instead of overflowing.
            p.weight = 1;
            root.setLayoutParams(p);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setLayoutParams(params);
        // The callback runs after content exists but before it is attached. Buttons added here
        // land in content and appear once setContentView runs. cb must be non-null, since it is
        // called unconditionally.
        mInitCB.onResult(null);

            root.addView(content);
            viewRoot.addView(root);
            mContext.setContentView(viewRoot);
    }
    /**
     * 创建按钮
     */
    public Button addButton(String name, View.OnClickListener onClickListener) {
        Button button = new Button(mContext);
        button.setText(name);
        button.setLayoutParams(param);
        button.setOnClickListener(onClickListener);
        content.addView(button);
        return button;
    }
}
