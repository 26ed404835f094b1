/*
 * Vertical ticker that shows one entry at a time, each with a picture, shop name, time and need
 * name, switching between two identical rows from layout_auto_scrollview2. start() posts
 * scrollRunnable, which fills layout1 and slides it in. slideIn holds the row for interval
 * milliseconds and then calls slideOut, and slideOut's end callback drives the next step, so each
 * cycle shows the items at currentIndex and currentIndex + 1 and then advances by two. stop()
 * bumps generation and empties the handler, so queued holds are dropped and animations already
 * playing end without going on. setData swaps the list and rewinds to the first item but starts
 * nothing.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.HomeInfoNewsBaseEntity;
import com.briveto.yonggongbao.interfaces.AnimationEndListener;
import com.briveto.yonggongbao.interfaces.InfoClickInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DateUtils;
import com.briveto.yonggongbao.utils.ImageOptions;

import java.util.ArrayList;

public class MarqueeViewFWS extends RelativeLayout {
    View rootView;
    RelativeLayout layout1;
    RelativeLayout layout2;
    View placeholderView1;
    View placeholderView2;
    TextView date1, name1, detail1;
    TextView date2, name2, detail2;
    ImageView image1, image2;
    /**
     * Index of the item layout1 shows next; it only grows, and each read wraps it with modulo the
     * list size.
     */
    private int currentIndex = 0;
    ArrayList<HomeInfoNewsBaseEntity> items;
    private InfoClickInterface clickListener;

    /**
     * Every step of the cycle is posted here, on the thread that created the view, so stop() can
     * clear them all at once.
     */
    private Handler handler = new Handler();
    /**
     * Counts stop() calls; each animation captures it when it starts and ignores its own end if
     * the count has changed since.
     */
    private int generation = 0;

    /**
     * One cycle: with 3 items and currentIndex 0 it shows item 0 then 1, next item 2 then 0 (3 %
     * 3), then 1 then 2; a single item is shown twice per cycle.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {

            // A missing or empty list shows a toast and ends the loop; nothing posts
            // scrollRunnable again until start() is called.
            if (items == null || items.isEmpty()) {
                Toast.makeText(getContext(), "没有数据!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both rows are hidden so that only the row being slid in is visible.
            layout1.setVisibility(GONE);
            layout2.setVisibility(GONE);

            //setview1 data
            setView1Data(items.get(currentIndex % items.size()));
            slideIn(layout1, 300, new AnimationEndListener() {
                @Override
                public void animationEnd() {

                    //setview2 data
                    if (items == null || items.isEmpty()) {
                        // setData may have emptied or replaced the list while layout1 was showing;
                        // posting scrollRunnable lets its empty check end the loop.
                        handler.post(scrollRunnable);
                        return;
                    }
                    setView2Data(items.get((currentIndex + 1) % items.size()));
                    slideIn(layout2, 300, new AnimationEndListener() {
                        @Override
                        public void animationEnd() {
                            // Moves past both items just shown, so the next cycle starts with the
                            // item after layout2's.
                            currentIndex = currentIndex + 2;
                            handler.post(scrollRunnable);
                        }
                    });

                }
            });

        }
    };

    public MarqueeViewFWS(Context context) {
        super(context);
        initView();
    }

    public MarqueeViewFWS(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarqueeViewFWS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Makes the row visible and plays anim_enter for duration ms; if generation is unchanged when
     * it ends, a hold of interval ms is posted, then slideOut plays with the same listener, so the
     * listener fires only after the row has left.
     */
    private synchronized void slideIn(final View view, final int duration, final AnimationEndListener listener) {
        final int gen = generation;
        view.setVisibility(VISIBLE);
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter);
        set.setDuration(duration);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (gen != generation) {
                    return;
                }
                // This delay is posted on handler, so stop() removes it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOut(view, duration, listener);
                    }
                }, interval);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(set);
    }

    /**
     * Both rows come from the same layout, so the same ids are looked up once in each row.
     */
    private void bindViews(View one, View two) {
        image1 = (ImageView) one.findViewById(R.id.act_home_autoscroll_tv2_img);
        image2 = (ImageView) two.findViewById(R.id.act_home_autoscroll_tv2_img);
        name1 = (TextView) one.findViewById(R.id.act_home_autoscroll_tv2_name);
        date1 = (TextView) one.findViewById(R.id.act_home_autoscroll_tv2_date);
        detail1 = (TextView) one.findViewById(R.id.act_home_autoscroll_tv2_detail);
        name2 = (TextView) two.findViewById(R.id.act_home_autoscroll_tv2_name);
        date2 = (TextView) two.findViewById(R.id.act_home_autoscroll_tv2_date);
        detail2 = (TextView) two.findViewById(R.id.act_home_autoscroll_tv2_detail);
    }

    /**
     * Hides the row at its end even after stop(), so a stopped ticker leaves that row gone; the
     * listener continues the cycle only if stop() was not called after this slide-out began.
     */
    private synchronized void slideOut(final View view, int duration, final AnimationEndListener listener) {
        final int gen = generation;
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_exit_up);
        set.setDuration(duration);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(GONE);

                if (listener != null && gen == generation) {
                    listener.animationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(set);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's rows directly under it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_scrollview2, this);
        layout1 = (RelativeLayout) rootView.findViewById(R.id.layout_auto_scrollview_layout1);
        layout2 = (RelativeLayout) rootView.findViewById(R.id.layout_auto_scrollview_layout2);

        bindViews(layout1, layout2);
    }


    public void start() {
        handler.post(scrollRunnable);
    }

    public void stop() {
        // Bumping generation matters for animations already playing, which removing the handler's
        // callbacks cannot cancel.
        generation++;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Neither starts nor restarts the loop; a cycle in progress reads the new list the next time
     * it looks up an item.
     */
    public void setData(ArrayList<HomeInfoNewsBaseEntity> arrayList) {
        currentIndex = 0;
        this.items = arrayList;
        onDataChanged();
    }

    private void onDataChanged() {

    }

    private void setView1Data(final HomeInfoNewsBaseEntity infoItem) {
        // feed_pic goes through ApiRequests.resolveUrl and then into the d_2 chain along with
        // ImageOptions.defaultOptions() and image1.
        d_2.c(getContext()).b(ApiRequests.resolveUrl(infoItem.feed_pic)).a(ImageOptions.defaultOptions()).a(image1);
        name1.setText(infoItem.getShop_name());
        // need_remove_time is formatted by DateUtils with the argument 101 and prefixed with "于 ";
        // the need name below is prefixed with "完成了 ".
        date1.setText("于 " + DateUtils.formatTimestampString(infoItem.need_remove_time, 101));
        detail1.setText("完成了 " + infoItem.need_name);

        // The listener is replaced on every fill, so a click reports the item the row shows at
        // that moment.
        layout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.infoClick(infoItem);
                }
            }
        });
    }

    private void setView2Data(final HomeInfoNewsBaseEntity infoItem) {
        // Same fill as setView1Data, applied to layout2's views.
        d_2.c(getContext()).b(ApiRequests.resolveUrl(infoItem.feed_pic)).a(ImageOptions.defaultOptions()).a(image2);
        name2.setText(infoItem.getShop_name());
        date2.setText("于 " + DateUtils.formatTimestampString(infoItem.need_remove_time, 101));
        detail2.setText("完成了 " + infoItem.need_name);

        layout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.infoClick(infoItem);
                }
            }
        });
    }

    public void setItemClickListener(InfoClickInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Milliseconds each row stays before sliding out; setTimer only affects holds posted after the
     * change.
     */
    private long interval = 4000L;

    public void setTimer(long interval) {
        this.interval = interval;
    }
}
