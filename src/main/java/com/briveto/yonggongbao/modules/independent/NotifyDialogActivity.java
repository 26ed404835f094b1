/*
 * Shows a notification in dialog form whose layout and views are bound by xUtils annotations. Its
 * click handler confirms before closing.
 */
package com.briveto.yonggongbao.modules.independent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.utils.DialogHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_notifydialogactivity)
public class NotifyDialogActivity extends BaseActivity {


    @ViewInject(R.id.layout_notifydialog_tv)
    private TextView titleView;
    @ViewInject(R.id.layout_notifydialog_fenlei)
    private TextView categoryView;//分类
    @ViewInject(R.id.layout_notifydialog_price)
    private TextView priceView;//价格
    @ViewInject(R.id.layout_notifydialog_lxpdf)
    private TextView pdfView;
    @ViewInject(R.id.layout_notifydialog_ljjd)
    private TextView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The close button and the back view share one confirm dialog; only the "关闭" choice finishes,
     * and the other option has no listener.
     */
    public void NotifyDialogClick(View view) {
        switch (view.getId()) {
            case R.id.layout_notifydialog_close:
            case R.id.layout_notifydialog_backview:
                DialogHelper.showCustomDialog(this, "确定关闭该通知吗?", "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "点错了", null, false);
                break;
            case R.id.layout_notifydialog_lxpdf:

                break;
        }
    }
}
