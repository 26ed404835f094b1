/*
 * Shows one cart item in the order-confirmation list and lets the user change its quantity with
 * plus and minus buttons. init inflates the item layout into this view, then wires both buttons
 * and a text watcher on the quantity field. setData fills the texts and sets the starting
 * quantity. Each quantity change recomputes totalMoney as shop_price times the quantity and
 * reports it through callBack, and getMontyMore recomputes the same product on demand. data is
 * null until setData runs, so the quantity handlers and getMontyMore need it to have run first.
 */
package com.briveto.yonggongbao.modules.order;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.GWCResultBaseEntity;
import com.briveto.yonggongbao.interfaces.NormalFloatClickListener;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.views.RoundCornerImageView;

public class OrderActShopView extends LinearLayout {

    LayoutInflater inflater;

    RelativeLayout plusLayout;
    RelativeLayout minusLayout;
    TextView numText;
    View rootView;
    private TextView titleText;
    private TextView moneyText;
    private TextView numsText;
    private TextView guigeText;
    private RoundCornerImageView imageView;

    /**
     * Set only by setData; every total calculation parses its shop_price as a float.
     */
    GWCResultBaseEntity data;

    /**
     * Price times quantity as last computed; e.g. shop_price "12.5" with quantity 3 gives 37.5.
     */
    float totalMoney = 0;
    NormalFloatClickListener callBack;

    public OrderActShopView(Context context) {
        super(context);
        init();
    }

    public OrderActShopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderActShopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * findViews must run before bindListeners, because the listeners are attached to views it
     * looks up.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        findViews();
        bindListeners();
    }

    /**
     * Reads the current quantity from numText, steps it by one and rewrites both the quantity
     * field and the "x" count label. Decrementing from 1 gives 0, which the lower branch clamps
     * back to 1, so the total stays one unit price. Each setText on numText also fires the text
     * watcher, which recomputes the total and calls callBack as well.
     */
    private void changeNum(boolean plus) {
        int time = Integer.parseInt(numText.getText().toString());
        if (plus) {
            time++;
            numText.setText("" + time);
            numsText.setText("x" + time);
            totalMoney = Float.parseFloat(data.shop_price) * time;
        } else {
            time--;
            if (time < 1) {
                numText.setText("1");
                numsText.setText("x" + "1");
                totalMoney = Float.parseFloat(data.shop_price) * 1;
            } else {
                numText.setText("" + time);
                numsText.setText("x" + time);
                totalMoney = Float.parseFloat(data.shop_price) * time;
            }
        }
        if (callBack != null) callBack.click(totalMoney);
    }


    private void findViews() {
        // Passing this as the root attaches the inflated layout to this LinearLayout, so rootView
        // is this view itself.
        rootView = inflater.inflate(R.layout.act_shop_area, this);
        titleText = (TextView) rootView.findViewById(R.id.layout_xxg_order_title);
        moneyText = (TextView) rootView.findViewById(R.id.layout_xxg_order_money);
        numsText = (TextView) rootView.findViewById(R.id.layout_xxg_order_nums);
        guigeText = (TextView) rootView.findViewById(R.id.layout_xxg_order_guige);
        imageView = (RoundCornerImageView) rootView.findViewById(R.id.layout_xxg_order_img);

        numText = (TextView) rootView.findViewById(R.id.layout_shgorder_confirm_sysc);
        plusLayout = (RelativeLayout) rootView.findViewById(R.id.layout_shgorder_confirm_sysc_jia);
        minusLayout = (RelativeLayout) rootView.findViewById(R.id.layout_shgorder_confirm_sysc_jian);
    }

    private void bindListeners() {
        plusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(true);
            }
        });

        minusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(false);
            }
        });


        // Runs on every change of numText, including the ones made by changeNum and setData.
        numText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field or "0" is replaced with "1"; that setText re-enters this
                // method, which computes with 1 before the outer call continues with the same
                // value.
                if (TextUtils.isEmpty(numText.getText().toString()) || numText.getText().toString().equals("0")) {
                    numText.setText("1");
                }
                totalMoney = Float.parseFloat(data.shop_price) * Integer.parseInt(numText.getText().toString());
                if (callBack != null) callBack.click(totalMoney);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    /**
     * Recomputes instead of returning the cached field, so the result matches whatever quantity
     * numText shows now; the confirm activity sums these across all item views.
     */
    public float getMontyMore() {
        totalMoney = Float.parseFloat(data.shop_price) * Integer.parseInt(numText.getText().toString());
        return totalMoney;
    }

    public void setCallBack(NormalFloatClickListener callBack) {
        this.callBack = callBack;
    }

    /**
     * this.data is assigned first because setting numText below triggers the watcher, which reads
     * data.shop_price.
     */
    public void setData(GWCResultBaseEntity data) {
        this.data = data;
        titleText.setText(data.shop_name);
        moneyText.setText("￥" + data.shop_price);
        numsText.setText("x" + data.shop_nums);
        guigeText.setText(data.shop_color + "," + data.shop_guige);
        numText.setText(data.shop_nums);

        // The image path is the uploads directory prefix plus shop_img, turned into a full URL by
        // ApiRequests.resolveUrl.
        d_2.c(getContext()).b(ApiRequests.resolveUrl("/static/uploads/" + data.shop_img)).a(ImageOptions.defaultOptions()).a(imageView);

        // When the caller sets the callback before setData, this report arrives before the view is
        // added to its parent, so the parent's sum does not yet include it.
        totalMoney = Float.parseFloat(data.shop_price) * Integer.parseInt(numText.getText().toString());
        if (callBack != null) callBack.click(totalMoney);
    }
}
