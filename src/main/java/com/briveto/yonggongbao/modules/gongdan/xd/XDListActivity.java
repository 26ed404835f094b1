/*
 * Loads the workers of one order in onCreate, shows their names in a multi-choice list, and on the
 * title bar's confirm sends back the chosen workers' uids. The workers list and the rows are
 * filled from the same reply in the same order, so a checked row's position indexes straight into
 * workers.
 */
package com.briveto.yonggongbao.modules.gongdan.xd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.BaojiaListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

/**
 * Renewal ("续单"): lists the workers who took the order (need id in "INTENT_KEY") and lets the
 * owner tick the ones to renew. "确定" returns their uids joined with commas under "INTENT_KEY".
 */
public class XDListActivity extends BaseActivity {

    /**
     * The caller reads the chosen ids in onActivityResult with this request code.
     */
    public static void start(Activity activity, String needId) {
        Intent intent = new Intent(activity, XDListActivity.class);
        // The need id travels under the same INTENT_KEY extra that the result uses for the uids.
        intent.putExtra("INTENT_KEY", needId);
        activity.startActivityForResult(intent, 7);
    }

    TitleBar titleBar;
    ListView listView;
    String needId;
    ArrayList<BaojiaListEntity> workers = new ArrayList<>();

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择续单人员");
        titleBar.setRightBtnText("确定");
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        listView = (ListView) findViewById(R.id.layout_normal_list);
        // In multiple-choice mode the ListView keeps track of the ticked rows itself, and confirm
        // reads them back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    private void loadWorkers() {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.getFeedList(needId, "1"), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                BaojiaListEntity entity = GsonUtils.createGson().fromJson(json, BaojiaListEntity.class);
                // On a failed or empty reply the list gets no adapter and workers stays empty, so
                // confirm can only report that nothing was chosen.
                if (!entity.success() || entity.data == null || entity.data.size() == 0) {
                    toast("暂无可续单的人员");
                    return;
                }
                workers = entity.data;
                ArrayList<String> names = new ArrayList<>();
                for (BaojiaListEntity worker : workers) {
                    names.add(worker.pub_username);
                }
                // The built-in checkable rows show pub_username, and row i is workers.get(i).
                listView.setAdapter(new ArrayAdapter<String>(XDListActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, names));
            }
        });
    }

    private void confirm() {
        String ids = "";
        // Example: rows 0 and 2 ticked, with uids 11 and 13, gives 11,13.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < workers.size(); i++) {
            // Only positions below the worker count are read, and a null checked-state array
            // counts as nothing ticked.
            if (checked != null && checked.get(i)) {
                ids += (ids.length() == 0 ? "" : ",") + workers.get(i).pub_uid;
            }
        }
        // With no worker ticked, the screen stays open and no result is set.
        if (ids.length() == 0) {
            toast("请选择续单人员");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("INTENT_KEY", ids));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_normal_list);
        // Read before loadWorkers, which sends it.
        needId = getIntent().getStringExtra("INTENT_KEY");
        initViews();
        loadWorkers();
    }
}
