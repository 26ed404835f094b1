package com.briveto.yonggongbao.modules.independent.luckypan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.Random;

/**
 * Lucky draw board: eight prize cells around a start key. "开始" moves a highlight round the cells,
 * slowing down, until it stops on a randomly chosen prize, which is then shown below the board.
 */
public class LuckyMonkeyMainActivity extends BaseActivity {

    private static final String[] PRIZES = {"谢谢参与", "1元红包", "5元红包", "谢谢参与", "10元红包", "2元红包", "谢谢参与", "20元红包"};
    /** The cells in clockwise order, starting top left. */
    private static final int[] CELL_IDS = {R.id.layout_lucky_monkey_item0, R.id.layout_lucky_monkey_item1,
            R.id.layout_lucky_monkey_item2, R.id.layout_lucky_monkey_item3, R.id.layout_lucky_monkey_item4,
            R.id.layout_lucky_monkey_item5, R.id.layout_lucky_monkey_item6, R.id.layout_lucky_monkey_item7};
    /** Full rounds the highlight makes before it stops. */
    private static final int ROUNDS = 3;

    private final TextView[] cells = new TextView[CELL_IDS.length];
    private TextView startButton;
    private TextView resultText;

    private final Handler handler = new Handler();
    private final Random random = new Random();
    private int current = -1;
    private int stepsLeft = 0;
    private boolean running = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LuckyMonkeyMainActivity.class));
    }

    private final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            highlight((current + 1) % cells.length);
            stepsLeft--;
            if (stepsLeft > 0) {
                // Each of the last eight steps waits a little longer, so the highlight slows down.
                handler.postDelayed(this, stepsLeft > cells.length ? 60 : 60 + (cells.length - stepsLeft) * 40);
            } else {
                running = false;
                resultText.setText("抽奖结果：" + PRIZES[current]);
            }
        }
    };

    private void highlight(int index) {
        current = index;
        for (int i = 0; i < cells.length; i++) {
            cells[i].setBackgroundColor(ContextCompat.getColor(this, i == index ? R.color.yellow_font : R.color.white));
        }
    }

    private void startDraw() {
        if (running) {
            return;
        }
        running = true;
        resultText.setText("");
        int target = random.nextInt(cells.length);
        // The full rounds plus the steps from the current cell (-1 before the first draw) to the
        // target.
        stepsLeft = ROUNDS * cells.length + ((target - current) % cells.length + cells.length) % cells.length;
        handler.post(stepTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lucky_monkey);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("幸运转盘");
        for (int i = 0; i < CELL_IDS.length; i++) {
            cells[i] = (TextView) findViewById(CELL_IDS[i]);
            cells[i].setText(PRIZES[i]);
        }
        resultText = (TextView) findViewById(R.id.layout_lucky_monkey_result);
        startButton = (TextView) findViewById(R.id.layout_lucky_monkey_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDraw();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(stepTask);
        super.onDestroy();
    }
}
