/*
 * Handles push broadcasts from the JPush SDK and picks its work by the intent action. A custom
 * message is plain text: a marker phrase chooses the branch, and the text is split on commas into
 * positional fields. Those fields fill two things: the intent that a notification opens, and a
 * DialogIntentEntity that is broadcast inside the app. showDialogNotification and
 * sendDialogBroadcast both return early when SessionManager reports no login, so a logged-out user
 * gets no notification or dialog broadcast from custom messages. Received notifications are routed
 * by the type field of their JSON extra, opened notifications launch a fixed activity, and
 * notification ids come from the shared counter App.notificationIndex.
 */
package com.briveto.yonggongbao.modules.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.entity.DialogIntentEntity;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.modules.baojia.WoYaoJieDanActivity;
import com.briveto.yonggongbao.modules.gongdan.GongDanListActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailGotActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.briveto.yonggongbao.modules.independent.jjtz.JJTZDialogActivity;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.NotificationHelper;
import com.briveto.yonggongbao.utils.UnreadHelper;
import com.briveto.yonggongbao.utils.ToastUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// 自定义接收器
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Runs for every JPush broadcast delivered to this receiver; the action string decides the
     * branch, and an unmatched action is only logged.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        // Any exception below, such as one from a null bundle, a null message or a message with
        // too few fields, is caught and logged here and the broadcast is dropped.
        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged; this method neither stores it nor sends it
                // on.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);


            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//新消息
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

                // Every custom-message branch below works only from this text, tested against
                // marker phrases.
                String msg = bundle.getString("cn.jpush.android.MESSAGE");

                // The seven characters compared are the four-character marker plus the ",,,"
                // separator, and length > 7 requires at least one character after them. Fields are
                // split on ",,,": for example "紧急通知,,,K,,,12,34,,,99" gives t[1]=K, t[2]=12,34 and
                // t[3]=99.
                if (msg.length() > 7 && msg.substring(0, 7).equals("紧急通知,,,")) {
                    Log.e("zhuxu", "got jin ji tong zhi");

                    String[] t = msg.split(",,,");
                    // The stored location's id_area is compared with each comma-separated area id
                    // in t[2]. An empty t[2] takes the else branch and shows the notice whatever
                    // the area.
                    String id_area = PreferenceStore.getInstance().getLocation().id_area;
                    Log.e("zhuxu", "area now is " + id_area);
                    if (!TextUtils.isEmpty(t[2])) {
                        String[] ids = t[2].split(",");
                        for (String s : ids) {
                            // With t[2]=12,34 and id_area=34 the second id matches; with
                            // id_area=56 nothing is shown. The break stops at the first match, so
                            // one message produces at most one notification.
                            if (s.equals(id_area)) {
                                //id area is matched
                                Intent service1 = new Intent(context, JJTZDialogActivity.class);
                                service1.putExtra("INTENT_KEY", t[1]);//key
                                service1.putExtra("INTENT_ID", t[3]);//id
                                showDialogNotification(context, service1, "紧急通知:" + t[1]);
                                // The dialog activity is also signalled directly with t[3] and
                                // t[1], and this call does not go through the login check inside
                                // showDialogNotification.
                                JJTZDialogActivity.sendBroadcastByIntentJJDialog(MiscUtils.getAppContext(), t[3], t[1]);
                                break;
                            }
                        }
                    } else {
                        //show global emergency notify
                        Intent service1 = new Intent(context, JJTZDialogActivity.class);
                        service1.putExtra("INTENT_KEY", t[1]);//key
                        service1.putExtra("INTENT_ID", t[3]);//id
                        showDialogNotification(context, service1, "紧急通知:" + t[1]);
                        JJTZDialogActivity.sendBroadcastByIntentJJDialog(MiscUtils.getAppContext(), t[3], t[1]);
                    }
                } else if (msg.contains("扣除追加请求")||msg.contains("扣除追加回复")) {
                    String[] sss = msg.split(",");
                    Intent resultIntent = new Intent(context, GongDanListActivity.class);
                    // The list screen gets the int 2 under INTENT_KEY, while the other branches
                    // put a string field under the same key.
                    resultIntent.putExtra("INTENT_KEY",2);

                    showDialogNotification(context,resultIntent,"您有新的订单取消"+ (msg.contains("扣除追加回复") ? "回复": "消息"));
                    DialogIntentEntity entity = new DialogIntentEntity();
                    entity.type = "1";
                    entity.id1 = sss[1];
                    entity.id2 = sss[2];
                    entity.id3 = sss[3];
                    // id4 records which marker arrived: hf for the reply phrase, qq for the
                    // request phrase. The notification title uses the same test to pick its last
                    // word.
                    entity.id4 = msg.contains("扣除追加回复") ? "hf":"qq";
                    entity.id5 = sss[4];
                    sendDialogBroadcast(entity);

                } else if (msg.contains("有人投标了")) {
                    //send notifi
                    String[] sss = msg.split(",");
                    Intent resultIntent = new Intent(context, GongdanDetailUngotActivity.class);
                    resultIntent.putExtra("INTENT_KEY", sss[1]);
                    resultIntent.putExtra("INTENT_KEY7", sss[3]);
                    // FLAG_ACTIVITY_CLEAR_TOP makes a tap reuse a detail screen already in the
                    // task, closing the activities above it instead of stacking a new copy.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    showDialogNotification(context,resultIntent,"您的工单\"" + MiscUtils.truncateName(sss[2]) + "\" 有人投标了");
                    DialogIntentEntity entity = new DialogIntentEntity();
                    // type tags the branch with a distinct string code from 1 to 10, cancellation
                    // being 1 and a bid 2, while id1 to id5 carry the positional fields.
                    entity.type = "2";
                    entity.id1 = sss[1];
                    entity.id2 = sss[2];
                    entity.id5 = sss[3];
                    sendDialogBroadcast(entity);
                } else if (msg.contains("有新的工单")) {
                    //先判斷是不是在忙碌中
                    UserInfoEntity userInfoEntity = PreferenceStore.getInstance().getUserInfo();
                    // The new-order alert needs stored user info that is not marked busy;
                    // otherwise only a log line is written.
                    if (userInfoEntity != null&&!userInfoEntity.isBusy()) {

                        if (userInfoEntity != null && !userInfoEntity.isBusy()) {

                        Log.e("zhuxu", "不在忙碌中且已登录");

                        // The layout matches the bid branch: sss[1] goes to INTENT_KEY and id1,
                        // sss[2] is the quoted title and id2, and sss[3] goes to INTENT_KEY7 and
                        // id5.
                        String[] sss = msg.split(",");
                        //send notifi
                        Intent resultIntent = new Intent(context, GongdanDetailUngotActivity.class);
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        resultIntent.putExtra("INTENT_KEY", sss[1]);
                        resultIntent.putExtra("INTENT_KEY7", sss[3]);
                        showDialogNotification(context,resultIntent,"创增宝有新的工单啦" + "\"" + sss[2] + "\"" + ",等你来抢");
                        Log.e("zhuxu", "sss[0] + " + sss[0]);
                        Log.e("zhuxu", "sss[1] + " + sss[1]);
                        Log.e("zhuxu", "sss[2] + " + sss[2]);

                        DialogIntentEntity entity = new DialogIntentEntity();
                        entity.type = "3";
                        entity.id1 = sss[1];
                        entity.id2 = sss[2];
                        entity.id5 = sss[3];
                        sendDialogBroadcast(entity);
                        // The toast appears only when the new-order speech setting is on and the
                        // user is not busy; user info is read from the store again here.
                        if (PreferenceStore.getInstance().isNewSpeak() && !PreferenceStore.getInstance().getUserInfo().isBusy()) {
                            Log.e("zhuxu","开着语音播报 : "+MiscUtils.truncateName(sss[2]));
                            ToastUtil.showToast("创增宝有新的工单啦:" + MiscUtils.truncateName(sss[2]));
                        } else {
                            Log.e("zhuxu","没开语音播报或忙碌");

                        }

                        // Only this branch also sends ACTION_REFRESH, after the dialog broadcast,
                        // and that broadcast has no login check of its own.
                        sendRefreshBroadcast();

                        }
                    } else {
                        Log.e("zhuxu","忙碌中或未登录");

                    }

                } else if (msg.contains("中标了")) {
                    String[] sss = msg.split(",");
                    //send notifi
                    Intent resultIntent = new Intent(context, GongdanDetailUngotActivity.class);
                    // This branch reads five fields in a different order: sss[1] opens the screen
                    // and becomes id2, sss[2] becomes id1, sss[3] is the title and id3, and sss[4]
                    // goes to INTENT_KEY7 and id5.
                    resultIntent.putExtra("INTENT_KEY", sss[1]);
                    resultIntent.putExtra("INTENT_KEY7", sss[4]);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    //弹窗，并点击直接转工单详情
                    showDialogNotification(context,resultIntent,"恭喜您!您在工单\"" + MiscUtils.truncateName(sss[3]) + "\" 中中标了");
                    DialogIntentEntity entity = new DialogIntentEntity();
                    entity.type = "4";
                    entity.id1 = sss[2];
                    entity.id2 = sss[1];
                    entity.id3 = sss[3];
                    entity.id5 = sss[4];
                    sendDialogBroadcast(entity);
                } else if (msg.contains("工单失效")) {
                    String[] sss = msg.split(",");
                    //send notifi
                    Intent resultIntent = new Intent(context, GongdanDetailUngotActivity.class);
                    resultIntent.putExtra("INTENT_KEY", sss[1]);
                    resultIntent.putExtra("INTENT_KEY7", sss[3]);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    showDialogNotification(context,resultIntent,"您的工单\"" + MiscUtils.truncateName(sss[2]) + "\" 因无人参与而失效了,预付款已退回您的账户");
                    DialogIntentEntity entity = new DialogIntentEntity();
                    entity.type = "5";
                    entity.id1 = sss[1];
                    entity.id2 = sss[2];
                    entity.id5 = sss[3];
                    sendDialogBroadcast(entity);
                } else if (msg.contains("有人参与了")) {
                    String[] sss = msg.split(",");
                    //send notifi
                    Intent resultIntent = new Intent(context, GongdanDetailUngotActivity.class);
                    resultIntent.putExtra("INTENT_KEY", sss[1]);
                    resultIntent.putExtra("INTENT_KEY7", sss[3]);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    showDialogNotification(context,resultIntent,"有人参与了您的工单\"" + MiscUtils.truncateName(sss[2]) + "\" ");
                    DialogIntentEntity entity = new DialogIntentEntity();
                    entity.type = "6";
                    entity.id1 = sss[1];
                    entity.id2 = sss[2];
                    entity.id5 = sss[3];
                    sendDialogBroadcast(entity);
                } else if (msg.contains("派单给TA")) {
                    String[] sss = msg.split(",");
                    //send notifi
                    Intent resultIntent = new Intent(context, GongdanDetailUngotActivity.class);
                    resultIntent.putExtra("INTENT_KEY", sss[1]);
                    resultIntent.putExtra("INTENT_KEY7", sss[4]);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    showDialogNotification(context,resultIntent,MiscUtils.truncateName(sss[3]) + "向您派单:\"" + MiscUtils.truncateName(sss[2]) + "\" ");
                    DialogIntentEntity entity = new DialogIntentEntity();
                    entity.type = "7";
                    entity.id1 = sss[1];
                    entity.id2 = sss[2];
                    entity.id3 = sss[3];
                    entity.id5 = sss[4];
                    sendDialogBroadcast(entity);
                } else if (msg.contains("确认工单完成")) {
                    String[] sss = msg.split(",");
                    // The completion, settlement and renewal branches open the got-detail screen
                    // and also pass sss[2] as INTENT_KEY_2. They read the title from sss[3] and
                    // INTENT_KEY7 from sss[4].
                    Intent resultIntent = new Intent(context, GongdanDetailGotActivity.class);
                    resultIntent.putExtra("INTENT_KEY", sss[1]);
                    resultIntent.putExtra("INTENT_KEY_2", sss[2]);
                    resultIntent.putExtra("INTENT_KEY7", sss[4]);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    showDialogNotification(context,resultIntent,"您的工单:\"" + MiscUtils.truncateName(sss[3]) + "\" 已经确认完成了,钱款已入账");

                    DialogIntentEntity entity = new DialogIntentEntity();
                    entity.type = "8";
                    entity.id1 = sss[1];
                    entity.id2 = sss[2];
                    entity.id3 = sss[3];
                    entity.id5 = sss[4];
                    sendDialogBroadcast(entity);

                    // As in the new-order branch, the completion toast appears only with the
                    // speech setting on and the user not busy.
                    if (PreferenceStore.getInstance().isNewSpeak() && !PreferenceStore.getInstance().getUserInfo().isBusy()) {
                        ToastUtil.showToast("您的工单:\"" + MiscUtils.truncateName(sss[3]) + "\" 已经确认完成了,钱款已入账");
                    }

                } else if (msg.contains("申请结算")) {
                    String[] sss = msg.split(",");
                    Intent resultIntent = new Intent(context, GongdanDetailGotActivity.class);

                    resultIntent.putExtra("INTENT_KEY", sss[1]);
                    resultIntent.putExtra("INTENT_KEY_2", sss[2]);
                    resultIntent.putExtra("INTENT_KEY7", sss[4]);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    showDialogNotification(context,resultIntent,"服务商在你的工单:\"" + MiscUtils.truncateName(sss[3]) + "\" 已经申请结算了");
                    DialogIntentEntity entity = new DialogIntentEntity();
                    entity.type = "9";
                    entity.id1 = sss[1];
                    entity.id2 = sss[2];
                    entity.id3 = sss[3];
                    entity.id5 = sss[4];
                    sendDialogBroadcast(entity);
                } else if (msg.contains("续单")) {
                    String[] sss = msg.split(",");
                    Intent resultIntent = new Intent(context, GongdanDetailGotActivity.class);
                    resultIntent.putExtra("INTENT_KEY", sss[1]);
                    resultIntent.putExtra("INTENT_KEY_2", sss[2]);
                    resultIntent.putExtra("INTENT_KEY7", sss[4]);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    showDialogNotification(context,resultIntent,"您有新的续单:\"" + MiscUtils.truncateName(sss[3]) + "\" ");
                    DialogIntentEntity entity = new DialogIntentEntity();
                    entity.type = "10";
                    entity.id1 = sss[1];
                    entity.id2 = sss[2];
                    entity.id3 = sss[3];
                    entity.id5 = sss[4];
                    sendDialogBroadcast(entity);
                }


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the id key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // getMessageType returns an empty string when no type is found, and that never
                // contains the phrase. So only a notification whose type carries it triggers the
                // toast, the in-app message broadcast and the unread refresh.
                String type = getMessageType(bundle);
                if (type.contains("向您派送了工单")) {
                    MiscUtils.showLongToast(type);
                    sendMessageBroadcast(type);
                    UnreadHelper.getInstance(App.getInstance().getApplicationContext()).refresh();
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // Every tapped notification opens WoYaoJieDanActivity whatever its content.
                // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                // activity.
                Intent resultIntent = new Intent(context, WoYaoJieDanActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(resultIntent);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Connection changes are only logged; false is used when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }

        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] failed to handle " + intent.getAction(), e);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a log string of all extras. The id key is read as an int and the connection key
        // as a boolean, while the JSON extra is expanded into one line per field. An empty extra
        // is skipped with a log line, and a parse error is logged without stopping the loop.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                } else {

                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next().toString();
                            sb.append("\nkey:s" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Get message extra JSON error!");
                    }

                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Sends two broadcasts in order: ACTION_DIALOG carrying the entity under INTENT_ENTITY, then
     * ACTION_DIALOG_REFRESH with no extras. setPackage limits both to this app's package, and
     * nothing is sent when no user is logged in.
     */
    private void sendDialogBroadcast(DialogIntentEntity entity) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_DIALOG);
        intent.setPackage(MiscUtils.getAppContext().getPackageName());
        intent.putExtra("INTENT_ENTITY", entity);
        MiscUtils.getAppContext().sendBroadcast(intent);
        Log.e("zhuxu", "sendDialogBroadcast");
        Intent intent1 = new Intent();
        intent1.setAction(AppConstants.ACTION_DIALOG_REFRESH);
        intent1.setPackage(MiscUtils.getAppContext().getPackageName());
        MiscUtils.getAppContext().sendBroadcast(intent1);
    }

    /**
     * Delivers the notification type text under EXTRA_MESSAGE to ACTION_MESSAGE receivers in this
     * package, without the login check the dialog path has.
     */
    private void sendMessageBroadcast(String arg) {
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_MESSAGE);
        intent.setPackage(MiscUtils.getAppContext().getPackageName());
        intent.putExtra(AppConstants.EXTRA_MESSAGE, arg);
        MiscUtils.getAppContext().sendBroadcast(intent);
    }

    private void sendStatusBroadcast() {
        // Sends a bare ACTION_ORDER_CHANGED broadcast limited to this package.
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_ORDER_CHANGED);
        intent.setPackage(MiscUtils.getAppContext().getPackageName());
        MiscUtils.getAppContext().sendBroadcast(intent);
    }
    private void sendRefreshBroadcast() {
        // Sends a bare ACTION_REFRESH broadcast limited to this package; the new-order branch
        // calls it after the dialog broadcast.
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_REFRESH);
        intent.setPackage(MiscUtils.getAppContext().getPackageName());
        MiscUtils.getAppContext().sendBroadcast(intent);
    }

    /**
     * Finds the JPush JSON extra and returns its type field as a string. It returns at the first
     * type key met in the JSONObject's key order. With no extra, no type field or unparsable JSON,
     * it returns an empty string.
     */
    private static String getMessageType(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.EXTRA")) {
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");

                        if ("type".equals(myKey)) {
                            return json.optString(myKey);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return "";
    }

    /**
     * Performs the same scan as getMessageType but returns the shop_type field, with the same
     * empty-string fallback.
     */
    public String getShopType(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.EXTRA")) {
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");

                        if ("shop_type".equals(myKey)) {
                            return json.optString(myKey);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return "";
    }


    /**
     * With no login it returns at once. Otherwise the notification is posted one second later
     * through a Handler bound to the main looper, since onReceive runs on the main thread.
     */
    private void showDialogNotification(final Context context,final Intent intent,final String msg) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Using uptimeMillis as the request code keeps each PendingIntent distinct, so
                // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one aimed at the
                // same activity. The int cast keeps the low 32 bits.
                PendingIntent penIntent = PendingIntent.getActivity(
                        context, (int)SystemClock.uptimeMillis(),intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The helper gets the counter before the increment, so successive notifications
                // get new indexes; the log then prints the incremented value, one above the index
                // used.
                NotificationHelper notificationHelper = new NotificationHelper(context, App.notificationIndex++);
                Log.e("zhuxu","dialog id index is "+App.notificationIndex);
                notificationHelper.showNotification(penIntent, R.mipmap.ic_launcher, "您有一条新消息", "新消息", msg, true, true, false);
                // The unread count is refreshed in the same delayed run, after each notification
                // is posted.
                UnreadHelper.getInstance(App.getInstance().getApplicationContext()).refresh();
            }
        },1000);

    }

    private void handleBundle(Context context,Bundle bundle) {

    }


}
