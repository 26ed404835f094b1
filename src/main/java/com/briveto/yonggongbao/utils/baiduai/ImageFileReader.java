package com.briveto.yonggongbao.utils.baiduai;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole image file (or any stream).
 */
public class ImageFileReader {

    public static byte[] readFile(String path) throws IOException {
        return readAll(new FileInputStream(path));
    }

    /** Everything the stream holds; the stream is closed. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
