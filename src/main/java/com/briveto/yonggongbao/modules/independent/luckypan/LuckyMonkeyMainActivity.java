package com.briveto.yonggongbao.modules.independent.luckypan;

import android.app.Activity;
import android.content.Intent;

import com.briveto.yonggongbao.base.BaseActivity;

/**
 * The lucky draw screen. The app holds only its start, which MainActivity3.showPublishMenu calls.
 */
public class LuckyMonkeyMainActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LuckyMonkeyMainActivity.class));
    }
}
