/*
 * Shows each image entity as a read-only thumbnail. The add and cancel icons of the grid item
 * layout are hidden, the picture is loaded over the network through ImageLoader, and a tap reports
 * action code 2 with the entity's url and true to the ItemClickCallBack.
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

import java.util.Random;

public class ExamineImageAdapter extends BaseListAdapter<ImgEntity> {

    /**
     * The image listener uses this without a null check, so setClickCallback must run before a row
     * is tapped.
     */
    ItemClickCallBack clickCallback;

    public ExamineImageAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void setClickCallback(ItemClickCallBack clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ExamineImageViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_examine_grid, null);
            holder = new ExamineImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExamineImageViewHolder) convertView.getTag();
        }
        final ImgEntity imgEntity = mList.get(i);
        Log.e("imgdebug", imgEntity.id + ":" + imgEntity.url);
        holder.addView.setVisibility(View.GONE);
        holder.cancelView.setVisibility(View.GONE);
        // random query parameter keeps the image from being served from cache
        ImageLoader.loadImage(activity, ApiRequests.resolveUrl(imgEntity.url + "?ran=" + new Random().nextInt(10000)), holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row reports true here, because this adapter has no local-file or add-slot
                // case to tell apart.
                clickCallback.clickCallBack(i, 2, imgEntity.url, true);
            }
        });
        return convertView;
    }


    class ExamineImageViewHolder {
        public ExamineImageViewHolder(View rootView) {
            cancelView = (ImageView) rootView.findViewById(R.id.item_examine_cancel);
            imageView = (ImageView) rootView.findViewById(R.id.item_examine_img);
            addView = (ImageView) rootView.findViewById(R.id.item_examine_img_add);
        }

        ImageView cancelView;
        ImageView imageView;
        ImageView addView;
    }
}
