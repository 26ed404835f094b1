/*
 * A dropdown-style tab header: a label and an arrow icon, inflated from a layout. expand and
 * collapse recolor the label, swap the arrow image, animate two views the caller passes in and
 * then show or hide a third. The animating flag blocks overlapping calls, and expanded records the
 * last finished state. select and deselect only set a flag that collapse reads to pick its resting
 * colors, so call them before collapse for the change to show.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;

public class ActCustomHubTab extends LinearLayout {
    TextView label;
    LinearLayout container;
    ImageView arrow;
    View rootView;
    boolean selected = false;
    public boolean expanded = false;
    public boolean animating = false;

    public ActCustomHubTab(Context context) {
        super(context);
        initViews(context);
    }

    public ActCustomHubTab(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ActCustomHubTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout to the tab and returns the tab itself,
        // so the lookups below search the tab's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.act_custom_hub_tab, this);
        container = (LinearLayout) rootView.findViewById(R.id.act_custom_hub_tab_parent);
        label = (TextView) rootView.findViewById(R.id.act_custom_hub_tab_tv);
        arrow = (ImageView) rootView.findViewById(R.id.act_custom_hub_tab_arrow);
    }

    public void select() {
        selected = true;
    }

    public void expand(final View layedoutView, final View contentContainer, final View arrow2) {
        // A call made while a previous expand or collapse is still pending is dropped, not queued.
        if (animating) {
            return;
        }
        animating = true;
        arrow.setImageResource(R.mipmap.arrow_blue);
        label.setTextColor(getResources().getColor(R.color.color_orange));
        com.briveto.yonggongbao.utils.ViewAnimator.fadeIn(layedoutView, 400);
        com.briveto.yonggongbao.utils.ViewAnimator.animateWithResource(contentContainer, R.anim.anim_enter_fromtop, 400);
        // The Handler binds to the calling thread's looper, so this must run on a looper thread;
        // with a zero delay the flags change on the next message, before the 400 ms animations
        // end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                arrow2.setVisibility(View.VISIBLE);
                animating = false;
                expanded = true;
            }
        }, 0);
    }

    public void deselect() {
        selected = false;
    }

    public void collapse(final View layedoutView, final View container, final View arrow2) {
        if (animating) {
            return;
        }
        animating = true;
        arrow.setImageResource(selected ? R.mipmap.arrow_normal_blue : R.mipmap.arrow_normal);
        label.setTextColor(getResources().getColor(selected ? R.color.color_orange : R.color.gray_normal));
        com.briveto.yonggongbao.utils.ViewAnimator.fadeOut(layedoutView, 400);
        com.briveto.yonggongbao.utils.ViewAnimator.animateWithResource(container, R.anim.anim_exit_totop, 400);
        // The 400 ms delay matches the fade and exit animations, so arrow2 disappears and the
        // flags clear only once they finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                arrow2.setVisibility(View.GONE);
                animating = false;
                expanded = false;
            }
        }, 400);
    }

    public void setText(String txt) {
        // Labels longer than four characters are cut to four plus two dots, e.g. "Electrician"
        // becomes "Elec.."; a null string throws NullPointerException.
        label.setText(txt.length() > 4 ? txt.substring(0, 4) + ".." : txt );
    }
}
