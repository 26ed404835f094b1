/*
 * A home-screen fragment that loads a short list of open needs near the user's stored location and
 * shows them through a GongdanListAdapter. The layout is inflated through the xUtils ContentView
 * annotation, and onViewCreated binds the views and creates the adapter. Data is fetched only when
 * refreshLocation is called and a province id is known. The response handler then fills the
 * adapter. Tapping the title view through FragmentWYJDClick opens WoYaoJieDanActivity.
 */
package com.briveto.yonggongbao.modules.baojia;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseFragment;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.gongdan.GongdanListAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.CustomNoscrollListView;

@org.xutils.view.annotation.ContentView(R.layout.layout_woyaojiedan_fragment)
public class WoYaoJieDanFragment extends BaseFragment
{
    public RelativeLayout parent;
    public LinearLayout baojia_title;
    public CustomNoscrollListView baojia_listview;
    public LinearLayout parent_layout;
    public ScrollView activity_main_scroll;

    String provinceId, cityId;
    GongdanListAdapter adapter;

    /**
     * Creates the list adapter and attaches it to the non-scrolling list; loadData's callback
     * writes into this adapter, so it must exist before any request returns.
     */
    private void setupAdapter()
    {
        adapter = new GongdanListAdapter((AppCompatActivity) getActivity(), true);
        baojia_listview.setAdapter(adapter);
    }

    /**
     * Looks up the child views through getView(), so it can only run once the fragment's view
     * exists, which is why onViewCreated calls it first.
     */
    private void bindViews()
    {
        parent = (RelativeLayout) getView().findViewById(R.id.parent);
        baojia_title = (LinearLayout) getView().findViewById(R.id.layout_fragment_home_new_yijiequ_title);
        baojia_listview = (CustomNoscrollListView) getView().findViewById(R.id.layout_fragment_home_new_yijiequ_listview);
        parent_layout = (LinearLayout) getView().findViewById(R.id.layout_fragment_home_new_yijiequ_parent);
        activity_main_scroll = (ScrollView) getView().findViewById(R.id.activity_main_scroll);
    }

    /**
     * Posts a need-list query built from the stored search text and the current provinceId and
     * cityId, with the other filters passed as empty strings. On success the adapter receives
     * MiscUtils.takeFirstFour of the returned data; otherwise the server's info message is
     * toasted. Open dialogs are dismissed either way.
     */
    private void loadData()
    {
        String search_xq = PreferenceStore.getInstance().getSearchXq();
        HttpRequestManager.getInstance().post(ApiRequests.getNeedListDefault("1", search_xq, "", "", "", "", "", provinceId, cityId, "", ""), new NormalStringInterface()
        {
            @Override
            public void click(String response)
            {
                XuqiuListEntity entity = GsonUtils.createGson().fromJson(response, XuqiuListEntity.class);
                DialogHelper.dismissDialogs();
                if (entity.success())
                {
                    adapter.setData(MiscUtils.takeFirstFour(entity.data));
                }
                else
                {
                    toast(entity.info);
                }
            }
        });
    }

    /**
     * Only the title view's id is handled; clicks from any other view fall through the switch and
     * do nothing.
     */
    public void FragmentWYJDClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_fragment_home_new_yijiequ_title:
                startActivity(new Intent(getActivity(), WoYaoJieDanActivity.class));
                break;
        }
    }

    /**
     * Copies the province and city ids from the stored location when one exists; if none is
     * stored, the ids from an earlier call are kept. A request is sent only when a province id is
     * present, so a first call without a location loads nothing.
     */
    public void refreshLocation()
    {
        if (PreferenceStore.getInstance().getLocation() != null)
        {
            provinceId = PreferenceStore.getInstance().getLocation().id_province;
            cityId = PreferenceStore.getInstance().getLocation().id_city;
        }
        if (!TextUtils.isEmpty(provinceId))
        {
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Views are bound before the adapter is created because setupAdapter uses baojia_listview.
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupAdapter();
    }
}
