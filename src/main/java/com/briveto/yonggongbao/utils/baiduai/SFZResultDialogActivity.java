package com.briveto.yonggongbao.utils.baiduai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.BaiduAIResultEntity;

/**
 * Shows what OCR read from one side of an ID card ("INTENT_ENTITY") so the user can check it.
 * "确认" finishes with RESULT_OK, "重新拍摄" with RESULT_CANCELED.
 */
public class SFZResultDialogActivity extends BaseActivity {

    public static void start(Activity activity, BaiduAIResultEntity entity) {
        Intent intent = new Intent(activity, SFZResultDialogActivity.class);
        intent.putExtra("INTENT_ENTITY", entity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sfz_result_dialog);

        BaiduAIResultEntity entity = (BaiduAIResultEntity) getIntent().getExtras().get("INTENT_ENTITY");
        TextView statusText = (TextView) findViewById(R.id.layout_sfz_result_status);
        TextView contentText = (TextView) findViewById(R.id.layout_sfz_result_content);
        // The dialog can open before the reply is parsed, so the status may still be missing.
        statusText.setText((entity.is_zheng ? "身份证正面" : "身份证背面")
                + (TextUtils.isEmpty(entity.image_status) ? "" : ": " + entity.getImageStatusStr()));
        contentText.setText(entity.is_zheng ? entity.getSFZShowStr() : entity.getSFZShowStr2());

        findViewById(R.id.layout_sfz_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.layout_sfz_result_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
