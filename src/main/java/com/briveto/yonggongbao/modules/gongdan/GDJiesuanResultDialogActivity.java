/*
 * Shows a settlement breakdown for one work order as a dialog-styled activity and reports back
 * whether the user confirmed it. A caller opens it through start with an id and a request code.
 * onCreate sets the layout, then initViews reads the id, binds views and listeners, and fetches
 * the figures from the server, filling the amount views when the reply succeeds. Confirming
 * returns RESULT_OK to the caller, while closing or tapping the backdrop finishes without setting
 * a result.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.ZJFXEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;

public class GDJiesuanResultDialogActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private RelativeLayout closeLayout;
    private TextView originalPriceView;
    private TextView punishCountView;
    private TextView punishMoneyView;
    private TextView deductCountView;
    private TextView deductMoneyView;
    private TextView finalPriceView;
    private Button confirmButton;

    /**
     * Order id taken from the "INTENT_ID" extra, required before any request is sent.
     */
    String intentId;

    private LinearLayout dialogLayout;

    private void initViews() {
        intentId = getIntent().getStringExtra("INTENT_ID");
        // With no id, the data error dialog is shown and the method returns before any view is
        // bound or the request is sent.
        if (TextUtils.isEmpty(intentId)) {
            DialogHelper.showDataErrorDialog(GDJiesuanResultDialogActivity.this);
            return;
        }
        backView = findViewById(R.id.layout_gdjf_result_backview);
        closeLayout = (RelativeLayout) findViewById(R.id.layout_gdjf_result_close);
        originalPriceView = (TextView) findViewById(R.id.layout_gdjf_result_dialog_result_yuanjia);
        punishCountView = (TextView) findViewById(R.id.layout_gdjf_result_dialog_result_zjcs);
        punishMoneyView = (TextView) findViewById(R.id.layout_gdjf_result_dialog_result_zjje);
        deductCountView = (TextView) findViewById(R.id.layout_gdjf_result_dialog_result_kccs);
        deductMoneyView = (TextView) findViewById(R.id.layout_gdjf_result_dialog_result_kcje);
        finalPriceView = (TextView) findViewById(R.id.layout_gdjf_result_dialog_result_gdxj);
        confirmButton = (Button) findViewById(R.id.layout_gdjf_result_dialog_result_btn);
        dialogLayout = (LinearLayout) findViewById(R.id.layout_gdjf_result_dialog);

        backView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        loadSettlementResult();
    }

    /**
     * Passes the id under the same "INTENT_ID" key that initViews reads, and the caller gets the
     * outcome in onActivityResult under this request code.
     */
    public static void start(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, GDJiesuanResultDialogActivity.class);
        intent.putExtra("INTENT_ID", id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the loading dialog and posts the settlement analysis request for intentId. The
     * callback dismisses the dialog before anything else, so it closes even when the reply reports
     * failure.
     */
    private void loadSettlementResult() {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.selectTiaozhengAnalysis(intentId), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                Base baseEntity = GsonUtils.createGson().fromJson(json, Base.class);
                // The reply is parsed as Base only to check success, and a failed reply leaves the
                // views as they were.
                if (!baseEntity.success()) return;

                ZJFXEntity entity = GsonUtils.createGson().fromJson(json, ZJFXEntity.class);
                // Each amount is wrapped as currency text, so a value of 120 shows as ￥120元.
                punishMoneyView.setText("￥" + entity.data.zhui + "元");
                deductMoneyView.setText("￥" + entity.data.kou + "元");
                originalPriceView.setText("￥" + entity.data.yuan + "元");
                finalPriceView.setText("￥" + entity.data.zhong + "元");

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_gdjf_result_close:
            // The close button and the backdrop share one path, and finishing without setResult
            // leaves the default canceled result.
            case R.id.layout_gdjf_result_backview:
                finish();
                break;
            case R.id.layout_gdjf_result_dialog_result_btn:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gdjf_result_dialog);
        initViews();
    }
}
