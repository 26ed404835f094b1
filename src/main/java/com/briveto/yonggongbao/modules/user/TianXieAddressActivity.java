/*
 * Sets up an address-entry screen with a title bar, a city row and a detail address field, and
 * keeps a reference to each. The click handler has one case, for the city row, and it takes no
 * action.
 */
package com.briveto.yonggongbao.modules.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * 添加地址
 */
public class TianXieAddressActivity extends BaseActivity {

    private TitleBar titleBar;
    private LinearLayout cityLayout;
    private TextView cityTextView;
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tianxie_address);
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        cityTextView = (TextView) findViewById(R.id.layout_tianxie_address_city_tv);
        cityLayout = (LinearLayout) findViewById(R.id.layout_tianxie_address_city);
        addressEdit = (EditText) findViewById(R.id.layout_tianxie_address_edt);
    }

    /**
     * Trims the entered address and shows a toast when nothing remains. It returns void in both
     * cases, so only the user sees the outcome.
     */
    private void checkAddress() {
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请输入您的详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
    }


    public void TianXieAddressClick(View v) {
        switch (v.getId()) {
            case R.id.layout_tianxie_address_city:
                break;
        }
    }
}
