/*
 * Adapter for the left subtype list. Each row shows a name and an icon, marks a checked entry with
 * a different background and a visible indicator, and passes taps to the callback with the entry's
 * id and name. The checked flags live on the entities, so the owner changes them and calls setData
 * to redraw. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.image.ImageLoader;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;

import java.util.ArrayList;

public class FenleiHubListLeftAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<FenleiListEntity> mList = new ArrayList<>();
    LayoutInflater mInflater;
    NormalDoubleStrInterface normalStringInterface;

    public FenleiHubListLeftAdapter(Activity context, NormalDoubleStrInterface normalStringInterface) {
        this.activity = context;
        mInflater = LayoutInflater.from(context);
        this.normalStringInterface = normalStringInterface;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fenlei_left, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FenleiListEntity entity = mList.get(position);
        holder.textView.setText(entity.type_name);
        // Rebound on every call, so a recycled row reports its current entity.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalStringInterface != null) {
                    normalStringInterface.resulBack(entity.id, entity.type_name);
                }
            }
        });
        // Each bind sets both the background and the indicator, so a recycled row never keeps the
        // highlight of the entry it showed before.
        holder.layout.setBackgroundColor(ContextCompat.getColor(activity, entity.isChecked ? R.color.color_white_back : R.color.white));
        holder.mview.setVisibility(entity.isChecked ? View.VISIBLE : View.INVISIBLE);
        // The "全部" entry hides its icon, though the image is still requested for it.
        holder.imageView.setVisibility("全部".equals(entity.type_name) ? View.GONE : View.VISIBLE);
        // The icon path is the API base, then "static/uploads/", then the entity's pic; a pic of
        // "x.png" gives BASE_URL + "static/uploads/x.png".
        ImageLoader.loadImage(activity, ApiRequests.BASE_URL + "static/uploads/" + entity.pic, holder.imageView);
        return convertView;
    }

    /**
     * Stores the given list reference and redraws; the owner calls this again after changing
     * checked flags.
     */
    public void setData(ArrayList<FenleiListEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's layout, icon, label and indicator so recycled rows skip the view lookups.
     */
    class ViewHolder {
        public LinearLayout layout;
        public ImageView imageView;
        public TextView textView;
        public View mview;

        public ViewHolder(View itemView) {
            layout = itemView.findViewById(R.id.item_fenlei_left_p);
            imageView = itemView.findViewById(R.id.item_fenlei_left_img);
            textView = itemView.findViewById(R.id.item_fenlei_left_tv);
            mview = itemView.findViewById(R.id.item_fenlei_left_view);
        }
    }
}
