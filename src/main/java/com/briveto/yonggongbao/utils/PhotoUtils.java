/*
 * Static helpers that take a photo with the camera, pick one from the gallery, crop it, decode it
 * at reduced size, compress it and save it under the external-storage directory ygb/pic. The
 * camera helpers and cropImage share one fixed file, ygb/pic/pic.png, from getCameraImageFile, so
 * a capture must be read or cropped before the next capture overwrites it. Each launcher starts an
 * activity for a result, tagged with one of the request codes below, and the calling activity or
 * fragment handles the result. The decoders read the image bounds first and then decode again with
 * an inSampleSize taken from those bounds.
 */
package com.briveto.yonggongbao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jeanboy.cropview.cropper.CropHelper;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.store.AppConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoUtils {
    /**
     * Request codes passed to startActivityForResult, which the caller's onActivityResult compares
     * against. openCameraFragment uses the literal 10010 instead of REQUEST_CODE_CAMERA.
     */
    public static final int REQUEST_CODE_CAMERA = 10101;
    public static final int REQUEST_CODE_GALLERY = 10102;
    public static final int REQUEST_CODE_CROP = 10103;
    public static final int REQUEST_CODE_OTHER = 1015;

    /**
     * Side length in pixels of the square crop output, and also the target size that
     * decodeScaledBitmap scales the larger side toward.
     */
    public static final int CROP_SIZE = 350;

    public static final int DEFAULT_MAX_SIZE = 960;

    /**
     * 将初始 sampleSize 取整：不大于 8 时取 2 的幂，否则取 8 的倍数
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Worked example: a 4000x3000 image with a limit of 4,000,000 pixels gives a lower bound
        // of ceil(sqrt(3)) = 2, and 2 is already a power of two, so the result stays 2.
        int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            // The empty loop doubles roundedSize from 1 until it reaches initialSize, which rounds
            // up to a power of two: 3 becomes 4, 5 becomes 8, and 0 or 1 becomes 1.
            for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
            }
        } else {
            // Adding 7 before the integer division rounds up to a multiple of 8, so 9 gives 16/8*8
            // = 16 and 16 gives 23/8*8 = 16.
            initialSize += 7;
            roundedSize = initialSize / 8 * 8;
        }
        return roundedSize;
    }

    public static final Bitmap decodeSampledBitmap(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null, so bitmap is null until the second decode succeeds.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A minSideLength of -1 means only the 4,000,000-pixel cap applies. For a 4000x3000 image
        // this yields 2, and the decoded bitmap is 2000x1500.
        options.inSampleSize = computeSampleSize(options, -1, 4000000);
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // 内存不足时返回只解析尺寸时的结果
        }

        // After an OutOfMemoryError, bitmap still holds the null returned by the bounds-only
        // decode.
        return bitmap;
    }

    /**
     * 该方法用来获取调用相机拍照后存储照片的文件位置
     *
     * @return 返回一个文件 ，保存了照片文件的存储位置
     */
    public static File getCameraImageFile() {
        // This path is shared by openCamera, cropImage and openCameraFragment. Each new photo
        // overwrites pic.png, and the directory is created here when missing.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "ygb/pic" + File.separator + "pic.png");
        // mkdirs creates every missing parent level, so ygb and ygb/pic are both made here before
        // the camera writes to the file.
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * 该方法用来获取合成照片 要保存的 文件位置<br>
     *
     * @param picName 照片名字
     * @return 照片文件位置 ，保存了照片文件的存储位置
     */
    public static File getPicFile(String picName) {
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "ygb/pic");
        if (!path.exists()) {
            path.mkdir();
        }
        // Only the path is built here; the file itself is not created.
        return new File(path.getAbsolutePath(), picName);
    }

    /**
     * 获取uri表示资源的绝对路径
     *
     * @param uri belong to {@link android.net.Uri}
     * @param cr  用于查询 content uri 的 ContentResolver
     * @return 路径字符串
     */
    public static String getFilePathFromUri(Uri uri, ContentResolver cr) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.toString();
            if (scheme.startsWith("file")) {
                filePath = scheme.substring("file://".length(), scheme.length());
            } else {
                // For other URIs the path comes from the media DATA column of the first row. The
                // result stays null when that column is absent or the cursor has no rows, and the
                // cursor is closed in the finally block either way.
                Cursor cursor = cr.query(uri, null, null, null, null);
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.moveToFirst()) {
                        filePath = cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    /**
     * 该方法用来启动调用系统相机
     *
     * @param activity 上下文对象
     */
    public static void openCamera(Activity activity) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Uri fileUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getCameraImageFile();
        Log.i(AppConstants.LOG_TAG, file.toString());
        // Below API 24 a plain file URI is passed to the camera app. From 24 on, a FileProvider
        // content URI with a read grant is used instead.
        if (currentapiVersion < 24) {
            TimeTrace.logError("<24");
            fileUri = Uri.fromFile(getCameraImageFile());
        } else {
            TimeTrace.logError("<24 else");
            fileUri = FileProvider.getUriForFile(activity, "com.briveto.ygb.fileprovider", file);
            try {
                // Tries to send the intent to one specific camera app found by its label. If
                // looking it up throws, the exception is caught and the intent is still started
                // without a package.
                String cameraPkg = findCameraPackage(activity);
                if (cameraPkg == null) {
                    Log.i(AppConstants.CAMERA_LOG_TAG, "没找着你要的那玩意");
                    cameraPkg = "com.android.camera";
                }
                Log.i(AppConstants.CAMERA_LOG_TAG, "!!!找着你要的那玩意");
                Log.i(AppConstants.CAMERA_LOG_TAG, cameraPkg);
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(cameraPkg);
                // setPackage is applied only when that package has a launch intent; otherwise the
                // system resolves ACTION_IMAGE_CAPTURE to any camera app.
                if (launchIntent != null) {
                    intent.setPackage(cameraPkg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // EXTRA_OUTPUT makes the camera write the full image to the shared pic.png file, so the
        // caller reads that file once the result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public static void cropImage(Activity activity, Uri fileUri, boolean fromTake) {
        Intent it = new Intent("com.android.camera.action.CROP");
        // On API 24 and up, a call made after a camera capture ignores the passed URI and uses a
        // content URI for the shared camera file with a read grant. In every other case the
        // caller's URI is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (fromTake) {
                fileUri = FileProvider.getUriForFile(activity,
                        "com.briveto.ygb.fileprovider", getCameraImageFile());
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        it.setDataAndType(fileUri, "image/*");
        it.putExtra("crop", "true");
        // These extras ask the crop activity for a 1:1 selection scaled to CROP_SIZE x CROP_SIZE,
        // returned as bitmap data in the result intent.
        it.putExtra("aspectX", 1);
        it.putExtra("aspectY", 1);
        it.putExtra("outputX", CROP_SIZE);
        it.putExtra("outputY", CROP_SIZE);
        it.putExtra("return-data", true);
        activity.startActivityForResult(it, REQUEST_CODE_CROP);
    }

    /**
     * 传入操作的图片名字
     *
     * @param activity 上下文对象
     * @param picName  新建图片的名字
     */
    public static void scanPicFile(Activity activity, String picName) {
        //兼容androidk 调用相册
        if (isKitKatOrAbove()) {
            // From KitKat on, only the single named file in ygb/pic is scanned, and the callback
            // just logs the scanned path.
            MediaScannerConnection.scanFile(activity, new String[]{getPicFile(picName)
            .getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    //扫描完毕
                    TimeTrace.logVerbose(path);
                }
            });
        } else {
            //KitKat 以下通过广播刷新目录
            File directory = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), "ygb/pic");
            // Before KitKat the whole ygb/pic directory is refreshed by broadcasting a
            // media-mounted intent for its file URI.
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + directory.getAbsolutePath()));
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 将bitmap 存放到外部存储的 ygb/pic 目录下 ，名为pic.png
     *
     * @param bitmapCrop 裁剪生成的修改头像的图片
     */
    public static void saveBitmapToPicDir(Bitmap bitmapCrop) {
        // Writes to ygb/pic/pic.png, the same file that getCameraImageFile returns, so it replaces
        // the last camera capture.
        MiscUtilsImageSaver.saveBitmap(bitmapCrop,
                new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                        "ygb/pic").getAbsolutePath(), "pic.png");
    }

    /**
     * 该方法用来在fragment中启动调用 相册或者 手机拍照
     *
     * @param fragment 上下文对象
     */
    public static void showPicChooser(final Fragment fragment) {
        // The chooser is shown only while external storage is mounted, because the camera path
        // writes its output there. Otherwise the user sees a toast instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            DialogHelper.showItemsDialog(fragment.getActivity(),
                    "请选择图片加载方式",
                    new String[]{"手机拍照", "本地图库选取"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The which index follows the order of the items array: 0 is the
                            // camera and 1 is the gallery. Any other value does nothing.
                            switch (which) {
                                case 0: {
//                                    拍照
                                    openCameraFragment(fragment);
                                    break;
                                }
                                case 1: {
//                                    图片
                                    openGalleryFragment(fragment);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(fragment.getActivity(), "请插入内存卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查权限并选择图片
     *
     * @param activity 上下文对象
     * @param isCrop   true 进行裁剪操作，false 不进行裁剪
     */
    public static void checkPermissionAndChoose(final android.support.v7.app.AppCompatActivity activity, final boolean isCrop) {
        // From API 23 on, if any one of the camera, write-storage or read-storage permissions is
        // denied, the user is sent to the app settings screen rather than being asked at runtime.
        // Below 23 the chooser opens directly.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
//            动态获取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_DENIED
                    || ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED
                    || ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED)) {
//                需要权限或者读写SD卡
                DialogHelper.showConfirmDialog(activity,
                        "请前往设置界面授予" + MiscUtils.getAppContext()
                                .getResources().getString(R.string.app_name) + "相机/读写手机存储权限",
                        "去设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Navigator.openAppSettings(activity);
                            }
                        });
            } else {
//                同意权限 ，直接进行拍照/图库 选取
                DialogHelper.showCustomDialog(activity, "请选择图片加载方式",
                        "拍照", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With isCrop set, capture and selection go through the CropHelper
                                // singleton instead of this class's own launchers, so their
                                // results arrive through that helper's flow.
                                if (isCrop) {
                                    CropHelper.getInstance().startCamera();
                                } else {
                                    PhotoUtils.openCamera(activity);
                                }
                            }
                        }, "图库", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isCrop) {
                                    CropHelper.getInstance().startGallery();
                                } else {
                                    PhotoUtils.openGallery(activity);
                                }
                            }
                        }, true);
            }
        } else {
            Toast.makeText(activity, "请插入内存卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送广播
     *
     * @param path
     * @param context
     */
    public static void sendScanBroadcast(String path, Context context) {
        // Asks the media scanner to index the single file at path, given as a file URI.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * 保存bitmap图片到外部存储的 ygb/pic 目录下
     *
     * @param bitmap
     * @return boolean
     * true : 成功 ； false : 失败
     */
    public static boolean saveBitmapNamed(Bitmap bitmap, String picName) {

        // Returns false without writing when external storage is not mounted. Otherwise it makes
        // sure ygb/pic exists and hands off to saveBitmapToFile.
        if (MiscUtils.isExternalStorageMounted()) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "ygb/pic");
            if (!dir.exists()) {
                dir.mkdir();
            }
            return saveBitmapToFile(bitmap, dir.getAbsolutePath(), picName);
        } else {
            return false;
        }
    }

    /**
     * 保存bitmap图片到指定的目录
     *
     * @param bit
     * @return boolean
     * true : 成功 ； false : 失败
     */
    public static boolean saveBitmapToFile(Bitmap bit, String dir, String filename) {

        // The mount state is checked again here because this method can also be called directly
        // with any directory.
        if (!isSdCardMounted()) {
            return false;
        }

        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(dir, filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Always encodes as JPEG at quality 50, whatever extension filename has. It returns
            // false for a null bitmap or when compress reports failure.
            if (bit != null && bit.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                fos.flush();
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            // When opening or writing the stream throws, the partly written file is deleted and
            // the method falls through to return false. The stream is closed in the finally block
            // on every path.
            file.delete();
            e.printStackTrace();
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 最优sampleSize
     *
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @return int
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Returns a sample size that meets both limits. lowerBound is the smallest step that keeps
        // width*height under maxNumOfPixels, and upperBound is the largest step that keeps both
        // sides at least minSideLength. A value of -1 turns either limit off: 1 and 128 are used
        // in its place.
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / (double) maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        } else {
            // When both limits are off the result is 1. When only the pixel cap is on it is
            // lowerBound; otherwise it is upperBound, unless that is below lowerBound, which the
            // branch above handles.
            return maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lowerBound : upperBound);
        }
    }

    /**
     * 返回缩放至特定大小的位图
     *
     * @param activity  调用的活动
     * @param imagePath 图片路径
     * @return android.graphics.Bitmap
     */
    public static Bitmap decodeScaledBitmap(Activity activity, String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        opts.inJustDecodeBounds = false;

        int be = 1;//缩放比
        // The larger side is divided by CROP_SIZE and truncated. A 1400x700 image gives 1400/350 =
        // 4, and 1000x500 gives 2. A square image matches neither branch and keeps be = 1.
        if (opts.outWidth > opts.outHeight && opts.outWidth > CROP_SIZE) {//缩放比， 用宽高中较大的一边计算
            be = (int) ((double) opts.outWidth / (double) CROP_SIZE);
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > CROP_SIZE) {
            be = (int) ((double) opts.outHeight / (double) CROP_SIZE);
        }
        // The decoder rounds inSampleSize down to a power of two, so a ratio of 3 decodes at half
        // size.
        opts.inSampleSize = be > 0 ? be : 1;//设置缩放比例
        return compressBitmapToLimit(BitmapFactory.decodeFile(imagePath, opts));
    }

    /**
     * 压缩 bitmap 至 100KB 左右
     *
     * @param bitmap
     * @return android.graphics.Bitmap
     */
    public static Bitmap compressBitmapToLimit(Bitmap bitmap) {
        int limit = 100;
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass at quality 100 sets the starting size. The loop stops once the byte count
        // divided by 1024 (integer division) is at most 100, so 102,399 bytes is accepted and
        // 103,424 bytes, which gives 101, is not.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > limit) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            // Each pass re-encodes at the current quality and then lowers it by 10, so the retries
            // run at 100, 90, 80 and so on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap is decoded from the compressed JPEG bytes, so it carries the quality
        // loss. Its pixel dimensions stay the same as the input's.
        Bitmap newBitmap = BitmapFactory.decodeStream(bais, null, null);

        return newBitmap;
    }

    /**
     * 获取按照规定名字存储的图片路径
     *
     * @param picName 照片名字
     * @return path
     */
    public static File getPicFileWithName(String picName) {
        // Unlike getPicFile, this creates no directory; it only builds the path.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "ygb/pic" + File.separator + picName);
    }

    /**
     * 删除picDir下的所有图片
     */
    public static void clearPicDir() {
        try {
            File picDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "ygb/pic");
            // Only regular files directly inside ygb/pic are deleted; subdirectories and their
            // contents are left. Any exception, for example from listFiles, is printed and
            // ignored.
            if (picDir.exists()) {
                if (picDir.listFiles().length > 0) {
                    for (File file : picDir.listFiles()) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开系统相册 : 在activity中调用
     *
     * @param activity 上下文对象
     */
    public static void openGallery(Activity activity) {
        // ACTION_PICK on the external images collection lets the user choose one image, and its
        // content URI comes back with REQUEST_CODE_GALLERY. getFilePathFromUri can turn that URI
        // into a path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * 保存bitmap到外部存储的 ygb/pic 目录下
     *
     * @param bitmapCrop
     * @param picName
     */
    public static void saveBitmapToDir(Bitmap bitmapCrop, String picName) {
        // Same directory as saveBitmapToPicDir, but the caller chooses the file name.
        MiscUtilsImageSaver.saveBitmap(bitmapCrop,
                new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                        "ygb/pic").getAbsolutePath(), picName);
    }

    /**
     * 开始调用相机拍照
     *
     * @param fragment belong to {@link Fragment }
     */
    public static void openCameraFragment(final Fragment fragment) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri;
        // Fragment version of openCamera. It grants both read and write on the content URI from
        // API 24 on, does not try to pick a camera package, and sends the result to the fragment
        // with request code 10010.
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(fragment.getActivity(),
                    "com.briveto.ygb.fileprovider", getCameraImageFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(getCameraImageFile());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        fragment.startActivityForResult(intent, 10010);
    }

    /**
     * 加载图片
     *
     * @param filePath
     * @return android.graphics.Bitmap
     */
    public static Bitmap loadBitmapFromFile(String filePath) {
        // Returns null when the file cannot be opened or is not a decodable image. The stream is
        // closed in the inner finally block before any IOException reaches the handlers.
        Bitmap originalBitmap = null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            try {
                originalBitmap = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return originalBitmap;
    }

    /**
     * Scans every installed package's label and returns the chosen package name. The result is the
     * empty string when no label matches, and null only when the outer lookup throws. An exception
     * for a single package is printed and that package is skipped.
     */
    public static String findCameraPackage(Activity activity) {
        String targetCameraPackage = "";
        try {
            PackageManager manager = activity.getPackageManager();
            List<PackageInfo> pkinfo = manager.getInstalledPackages(0);
            for (int i = 0; i < pkinfo.size(); i++) {
                try {
                    PackageInfo packageInfo = pkinfo.get(i);//得到一个应用包的管理信息
                    String sharedName = packageInfo.applicationInfo
                            .loadLabel(activity.getPackageManager()).toString();
                    // A package matches when its label contains "相机". The first system app
                    // that matches ends the search. Among non-system apps, the last one that
                    // matches is kept.
                    if (sharedName.contains("相机")) {
                        String cameraPkg = packageInfo.packageName;
                        int flags = packageInfo.applicationInfo.flags;
                        if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            targetCameraPackage = cameraPkg;
                            break;
                        } else {
                            targetCameraPackage = cameraPkg;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (targetCameraPackage != null) {
                return targetCameraPackage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 打开系统相册 : 在 fragment 中调用
     *
     * @param fragment belong to {@link Fragment}
     */
    public static void openGalleryFragment(final Fragment fragment) {
        // The result arrives in the fragment's own onActivityResult with REQUEST_CODE_GALLERY.
        // Unlike openGallery, this intent sets no extra MIME type.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }
}
