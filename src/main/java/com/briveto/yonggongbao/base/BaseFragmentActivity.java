/*
 * Base activity that runs xUtils view injection when created and keeps itself registered with the
 * App singleton between onCreate and onDestroy. It also offers sleep and toast helpers to
 * subclasses.
 */
package com.briveto.yonggongbao.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.briveto.yonggongbao.App;

import org.xutils.x;

public class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Cached in onCreate and reused in onDestroy, so both calls use the same App instance.
     */
    private App mApp;
    protected boolean isFirst = true;
    public BaseFragmentActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses find injected views ready once their own
        // onCreate continues.
        x.view().inject(this);

        mApp = App.getInstance();
        // Paired with removeActivity in onDestroy, so App lists this activity only while it is
        // alive.
        mApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Blocks the calling thread for time milliseconds. An interrupt is printed and swallowed, so
     * the method returns early without rethrowing.
     */
    public void sleep(int time) {
        try {
            new Thread();
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void toast(int resId) {
        // Resolves the string resource, then follows the same empty-message rule as toast(String).
        toast(getString(resId));
    }

    public void toast(String msg) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
