/*
 * Lets the user pick categories from a three-level tree, loading each level from the same list
 * request keyed by a parent id ("0" for the top) only when a row is first opened. Replies are kept
 * in list_data, whose nested child_list fields are filled in place by addChildData2Entity and
 * handed back to FenleiNewListAdapter after every change. The adapters report row, load-text and
 * checkbox taps through FenleiRefreshInterface. A checkbox toggle updates list_result and the
 * header text; after initHeadShow, list_result is the same list object as finalResultEntity.list.
 * The bottom button, the title bar's right button and the back dialog's save option all return
 * finalResultEntity to the caller as the "INTENT_ENTITY" extra.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class FenleiNewListActivity extends BaseActivity {

    /**
     * Bottom save button; it shows the same confirmation dialog as the title bar's right button.
     */
    Button button;
    /**
     * Shows "当前已选择:" followed by each selected name and " / ".
     */
    TextView headView;

    RecyclerView recyclerView;
    FenleiNewListAdapter recyclerAdapter;
    //第二层 被加载过的ID
    ArrayList<String> has_load_id1 = new ArrayList<>();
    //第三层 被加载过的ID
    ArrayList<String> has_load_id2 = new ArrayList<>();

    /**
     * Category tree from the top-level reply; second- and third-level entries are attached to it
     * in place through child_list, so it is the one structure both adapters render and
     * printAllChecked walks.
     */
    ArrayList<FenleiListEntity> list_data = new ArrayList<>();

    //最终选中的结果
    ArrayList<FenleiNewResultBaseEntity> list_result = new ArrayList<>();
    /**
     * Replaced in initViews by the entity passed in under "INTENT_ENTITY"; its list becomes the
     * running selection that is handed back on save.
     */
    FenleiNewResultEntity finalResultEntity = new FenleiNewResultEntity();


    //顶部显示的已选择文字
    String now_head_str = "当前已选择:";
    //上一个页面选中的已选项,可取消
    static  ArrayList<String> type_id_list_old = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fenlei_new_listview);
        initTitle();
        initViews();
    }

    /**
     * The title bar's back action goes through back2parent's save-or-discard dialog, while its
     * right button saves directly after a confirmation.
     */
    private void initTitle() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择类别");
        titleBar.setBackTxt("完成");
        titleBar.setRightBtnText("保存");


        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showCustomDialog(FenleiNewListActivity.this, "确定保存已修改的信息吗?", "保存并离开", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getIntent() is the intent that started this screen; the selection is put
                        // on it and it is returned as the result. No rebuild is needed here
                        // because list_result is already updated on every checkbox toggle.
                        setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", finalResultEntity));
                        finish();
                    }
                }, "点错了", null, true);
            }
        });

        titleBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back2parent();
            }
        });

    }

    //初始化
    private void initViews() {
        // Must run before initHeadShow, which reads finalResultEntity.list; the launching intent
        // has to carry extras holding "INTENT_ENTITY".
        finalResultEntity = (FenleiNewResultEntity) getIntent().getExtras().get("INTENT_ENTITY");

        button = (Button) findViewById(R.id.layout_fenlei_new_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showCustomDialog(FenleiNewListActivity.this, "确定保存已修改的信息吗?", "保存并离开", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK, FenleiNewListActivity.this.getIntent().putExtra("INTENT_ENTITY", finalResultEntity));
                        finish();
                    }
                }, "点错了", null, true);
            }
        });

        headView = (TextView) findViewById(R.id.layout_fenlei_new_listview_head);
        initHeadShow();

        recyclerView = (RecyclerView) findViewById(R.id.layout_fenlei_new_listview_1);

        // Callbacks from both list levels and from the third-level checkboxes all end up here, so
        // every data change is made on list_data in this activity.
        recyclerAdapter = new FenleiNewListAdapter(this, new FenleiRefreshInterface() {
            @Override
            public void refrshTitle(String id) {
                Log.e("FenleiDebug", "refrshTitle id is " + id);
                // Skips the request for a first-level id whose children were already fetched. Ids
                // whose reply came back empty or unsuccessful are never recorded, so tapping them
                // again sends a new request.
                if (!hasLoadId1(id)) {
                    network2GetList2(id);
                }
            }

            @Override
            public void clickTitleChild(String id) {
                Log.e("FenleiDebug", "you clicked id is " + id);
                setChildClick(id);
            }

            @Override
            public void refrshTitleSecond(String id) {
                Log.e("FenleiDebug", "refrshTitleSecond id is " + id);
                // Same guard for second-level ids, using the ids recorded by network2GetList3.
                if (!hasLoadId2(id)) {
                    network2GetList3(id);
                }
            }
        });
        // getItemId in the adapter returns the position, so each row's stable id is its index.
        recyclerAdapter.setHasStableIds(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(recyclerAdapter);
        //分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shape_spacing_line_white));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Started only after the adapter is attached, because the reply handler calls
        // recyclerAdapter.setData.
        initData();
    }

    /**
     * Seeds the selection from the incoming entity. list_result becomes the same list object as
     * finalResultEntity.list, so later adds and removes change the returned entity directly.
     * type_id_list_old records the ids so that third-level items loaded later start out checked.
     * Entries whose branch is never opened stay in the result unchanged.
     */
    public void initHeadShow() {
        Log.e("FenleiDebug", "调用了 : initHeadShow" + list_result.size());
        list_result = finalResultEntity.list;

        type_id_list_old.clear();
        for (int i = 0; i < list_result.size(); i++) {
            FenleiNewResultBaseEntity entityB = list_result.get(i);
            // type_id_list_old is static, so it is cleared above and holds only the IDs passed in
            // for this visit.
            type_id_list_old.add(entityB.id);
            Log.e("FenleiDebug", entityB.parent_id + ":" + entityB.parent_id2 + ":" + entityB.id + ":" + entityB.name);
        }

        // For names "A" and "B" this builds "当前已选择:A / B / ", with a trailing separator.
        now_head_str = "当前已选择:";
        for (FenleiNewResultBaseEntity entityB : list_result) {
            now_head_str += entityB.name;
            now_head_str += " / ";
        }
        headView.setVisibility(View.VISIBLE);
        headView.setText(now_head_str);
    }

    @Override
    public void onBackPressed() {
        back2parent();
    }


    //点击返回调用
    public void back2parent() {
        DialogHelper.showCustomDialog(this, "即将离开此界面,是否保存已修改的选项?", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printAllChecked();
                setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", finalResultEntity));
                finish();
            }
        }, "不保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, false);
    }

    //初始化数据
    private void initData() {
        network2GetList1();
    }

    //根据ID更新DATA
    public void addChildData2Entity(String id, ArrayList<FenleiListEntity> child_list) {
        for (int i = 0; i < list_data.size(); i++) {
            FenleiListEntity entityTemp = list_data.get(i);
            if (entityTemp.id.equals(id)) {
                entityTemp.child_list = child_list;
                break;
            } else {
                if (entityTemp.child_list != null) {
                    for (int j = 0; j < entityTemp.child_list.size(); j++) {
                        FenleiListEntity entityTemp2 = entityTemp.child_list.get(j);
                        if (entityTemp2.id.equals(id)) {
                            entityTemp2.child_list = child_list;
                            break;
                        }
                    }
                }
            }
        }

        recyclerAdapter.setData(list_data);
    }

    //网络请求第一层
    private void network2GetList1() {
        DialogHelper.showLoading(FenleiNewListActivity.this);
        HttpRequestManager.getInstance().get(ApiRequests.getNeedTypeList("0"), new NormalStringInterface() {
            @Override
            public void click(String entity) {
                DialogHelper.dismissDialogs();
                FenleiListEntity baseEntity = GsonUtils.createGson().fromJson(entity, FenleiListEntity.class);
                if (baseEntity.success()) {
                    recyclerAdapter.setData(baseEntity.data);
                    list_data = baseEntity.data;
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    //网络请求第二层
    private void network2GetList2(final String id) {
        DialogHelper.showLoading(FenleiNewListActivity.this);
        HttpRequestManager.getInstance().get(ApiRequests.getNeedTypeList(id), new NormalStringInterface() {
            @Override
            public void click(String entity) {
                DialogHelper.dismissDialogs();
                FenleiListEntity baseEntity = GsonUtils.createGson().fromJson(entity, FenleiListEntity.class);
                if (baseEntity.success()) {
                    if (baseEntity.data.size() == 0) {
                        toast("未查询到数据!");
                    } else {
                        //加载成功,算入已加载队列
                        has_load_id1.add(id);
                        addChildData2Entity(id, baseEntity.data);
                    }
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    //网络请求第三层,同级点击,那就必须在这里判断一次
    private void network2GetList3(final String id) {
        DialogHelper.showLoading(FenleiNewListActivity.this);
        HttpRequestManager.getInstance().get(ApiRequests.getNeedTypeList(id), new NormalStringInterface() {
            @Override
            public void click(String entity) {
                DialogHelper.dismissDialogs();
                FenleiListEntity baseEntity = GsonUtils.createGson().fromJson(entity, FenleiListEntity.class);
                if (baseEntity.success()) {
                    if (baseEntity.data.size() == 0) {
                        toast("未查询到数据!");
                    } else {
                        //加载成功 算入已加载队列
                        has_load_id2.add(id);

                        //需要在这边在判断一次,是否需要加钩了
                        for (FenleiListEntity deleteEntity : baseEntity.data) {
                            for (String deleteId : type_id_list_old) {
                                if (deleteId.equals(deleteEntity.id)) {
                                    deleteEntity.isChecked = true;
                                }
                            }
                        }

                        addChildData2Entity(id, baseEntity.data);
                    }
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    //判断传入的ID是否被加载过,以判断是否需要重新加载数据

    public boolean hasLoadId1(String id) {
        if (has_load_id1.size() == 0) {
            return false;
        }
        for (String idTemp : has_load_id1) {
            if (id.equals(idTemp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan over the second-level ids recorded by network2GetList3.
     */
    public boolean hasLoadId2(String id) {
        if (has_load_id2.size() == 0) {
            return false;
        }
        for (String idTemp : has_load_id2) {
            if (id.equals(idTemp)) {
                return true;
            }
        }
        return false;
    }

    //收集所有被勾选的第三层元素,加入 list_result
    public void printAllChecked() {
        for (int i = 0; i < list_data.size(); i++) {
            FenleiListEntity entityTemp1 = list_data.get(i);
            if (entityTemp1.child_list != null) {
                for (int j = 0; j < entityTemp1.child_list.size(); j++) {
                    FenleiListEntity entityTemp2 = entityTemp1.child_list.get(j);
                    if (entityTemp2.child_list != null) {

                        for (int k = 0; k < entityTemp2.child_list.size(); k++) {
                            FenleiListEntity entityTemp3 = entityTemp2.child_list.get(k);
                            if (entityTemp3.isChecked) {
                                //记录父元素ID,区分是否为重复元素
                                if (!checkHasChecked(entityTemp3.id)) {
                                    FenleiNewResultBaseEntity resultBaseEntity = new FenleiNewResultBaseEntity(entityTemp1.id, entityTemp2.id, entityTemp3.id, entityTemp3.type_name);
                                    list_result.add(resultBaseEntity);
                                }
                            }
                        }
                    }
                }
            }
        }
        finalResultEntity.list = list_result;
        setAllCheckedShow();
    }

    //复选判定
    public boolean checkHasChecked(String idFull) {
        for (FenleiNewResultBaseEntity entity : list_result) {
            if (entity.id.equals(idFull)) {
                return true;
            }
        }
        return false;
    }

    //取消复选以后,把对应的child 从 List_result中清空
    public void clearDeltedListResult(String id, boolean isChecked) {
        for (FenleiNewResultBaseEntity entity : list_result) {
            if (entity.id.equals(id) && !isChecked) {
                list_result.remove(entity);
                break;
            }
        }
    }

    //从上往下找到子元素,刷新data
    public void setChildClick(String idChild) {
        for (int i = 0; i < list_data.size(); i++) {
            FenleiListEntity entityTemp1 = list_data.get(i);
            if (entityTemp1.child_list != null) {
                for (int j = 0; j < entityTemp1.child_list.size(); j++) {
                    FenleiListEntity entityTemp2 = entityTemp1.child_list.get(j);
                    if (entityTemp2.child_list != null) {
                        for (int k = 0; k < entityTemp2.child_list.size(); k++) {
                            FenleiListEntity entityTemp3 = entityTemp2.child_list.get(k);
                            if (idChild.equals(entityTemp3.id)) {

                                //找到了,必然要取反刷新,更改data
                                entityTemp3.isChecked = !entityTemp3.isChecked;
                                clearDeltedListResult(idChild, entityTemp3.isChecked);
                                recyclerAdapter.setData(list_data);

                                // Runs after the removal. For a newly checked item, this call is
                                // what appends it to list_result and updates the header.
                                printAllChecked();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    //刷新顶部显示的文字
    public void setAllCheckedShow() {
        now_head_str = "当前已选择:";
        for (FenleiNewResultBaseEntity entityB : list_result) {
            now_head_str += entityB.name;
            now_head_str += " / ";
        }
        headView.setVisibility(View.VISIBLE);
        headView.setText(now_head_str);
    }
}
