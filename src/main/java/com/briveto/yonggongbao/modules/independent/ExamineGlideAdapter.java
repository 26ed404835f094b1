/*
 * Shows each image entity as a plain thumbnail and hides the cancel and add icons of the grid item
 * layout; a tap is reported through the ItemClickCallBack given to setClickCallback. The url goes
 * through ApiRequests.resolveUrl and is handed, with ImageOptions.defaultOptions(), to the d_2
 * call chain that ends on the row's ImageView.
 */
package com.briveto.yonggongbao.modules.independent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.ImgEntity;
import com.briveto.yonggongbao.interfaces.ItemClickCallBack;
import com.briveto.yonggongbao.utils.ImageOptions;

public class ExamineGlideAdapter extends BaseListAdapter<ImgEntity> {

    /**
     * The image listener calls this without a null check, so setClickCallback has to run before
     * any row can be tapped.
     */
    ItemClickCallBack clickCallback;

    public ExamineGlideAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void setClickCallback(ItemClickCallBack clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ExamineGlideViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_examine_grid, null);
            holder = new ExamineGlideViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExamineGlideViewHolder) convertView.getTag();
        }
        final ImgEntity entity = mList.get(i);
        d_2.a(activity).b(ApiRequests.resolveUrl(entity.url)).a(ImageOptions.defaultOptions()).a(holder.imageView);
        // Both icons are hidden on every bind so that only the picture shows, whatever state the
        // inflated or recycled row had.
        holder.cancelView.setVisibility(View.GONE);
        holder.addView.setVisibility(View.GONE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 2, with a null url and false, is the only event this adapter sends,
                // and it carries the row position i.
                clickCallback.clickCallBack(i, 2, null, false);
            }
        });

        return convertView;
    }


    class ExamineGlideViewHolder {
        public ExamineGlideViewHolder(View rootView) {
            cancelView = (ImageView) rootView.findViewById(R.id.item_examine_cancel);
            imageView = (ImageView) rootView.findViewById(R.id.item_examine_img);
            addView = (ImageView) rootView.findViewById(R.id.item_examine_img_add);
        }

        ImageView cancelView;
        ImageView imageView;
        ImageView addView;
    }
}
