/*
 * Collects a feedback text and a contact phone, checks that both are non-blank, and posts them
 * through HttpRequestManager while the shared loading dialog shows. onCreate sets the layout
 * before initViews looks up the views, and the submit button's listener calls submit. The reply is
 * parsed as Base and its info is toasted either way; only a successful reply closes the screen.
 */
package com.briveto.yonggongbao.modules.independent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * Feedback form: the advice text and a contact phone go to the server. The screen closes once the
 * server accepts them.
 */
public class FeedBackActivity extends BaseActivity {

    TitleBar titleBar;
    EditText contentEdit;
    EditText phoneEdit;
    Button submitButton;

    /**
     * Must run after setContentView, because every findViewById here looks in layout_feedback.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("意见反馈");
        contentEdit = (EditText) findViewById(R.id.layout_feedback_content);
        phoneEdit = (EditText) findViewById(R.id.layout_feedback_phone);
        submitButton = (Button) findViewById(R.id.layout_feedback_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Content is checked before phone, so with both empty only the content prompt shows. Text
        // of spaces alone counts as empty because of the trim above.
        if (TextUtils.isEmpty(content)) {
            toast("请输入您的意见或建议");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            toast("请输入您的联系电话");
            return;
        }
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.submitPhoneSuggestion(content, phone), new NormalStringInterface() {
            @Override
            public void click(String json) {
                // The loading dialog is closed first, so it goes away whatever the reply holds. On
                // failure the screen stays open with the typed text, ready for another try.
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
        setContentView(R.layout.layout_feedback);
        initViews();
    }
}
