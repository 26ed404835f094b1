/*
 * Draws a vertical step timeline in item_gongdan_step rows: each step shows its time and text, and
 * any step marked isNow gets a green point and orange text while the others get gray and black.
 * The connector line under a point is hidden on the last row so the timeline ends there.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.GongdanStepListEntity;

public class GongdanStepAdapter extends BaseListAdapter<GongdanStepListEntity>
{
    public GongdanStepAdapter(AppCompatActivity activity)
    {
        super(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (view == null)
        {
            view = mInflater.inflate(R.layout.item_gongdan_step, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        GongdanStepListEntity item = mList.get(i);
        holder.leftPoint.setBackgroundResource(item.isNow ? R.drawable.circle_point_green : R.drawable.circle_point_gray);
        holder.contentText.setTextColor(ContextCompat.getColor(activity, item.isNow ? R.color.color_orange : R.color.text_black));
        // With 3 steps only index 2 equals getCount() - 1, so only that row hides its line; the
        // others show it again, which matters when a recycled former last row is reused higher up.
        holder.leftLine.setVisibility(i == getCount() - 1 ? View.GONE : View.VISIBLE);
        // Time and content are joined with four spaces into a single text view.
        holder.contentText.setText(item.time_str + "    " + item.con_str);
        return view;
    }

    private class ViewHolder
    {

        public View rootView;
        public View leftLine;
        public View leftPoint;
        public TextView contentText;

        public ViewHolder(View rootView)
        {
            this.rootView = rootView;
            this.leftLine = (View) rootView.findViewById(R.id.item_gongdan_step_leftline);
            this.leftPoint = (View) rootView.findViewById(R.id.item_gongdan_step_leftpoint);
            this.contentText = (TextView) rootView.findViewById(R.id.item_gongdan_step_content);
        }

    }
}
