/*
 * Drives an editable image grid in which each entity's id picks the row kind: "-1" is an add slot,
 * "-2" is a picture read from a local file, and any other id is a picture loaded over the network.
 * Every tap goes to the ItemClickCallBack as (position, action code, url, flag), with code 0 from
 * the add icon, 1 from the cancel icon and 2 from the picture. Rows are recycled, so each branch
 * sets both icons' visibility and the image listener afresh.
 */
package com.briveto.yonggongbao.modules.independent;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.ImgEntity;
import com.briveto.yonggongbao.image.ImageLoader;
import com.briveto.yonggongbao.interfaces.ItemClickCallBack;
import com.briveto.yonggongbao.utils.PhotoUtils;

import java.util.Random;

public class ExamineGridAdapter extends BaseListAdapter<ImgEntity> {

    /**
     * Every listener here calls this without a null check, so it must be set before the grid can
     * be tapped.
     */
    ItemClickCallBack clickCallback;

    public ExamineGridAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void setClickCallback(ItemClickCallBack clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ExamineGridViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_examine_grid, null);
            holder = new ExamineGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExamineGridViewHolder) convertView.getTag();
        }
        final ImgEntity imgEntity = mList.get(i);
        Log.e("imgdebug", imgEntity.id + ":" + imgEntity.url);
        if ("-1".equals(imgEntity.id)) {
            // item that only shows the add button
            holder.cancelView.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallback.clickCallBack(i, 0, null, false);
                }
            });
            // Clearing the bitmap and the listener keeps a recycled row from showing, or opening,
            // the previous picture in the add slot.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setOnClickListener(null);
        } else if ("-2".equals(imgEntity.id)) {
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            // For "-2" the url is handed to PhotoUtils.loadBitmapFromFile and set synchronously,
            // not loaded through ImageLoader.
            holder.imageView.setImageBitmap(PhotoUtils.loadBitmapFromFile(imgEntity.url));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallback.clickCallBack(i, 2, null, false);
                }
            });
        } else {
            holder.addView.setVisibility(View.GONE);
            holder.cancelView.setVisibility(View.VISIBLE);
            // random query parameter keeps the image from being served from cache
            ImageLoader.loadImage(activity, ApiRequests.resolveUrl(imgEntity.url + "?ran=" + new Random().nextInt(10000)), holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only network pictures pass their url and true on a picture tap; the "-2"
                    // branch passes null and false.
                    clickCallback.clickCallBack(i, 2, imgEntity.url, true);
                }
            });
        }
        // The cancel listener is set for every row kind, including the add slot where the icon is
        // hidden, and its last argument comes from the entity's isNetPic().
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.clickCallBack(i, 1, imgEntity.url, imgEntity.isNetPic());
            }
        });

        return convertView;
    }


    class ExamineGridViewHolder {
        public ExamineGridViewHolder(View rootView) {
            cancelView = (ImageView) rootView.findViewById(R.id.item_examine_cancel);
            imageView = (ImageView) rootView.findViewById(R.id.item_examine_img);
            addView = (ImageView) rootView.findViewById(R.id.item_examine_img_add);
        }

        ImageView cancelView;
        ImageView imageView;
        ImageView addView;
    }
}
