/*
 * Backs a list of cart-style rows, each showing a goods name, price, quantity, colour and model, a
 * picture, a checkbox, a minus/plus stepper and a delete control. getView reuses row views and
 * hands each row's entity to an inner holder, which fills the views and wires the taps. Every bind
 * and every tap reports the row's checked state and quantity to numsChangeListener. Its first
 * argument is true only for stepper taps, so the listener can tell a count change from a redraw or
 * checkbox toggle. The allChecked flag is shared by all rows, and setAllChecked redraws the list
 * so every row takes it up and reports again.
 */
package com.briveto.yonggongbao.modules.main;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.GwcListEntity;
import com.briveto.yonggongbao.interfaces.GwcNumsChangeInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.Navigator;

public class GwcListAdapter extends BaseListAdapter<GwcListEntity> {
    /**
     * Shared by every row; bind copies it into each checkbox, so a row toggled by hand is reset to
     * this value the next time that row is drawn.
     */
    boolean allChecked = true;
    /**
     * Receives (changed, checked, id, count); the first value is true only from changeNums and
     * false from bind and the checkbox toggle.
     */
    GwcNumsChangeInterface numsChangeListener;
    NormalStringInterface deleteListener;

    public GwcListAdapter(AppCompatActivity activity, GwcNumsChangeInterface listener) {
        super(activity);
        this.numsChangeListener = listener;
    }

    public void setDeleteListener(NormalStringInterface deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so bind reapplies the flag to each
     * visible row and reports it again.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is kept in the view's tag, so a recycled row skips the findViewById lookups
        // and is only rebound to the entity at this position.
        GwcItemHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_gwc_shop, null);
            holder = new GwcItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GwcItemHolder) convertView.getTag();
        }
        holder.bind(mList.get(position));
        return convertView;
    }


    class GwcItemHolder {
        LinearLayout parentLayout;
        RelativeLayout checkboxLayout, deleteLayout;
        CheckBox checkBox;
        ImageView image;
        TextView nameText, moneyText, numsText, specText;
        RelativeLayout minusLayout;
        RelativeLayout plusLayout;

        public GwcItemHolder(View rootView) {
            parentLayout = rootView.findViewById(R.id.item_gwc_shop_parent);
            checkboxLayout = rootView.findViewById(R.id.item_gwc_shop_checkbox_layout);
            deleteLayout = rootView.findViewById(R.id.item_gwc_shop_delete);
            checkBox = rootView.findViewById(R.id.item_gwc_shop_checkbox);
            image = rootView.findViewById(R.id.item_gwc_shop_img);
            nameText = rootView.findViewById(R.id.item_gwc_shop_name);
            moneyText = rootView.findViewById(R.id.item_gwc_shop_money);
            specText = rootView.findViewById(R.id.item_gwc_shop_guige);
            numsText = rootView.findViewById(R.id.item_gwc_shop_nums_edt);
            minusLayout = rootView.findViewById(R.id.item_gwc_shop_nums_minus);
            plusLayout = rootView.findViewById(R.id.item_gwc_shop_nums_plus);
        }

        /**
         * Reads the count from the displayed text rather than the entity, e.g. "3" with increase
         * becomes "4" and then reports (true, checked, id, 4); the entity's buy_num is not
         * changed, so a later rebind shows buy_num again.
         */
        private void changeNums(boolean checked, String id, boolean increase) {
            if (increase) {
                numsText.setText((Integer.parseInt(numsText.getText().toString()) + 1) + "");
            } else {
                numsText.setText((Integer.parseInt(numsText.getText().toString()) - 1) + "");
            }
            numsChangeListener.numschanged(true, checked, id, Integer.parseInt(numsText.getText().toString()));
        }

        public void bind(final GwcListEntity entity) {
            nameText.setText(entity.goods_name);
            moneyText.setText(entity.buy_price);
            // buy_num is shown as text and later parsed with Integer.parseInt, so it must be a
            // plain decimal string.
            numsText.setText(entity.buy_num);
            specText.setText(entity.buy_color + "," + entity.buy_model);

            Log.e("debug", " url is : " + ApiRequests.resolveUrl(entity.arr_pic.get(0)));
            // The picture path is "/static/uploads/" plus the first arr_pic entry, passed through
            // ApiRequests.resolveUrl; arr_pic needs at least one entry here and in the log line
            // above.
            d_2.a(activity).b(ApiRequests.resolveUrl("/static/uploads/" + entity.arr_pic.get(0))).a(ImageOptions.defaultOptions()).a(image);
            checkBox.setChecked(allChecked);
            // Reports on every bind with false as the first argument, so a listener summing rows
            // learns each row's state whenever it is drawn.
            numsChangeListener.numschanged(false, checkBox.isChecked(), entity.id, Integer.parseInt(entity.buy_num));
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openGoodsDetail(activity, entity.goods_id);
                }
            });
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the box and then reports using the currently displayed count, not
                    // buy_num.
                    checkBox.setChecked(!checkBox.isChecked());
                    numsChangeListener.numschanged(false, checkBox.isChecked(), entity.id, Integer.parseInt(numsText.getText().toString()));
                }
            });
            minusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Bounds are checked as text, keeping the count between 1 and 99; at "1" a
                    // minus tap returns without reporting.
                    if (numsText.getText().toString().equals("1")) {
                        return;
                    }
                    changeNums(checkBox.isChecked(), entity.id, false);
                }
            });
            plusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (numsText.getText().toString().equals("99")) {
                        return;
                    }
                    changeNums(checkBox.isChecked(), entity.id, true);
                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete listener is optional; with none set, tapping delete does nothing.
                    if (null != deleteListener) {
                        deleteListener.click(entity.id);
                    }
                }
            });
        }
    }
}
