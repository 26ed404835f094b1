/*
 * Edits one profile value chosen by the int extra "INTENT_KEY": industry, name or mobile. The
 * current value arrives in "INTENT_STRING". onCreate must call readIntent before initTitle and
 * fillViews, because both branch on changeType. The layout holds all three edit fields, and
 * fillViews shows only the one matching the type. On submit the matching field is checked.
 * Industry and name go to setIndustry and setNickName, while a valid phone number goes to
 * Navigator.openChangeMobile.
 */
package com.briveto.yonggongbao.modules.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class UserChangeInfoActivity extends BaseActivity {

    TitleBar titleBar;

    TextView titleView;

    EditText industryEdit;
    EditText nameEdit;
    EditText phoneEdit;

    String placeholderIndustry = "", placeholderName = "", initialValue;

    // 0: industry, 1: name, otherwise: mobile
    int changeType = 0;
    String nickName;
    String mobile;
    String industry;

    private void readIntent() {

        // A missing extra defaults to 0, so the screen opens as the industry editor.
        changeType = getIntent().getIntExtra("INTENT_KEY", 0);
        initialValue = getIntent().getStringExtra("INTENT_STRING");

        Log.e(AppConstants.TAG, changeType + " : " + initialValue);

    }

    private void setIndustry(String industry) {
        this.industry = industry;
        onDataChanged();
    }

    private void initTitle() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Type 0 and type 1 each get their own title, and any other value gets the mobile title.
        titleBar.setTitle(changeType == 0 ? "修改所属行业" : changeType == 1 ? "修改姓名" : "修改手机号");
    }

    private void setNickName(String nickName) {
        this.nickName = nickName;
        onDataChanged();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.layout_changenickname_title);

        industryEdit = (EditText) findViewById(R.id.layout_changenickname_edt);
        nameEdit = (EditText) findViewById(R.id.layout_changenickname_edt2);
        phoneEdit = (EditText) findViewById(R.id.layout_changenickname_edt3);

    }

    private void setMobile(String mobile) {
        this.mobile = mobile;
        // Passes the new number to the same Navigator call that UserInfoHomeActivity uses to open
        // the mobile-change screen.
        Navigator.openChangeMobile(this, mobile);
    }

    private void fillViews() {
        // This runs before the setText calls below. The cursor is placed again at the end once the
        // initial value is in.
        industryEdit.setSelection(industryEdit.getText().toString().length());

        titleView.setText(changeType == 0 ? "所属行业" : changeType == 1 ? "姓名" : "手机号");
        industryEdit.setVisibility(changeType == 0 ? View.VISIBLE : View.GONE);
        // The same initial value goes into all three fields. submit later reads only the field
        // that matches changeType.
        industryEdit.setText(initialValue);
        nameEdit.setVisibility(changeType == 1 ? View.VISIBLE : View.GONE);
        nameEdit.setText(initialValue);
        phoneEdit.setVisibility(changeType == 2 ? View.VISIBLE : View.GONE);
        phoneEdit.setText(initialValue);

        // Skipped on a null or empty value, since initialValue.length() would throw on null.
        if (!TextUtils.isEmpty(initialValue)) {
            phoneEdit.setSelection(initialValue.length());
            industryEdit.setSelection(initialValue.length());
            nameEdit.setSelection(initialValue.length());
        }

    }

    private void onDataChanged() {

    }

    private void submit() {

        // All three fields are read, and changeType decides which one is checked and used.
        String industry = industryEdit.getText().toString(), name = nameEdit.getText().toString(), tel = phoneEdit.getText().toString();

        if (changeType == 0) {
            if (TextUtils.isEmpty(industry)) {
                toast("请输入要修改的所属行业");
                return;
            }
            setIndustry(industry);
        } else if (changeType == 1) {
            if (TextUtils.isEmpty(name)) {
                toast("请输入要修改的姓名");
                return;
            }
            setNickName(name);
        } else {
            // Every type other than 0 and 1 ends here. The number must be non-empty and pass
            // ValidateUtils.isValidPhone.
            if (TextUtils.isEmpty(tel) || !ValidateUtils.isValidPhone(tel)) {
                toast("请输入正确的手机号码");
                return;
            }
            setMobile(tel);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_changenickname);
        readIntent();
        initTitle();
        bindViews();
        fillViews();
    }

    /**
     * Only the submit button id is handled, and any other view id does nothing.
     */
    public void ChangeNickNameClick(View v) {

        switch (v.getId()) {

            case R.id.layout_changenickname_btn_submit:
                submit();
                break;

        }

    }

}
