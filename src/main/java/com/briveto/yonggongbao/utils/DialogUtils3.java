/*
 * Static helpers that build and show flyco-based dialogs: two list pickers and a confirm dialog.
 * Each list picker first calls applyDialogDurations, which updates the shared static enter and
 * exit objects. It then builds the dialog and attaches an item-click handler that dismisses the
 * dialog and passes the tapped string to a NormalStringInterface. The dialog is shown only if the
 * activity is non-null. The confirm-dialog overloads wrap the library's button listeners in
 * View.OnClickListener and hand everything to DialogHelper.showCustomDialog.
 */
package com.briveto.yonggongbao.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;

public class DialogUtils3
{

    /**
     * Shared by every dialog built here. applyDialogDurations passes 400 to it on each list-dialog
     * call, and the AppCompatActivity list overload hands this same instance to its builder, so
     * any change here affects all later dialogs.
     */
    static com.flyco.a.a_2 enterAnimation = new com.flyco.a.f.h();
    static com.flyco.a.b.b_2 bounceAnimB = new com.flyco.a.b.b_2();
    static com.flyco.a.b.e animC = new com.flyco.a.b.e();
    static com.flyco.a.b.a_2 animD = new com.flyco.a.b.a_2();
    static com.flyco.a.b.c_2 animE = new com.flyco.a.b.c_2();
    static com.flyco.a.b.d animF = new com.flyco.a.b.d();

    static com.flyco.a.c.a_2 animG = new com.flyco.a.c.a_2();
    static com.flyco.a.e.a_2 animH = new com.flyco.a.e.a_2();
    static com.flyco.a.e.b_2 animI = new com.flyco.a.e.b_2();
    static com.flyco.a.f.h animJ = new com.flyco.a.f.h();
    static com.flyco.a.f.a_2 animK = new com.flyco.a.f.a_2();
    static com.flyco.a.f.b_2 animL = new com.flyco.a.f.b_2();
    static com.flyco.a.f.c_2 animM = new com.flyco.a.f.c_2();
    static com.flyco.a.f.d animN = new com.flyco.a.f.d();
    static com.flyco.a.f.e animO = new com.flyco.a.f.e();
    static com.flyco.a.f.f animP = new com.flyco.a.f.f();
    static com.flyco.a.f.g animQ = new com.flyco.a.f.g();
    static com.flyco.a.h.a_2 animR = new com.flyco.a.h.a_2();
    static com.flyco.a.h.b_2 animS = new com.flyco.a.h.b_2();
    static com.flyco.a.h.c_2 animT = new com.flyco.a.h.c_2();
    static com.flyco.a.h.d animU = new com.flyco.a.h.d();
    static com.flyco.a.j.b_2 animV = new com.flyco.a.j.b_2();
    static com.flyco.a.j.a_2 animW = new com.flyco.a.j.a_2();
    static com.flyco.a.j.c_2 animX = new com.flyco.a.j.c_2();
    static com.flyco.a.j.d animY = new com.flyco.a.j.d();
    static com.flyco.a.j.e animZ = new com.flyco.a.j.e();
    static com.flyco.a.c_2 animLarge = new com.flyco.a.c_2();

    /**
     * Paired with enterAnimation. applyDialogDurations passes 200 to it, and the AppCompatActivity
     * list overload passes this same static instance to the builder's b call.
     */
    static com.flyco.a.a_2 exitAnimation = new com.flyco.a.d.a_2();
    static com.flyco.a.k.c_2 animC2 = new com.flyco.a.k.c_2();


    /**
     * Both values are re-applied on every call because the objects are static and shared. Both
     * showListDialog overloads call this before building a dialog.
     */
    public static void applyDialogDurations(){
        enterAnimation.a(400);
        exitAnimation.a(200);
    }

    public static void showListDialog(final Activity activity, String title, final String[] items, final NormalStringInterface listener) {

        applyDialogDurations();
        final com.flyco.dialog.d.a_2 dialog = new com.flyco.dialog.d.a_2(activity, items, null);
        // The boolean passed here is true only when title is non-null and non-empty, so a null
        // title and "" both yield false.
        dialog.a(title).a(TextUtils.isEmpty(title)?false:true)
                .b(14.5f)
                .b(100L);

        // The handler dismisses first, then reads items[position] from the array captured when the
        // dialog was constructed.
        dialog.a(new com.flyco.dialog.b.b_2() {
            @Override
            public void a(AdapterView<?> parent, View view, int position, long id)
            {
                dialog.dismiss();
                String result = items[position];
                // The listener is optional: when it is null, a tap only dismisses the dialog.
                if (listener != null){
                    listener.click(result);
                }
            }
        });

        // When activity is null the dialog is built but never shown. Only an error is logged, so
        // the listener can never be called.
        if(activity != null)
            dialog.show();
        else
            Log.e("zhuxu","activity is null");
    }


    /**
     * Convenience overload that forwards every argument and sets canceledOnTouchOutside to false.
     */
    public static void showConfirmDialog(    android.support.v7.app.AppCompatActivity  activity ,String title, String content, String positiveText, final com.flyco.dialog.b.a_2 positiveListener, String negativeText, final com.flyco.dialog.b.a_2 negativeListener) {
        showConfirmDialog(activity,title,content,positiveText,positiveListener,negativeText,negativeListener,false);
    }

    public static void showConfirmDialog(    android.support.v7.app.AppCompatActivity  activity ,String title, String content, String positiveText, final com.flyco.dialog.b.a_2 positiveListener, String negativeText, final com.flyco.dialog.b.a_2 negativeListener,boolean canceledOnTouchOutside) {

        // Each library listener is wrapped so that onBtnClick runs only when that listener is
        // non-null, which lets callers pass null for either button.
        DialogHelper.showCustomDialog(activity,content,positiveText, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(positiveListener!=null){
                    positiveListener.onBtnClick();
                }
            }
        },negativeText, new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                if(negativeListener!=null){
                    negativeListener.onBtnClick();
                }
            }
        },canceledOnTouchOutside);
    }

    /**
     * Same click flow as the Activity overload, but it uses the d.d dialog class and a longer
     * styling chain. Colors are resolved through MiscUtils.getAppContext rather than through the
     * activity, so the lookup does not depend on the activity argument.
     */
    public static void showListDialog(    android.support.v7.app.AppCompatActivity  activity , String title, final String[] items, final NormalStringInterface listener) {

        applyDialogDurations();
        final com.flyco.dialog.d.d dialog = new com.flyco.dialog.d.d(activity, items);
        // As in the other overload, the flag is false for a null or empty title. The last two
        // calls take the static enterAnimation and exitAnimation objects that applyDialogDurations
        // has just updated.
        dialog.a(title).a(TextUtils.isEmpty(title)?false:true)
                .a(16f)
                .a(ContextCompat.getColor(MiscUtils.getAppContext(),R.color.color_gray_4a4c5b))
                .b(ContextCompat.getColor(MiscUtils.getAppContext(),R.color.white))
                .e(Color.parseColor("#f4f4f4"))
                .f(Color.parseColor("#303030"))
                .d(15f)
                .b(6f)
                .h(0.8f)
                .a(enterAnimation)
                .b(exitAnimation);

        dialog.a(new com.flyco.dialog.b.b_2() {
            @Override
            public void a(AdapterView<?> parent, View view, int position, long id)
            {

                dialog.dismiss();
                String result = items[position];
                if (listener != null){
                    listener.click(result);
                }
            }
        });

        // A null activity means nothing is shown and nothing is delivered; the call only logs an
        // error.
        if(activity != null)
            dialog.show();
        else
            Log.e("zhuxu","activity is null");
    }


}
