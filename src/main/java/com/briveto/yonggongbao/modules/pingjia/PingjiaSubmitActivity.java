/*
 * Collects a review for a record whose details are fetched when the screen opens. The INTENT_KEY_2
 * and INTENT_KEY extras are sent to load those details. They fill the summary and shop header and
 * are kept in detailEntity for later clicks. On submit, the trimmed text must be non-empty, and
 * only the confirm button of the dialog posts the content, the chosen level and three star
 * ratings. Each response's info message is shown as a toast, and a successful one closes the
 * screen.
 */
package com.briveto.yonggongbao.modules.pingjia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.GongdanDetailGotEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.CustomRatingBar;
import com.briveto.yonggongbao.views.NormalRadioButton;
import com.briveto.yonggongbao.views.TitleBar;

public class PingjiaSubmitActivity extends BaseActivity {
    String              gongdanId;
    String              intentValue;
    /**
     * Null until loadDetail's response arrives, which is why both click paths check it and its
     * data before use.
     */
    GongdanDetailGotEntity                          detailEntity;
    private TitleBar                titleBar;
    private TextView                nameText;
    private TextView                snText;
    private TextView                categoryText;
    private TextView                priceText;
    private LinearLayout            gdParentLayout;

    private ImageView               shopAvatar;
    private TextView                shopNameText;
    private NormalRadioButton       goodRadio;
    private NormalRadioButton       mediumRadio;
    private NormalRadioButton       badRadio;
    private EditText                contentEdit;

    private CustomRatingBar         attitudeRating;
    private CustomRatingBar         qualityRating;
    private CustomRatingBar         teamRating;

    private TextView                submitButton;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pingjia_submit);
        // Views are found before the extras are read, because readIntentExtras starts the detail
        // request whose callback writes into those views.
        initViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        gongdanId = getIntent().getStringExtra("INTENT_KEY_2");
        intentValue = getIntent().getStringExtra("INTENT_KEY");
        loadDetail();
    }

    private void loadDetail() {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.getNeedInfo(gongdanId, intentValue), new NormalStringInterface() {
            @Override public void click(String json) {
                DialogHelper.dismissDialogs();
                detailEntity = GsonUtils.createGson().fromJson(json, GongdanDetailGotEntity.class);
                // If the response reports failure, nothing is bound and the views keep their
                // layout defaults. detailEntity is still assigned, so the later click checks on
                // its data are what stop use of a failed load.
                if (detailEntity.success()) {
                    bindDetail();
                }
            }
        });
    }

    /**
     * Fills the summary and shop header from detailEntity. It reads data without a null check, so
     * it must run only after a successful load.
     */
    private void bindDetail() {
        //公单样式
        nameText.setText(detailEntity.data.need_name);
        // The three category names are joined with slashes, so A, B and C become A/B/C. A null
        // name appears as the text null.
        categoryText.setText(detailEntity.data.need_type_name + "/" + detailEntity.data.need_type_name2 + "/" + detailEntity.data.need_type_name3);
        // Appending "" makes the price text whatever its type, so a price of 120 shows as ￥ 120.
        priceText.setText("￥ " + detailEntity.data.price + "");

        //评价服务商
        d_2.a(this).b(ApiRequests.resolveUrl(detailEntity.data.shop_pic)).a(ImageOptions.avatarOptions()).a(shopAvatar);
        shopNameText.setText(detailEntity.data.getShop_name());
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("评价");
        nameText = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_mingcheng);
        snText = (TextView) findViewById(R.id.layout_gongdan_detail_got_sn);
        categoryText = (TextView) findViewById(R.id.layout_gongdan_detail_got_fenlei);
        priceText = (TextView) findViewById(R.id.layout_gongdan_detail_got_price);
        gdParentLayout = (LinearLayout) findViewById(R.id.layout_pingjia_submit_gd_parent);
        shopAvatar = (ImageView) findViewById(R.id.layout_pingjia_submit_fws_tx);
        shopNameText = (TextView) findViewById(R.id.layout_pingjia_submit_fws_name);
        goodRadio = (NormalRadioButton) findViewById(R.id.layout_pingjia_submit_hp);
        mediumRadio = (NormalRadioButton) findViewById(R.id.layout_pingjia_submit_zp);
        badRadio = (NormalRadioButton) findViewById(R.id.layout_pingjia_submit_cp);
        contentEdit = (EditText) findViewById(R.id.layout_pingjia_submit_edt);
        attitudeRating = (CustomRatingBar) findViewById(R.id.layout_pingjia_submit_gzsd_ratingbar);
        qualityRating = (CustomRatingBar) findViewById(R.id.layout_pingjia_submit_gzzl_ratingbar);
        teamRating = (CustomRatingBar) findViewById(R.id.layout_pingjia_submit_gztd_ratingbar);
        submitButton = (TextView) findViewById(R.id.layout_pingjia_submit_btn);
    }

    /**
     * Click handler for the shop header and the submit button. Any other id matches no case and
     * does nothing.
     */
    public void PingjiaSubmitClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pingjia_submit_fws_parent:
                // Tapping the shop header before details load does nothing, since shop_id comes
                // from the response.
                if (detailEntity == null || detailEntity.data == null) break;
                Navigator.openShopDetail(this, detailEntity.data.shop_id);
                break;
            case R.id.layout_pingjia_submit_btn:
                submitComment();
                break;
        }
    }

    private void submitComment() {
        final String content = contentEdit.getText().toString().trim();
        // Content is trimmed first, so text of only spaces counts as empty and gets the toast
        // without any dialog or request.
        if (TextUtils.isEmpty(content)) {Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show(); return;}
        DialogHelper.showCustomDialog(this, "提交评价后不可更改,确定提交吗?", "提交", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Checked again inside the confirm handler because the dialog can be confirmed
                // before the details arrive or after a failed load.
                if (detailEntity == null || detailEntity.data == null) return;
                DialogHelper.showLoading(PingjiaSubmitActivity.this);
                // The level comes before the ratings, which are passed in the order quality, team,
                // attitude. Each rating is cast to int before becoming a string, so a fractional
                // count such as 3.5 would be sent as "3".
                HttpRequestManager.getInstance().post(ApiRequests.addDealComment(
                        detailEntity.data.id,
                        content,
                        getSelectedLevel(),
                        (int) qualityRating.getStarNums() + "",
                        (int) teamRating.getStarNums() + "",
                        (int) attitudeRating.getStarNums() + ""),
                        new NormalStringInterface() {
                            @Override public void click(String json) {
                                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                                DialogHelper.dismissDialogs();
                                MiscUtils.showShortToast(base.info);
                                // Only success closes the screen. On failure the screen stays open
                                // with the typed text, so the user can read the toast and confirm
                                // again.
                                if (base.success()) finish();
                            }
                        });
            }
        }, "点错了", null, true);
    }

    /**
     * Maps the checked radio button to a level code, testing good, then medium, then bad, and
     * returns "0" when none is checked. The codes 1 to 3 are the same strings the list screen
     * sends for its good, medium and bad tabs.
     */
    private String getSelectedLevel() {
        if (goodRadio.isChecked()) return "1";
        else if (mediumRadio.isChecked()) return "2";
        else if (badRadio.isChecked()) return "3";
        else                return "0";
    }
}
