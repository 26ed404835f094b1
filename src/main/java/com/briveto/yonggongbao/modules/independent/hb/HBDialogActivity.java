/*
 * Shows an amount and a tip text passed through the start intent, over a falling-stars animation.
 * initViews adds a StarView to the container and posts starLoopTask at once. Each run of the task
 * starts the animation if needed, adds 65 stars and reposts itself 200 ms later, until the view
 * holds at least 100 stars. onDestroy stops the loop and releases the view, and finish swaps in
 * fade transitions.
 */
package com.briveto.yonggongbao.modules.independent.hb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;

public class HBDialogActivity extends BaseActivity {

    private RelativeLayout container;
    TextView tipsText;
    TextView moneyText;
    TextView actionButton;

    String tipsValue;
    String moneyValue;
    StarView starView;
    Handler handler = new Handler();

    public static void start(Context ctx, String money, String tips) {
        Intent intent = new Intent(ctx, HBDialogActivity.class);
        // initViews reads both extras back under these same keys.
        intent.putExtra("INTENT_KEY", money);
        intent.putExtra("INTENT_KEY_2", tips);
        ctx.startActivity(intent);
    }

    private void initViews() {
        // 获得控件
        container = findViewById(R.id.layout_hb_dialog_p);
        tipsText = findViewById(R.id.layout_hb_dialog_tips);
        moneyText = findViewById(R.id.layout_hb_dialog_money);
        actionButton = findViewById(R.id.layout_hb_dialog_btn);

        // 获得数据
        moneyValue  = getIntent().getStringExtra("INTENT_KEY");
        tipsValue = getIntent().getStringExtra("INTENT_KEY_2");

        // 开始loop
        starView = new StarView(HBDialogActivity.this);
        container.addView(starView);
        handler.postDelayed(starLoopTask, 0);

        // 点击事件
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 设置数据
        moneyText.setText(moneyValue);
        tipsText.setText(tipsValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hb_dialog);

        initViews();
    }

    /**
     * From zero stars, the first run makes 65 and the second 130. The count check runs after
     * postDelayed, so clearing the handler also drops that just-queued repeat and ends the loop.
     */
    Runnable starLoopTask = new Runnable() {
        @Override
        public void run() {
            if(!starView.isAnimating()){
                starView.startAnimation();
            }

            starView.addStars(65);
            handler.postDelayed(starLoopTask, 200);

            if(starView.getStarNums() >= 100){
                handler.removeCallbacksAndMessages(null);
            }

        }
    };




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before release because a queued run would call startAnimation
        // after release has set the view's animator to null.
        handler.removeCallbacksAndMessages(null);
        starView.release();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_alpha_enter, R.anim.activity_alpha_exit);
    }
}
