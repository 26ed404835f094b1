/*
 * Lets a user publish a new work order or edit an existing one, then posts the form to the server.
 * onCreate binds the views and then runs initData. In edit mode initData chains a status request,
 * a detail request and fillDetail, which fills the form and locks the type and pay fields. The
 * city, category and map pickers return through onActivityResult and write shared fields
 * (provinceId, cityId, areaId, typeId1/2, latlng), while the date pickers set
 * startTimeValue/endTimeValue directly. submit checks those fields and the form, then after a
 * confirm sends either the publish or the edit request. A published order goes on to the pay
 * screen, and the pay password it returns reaches payAdvance.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jeanboy.cropview.cropper.b_2;
import com.jeanboy.cropview.cropper.c_2;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseDoubleFileSubmitActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FenleiResultEntity;
import com.briveto.yonggongbao.entity.ImgEntity;
import com.briveto.yonggongbao.entity.LatlngEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.entity.XQDetailEntity;
import com.briveto.yonggongbao.entity.XQTypeEntity;
import com.briveto.yonggongbao.interfaces.NormalDateInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.FenleiListActivity;
import com.briveto.yonggongbao.modules.independent.MapChooseActivity;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DateUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen for editing an existing work order whose id arrives as the "INTENT_KEY" extra. Opened
 * without it (Navigator.openPublish), the empty form publishes a new order, dispatched to the shop
 * in "INTENT_KEY_2" when one is given, and its advance is then paid from the balance. The chosen
 * type lives only as the label text in typeText, and submit maps that label back to add type 1, 2
 * or 3.
 */
public class EditGongDanActivity extends BaseDoubleFileSubmitActivity {
    /**
     * The form views are bound once in bindViews and read back as trimmed or raw text in submit.
     * In edit mode fillDetail makes several of them non-focusable and greys them with the hint
     * colour.
     */
    private EditText titleEdit;//标题
    private EditText budgetEdit;//预算总额
    private EditText advancePaymentEdit;//预付款
    private EditText phoneEdit;//联系电话
    private TextView typeText;//类型
    private TextView categoryText;//需求分类
    private TextView cityText;//城市
    private ImageView cityImage;//城市箭头
    private EditText detailEdit;//详细信息
    private LinearLayout detailParent;
    /**
     * unitPriceEdit, daysEdit and numsEdit are the three inputs watched by textWatcher, so any
     * change to them recomputes the budget and advance through refreshTotal.
     */
    EditText unitPriceEdit;//单价
    private View detailView;
    private ImageView detailImage;
    private TextView detailNameText;
    private EditText addressEdit;//详细地址
    private TextView latlngText;//经纬度

    private LinearLayout tiangongParent;//天工
    EditText daysEdit;//工期天数
    EditText numsEdit;//现场人数

    LinearLayout bgParent;//包工时父控件
    EditText bgQuantityEdit;//工程量
    EditText bgUnitPriceEdit;//单价
    EditText bgDaysEdit;//用工时长
    EditText bgRequirementEdit;//用工要求
    EditText bgReasonEdit;
    LinearLayout bgParentLayout;//总体的包工时父控件
    RadioButton contractRadio;//天工
    RadioButton publishRadio;//实时发布
    RadioButton bgRadio;//包工
    LinearLayout timeLayout;
    LinearLayout priceLayout;
    View timeLayoutView;
    View priceLayoutView;
    TitleBar titleBar;
    private LinearLayout contentLayout;
    /**
     * A null intentId means publish mode. It picks the title, the request and confirm text in
     * submit, the first branch of submit, and whether onDestroy sends its call.
     */
    String intentId;
    /**
     * Sent only with the publish request. It stays null when the caller gives no "INTENT_KEY_2"
     * extra.
     */
    String shopId;

    private void initData() {
        intentId = getIntent().getStringExtra("INTENT_KEY");
        shopId = getIntent().getStringExtra("INTENT_KEY_2");
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title bar's back arrow goes through the same leave confirmation as the system back
        // key, so neither one closes the screen straight away.
        titleBar.setBackClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        // The picture list is first built with no pictures here, and fillDetail builds it again
        // with the order's images once the detail arrives.
        gridView = (GridView) findViewById(R.id.layout_fabu_gongdan_grid);
        initPicList(null);
        detailParent.setVisibility(View.GONE);
        detailView.setVisibility(View.GONE);
        titleBar.setTitle("修改工单");
        // Watchers are attached before any text is filled in. As a result, the setText calls in
        // fillDetail also fire refreshTotal.
        unitPriceEdit.addTextChangedListener(textWatcher);
        daysEdit.addTextChangedListener(textWatcher);
        numsEdit.addTextChangedListener(textWatcher);
        // Publish mode stops here. No server data is loaded, and the form starts empty apart from
        // the cached city set in bindViews.
        if (intentId == null) {
            titleBar.setTitle("发布工单");
            return;
        }

        // One loading dialog covers two chained requests. It is dismissed in loadDetail's
        // callback, or right here if the status request fails, in which case no detail is loaded.
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.setNeedStatus(intentId), new NormalStringInterface() {
            @Override
            public void click(String result) {
                // Each response is parsed first as Base for its success flag and info text. Only
                // on success is it parsed again as the richer entity.
                Base base = GsonUtils.createGson().fromJson(result,Base.class);
                if(base.success()){
                    loadDetail();
                }else {
                    DialogHelper.dismissDialogs();
                    MiscUtils.showShortToast(base.info);
                }
            }
        });
    }

    /**
     * Start and end times as seconds since the epoch, kept as strings. They are set by the date
     * pickers or copied from the loaded order, and submit needs both the value and the shown text
     * to be non-empty for 天工.
     */
    String startTimeValue;
    String endTimeValue;
    TextView startTimeText;
    TextView endTimeText;

    /**
     * These labels are the only record of the chosen type. submit and fillDetail compare against
     * the same literal strings, so a change here must be made in all of those places.
     */
    String[] typeNames = new String[]{"实时发布", "天工", "包工"};

    private void loadTypeInfo(String id_type2) {
        HttpRequestManager.getInstance().post(ApiRequests.releaseNeed(id_type2), new NormalStringInterface() {
            @Override
            public void click(String result) {
                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                if (base.success()) {
                    typeInfo = GsonUtils.createGson().fromJson(result, XQTypeEntity.class);
                    detailEdit.setText(Html.fromHtml(typeInfo.data));
                } else {
                    MiscUtils.showShortToast(base.info);
                }
            }
        });
    }

    /**
     * Stays null until the city picker returns, and is handed to the map picker as its starting
     * location.
     */
    LocationEntity pickedLocation;//本页面选择的位置

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Fires on every keystroke in any of the three watched fields, including the text set
            // by code.
            refreshTotal();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Budget is unit price × days × people, and advance is unit price × people. For example, 200,
     * 5 and 3 give a budget of 3000 and an advance of 600. All three texts must parse as whole
     * numbers.
     */
    private void refreshTotal() {
        String u1 = unitPriceEdit.getText().toString();
        String u2 = daysEdit.getText().toString();
        String u3 = numsEdit.getText().toString();

        // If any of the three inputs is empty, both derived fields are cleared rather than left
        // holding a stale total.
        if (TextUtils.isEmpty(u1) || TextUtils.isEmpty(u2) || TextUtils.isEmpty(u3)) {
            budgetEdit.setText("");
            advancePaymentEdit.setText("");
        } else {
            budgetEdit.setText("" + Integer.parseInt(u1) * Integer.parseInt(u2) * Integer.parseInt(u3));
            advancePaymentEdit.setText("" + Integer.parseInt(u1) * Integer.parseInt(u3));
        }
    }

    //获取详细的数据
    private void loadDetail() {
        // Runs only after setNeedStatus succeeds in initData, and closes the loading dialog opened
        // there before it checks the result.
        HttpRequestManager.getInstance().post(ApiRequests.getNeedDetailIndex(intentId), new NormalStringInterface() {
            @Override
            public void click(String result) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                if (base.success()) {
                    detail = GsonUtils.createGson().fromJson(result, XQDetailEntity.class);
                    // The response wraps the order in its data field, so the outer entity is
                    // dropped and only the inner order is kept.
                    detail = detail.data;
                    fillDetail();
                } else {
                    MiscUtils.showShortToast(base.info);
                }
            }
        });
    }

    /**
     * Holds the loaded order in edit mode. In publish mode it is null until a publish succeeds and
     * is then set from the response. From that point submit only retries payment, and payAdvance
     * takes the order id from it.
     */
    XQDetailEntity detail;

    private void fillDetail() {
        // The type of an existing order cannot be switched by its radios, and its people, unit
        // price and advance cannot be edited.
        contractRadio.setClickable(false);
        bgRadio.setClickable(false);
        publishRadio.setClickable(false);
        // This local string shadows the typeText view, so the view is reached through
        // this.typeText inside this method.
        String typeText = "";
        advancePaymentEdit.setFocusable(false);
        numsEdit.setFocusable(false);
        unitPriceEdit.setFocusable(false);
        advancePaymentEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_hint));
        numsEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_hint));
        unitPriceEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_hint));
        // add_type "1", "2" and "3" map to the same three labels that submit maps back to add type
        // codes.
        if ("1".equals(detail.add_type)) {
            publishRadio.setChecked(true);
            typeText = "实时发布";
            numsEdit.setFocusable(false);
            contentLayout.setVisibility(View.VISIBLE);
            tiangongParent.setVisibility(View.GONE);
            bgParent.setVisibility(View.GONE);
            this.typeText.setText("实时发布");
            budgetEdit.setEnabled(false);
            budgetEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_hint));
            advancePaymentEdit.setEnabled(false);

        } else if ("2".equals(detail.add_type)) {
            typeText = "天工";
            contractRadio.setChecked(true);
            contentLayout.setVisibility(View.VISIBLE);
            tiangongParent.setVisibility(View.VISIBLE);
            bgParent.setVisibility(View.GONE);
            this.typeText.setText("天工");
            budgetEdit.setEnabled(false);
            budgetEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_hint));
            advancePaymentEdit.setEnabled(false);
            advancePaymentEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_hint));
            // For 天工 the time and price rows are hidden, while the start and end texts are still
            // filled so that submit's time checks pass.
            timeLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            timeLayoutView.setVisibility(View.GONE);
            priceLayoutView.setVisibility(View.GONE);
            // The order's stored timestamps are shown through DateUtils with format code 103, and
            // their raw values are copied into startTimeValue/endTimeValue further down.
            startTimeText.setText(DateUtils.formatTimestampString(detail.open_time, 103));
            endTimeText.setText(DateUtils.formatTimestampString(detail.over_time, 103));
        } else if ("3".equals(detail.add_type)) {
            typeText = "包工";
            bgRadio.setChecked(true);
            contentLayout.setVisibility(View.VISIBLE);
            tiangongParent.setVisibility(View.GONE);
            bgParent.setVisibility(View.VISIBLE);
            this.typeText.setText("包工");
            budgetEdit.setEnabled(false);
            advancePaymentEdit.setEnabled(false);
            bgQuantityEdit.setText(detail.gcl);
            bgUnitPriceEdit.setText(detail.dj);
            bgDaysEdit.setText(detail.ygsc);
        }
        // If add_type is not 1, 2 or 3, the label ends up empty, and submit then rejects the form
        // with the type prompt.
        this.typeText.setText(typeText);
        categoryText.setText(detail.need_type_name + "/" + detail.need_type_name2);
        cityText.setText(detail.province_name + detail.city_name + detail.area_name);
        // These overwrite the ids taken from the cached location in bindViews. areaId is not set
        // from the order, so it stays as the city picker left it.
        provinceId = detail.province;
        cityId = detail.city;
        latlngText.setText(detail.province_name + detail.city_name);
        // The order's stored coordinates count as already chosen, so submit's latlng check passes
        // without opening the map.
        latlng = new LatlngEntity(detail.weidu, detail.jingdu);
        detailEdit.setText(Html.fromHtml(detail.detail));
        ArrayList<ImgEntity> selectedImg = new ArrayList<>();
        // Each stored image URL becomes an ImgEntity tagged "-3" and goes into initPicList with
        // the rest of the list.
        for (String url : detail.file) {
            selectedImg.add(new ImgEntity("-3", url));
        }
        initPicList(selectedImg);
        startTimeValue = detail.open_time;
        endTimeValue = detail.over_time;
        // Setting unit price, people and days fires refreshTotal each time. Budget and advance are
        // therefore set afterwards, so that the server's stored amounts replace the recomputed
        // ones.
        unitPriceEdit.setText(detail.unit_price);
        numsEdit.setText(detail.peoples);
        daysEdit.setText(detail.days);
        addressEdit.setText(detail.address);
        titleEdit.setText(detail.need_name);
        budgetEdit.setText(detail.price);
        advancePaymentEdit.setText(detail.advance_payment);
        phoneEdit.setText(detail.phone);
        Log.e("zhuxu", "price is " + detail.price);
        Log.e("zhuxu", "yfk price is " + detail.advance_payment);
    }

    private void bindViews() {
        // Starts as an empty entity and is replaced below when a usable cached location exists.
        cityLocation = new LocationEntity();
        contentLayout = (LinearLayout) findViewById(R.id.layout_fuwushang_content_p);
        titleEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_title);
        detailImage = (ImageView) findViewById(R.id.layout_fuwushang_detail_img);
        detailNameText = (TextView) findViewById(R.id.layout_fuwushang_detail_name);
        addressEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_address);
        detailParent = (LinearLayout) findViewById(R.id.layout_fuwushang_detail_parent);
        detailView = findViewById(R.id.layout_fuwushang_detail_view);
        budgetEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_price);
        advancePaymentEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_yfk);

        phoneEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_phone);
        categoryText = (TextView) findViewById(R.id.layout_fabu_gongdan_xqfl);
        typeText = (TextView) findViewById(R.id.layout_fabu_gongdan_type);
        cityImage = (ImageView) findViewById(R.id.layout_fabu_gongdan_city_img);
        cityText = (TextView) findViewById(R.id.layout_fabu_gongdan_city);

        detailEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_xxxq);
        latlngText = (TextView) findViewById(R.id.layout_register_latlng_tv);

        tiangongParent = (LinearLayout) findViewById(R.id.layout_fabu_gongdan_tiangong_parent);
        unitPriceEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_danjia);
        daysEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_time);
        numsEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_nums);

        //包工
        bgParent = (LinearLayout) findViewById(R.id.layout_fabu_gongdan_bg_parent);
        bgQuantityEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_bg_gcl);
        bgUnitPriceEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_bg_danjia);
        bgDaysEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_bg_time);
        bgRequirementEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_bg_ygyq);
        bgReasonEdit = (EditText) findViewById(R.id.layout_fabu_gongdan_bg_zjyy);

        //时间
        startTimeText = (TextView) findViewById(R.id.layout_fabu_gongdan_starttime_tv);
        endTimeText = (TextView) findViewById(R.id.layout_fabu_gongdan_endtime_tv);
        //包工时
        bgParentLayout = (LinearLayout) findViewById(R.id.layout_fabui_gongdan_bg_parent);
        contractRadio = (RadioButton) findViewById(R.id.layout_fabui_gongdan_tg);
        publishRadio = (RadioButton) findViewById(R.id.layout_fabui_gongdan_ssfb);
        bgRadio = (RadioButton) findViewById(R.id.layout_fabui_gongdan_bg);
        timeLayout = (LinearLayout) findViewById(R.id.layout_fabu_gongdan_time_p);
        priceLayout = (LinearLayout) findViewById(R.id.layout_fabu_gongdan_price_p);
        timeLayoutView = findViewById(R.id.layout_fabu_gongdan_time_p_v);
        priceLayoutView = findViewById(R.id.layout_fabu_gongdan_price_view);

        //获取缓存的定位信息
        if (PreferenceStore.getInstance().getLocation() == null || !PreferenceStore.getInstance().getLocation().isNotNull()) {
            // With no cached location, provinceId and cityId stay null, and submit blocks until
            // the city picker supplies them.
            cityImage.setVisibility(View.GONE);
            cityText.setText("请选择地址");
        } else {
            // A cached location prefills the city ids, so a new order can pass the city check
            // without opening the picker.
            cityLocation = PreferenceStore.getInstance().getLocation();
            cityText.setText(cityLocation.str_province + cityLocation.str_city + cityLocation.str_area);
            provinceId = cityLocation.id_province;
            cityId = cityLocation.id_city;
            cityImage.setVisibility(View.GONE);
        }
    }

    /**
     * The region ids are written by bindViews, fillDetail and the city picker result, and the
     * names only by the picker. All of them are read in submit.
     */
    String provinceId;
    String cityId;
    String areaId;
    String provinceName;
    String cityName;
    String areaName;
    /**
     * Null until the map picker returns or fillDetail loads an order, and submit refuses to send
     * without it.
     */
    LatlngEntity latlng;


    /**
     * Holds the advance from the last submit attempt. After a successful publish, a later submit
     * call pays this amount again without re-reading the form.
     */
    String advancePayment = "";//预付款

    //校验提交
    private void submit() {
        // An order published here but not yet paid is not published again: only its advance is paid.
        if (intentId == null && detail != null) {
            Navigator.startPayForResult(this, "工单预付款", advancePayment, 102);
            return;
        }
        // Checks run in a fixed order, and the first failure shows a toast and returns, so the
        // user sees one problem at a time.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入需求标题", Toast.LENGTH_SHORT).show();
            return;
        }

        //预付款
        String yufuk = advancePaymentEdit.getText().toString().trim();
        // Stored before the empty check, so the field always holds the text of the latest attempt.
        advancePayment = yufuk;
        if (TextUtils.isEmpty(yufuk)) {
            Toast.makeText(this, "预付款金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isPatternMatch(phone)) {
            Toast.makeText(this, "请输入合适的联系电话", Toast.LENGTH_SHORT).show();
            return;
        }

        String bgQuantity = bgQuantityEdit.getText().toString();
        String bgUnitPrice = bgUnitPriceEdit.getText().toString();
        String bgReason = bgReasonEdit.getText().toString();
        String bgDays = bgDaysEdit.getText().toString();
        String addType = "";


        // addType stays "" when the label matches no type, and the empty-type check further down
        // catches that case.
        String typeText = this.typeText.getText().toString().trim();
        if ("实时发布".equals(typeText)) {
            addType = "1";
        } else if ("天工".equals(typeText)) {
            addType = "2";
        } else if ("包工".equals(typeText)) {
            addType = "3";
        }

        // The budget check comes before the type check. An empty budget with no type chosen
        // therefore reports the budget first, while 天工 may have an empty budget.
        String r = budgetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(r) && !"天工".equals(typeText)) {//天工预算可不填
            Toast.makeText(this, "预算总价不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(typeText)) {
            Toast.makeText(this, "请选择需求类型", Toast.LENGTH_SHORT).show();
            return;
        }

        String unitPrice = unitPriceEdit.getText().toString();
        String days = daysEdit.getText().toString();
        String nums = numsEdit.getText().toString();
        String startTimeText = this.startTimeText.getText().toString();
        String endTimeText = this.endTimeText.getText().toString();

        if ("实时发布".equals(typeText)) {
            // 实时发布无需额外校验
        } else if ("天工".equals(typeText)) {
            if (TextUtils.isEmpty(unitPrice)) {
                Toast.makeText(this, "请输入单价", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(days)) {
                Toast.makeText(this, "请输入工期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(nums)) {
                Toast.makeText(this, "请输入人数", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both the shown text and the stored seconds value are needed, since the two can drift
            // apart, for example when the start date is changed after an end date was set.
            if (TextUtils.isEmpty(startTimeText) || TextUtils.isEmpty(startTimeValue)) {
                Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(endTimeText) || TextUtils.isEmpty(endTimeValue)) {
                Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if ("包工".equals(typeText)) {
            if (TextUtils.isEmpty(bgQuantity)) {
                Toast.makeText(this, "请输入工程量", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(bgUnitPrice)) {
                Toast.makeText(this, "请输入单价", Toast.LENGTH_SHORT).show();
                return;
            }

            // For 包工 the reason typed by the user is replaced with an empty string, while other
            // types send the field's raw text.
            bgReason = "";

            if (TextUtils.isEmpty(bgDays)) {
                Toast.makeText(this, "请输入用工时长", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (TextUtils.isEmpty(categoryText.getText().toString().trim())) {
            Toast.makeText(this, "请选择工种", Toast.LENGTH_SHORT).show();
            return;
        }

        // cityId comes from the cached location, the order being edited (fillDetail) or the city
        // picker.
        if (TextUtils.isEmpty(cityId)) {
            MiscUtils.showShortToast("请选择城市!");
            return;
        }

        if (latlng == null) {
            MiscUtils.showShortToast("请选择经纬度");
            return;
        }

        // This local string shadows the detail field, which is why the response callback below
        // writes EditGongDanActivity.this.detail.
        String detail = detailEdit.getText().toString().trim();
        String address = addressEdit.getText().toString();

        if (TextUtils.isEmpty(address)) {
            MiscUtils.showShortToast("请输入详细地址");
            return;
        }

        // addType and bgReason are reassigned above, so they are not effectively final and the
        // anonymous listener cannot capture them. These copies make them capturable, and the other
        // copies follow the same pattern.
        String FINAL_ADD_TYPE = addType;

        String finalNums = nums;
        String finalBgReason = bgReason;
        String finalBgDays = bgDays;
        String finalDays = days;
        String finalBgUnitPrice = bgUnitPrice;
        String finalBgQuantity = bgQuantity;
        String finalAddress = address;
        String finalUnitPrice = unitPrice;
        String finalR = r;
        // Nothing is sent until the user confirms. On success the screen closes (a published order
        // once its advance is paid); on failure it stays open with the server's message shown.
        DialogHelper.showCustomDialog(this, intentId == null ? "确定发布需求吗?" : "确定修改需求吗?", "发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog opens only after the user confirms, and each response path
                // below dismisses it.
                DialogHelper.showLoading(EditGongDanActivity.this);
                // Publish sends the region, shop and type fields, while edit sends the order id
                // and the removed-file parameters instead of areaId and shopId. Both send the
                // added pictures from getListAdd.
                HttpRequestManager.getInstance().post(intentId == null ? ApiRequests.addNoCheckNeedWithFeed(title, finalR, phone, yufuk, typeId1, typeId2, typeId3, detail, provinceId, cityId, areaId, getListAdd(), shopId, "", "", latlng.lat, latlng.lng, finalNums, finalDays, finalUnitPrice, FINAL_ADD_TYPE, startTimeValue, endTimeValue, finalAddress, finalBgQuantity, finalBgUnitPrice, finalBgReason, finalBgDays)
                        : ApiRequests.setNeed(intentId, title, finalR, phone, yufuk, typeId1, typeId2, typeId3, detail, provinceId, cityId, getListAdd(), latlng.lat, latlng.lng, FINAL_ADD_TYPE, getDeleteFileParams(), finalNums, finalDays, finalUnitPrice, startTimeValue, endTimeValue, finalAddress, finalBgQuantity, finalBgUnitPrice, finalBgReason, finalBgDays), new NormalStringInterface() {
                    @Override
                    public void click(String result) {
                        Base base = GsonUtils.createGson().fromJson(result, Base.class);
                        DialogHelper.dismissDialogs();
                        // The server's info text is shown whether the request succeeded or failed.
                        MiscUtils.showShortToast(base.info);
                        if (base.success() && intentId == null) {
                            // Published unpaid (-1); the advance is paid from the balance with the pay password.
                            EditGongDanActivity.this.detail = GsonUtils.createGson().fromJson(result, XQDetailEntity.class).data;
                            Navigator.startPayForResult(EditGongDanActivity.this, "工单预付款", yufuk, 102);
                        } else if (base.success()) {
                            finish();
                        }
                    }
                });
            }
        }, "点错了", null, true);
    }

    /**
     * Receives the pay password from the 102 result. The screen closes only on success, so after a
     * failure the next submit tries to pay again.
     */
    private void payAdvance(String payPassword) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.checkAndPayToWebsite(payPassword, detail.id), new NormalStringInterface() {
            @Override
            public void click(String result) {
                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                DialogHelper.dismissDialogs();
                MiscUtils.showShortToast(base.info);
                if (base.success()) {
                    finish();
                }
            }
        });
    }

    /**
     * Used both by the back arrow and by the system back key. finish runs only when 离开 is tapped.
     */
    private void confirmExit() {
        DialogHelper.showCustomDialog(this, "确定离开此页面吗?尚未保存的信息将丢失", "离开", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, "点错了", null, false);
    }

    /**
     * Set by the category picker (request 8). fillDetail shows only the category names, so on an
     * edit these stay empty unless the category is picked again.
     */
    String typeId1 = "";
    String typeId2 = "";
    String typeId3 = "";
    XQTypeEntity typeInfo;

    //点击事件
    public void FabuGongdanClick(View v) {
        // Every clickable row in the form goes through this one handler, which dispatches on the
        // view id.
        switch (v.getId()) {
            case R.id.layout_fabu_gongdan_city_layout:
                //需求地址
                Intent intent = new Intent(this, ProvinceListActivity.class);
                intent.putExtra("INTENT_KEY", true);
                startActivityForResult(intent, 7);
                break;
            case R.id.layout_fabu_gongdan_endtime_layout:
                //结束时间
                if (TextUtils.isEmpty(startTimeText.getText().toString())) {
                    MiscUtils.showShortToast("请先选择开始时间");
                    return;
                }

                MiscUtils.showDatePicker(this, new NormalDateInterface() {
                    @Override
                    public void result(int year, int month, int day) {
                        // The picked day is parsed in the default time zone, so each stored time
                        // is local midnight of that day. If parsing fails, the value and the text
                        // are left unchanged.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = format.parse(year + "-" + month + "-" + day);

                            // getTime is in milliseconds, so dividing by 1000 gives seconds. For
                            // example, 1700000000000 ms is stored as "1700000000".
                            endTimeValue = date.getTime() / 1000 + "";//得到的是毫秒，要转换成秒
                            Log.e("zhuxu", "your choose time is " + endTimeValue);
                            endTimeText.setText(year + "-" + month + "-" + day);

                        } catch (Exception ex) {
                            Log.e("zhuxu", "your choose time is wrong");
                        }
                    }
                }, -1, -1, -1);
                break;
            case R.id.layout_fabu_gongdan_starttime_layout:
                //开始时间
                MiscUtils.showDatePicker(this, new NormalDateInterface() {
                    @Override
                    public void result(int year, int month, int day) {
                        //开始时间变动后需重新选择结束时间
                        if (!TextUtils.isEmpty(endTimeText.getText().toString())){
                            MiscUtils.showShortToast("请重新选择结束时间");
                            endTimeText.setText("");
                            endTimeValue="";
                        }

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = format.parse(year + "-" + month + "-" + day);
                            startTimeValue = date.getTime() / 1000 + "";//得到的是毫秒，要转换成秒
                            Log.e("zhuxu", "your choose time is " + startTimeValue);
                            startTimeText.setText(year + "-" + month + "-" + day);
                            // The end value is cleared again after a successful parse, even when
                            // no end text was shown.
                            endTimeValue="";
                        } catch (Exception ex) {
                            Log.e("zhuxu", "your choose time is wrong");
                        }
                    }
                }, -1, -1, -1);
                break;
            case R.id.layout_fabu_gongdan_submit:
                //提交发布
                submit();
                break;

            case R.id.layout_fabu_gongdan_type_layout:
                // The type chosen from the list has the same effect as tapping the matching radio
                // button further down.
                DialogUtils3.showListDialog(this, "需求类型", typeNames, new NormalStringInterface() {
                    @Override
                    public void click(String type) {
                        if ("实时发布".equals(type)) {
                            tiangongParent.setVisibility(View.GONE);
                            bgParent.setVisibility(View.GONE);
                            typeText.setText("实时发布");
                        } else if ("天工".equals(type)) {
                            tiangongParent.setVisibility(View.VISIBLE);
                            bgParent.setVisibility(View.GONE);
                            typeText.setText("天工");
                            // 天工 makes the budget and advance computed fields. refreshTotal fills
                            // them from unit price, days and people, and the early return skips
                            // making them editable again.
                            budgetEdit.setFocusable(false);
                            advancePaymentEdit.setFocusableInTouchMode(false);
                            refreshTotal();
                            return;
                        } else if ("包工".equals(type)) {
                            tiangongParent.setVisibility(View.GONE);
                            bgParent.setVisibility(View.VISIBLE);
                            typeText.setText("包工");
                        } else {
                            // An unrecognised choice leaves the type and the field states
                            // unchanged.
                            return;
                        }

                        budgetEdit.setFocusable(true);
                        advancePaymentEdit.setFocusableInTouchMode(true);
                    }
                });
                break;

            case R.id.layout_fabu_gongdan_xqfl_layout:

                startActivityForResult(new Intent(this, FenleiListActivity.class), 8);
                break;
            // The three radio cases repeat the list dialog's branches so that the view state stays
            // the same whichever control is used.
            case R.id.layout_fabui_gongdan_tg:
                tiangongParent.setVisibility(View.VISIBLE);
                bgParent.setVisibility(View.GONE);
                typeText.setText("天工");
                budgetEdit.setFocusable(false);
                advancePaymentEdit.setFocusableInTouchMode(false);
                refreshTotal();
                break;
            case R.id.layout_fabui_gongdan_ssfb:
                tiangongParent.setVisibility(View.GONE);
                bgParent.setVisibility(View.GONE);
                typeText.setText("实时发布");
                budgetEdit.setFocusable(true);
                advancePaymentEdit.setFocusableInTouchMode(true);
                break;
            case R.id.layout_fabui_gongdan_bg:
                tiangongParent.setVisibility(View.GONE);
                bgParent.setVisibility(View.VISIBLE);
                typeText.setText("包工");
                budgetEdit.setFocusable(true);
                advancePaymentEdit.setFocusableInTouchMode(true);
                break;
            // No break here, so after logging this case falls through and opens the same map
            // picker as the second button.
            case R.id.layout_register_latlng_choose://地图选择经纬度
                Log.e("zhuxu", pickedLocation == null ? "fabu location is null" : "fabu location is not null");
            case R.id.layout_register_latlng_choose2://地图选择经纬度
                // The map picker is given the city picked on this screen, or null if none was
                // picked, and returns under request code 9.
                MapChooseActivity.start(this, pickedLocation, 9);
                break;
            default:
                break;
        }
    }

    LocationEntity cityLocation;

    @Override
    public c_2 getParams_2() {
        // Returns WRAP_CONTENT in both dimensions when needCrop is set, and zero by zero
        // otherwise.
        if (needCrop)
            return new c_2(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            return new c_2(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 7, 8 and 9 come from the pickers in FabuGongdanClick, and 102 from the pay screen
        // opened in submit.
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 7, 8 and 9 match the city, category and map requests started in FabuGongdanClick,
        // 102 the pay password for a published order. Cancelled results are ignored, and each
        // picker result is read from the "INTENT_ENTITY" extra.
        if (resultCode == RESULT_OK && requestCode == 7) {//选择了地址
            Bundle bundle = data.getExtras();
            ProvinceResultEntity result = (ProvinceResultEntity) bundle.get("INTENT_ENTITY");
            cityText.setText(result.str_provicne + result.str_city + result.str_area);
            provinceId = result.id_provicne;
            provinceName = result.str_provicne;
            cityId = result.id_city;
            areaId = result.id_city;

            areaId = result.id_area;
            areaName = result.str_area;
            cityName = result.str_city;
            cityImage.setVisibility(View.GONE);

            // Copies the picked region into pickedLocation so the map picker receives it.
            pickedLocation = new LocationEntity();
            pickedLocation.str_province = provinceName;
            pickedLocation.id_province = provinceId;
            pickedLocation.str_city = cityName;
            pickedLocation.id_city = cityId;
            pickedLocation.str_area = areaName;
            pickedLocation.id_area = areaId;
        } else if (resultCode == RESULT_OK && requestCode == 8) {//选择了工种
            Bundle bundle = data.getExtras();
            FenleiResultEntity result = (FenleiResultEntity) bundle.get("INTENT_ENTITY");
            typeId1 = result.id_type1;
            typeId2 = result.id_type2;
            // typeId3 is reset to empty, since the category picker returns only two levels.
            typeId3 = "";
            categoryText.setText(result.str_type1 + "/" + result.str_type2);
        } else if (resultCode == RESULT_OK && requestCode == 102) {//支付预付款
            // The pay screen returns the password in "INTENT_KEY", and payAdvance then pays the
            // stored order's advance.
            payAdvance(data.getStringExtra("INTENT_KEY"));
        } else if (resultCode == RESULT_OK && requestCode == 9) {//选择了经纬度
            Bundle bundle = data.getExtras();
            LatlngEntity result = (LatlngEntity) bundle.get("INTENT_ENTITY");
            latlng = result;
            // Latitude and longitude are shown on separate lines. The province and city text that
            // fillDetail put here is replaced.
            latlngText.setText(result.lat + "\n" + result.lng);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key never closes the screen without the confirm
        // dialog.
        confirmExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_2.a().a(this);
        // The layout must be set before bindViews, and bindViews must run before initData, because
        // initData uses the bound views.
        setContentView(R.layout.layout_fabu_gongdan);
        bindViews();
        initData();
    }


    @Override
    protected void onDestroy() {
        // When an order was opened for editing, this call is sent on destroy for the same order as
        // the call in initData, whether or not the edit was submitted, and its response is ignored.
        if (intentId != null) {
            HttpRequestManager.getInstance().post(ApiRequests.setNeedById(intentId), new NormalStringInterface() {
                @Override
                public void click(String result) {

                }
            });
        }
        super.onDestroy();
    }
}
