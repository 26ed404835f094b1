/*
 * onCreate wires the title bar, reads the confirm flag and binds the views. prepare then picks the
 * article id and calls loadArticle, which binds a cached copy or falls back to loadDetail's
 * network request. onResume calls loadArticle again whenever an id is set, so the first start runs
 * it twice and each return to the screen refreshes the article. Every exit path sets a result
 * before finishing, and onActivityResult forwards results to UMShareAPI.
 */
package com.briveto.yonggongbao.modules.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.InfoDetailEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;
import com.umeng.socialize.UMShareAPI;

/**
 * Shows the article with the id given under INTENT_ID, or "101" (the privacy statement), which is
 * taken from the PreferenceStore copy when that copy has a name, otherwise fetched from the server.
 * Only the confirm button can return RESULT_OK.
 */
public class FWTKActivity extends BaseActivity {
    TitleBar titleBar;

    TextView titleText;
    TextView dateText;
    TextView viewsText;
    TextView sourceText;

    TextView contentText;

    Button confirmButton;

    /**
     * Read from INTENT_KEY in initViews; it controls both the confirm button's visibility and the
     * result the button sets.
     */
    boolean showConfirm;
    String articleId;
    int articleType=-1;

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showBackButton();
        titleBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                FWTKActivity.this.finish();
            }
        });
    }

    /**
     * Passes only the confirm flag, so the opened screen shows article "101"; the result comes
     * back to the caller's onActivityResult with request code 122.
     */
    public static void start(Activity activity, boolean showConfirm) {
        Intent intent = new Intent(activity, FWTKActivity.class);
        intent.putExtra("INTENT_KEY", showConfirm);
        activity.startActivityForResult(intent, 122);
    }

    /**
     * Null until loadArticle or loadDetail assigns it; bindDetail reads it without a null check,
     * so it must be set first.
     */
    private InfoDetailEntity detail;

    /**
     * On success the response is parsed twice: once as Base for the status and once as
     * InfoDetailEntity, whose data replaces detail before binding.
     */
    private void loadDetail(String id) {
        DialogHelper.showLoading(this);
        RequestParams url = ApiRequests.getArticleDetail(id);

        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String response) {
                Base result = GsonUtils.createGson().fromJson(response, Base.class);
                DialogHelper.dismissDialogs();
                if (result.success()) {
                    InfoDetailEntity detailEntity = GsonUtils.createGson().fromJson(response, InfoDetailEntity.class);
                    detail = detailEntity.data;
                    bindDetail();
                } else {
                    // The server's info is shown.
                    toast(result.info);
                }
            }
        });

    }

    /**
     * Must run before prepare, since prepare hides rows through the views found here.
     */
    private void initViews() {

        showConfirm = getIntent().getBooleanExtra("INTENT_KEY", false);

        titleText = (TextView) findViewById(R.id.info_titlename);
        dateText = (TextView) findViewById(R.id.info_date_date);
        viewsText = (TextView) findViewById(R.id.info_page_views);
        sourceText = (TextView) findViewById(R.id.info_source);
        contentText = (TextView) findViewById(R.id.info_content);

        confirmButton = (Button) findViewById(R.id.layout_register_btn_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only visible when showConfirm is true, so in practice a tap here
                // returns RESULT_OK.
                setResult(showConfirm?Activity.RESULT_OK:Activity.RESULT_CANCELED);
                finish();
            }
        });

        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);

    }


    private void prepare() {
        // Without an id the article is "101", for which the date, views and source rows are hidden.
        articleId = getIntent().hasExtra("INTENT_ID") ? getIntent().getStringExtra("INTENT_ID") : "101";
        // An id extra that is present but null or empty ends here with a toast; articleId stays
        // empty, which also stops onResume from loading.
        if (TextUtils.isEmpty(articleId)) {
            toast("参数错误!请重试!");
            return;
        }
        if("101".equals(articleId)){
            dateText.setVisibility(View.GONE);
            viewsText.setVisibility(View.GONE);
            sourceText.setVisibility(View.GONE);
        }
        loadArticle();
    }

    private void loadArticle() {
        // The cached copy of "101" is used only when article_name is non-empty. Otherwise the
        // article is requested from the server.
        detail = "101".equals(articleId) ? PreferenceStore.getInstance().getFwtk() : null;
        if (detail != null && !TextUtils.isEmpty(detail.article_name)) {
            bindDetail();
        } else {
            loadDetail(articleId);
        }
    }

    /**
     * Renders detail.detail as HTML through Html.fromHtml; the title, date and source are set as
     * plain text.
     */
    private void bindDetail() {
        titleText.setText(detail.article_name);
        dateText.setText(detail.update_time);
        sourceText.setText(detail.pub_username);
        contentText.setText(Html.fromHtml(detail.detail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both back paths, this one and the title bar's, report RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fwtk);
        initTitleBar();
        initViews();
        prepare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // titleBar is set in onCreate, so this check passes once creation has run; an empty id
        // skips the reload.
        if (titleBar != null && !TextUtils.isEmpty(articleId)) {
            loadArticle();
        }
    }
}
