package com.briveto.yonggongbao.modules.independent.jjtz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;

/**
 * Emergency notice ("紧急通知") shown as a dialog. Extras: the notice text in "INTENT_KEY" and the
 * notice id in "INTENT_ID". The push notification and sendBroadcastByIntentJJDialog build the
 * same intent.
 */
public class JJTZDialogActivity extends BaseActivity {

    TextView contentText;

    /**
     * Shows the notice at once, from any context: a receiver or the application context included.
     */
    public static void sendBroadcastByIntentJJDialog(Context context, String id, String key) {
        Intent intent = new Intent(context, JJTZDialogActivity.class);
        intent.putExtra("INTENT_KEY", key);
        intent.putExtra("INTENT_ID", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jjtz_dialog);
        contentText = (TextView) findViewById(R.id.layout_jjtz_dialog_content);
        findViewById(R.id.layout_jjtz_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentText.setText(getIntent().getStringExtra("INTENT_KEY"));
    }
}
