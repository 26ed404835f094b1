package com.briveto.yonggongbao.utils.baiduai;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The OAuth access token of the app's key on Baidu's AI open platform, fetched once and reused
 * until it expires.
 */
public class BaiduAccessToken {

    private static final String API_KEY = "YOUR_BAIDU_AI_API_KEY";
    private static final String SECRET_KEY = "YOUR_BAIDU_AI_SECRET_KEY";

    private static String token;
    private static long expiresAt;

    /**
     * Blocking: call it off the main thread.
     */
    public static synchronized String getAccessToken() throws IOException, JSONException {
        if (token == null || System.currentTimeMillis() >= expiresAt) {
            String reply = BaiduOcrClient.post(BaiduOcrClient.BASE_URL + "oauth/2.0/token?grant_type=client_credentials"
                    + "&client_id=" + API_KEY + "&client_secret=" + SECRET_KEY, "");
            JSONObject json = new JSONObject(reply);
            token = json.getString("access_token");
            // Renewed a minute before the server's expiry.
            expiresAt = System.currentTimeMillis() + (json.optLong("expires_in", 0) - 60) * 1000;
        }
        return token;
    }
}
