/*
 * Base activity that ties three broadcast receivers to its lifecycle and turns what they deliver
 * into dialogs or network calls. A location broadcast from a logged-in shop user is throttled to
 * one request per three seconds. The district is resolved through getAreaId, and the shop address
 * is then updated. A push broadcast shows a prompt that opens PDGTListActivity. A dialog broadcast
 * is decoded by its type into a confirm dialog whose confirm button marks the message read and
 * navigates. The dialog receiver is registered only while App.dialogReceiverCount is 0, and it is
 * removed in onPause and onDestroy.
 */
package com.briveto.yonggongbao.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.flyco.dialog.listener.OnBtnClickL;
import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.CityResultEntity;
import com.briveto.yonggongbao.entity.DialogIntentEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.gongdan.PDGTListActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {
    protected boolean isFirst = true;
    /**
     * Handles DIALOG_ACTION broadcasts by posting doActivon 100 ms later through a Handler created
     * inside onReceive, so the dialog is built after the receiver has returned. Any exception from
     * decoding the entity or showing the dialog is printed and dropped, so it does not propagate
     * out of the posted Runnable.
     */
    private BroadcastReceiver dialogBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            /**
             * 弹窗处理延后100毫秒
             */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        doActivon(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    };
    /**
     * Reads the BDLocation stored under LOCATION_EXTRA_KEY. Only when a session is logged in and
     * the stored user's is_shop equals "1" does it pass the district on; "1".equals also tolerates
     * a null is_shop.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            final BDLocation location = (BDLocation) bundle.get(AppConstants.LOCATION_EXTRA_KEY);
            Log.e("applog", "got location info");

            if (SessionManager.getInstance().isLoggedIn() && "1".equals(PreferenceStore.getInstance().getUserInfo().is_shop)) {
                network2GetCityIdByArea(location.getDistrict(), location);
            }

        }
    };
    /**
     * 推送消息提示
     */
    private BroadcastReceiver push_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pushes that arrive while logged out are ignored. Otherwise "去查看" opens
            // PDGTListActivity, and "知道了" is given a null listener.
            String msg = intent.getStringExtra(AppConstants.PUSH_MESSAGE_KEY);
            if (!SessionManager.getInstance().isLoggedIn()) {
                return;
            }

            DialogHelper.showCustomDialog(BaseActivity.this, msg, "去查看", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BaseActivity.this, PDGTListActivity.class));
                }
            }, "知道了", null, false);
        }
    };

    /**
     * Set from the clock at the start of each network2GetCityIdByArea call; it is read only there.
     */
    long now_time = 0;

    /**
     * Reads the DialogIntentEntity stored under "INTENT_ENTITY" and selects the text and two
     * button handlers by the type strings "1" to "10"; any other type shows nothing. Each confirm
     * handler calls setRead(id5) and navigates; each cancel handler only calls checkNextDialog.
     * id1 is the detail id. id2 or id3 supplies the quoted title, depending on the type. For
     * example, type "4" with id3 "A" shows "恭喜您!你在工单"A"中标了!..." and its confirm opens the work
     * order detail for id1 and id2.
     */
    private void doActivon(Intent intent) {
        Log.e("applog", "got new dialog");

        Bundle bundle = intent.getExtras();
        final DialogIntentEntity dialogIntentEntity = (DialogIntentEntity) bundle.get("INTENT_ENTITY");
        String contentMsg = "";
        OnBtnClickL onBtnClickLCertain = null, onBtnClickLCancel = null;
        if ("1".equals(dialogIntentEntity.type)) {
            // Type 1: when id4 is "hf", 回复 is appended after 取消请求. Its confirm opens the order
            // list with the argument 2 before marking the message read.
            contentMsg = "您的订单\"" + dialogIntentEntity.id3 + "\" 有新的取消请求" + ("hf".equals(dialogIntentEntity.id4) ? "回复" : "") + ",是否前往查看?";
            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    Navigator.openMyOrders(BaseActivity.this, 2);
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);

                }
            };

            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        }
        else if ("2".equals(dialogIntentEntity.type)) {
            contentMsg = "您的工单\"" + dialogIntentEntity.id2 + "\" 有人投标了,是否前往查看?";
            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openNeedDetail(BaseActivity.this, dialogIntentEntity.id1);
                }
            };
            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        }
        else if ("3".equals(dialogIntentEntity.type)) {
            Log.e("applog", "got new dialog 创增宝有新的工单啦");
            // Type 3 adds the hint about turning on 语音播报 only when isNewSpeak() is false. It then
            // shows its own dialog instead of using the shared call at the end.
            contentMsg = "创增宝有新的工单啦\"" + dialogIntentEntity.id2 + "\",等你来抢!,是否前往查看?" + (PreferenceStore.getInstance().isNewSpeak() ? "" : "\n您可在\"朕\"界面点击\"语音播报\"以开启语音播报");
            DialogUtils3.showConfirmDialog(this, "", contentMsg, "去查看", new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openNeedDetail(BaseActivity.this, dialogIntentEntity.id1);
                }
            }, "再等等", new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            }, false);
            // Returning here keeps the shared showConfirmDialog at the end from opening a second
            // dialog with null listeners.
            return;
        }
        else if ("4".equals(dialogIntentEntity.type)) {

            contentMsg = "恭喜您!你在工单\"" + dialogIntentEntity.id3 + "\"中标了!,是否前往查看?";
            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openWorkOrderDetail(BaseActivity.this, dialogIntentEntity.id1, dialogIntentEntity.id2);
                }
            };
            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        }
        else if ("5".equals(dialogIntentEntity.type)) {
            contentMsg = "你的工单\"" + dialogIntentEntity.id2 + "\"因无人参与而失效了,预付款已退回您的账户,是否前往查看?";
            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openNeedDetail(BaseActivity.this, dialogIntentEntity.id1);
                }
            };
            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        }
        else if ("6".equals(dialogIntentEntity.type)) {
            contentMsg = "有人参与了您的工单\"" + dialogIntentEntity.id2 + "\"!,是否前往查看?";

            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openNeedDetail(BaseActivity.this, dialogIntentEntity.id1);
                }
            };

            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        }
        else if ("7".equals(dialogIntentEntity.type)) {
            // Type 7 is the only type that passes id3 through MiscUtils.truncateName and id2
            // through getLittleStr before quoting them.
            contentMsg = MiscUtils.truncateName(dialogIntentEntity.id3) + "向您派单:\"" + dialogIntentEntity.getLittleStr(dialogIntentEntity.id2) + "\"!,是否前往查看?";
            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openNeedDetail(BaseActivity.this, dialogIntentEntity.id1);
                }
            };
            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        }
        else if ("8".equals(dialogIntentEntity.type)) {
            contentMsg = "你的工单\"" + dialogIntentEntity.id3 + "\"已经确认完成,钱款已入账,是否前往查看?";
            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openWorkOrderDetail(BaseActivity.this, dialogIntentEntity.id1, dialogIntentEntity.id2);
                }
            };
            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        }
        else if ("9".equals(dialogIntentEntity.type)) {
            contentMsg = "服务商在你的工单\"" + dialogIntentEntity.id3 + "\"申请结算了,是否前往查看?";
            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openWorkOrderDetail(BaseActivity.this, dialogIntentEntity.id1, dialogIntentEntity.id2);
                }
            };
            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        }

        else if ("10".equals(dialogIntentEntity.type)) {
            contentMsg = "您有新的续单\"" + dialogIntentEntity.id3 + "\",是否前往查看?";
            onBtnClickLCertain = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                    setRead(dialogIntentEntity.id5);
                    Navigator.openWorkOrderDetail(BaseActivity.this, dialogIntentEntity.id1, dialogIntentEntity.id2);
                }
            };
            onBtnClickLCancel = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    checkNextDialog();
                }
            };
        } else {
            // Unknown types return before any dialog is built, so the null handlers never reach
            // DialogUtils3.
            return;
        }
        DialogUtils3.showConfirmDialog(this, "", contentMsg, "去查看", onBtnClickLCertain, "再等等", onBtnClickLCancel, false);
    }

    private void checkNextDialog() {
    }

    /**
     * Registered only in onCreate and removed only in onDestroy, so location broadcasts still
     * arrive while the activity is paused.
     */
    private void initLocationBroadcast() {
        IntentFilter filter = new IntentFilter(AppConstants.LOCATION_ACTION);
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Called on every onResume and paired with the unregister in onPause, so only a resumed
     * activity reacts to push broadcasts.
     */
    private void initPushBroadcast() {
        IntentFilter filter = new IntentFilter(AppConstants.PUSH_ACTION);
        registerReceiver(push_receiver, filter);
    }

    /**
     * The throttle timestamp is kept in PreferenceStore, so the three-second window applies across
     * all activities and not to this instance alone. For example, if the last saved time is 10000
     * and now is 12500, the difference of 2500 is rejected and the saved time stays 10000. At
     * 13200 the difference is 3200, so the new time is saved and the request proceeds. Because
     * rejected calls don't advance the saved time, updates arriving every second still produce a
     * request every three seconds.
     */
    private void network2GetCityIdByArea(final String area, final BDLocation location) {
        now_time = System.currentTimeMillis();
        // 距离上次定位不足3秒时不再请求
        if (now_time - PreferenceStore.getInstance().getLastLocation() < 3000) {
            Log.e(AppConstants.LOG_TAG, "BaseActivity 距离上次定位小于3秒，拒绝请求");
            return;
        } else {
            PreferenceStore.getInstance().saveLastLocation(System.currentTimeMillis());
        }
        // On a successful Base response, the district, street, coordinates and the stored shop_id
        // are passed to network2ChangeLocation. On failure, a single-button dialog says the
        // address is not recorded.
        HttpRequestManager.getInstance().post(ApiRequests.getAreaId(area), new NormalStringInterface() {
            @Override
            public void click(String s) {
                if (GsonUtils.createGson().fromJson(s, Base.class).success()) {
                    CityResultEntity entity = GsonUtils.createGson().fromJson(s, CityResultEntity.class);
                    // Concatenating with "" turns each double coordinate into its Double.toString
                    // text; for example, 116.4 becomes "116.4".
                    network2ChangeLocation(area, location.getStreet(), location.getLongitude() + "", location.getLatitude() + "", PreferenceStore.getInstance().getUserInfo().shop_id);
                } else {
                    DialogUtils.showSingleButtonDialog(BaseActivity.this, "很抱歉，您的地址系统未收录，请手动选择或联系客服", "知道了", null);
                    return;
                }
            }
        });
    }

    /**
     * 设置地址信息
     */
    protected void network2ChangeLocation(String area, String street, String longitude, String latitude, String shop_id) {
        // Shows the loading dialog before the GET request, and the callback dismisses it whatever
        // the response contains. The method is protected, so subclasses can call it with an
        // address they choose themselves.
        DialogHelper.showLoading(BaseActivity.this);
        HttpRequestManager.getInstance().get(ApiRequests.editShopAddressObjectTemp(area, street, longitude, latitude, shop_id), new NormalStringInterface() {
            @Override
            public void click(String s) {
                DialogHelper.dismissDialogs();
                Log.e("applog", "change location success");
                GsonUtils.createGson().fromJson(s, Base.class).success();
            }
        });
    }

    /**
     * 设置某条消息已读
     *
     * @param id 消息id
     */
    private void setRead(String id) {
        // Posts without waiting for or using the response. The expression id + "" turns a null id
        // into the text "null" instead of throwing.
        HttpRequestManager.getInstance().post(ApiRequests.readMsgLog(id + ""), new NormalStringInterface() {
            @Override
            public void click(String s) {

            }
        });
    }


    /**
     * A counter pair for a multi-step load: setIndex sets both values, and each checkDialogLoading
     * call moves now_index toward target_index.
     */
    protected int target_index = 0, now_index = 0;

    /**
     * Dismisses the dialogs once the count reaches the target. For example, after setIndex(0, 3),
     * the first two calls leave the loading dialog up and the third call dismisses it. Any further
     * calls dismiss again.
     */
    protected void checkDialogLoading() {
        now_index++;
        if (now_index >= target_index) {
            DialogHelper.dismissDialogs();
        }
    }

    /**
     * The loading dialog is shown before the counters are set. With setIndex(n, n), the first
     * checkDialogLoading call already dismisses it.
     */
    protected void setIndex(int now_index, int target_index) {
        DialogHelper.showLoading(this);
        this.now_index = now_index;
        this.target_index = target_index;
    }

    public void toastTop(int id) {
        // Uses the application context and centres the toast on screen.
        Toast toast = Toast.makeText(getApplicationContext(), getString(id),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void toast(int id) {
        Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
    }

    public void toast(String text) {
        // Null or empty text shows no toast, whereas toastLong passes its text through unchecked.
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public AppCompatActivity getThisActivity() {
        return this;
    }

    /**
     * App.dialogReceiverCount is a shared static count. This activity registers its dialog
     * receiver only when the count is 0, and it raises the count to 1. An activity that resumes
     * while the count is nonzero registers nothing.
     */
    protected void initDialogBroadcast() {
        Log.e("applog", "now number is " + App.dialogReceiverCount);
            if (App.dialogReceiverCount== 0) {
                App.dialogReceiverCount++;
                IntentFilter filter = new IntentFilter(AppConstants.DIALOG_ACTION);
                registerReceiver(dialogBroadCast, filter);
            }
        Log.e("applog", "now number is " + App.dialogReceiverCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the restore bundle in the field declared below, so code running after onCreate can
        // still read it.
        this.savedInstanceState = savedInstanceState;
        x.view().inject(this);
        App.getInstance().addActivity(this);
        initLocationBroadcast();
        initDialogBroadcast();
    }

    Bundle savedInstanceState;

    @Override
    protected void onResume() {
        // The push and dialog receivers removed in onPause are registered again here.
        // MobclickAgent.onResume is paired with MobclickAgent.onPause in onPause.
        super.onResume();
        MobclickAgent.onResume(this);
        initPushBroadcast();
        initDialogBroadcast();
        checkNextDialog();
        Log.e("applog1",PreferenceStore.getInstance().isJustLogin()+" : "+SessionManager.getInstance().isLoggedIn()+" : "+SessionManager.getInstance().isShop()+" : "+PreferenceStore.getInstance().isNewSpeak());
        if(PreferenceStore.getInstance().isJustLogin()) {
            int sdk = Build.VERSION.SDK_INT;
        }

    }

    @Override
    protected void onDestroy() {
        // Android throws when asked to unregister a receiver that is not registered, and the
        // dialog receiver may already have been removed in onPause. The catch swallows that
        // exception. Because the decrement sits inside the try, it is skipped whenever either
        // unregister call throws.
        try {
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(dialogBroadCast);
            App.dialogReceiverCount--;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // This removal mirrors the registration done in onResume. The decrement below sits outside
        // the try, so it runs whether or not the unregister calls succeed.
        try {
            unregisterReceiver(push_receiver);
            unregisterReceiver(dialogBroadCast);
        } catch (Exception e) {

        }
        App.dialogReceiverCount--;

        super.onPause();
    }

}
