/*
 * Creates the directory when it is absent, then compresses the bitmap as PNG into the named file.
 * Any failure is logged and the partial file is deleted, and the finally block closes the stream
 * whenever it was opened.
 */
package com.briveto.yonggongbao.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a PNG file, creating the directory first.
 */
public class MiscUtilsImageSaver {

    /**
     * A failure is logged and leaves no file behind.
     */
    public static void saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // If mkdirs fails, opening the FileOutputStream below throws FileNotFoundException, an
        // IOException, which the catch logs.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value. A false return is turned into an
            // IOException so it takes the same log-and-delete path as a write error.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("compress returned false");
            }
            out.flush();
        } catch (IOException e) {
            Log.e("MiscUtilsImageSaver", "save " + file + " failed: " + e);
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("MiscUtilsImageSaver", "close " + file + " failed: " + e);
                }
            }
        }
    }
}
