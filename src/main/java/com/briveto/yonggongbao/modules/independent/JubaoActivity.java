/*
 * Lets the user report a work order by choosing a reason from a fixed list and describing it, then
 * posts the need id, reason and description through HttpRequestManager. start packs the need id
 * into the intent, and onCreate reads it back into needId before initViews wires the views. submit
 * sends the request only once both fields hold text. The reply is parsed as Base and its info is
 * toasted in every case; only a successful reply closes the screen, and otherwise the form stays
 * filled.
 */
package com.briveto.yonggongbao.modules.independent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * Reports a work order: a reason picked from a list plus a description, sent with the need id in
 * "INTENT_KEY". The screen closes once the server accepts the report.
 */
public class JubaoActivity extends BaseActivity {

    /**
     * The picker shows these items, and the chosen string is sent to the server as the reason
     * exactly as written here.
     */
    private static final String[] REASONS = {"虚假信息", "联系方式有误", "违法违规", "其他"};

    TitleBar titleBar;
    TextView reasonText;
    EditText contentEdit;
    Button submitButton;

    String needId;

    public static void start(Activity activity, String needId) {
        Intent intent = new Intent(activity, JubaoActivity.class);
        intent.putExtra("INTENT_KEY", needId);
        activity.startActivity(intent);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("举报");
        reasonText = (TextView) findViewById(R.id.layout_jubao_reason);
        contentEdit = (EditText) findViewById(R.id.layout_jubao_content);
        submitButton = (Button) findViewById(R.id.layout_jubao_submit);

        reasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked item is held only as the TextView's text, and submit reads it back
                // from there.
                DialogUtils3.showListDialog(getThisActivity(), "举报原因", REASONS, new NormalStringInterface() {
                    @Override
                    public void click(String item) {
                        reasonText.setText(item);
                    }
                });
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String reason = reasonText.getText().toString();
        String content = contentEdit.getText().toString().trim();
        // Unlike the description, the reason is not trimmed; only an empty text counts as missing.
        if (TextUtils.isEmpty(reason)) {
            toast("请选择举报原因");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            toast("请描述举报内容");
            return;
        }
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.submitSuggestion(needId, reason, content), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                toast(base.info);
                if (base.success()) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jubao);
        // needId is null when the screen is opened without this extra; start always puts it.
        needId = getIntent().getStringExtra("INTENT_KEY");
        initViews();
    }
}
