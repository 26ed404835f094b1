/*
 * A grab bag of static helpers: application-context access, RenderScript blurring, count
 * formatting, list slicing, date and time pickers, image loading, clipboard, chunked logging,
 * network checks, Luhn card validation, file and storage helpers, navigation-bar detection and
 * toasts. Several helpers resolve their Context through the App singleton, and DialogUtils3 and
 * LocationHelper also call getAppContext. The pickers, the network checks and the clipboard helper
 * take a Context or Activity from the caller instead. The only shared mutable state is blurRadius.
 */
package com.briveto.yonggongbao.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.interfaces.NormalDateInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.interfaces.NormalTimeInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.b.g_2;

public class MiscUtils
{
    /**
     * The source is shrunk to 40% before blurring, so a 1000x500 input gives a 400x200 result. The
     * caller gets the scaled-down bitmap, not one at the original size.
     */
    private static final float BLUR_SCALE = 0.4f;
    /**
     * Static, and overwritten by every blurBitmap call before use.
     */
    private static float blurRadius = 4f;

    /**
     * Goes through App.getInstance(), so it works without an Activity.
     */
    public static Context getAppContext()
    {
        return App.getInstance().getApplicationContext();
    }

    // 图片实时模糊处理
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius)
    {
        // 储存模糊半径
        blurRadius = radius;
        // Let's create an empty bitmap with the same size of the bitmap we want
        // to blur
        // 创建一个空的位图区域，与源图大小相同，注意创建出来的是缩放过得图片
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * BLUR_SCALE), Math.round(bitmap.getHeight() * BLUR_SCALE), false);
        // Instantiate a new Bitmap using the same parameters
        // 根据原始位图创建新位图
        Bitmap outBitmap = Bitmap.createBitmap(scaledBitmap);
        // Create the Renderscript instance that will do the work.
        // Renderscript Context
        RenderScript rs = RenderScript.create(context);
        // 核心算法
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // Allocation 都是和 script 配套使用的 一维，二维，三维
        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
        // outBitmap is copied from the scaled bitmap, so both allocations have the same dimensions
        // for the blur pass.
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
        // Set the radius of the blur
        // Radius for the blur: Supported value 0 < radius <= 25
        theIntrinsic.setRadius(blurRadius);
        // Perform the Renderscript
        theIntrinsic.setInput(tmpIn);
        // theIntrinsic 为核心，tmpIn 位分配内存的类，tmpOut 输出参数
        theIntrinsic.forEach(tmpOut);
        // Copy the final bitmap created by the out Allocation to the outBitmap
        tmpOut.copyTo(outBitmap);
        // Released only after copyTo, because outBitmap already holds the blurred pixels by then.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outBitmap;
    }

    // 格式化数字数量，不足一万展示原始值，否则按亿、千万、百万、万换算
    public static String formatCount(int num)
    {
        // Thresholds are checked from largest to smallest, so the first match wins. For example,
        // 12345 gives 1.2345 plus the 万 suffix, and 15000000 gives 1.5 plus the 千万 suffix. Zero
        // and negative values fall through to the plain number.
        String result = "";
        if (num >= 100000000)
        {
            result = (float) (num / 100000000.0) + "亿";
        }
        else if (num >= 10000000)
        {
            result = (float) (num / 10000000.0) + "千万";
        }
        else if (num >= 1000000)
        {
            result = (float) (num / 1000000.0) + "百万";
        }
        else if (num >= 10000)
        {
            result = (float) (num / 10000.0) + "万";
        }
        else
        {
            result = num + "";
        }
        return result;
    }

    // 从容器中获取（至多获取）前四个
    public static ArrayList takeFirstFour(ArrayList list)
    {
        ArrayList urls = new ArrayList<>();
        // Copies min(size, 4) elements into a new list, leaving the source untouched. An empty
        // source gives an empty result.
        for (int i = 0; i < (list.size() < 4 ? list.size() : 4); i++)
        {
            urls.add(list.get(i));
        }
        return urls;
    }

    // 从容器中获取（至多获取）前size个
    public static ArrayList takeFirst(ArrayList list, int size)
    {
        ArrayList urls = new ArrayList<>();
        // Copies min(list.size(), size) elements. A size of zero or less returns an empty list.
        for (int i = 0; i < (list.size() < size ? list.size() : size); i++)
        {
            urls.add(list.get(i));
        }
        return urls;
    }

    // 日期加n天后的日期
    public static Date addDays(Date date, int n)
    {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        // A default Calendar is lenient, so out-of-range days roll into the next or previous
        // month. For example, the 30th of January plus 3 gives the 2nd of February, and a negative
        // n moves back.
        cl.set(Calendar.DATE, cl.get(Calendar.DATE) + n);
        return cl.getTime();
    }

    // 限制选择早于今天的日期
    public static void showDatePicker(Activity activity, final NormalDateInterface listener, int y, int m, int d)
    {
        Calendar calendar = Calendar.getInstance();

        // Passing -1 for a field means use today's value. m arrives 1-based and is turned into the
        // dialog's 0-based month, and the callback adds 1 back. For example, m = 3 becomes 2 and
        // is reported as 3 again.
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day)
            {
                if (listener != null)
                    listener.result(year, month + 1, day);
            }
        }, (y == -1 ? calendar.get(Calendar.YEAR) : y), (m == -1 ? calendar.get(Calendar.MONTH) : (m - 1)), (d == -1 ? calendar.get(Calendar.DAY_OF_MONTH) : d));

        // The minimum date is set to the current moment. Any exception is swallowed so the dialog
        // still shows.
        DatePicker datePicker = dialog.getDatePicker();
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        try
        {
            datePicker.setMinDate(date.getTime());
        }catch (Exception e){

        }
        dialog.show();

    }

    // 限制选择晚于今天的日期
    public static void showDatePickerWithMax(Activity activity, final NormalStringInterface listener, int y, int m, int d)
    {
        Calendar calendar = Calendar.getInstance();

        // Unlike showDatePicker, y, m and d go straight to the dialog with no -1 handling, so m
        // must already be 0-based. The result string has no zero padding: month index 2 and day 5
        // produce a string ending in -3-5.
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day)
            {
                if (listener != null)
                    listener.click(year + "-" + (month + 1) + "-" + day);
            }
        }, y, m, d);

        DatePicker datePicker = dialog.getDatePicker();

        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        try
        {
            // The current moment becomes the latest selectable date. Failures are ignored.
            datePicker.setMaxDate(date.getTime());
        }catch (Exception e){

        }
        dialog.show();

    }


    public static void showTimePicker(Activity activity, final NormalTimeInterface listener, int h, int m)
    {

        Calendar calendar = Calendar.getInstance();

        // -1 selects the current hour or minute. The final true is TimePickerDialog's 24-hour
        // flag.
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute)
            {
                if (listener != null)
                    listener.result(hour, minute);
            }
        }, (h == -1 ? calendar.get(Calendar.HOUR_OF_DAY) : h), (m == -1 ? calendar.get(Calendar.MINUTE) : m), true);
        dialog.show();
    }

    // 图片加载
    @Deprecated
    public static void loadImage(ImageView imageView, String url, int defaultResourceId)
    {
        // A defaultResourceId of 0 falls back to R.mipmap.defaultpic, and the same id goes to both
        // the c and b builder calls.
        org.b.g.g options = new org.b.g.g.a_2().e(false)
                .h(true)
                .c(defaultResourceId == 0 ? R.mipmap.defaultpic: defaultResourceId)
                .b(defaultResourceId == 0 ? R.mipmap.defaultpic : defaultResourceId)
                .b();// 构建完成
        g_2.e().a(imageView, url, options);
    }

    // 图片加载
    @Deprecated
    public static void loadImageWithTransform(ImageView imageView, String url, int radius, int defaultResourceId)
    {
        // radius is handed to org.b.b.b.a_2.a. The 0-to-defaultpic fallback works as in loadImage.
        org.b.g.g options = new org.b.g.g.a_2().a(org.b.b.b.a_2.a(radius)).e(false)
                .h(true)
                .a(true)
                .c(defaultResourceId == 0 ? R.mipmap.defaultpic : defaultResourceId)
                .b(defaultResourceId == 0 ? R.mipmap.defaultpic: defaultResourceId)
                .b();// 构建完成
        g_2.e().a(imageView, url, options);
    }

    // 图片加载
    public static void loadImageCrop(ImageView imageView, String url, boolean crop, int defaultResourceId)
    {
        // The crop flag is passed through unchanged, and 0 again selects R.mipmap.defaultpic.
        org.b.g.g options = new org.b.g.g.a_2().c(crop).a(true).h(true).b(defaultResourceId == 0 ? R.mipmap.defaultpic: defaultResourceId).c(defaultResourceId == 0 ? R.mipmap.defaultpic: defaultResourceId).b();
        g_2.e().a(imageView, url, options);
    }

    // 复制到剪切板
    public static void copyToClipboard(String content, Context context)
    {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying, so content must be non-null or trim throws
        // NullPointerException.
        cmb.setText(content.trim());
    }

    // 打印长段log方法
    public static void logLongMessage(String tag, String str)
    {
        // Each chunk is 2001 minus the tag length. With a 3-character tag, a 5000-character
        // message logs 1998 and 1998 characters at info level, then the last 1004 at error level.
        // A message that fits logs once at error level.
        int maxLogSize = 2001 - tag.length();
        while (str.length() > maxLogSize)
        {
            String logContent = str.substring(0, maxLogSize);
            Log.i(tag, logContent);
            str = str.substring(maxLogSize);
        }
        Log.e(tag, str);
    }

    /**
     * 检查网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context)
    {
        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Reports connected only when both isConnected() and the CONNECTED state agree. A
                // missing manager or any exception gives false.
                if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {}
        return false;
    }

    /**
     * 验证银行卡是否合法
     *
     * @param cardNo
     * @return
     */
    public static boolean isValidCardNumber(String cardNo)
    {
        // The last character is the check digit and the rest is fed to the Luhn calculation.
        // cardNo must be at least one character long, or substring throws. A single character
        // leaves an empty payload, which yields 'N' and therefore false.
        int cardNumberLength = cardNo.length();
        char realCheckDigit = calculateLuhnCheckDigit(cardNo.substring(0, cardNumberLength - 1));
        if (realCheckDigit == 'N')
        {
            return false;
        }
        else
        {
            return cardNo.charAt(cardNo.length() - 1) == realCheckDigit;
        }

    }

    // 按Luhn算法计算校验位
    private static char calculateLuhnCheckDigit(String cardNo)
    {
        // Any non-digit character, including spaces, makes matches fail, so such input yields 'N'.
        if (cardNo == null || cardNo.trim().length() == 0 || !cardNo.matches("\\d+"))
        {
            return 'N'; // NA: doesn't apply
        }
        char[] digits = cardNo.trim().toCharArray();
        int sum = 0;
        // j counts from the rightmost payload digit, and even j values are doubled because the
        // check digit itself is excluded. n / 10 + n % 10 adds the digits of a doubled value, so 7
        // becomes 14 and then 5. For payload 7992739871 the sum is 67, which gives check digit 3.
        for (int i = digits.length - 1, j = 0; i >= 0; i--, j++)
        {
            int n = digits[i] - '0';
            if (j % 2 == 0)
            {
                n = n * 2;
                n = n / 10 + n % 10;
            }
            sum += n;
        }

        // A sum that is a multiple of 10 needs '0', because 10 - 0 would not be a single digit.
        sum %= 10;
        if (sum != 0)
        {
            return (char) (10 - sum + '0');
        }
        else
        {
            return '0';
        }
    }

    /**
     * 获取颜色
     *
     * @param color
     * @return
     */
    public static int getColor(int color)
    {
        // Turns a color resource id into an ARGB int using the application context.
        return ContextCompat.getColor(App.getInstance().getApplicationContext(), color);
    }

    /**
     * 获取应用名称
     *
     * @return
     */
    public static String getAppName()
    {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try
        {
            packageManager = getAppContext().getPackageManager();
            // Looks up ApplicationInfo for the package name returned by
            // ContextUtil.getPackageName() and returns its label cast to String.
            applicationInfo = packageManager.getApplicationInfo(com.umeng.socialize.utils.ContextUtil.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // 异常捕获
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    public static String encodeFileToBase64(String filePath)
    {
        String encodedBase64 = null;
        InputStream inputStream = null;
        if (TextUtils.isEmpty(filePath))
            return null;
        try
        {
            inputStream = new FileInputStream(filePath);
            // The buffer is sized from available() and filled by a single read. A null or empty
            // path, or any exception, returns null. Base64.DEFAULT wraps the output with line
            // breaks. The finally block closes the stream on every path.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            encodedBase64 = Base64.encodeToString(buffer, Base64.DEFAULT);
            return encodedBase64;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    // 当前活动网络是否为移动网络
    public static boolean isWifiConnected(Context ctx)
    {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mWiFiNetworkInfo != null)
        {
            // Returns true only when the active network's type is TYPE_MOBILE. Wi-Fi or no active
            // network gives false.
            return mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return false;
    }

    /**
     *  获取存储路径
     */
    public static String getAppStoragePath(){
        // This is the external storage root plus /lhjy/ with a trailing slash, the same directory
        // fileExistsInStorage checks.
        return Environment.getExternalStorageDirectory() + "/lhjy/";
    }

    public static String truncateName(String name) {
        // Names longer than 7 characters keep their first 7 and gain "..", so a 10-character name
        // becomes 9 characters.
        return name.length()>7?name.substring(0,7)+"..":name;
    }

    //去掉名称扩展名
    public static String stripExtension(String name) {
        // Cuts at the first dot, so "a.b.c" becomes "a" and ".hidden" becomes an empty string.
        return name.contains(".")?name.substring(0,name.indexOf(".")):name;
    }


    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    //取文件名最后6位中第一个点之后的部分
    public static String getShopTypeFromFileName(String fileName) {
        //得到最后6位
        String lastSix = fileName.substring(fileName.length()-6,fileName.length());
        // fileName must have at least 6 characters or substring throws. For "clip_01.mp4" the last
        // six are "01.mp4", so the result is "mp4". With no dot, indexOf returns -1 and all six
        // characters come back.
        int indexOfdot = lastSix.indexOf(".");
        Log.e(AppConstants.TAG_VIDEO,"video shop_type is : "+lastSix.substring(indexOfdot+1));
        return lastSix.substring(indexOfdot+1);
    }

    //判断有无虚拟按键
    public static boolean hasNavigationBar()
    {
        //1.常规方式计算
        Resources resources = App.getInstance().getApplicationContext().getResources();
        // The framework resource gives the initial answer. The qemu.hw.mainkeys property then
        // overrides it: "1" means no bar and "0" means a bar. Any other value, or a failed
        // reflection call, leaves the resource value in place.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0)
        {
            hasNavigationBar = resources.getBoolean(id);
        }
        //2.特殊机型,采用反射机制计算
        try
        {
            Class<?> listener = Class.forName("android.os.SystemProperties");
            Method get = listener.getMethod("get", String.class);
            String deviceName = (String)get.invoke(listener,"qemu.hw.mainkeys");
            if ("1".equals(deviceName))
            {
                hasNavigationBar = false;
            }
            else if ("0".equals(deviceName))
            {
                hasNavigationBar = true;
            }
        }
        catch (Exception e)
        {

        }
        Log.e("zhuxu","hasNavigationBar "+hasNavigationBar);
        return  hasNavigationBar;

    }

    //底部虚拟按键的高度
    public static int getNavigationBarHeight()
    {
        int  navigationBarHeight = 0;
        Context context = App.getInstance().getApplicationContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        try
        {
            Class<?> displayClass = Class.forName("android.view.Display");
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realDisplayMetrics);
            // Full physical height minus usable height. For example, 2340 real pixels and 2214
            // usable give 126. If reflection fails the result stays 0.
            navigationBarHeight = realDisplayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }


    public static boolean fileExistsInStorage(String fileName) {
        // Builds the same /lhjy/ path as getAppStoragePath.
        String filePath = Environment.getExternalStorageDirectory() + "/lhjy/" +fileName;
        File videoPath = new File(filePath);
        return videoPath.exists();
    }

    // 周一为0，周日为6
    public static int getWeekIndex(String timeDate)
    {
        // If parsing fails the calendar keeps the current time, so the index of today is returned.
        // For example, a Sunday date gives 6 and a Monday date gives 0.
        int  weekIndex = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.setTime(format.parse(timeDate));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ) weekIndex = 6;
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ) weekIndex = 0;
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY ) weekIndex = 1;
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY ) weekIndex = 2;
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ) weekIndex = 3;
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ) weekIndex = 4;
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ) weekIndex = 5;

        return weekIndex;

    }

    public static void  showShortToast(String text)
    {
        // Null or empty text is skipped. The toast uses the application context, so no Activity is
        // needed.
        if(TextUtils.isEmpty(text))
            return;
        Toast.makeText(getAppContext(),text,Toast.LENGTH_SHORT).show();
    }

    public static void  showLongToast(String text)
    {
        if(TextUtils.isEmpty(text))
            return;
        Toast.makeText(getAppContext(),text,Toast.LENGTH_LONG).show();
    }


}
