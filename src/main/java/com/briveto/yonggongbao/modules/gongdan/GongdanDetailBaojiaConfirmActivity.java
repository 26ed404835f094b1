/*
 * Shows one need's details so the user can check them before confirming, and ends with RESULT_OK
 * when they submit. onCreate inflates the layout, findViews caches the views, and initData reads
 * the need id from the intent, wires the quote and image adapters, shows a one-button notice and
 * calls loadDetail. loadDetail posts the detail request and, on success, stores the payload in
 * detail and calls bindDetail, which fills every view and sets closed from the need status. The
 * click handler reads detail and closed, so its quote-list action does nothing until a load has
 * succeeded.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.ImgEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.entity.XQDetailEntity;
import com.briveto.yonggongbao.interfaces.ItemClickCallBack;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.baojia.BaojiaListAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.ExamineGlideAdapter;
import com.briveto.yonggongbao.utils.DateUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.CustomNoscrollListView;
import com.briveto.yonggongbao.views.HorizontalGridView;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

/**
 * onCreate must run findViews before initData, because initData attaches adapters to views that
 * findViews looks up.
 */
public class GongdanDetailBaojiaConfirmActivity extends BaseActivity {


    private TitleBar titleBar;
    private TextView contentText;
    private TextView categoryText;
    private TextView timeText;
    private TextView moneyText;
    private TextView detailText;
    private TextView typeText;
    private HorizontalGridView imageGrid;
    ExamineGlideAdapter imageAdapter;

    private TextView moreText;
    private CustomNoscrollListView feedListView;
    private TextView emptyText;

    BaojiaListAdapter baojiaAdapter;
    /**
     * Null until loadDetail gets a successful response; both the image click callback and the
     * click handler read it.
     */
    XQDetailEntity detail;

    private TextView editText;
    private ImageView statusImage;

    private TextView actionButton;

    private TextView addressText;

    String needId;
    /**
     * Image entries built from detail.file; bindDetail appends to this list and hands it to the
     * image adapter.
     */
    ArrayList<ImgEntity> images = new ArrayList<>();
    /**
     * Set by bindDetail when the need status is "2" or "9", and passed on to the quote list opened
     * from the click handler.
     */
    boolean closed = false;

    private void initData() {
        // The need id sent with the detail request, taken from the launching intent under
        // "INTENT_KEY".
        needId = getIntent().getStringExtra("INTENT_KEY");
        baojiaAdapter = new BaojiaListAdapter(this, true);
        feedListView.setAdapter(baojiaAdapter);
        imageAdapter = new ExamineGlideAdapter(this);
        imageAdapter.setClickCallback(new ItemClickCallBack() {
            @Override
            public void clickCallBack(int position, int indexListItem, String indexString, boolean isCheck) {
                // Opens the preview over all of detail.file, starting at the tapped index sent as
                // a string, so position 2 becomes "2". The grid only gets images inside
                // bindDetail, so detail is already set when a tap arrives.
                Navigator.openImagePreview(GongdanDetailBaojiaConfirmActivity.this, new ListSetEntity(detail.file), position + "");
            }
        });
        imageGrid.setAdapter(imageAdapter);
        // The notice is shown before the request starts, so the user sees it while the detail
        // loads.
        DialogHelper.showNonCancelableDialog(this, "请检查并确认需求信息，如已修改请及时修改报价信息。", "知道了", null);
        loadDetail();
    }

    private void loadDetail() {
        // The loading dialog stays up until the response callback dismisses it, whether the
        // request succeeds or fails.
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.getNeedDetailIndex(needId), new NormalStringInterface() {
            @Override
            public void click(String responseString) {
                DialogHelper.dismissDialogs();
                // The response envelope is parsed first. Only on success is detail set to its data
                // payload, so detail only ever holds the need itself.
                XQDetailEntity response = GsonUtils.createGson().fromJson(responseString, XQDetailEntity.class);
                if (response.success()) {
                    detail = response.data;
                    bindDetail();
                } else {
                    toast(response.info);
                }
            }
        });
    }

    private void bindDetail() {
        // Statuses "2" and "9" both mark the need closed and switch the quote adapter to owner
        // mode, differing only in the status image; any other status shows the third image and
        // leaves closed false.
        if ("2".equals(detail.need_status)) {
            closed = true;
            baojiaAdapter.enableOwnerMode();
            statusImage.setImageResource(R.mipmap.status_yjs);
        } else if ("9".equals(detail.need_status)) {
            closed = true;
            baojiaAdapter.enableOwnerMode();
            statusImage.setImageResource(R.mipmap.status_ysx);
        } else {
            statusImage.setImageResource(R.mipmap.status_jxz);
        }
        statusImage.setVisibility(View.VISIBLE);

        contentText.setText(detail.need_name);
        // The two category names are joined with no separator, whereas the list adapters put a
        // comma between them.
        categoryText.setText(detail.need_type_name + detail.need_type_name2);
        timeText.setText(detail.update_time);
        // Example: price 500 and advance_payment 100 show as "￥ 500  (预付款 ￥100)".
        moneyText.setText("￥ " + detail.price + "  (预付款 ￥" + detail.advance_payment + ")");
        detailText.setText(detail.detail);
        // add_type picks the type label; type "2" also shows the open and over times, both
        // formatted with the same format argument, and any value other than "1", "2" or "3" leaves
        // the label as it was.
        if ("1".equals(detail.add_type)) {
            typeText.setText("实时发布");
        } else if ("2".equals(detail.add_type)) {
            typeText.setText("天工 ,  " + DateUtils.formatTimestampString(detail.open_time, 103) + " 至 " + DateUtils.formatTimestampString(detail.over_time, 103));
        } else if ("3".equals(detail.add_type)) {
            typeText.setText("包工");
        }

        addressText.setText(detail.address);

        // A null file list leaves the grid empty; each path becomes a full URL through
        // ApiRequests.resolveUrl, with an empty first field.
        if (detail.file != null) {
            for (String file : detail.file) {
                images.add(new ImgEntity("", ApiRequests.resolveUrl(file)));
            }
        }
        imageAdapter.setData(images);
        //设置报价信息
        if (detail.feed_list.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            feedListView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            feedListView.setVisibility(View.VISIBLE);

            baojiaAdapter.setData(detail.feed_list);
        }

        //底部功能按钮
        //如果不是发布者，并且需求未结束，则显示按钮
        if (!detail.pub_uid.equals(SessionManager.getInstance().getUid()) && !"2".equals(detail.need_status)) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        if ("1".equals(detail.need_status)) {
            if (detail.feed_list == null || detail.feed_list.size() == 0) {
                detail.pub_uid.equals(SessionManager.getInstance().getUid());
            }
        }
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("确认需求");
        contentText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_contnt);
        categoryText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_fenlei);
        timeText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_time);
        moneyText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_money);
        detailText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_detail);
        typeText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_type);
        imageGrid = (HorizontalGridView) findViewById(R.id.layout_gongdan_detail_ungot_grid);
        moreText = (TextView) findViewById(R.id.layout_gongdan_detail_baojia_more);
        feedListView = (CustomNoscrollListView) findViewById(R.id.layout_gongdan_detail_baojia_listview);
        emptyText = (TextView) findViewById(R.id.layout_gongdan_detail_baojia_listview_null);
        editText = (TextView) findViewById(R.id.layout_gongdan_detail_edit);
        statusImage = (ImageView) findViewById(R.id.gongdan_status);
        actionButton = (TextView) findViewById(R.id.layout_gongdan_detail_btn);
        addressText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_adress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gongdan_detail_ungot2);
        findViews();
        initData();
    }


    /**
     * Click handler for the layout; the parent row and the more link both open this need's quote
     * list.
     */
    public void GongdanDetailUngotClick2(View view) {
        switch (view.getId()) {
            case R.id.layout_gongdan_detail_ungot_gongdan_parent:
            case R.id.layout_gongdan_detail_baojia_more:
                // Reads detail.id, so nothing opens until the detail has loaded.
                if (detail != null) {
                    // closed tells the quote list whether the need is over; the last argument is
                    // false on this screen.
                    Navigator.openQuoteList(this, detail.id, closed, false);
                }
                break;
            case R.id.layout_gongdan_detail_btn:
                // Submitting sends no request: the first button sets RESULT_OK and closes the
                // screen, while the second button has no listener.
                DialogHelper.showCustomDialog(this, "确定无误并提交吗?", "确定并提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, "点错了", null, false);
                break;
        }
    }
}
