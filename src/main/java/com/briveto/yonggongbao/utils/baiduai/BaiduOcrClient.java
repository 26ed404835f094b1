package com.briveto.yonggongbao.utils.baiduai;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls Baidu's AI open platform, which reads the ID card photos.
 */
public class BaiduOcrClient {

    /**
     * Base URL of the platform; the setting ygb.ocr points the app elsewhere.
     */
    public static final String BASE_URL = System.getProperty("ygb.ocr", "https://aip.baidubce.com/");

    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * POSTs the form-encoded params to url with the access token in the query and returns the
     * reply body. Blocking: call it off the main thread.
     */
    public static String request(String url, String accessToken, String params) throws IOException {
        return post(url + "?access_token=" + accessToken, params);
    }

    static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            byte[] bytes = body.getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return new String(ImageFileReader.readAll(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
