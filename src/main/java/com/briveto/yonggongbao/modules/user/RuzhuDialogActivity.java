/*
 * Shows the layout_ruzhu_dialog screen. RuzhuDialogClick dispatches by view id, but its only case,
 * the company option, takes no action, so no click here changes anything.
 */
package com.briveto.yonggongbao.modules.user;

import android.os.Bundle;
import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;

/**
 * 入驻对话框
 */
public class RuzhuDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ruzhu_dialog);
    }


    public void RuzhuDialogClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ruzhu_dialog_company:
                break;
        }
    }
}
