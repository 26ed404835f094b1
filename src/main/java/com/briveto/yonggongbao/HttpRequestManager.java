/*
 * Runs every HTTP call of the app through one shared instance. post and get hand the params to
 * execute, which queues doGet or doPost on a pool of four threads and posts the reply text back to
 * the main looper. Before each reply reaches its callback, it is checked for an expired session.
 * While App.loginInProgress is set, that check starts the auto-login dialog no more than once.
 * open attaches the stored cookies to every connection and readResponse stores the reply's
 * cookies, both through one CookieManager backed by PersistentCookieStore, so the session outlives
 * a restart. The first getInstance call must come after App.onCreate, because the constructor
 * reads preferences through App.getInstance().
 */
package com.briveto.yonggongbao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.autologin.AutoLoginDialogActivity;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.baiduai.ImageFileReader;
import com.google.gson.JsonParseException;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the requests ApiRequests builds. The work runs on a background executor and the response
 * body reaches the callback on the main thread. A request that fails in transport, or whose reply
 * is empty, delivers a status-0 reply, so every caller's parse-and-check path still runs. The
 * session is a cookie, kept across requests and app starts.
 */
public class HttpRequestManager {

    private static final String TAG = "HttpRequestManager";
    private static final String CHARSET = "UTF-8";
    private static final int TIMEOUT_MILLIS = 15000;
    /**
     * Has the same shape as a server reply, so callers parse it with their normal code and need no
     * separate error branch.
     */
    private static final String FAILURE_BODY = "{\"status\":0,\"info\":\"网络请求失败\"}";

    private static HttpRequestManager instance;

    /**
     * At most four requests run at once and further ones wait in the queue, so callbacks may
     * arrive in a different order from the calls.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the session cookies for every request and is shared by open and readResponse across
     * all pool threads.
     */
    private final CookieManager cookieManager;

    private HttpRequestManager() {
        // Mode 0 is MODE_PRIVATE. The HTTP_COOKIES file holds only cookie entries, which is why
        // removeAll can clear the whole file.
        SharedPreferences prefs = App.getInstance().getSharedPreferences("HTTP_COOKIES", 0);
        cookieManager = new CookieManager(new PersistentCookieStore(prefs), CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Synchronized, so two threads asking first at the same moment cannot build two instances with
     * two separate cookie stores.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    /**
     * POSTs the params: form-urlencoded, or multipart/form-data when they carry files.
     */
    public void post(RequestParams params, NormalStringInterface callback) {
        execute(params, true, callback);
    }

    /**
     * GETs the url with the params in the query string.
     */
    public void get(RequestParams params, NormalStringInterface callback) {
        execute(params, false, callback);
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only for a connected, active Wi-Fi network. Mobile data, no network or a missing
        // connectivity service all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void execute(final RequestParams params, final boolean isPost, final NormalStringInterface callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // Runs on a pool thread. An empty body is treated the same as a transport
                    // failure.
                    body = isPost ? doPost(params) : doGet(params);
                    if (body.isEmpty()) {
                        body = FAILURE_BODY;
                    }
                } catch (IOException e) {
                    // Every IOException ends here and is logged with the url. That includes
                    // timeouts after 15 seconds and HTTP error statuses whose body cannot be read.
                    Log.e(TAG, params.getUri() + " failed: " + e);
                    body = FAILURE_BODY;
                }
                final String result = body;
                // The login check and the callback run on the main thread, so callers can touch
                // views directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The expiry check runs before the callback, and the callback still
                        // receives the reply afterwards. The flag keeps a burst of expired replies
                        // from opening more than one dialog while it stays set.
                        if (loginTimeOut(result) && !App.loginInProgress) {
                            App.loginInProgress = true;
                            AutoLoginDialogActivity.start(App.getInstance());
                        }
                        // A null callback makes a fire-and-forget request, and the login check
                        // above still happens.
                        if (callback != null) {
                            callback.click(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * A reply with status 404 says the session has expired: AutoLoginDialogActivity logs in again.
     */
    private static boolean loginTimeOut(String body) {
        // Text that Gson cannot parse counts as not expired, instead of throwing on the main
        // thread.
        try {
            Base base = GsonUtils.createGson().fromJson(body, Base.class);
            return base != null && base.loginTimeOut();
        } catch (JsonParseException e) {
            return false;
        }
    }

    private String doGet(RequestParams params) throws IOException {
        String url = params.getUri();
        String query = encodeForm(params.getStringParams());
        // Example: url /list?x=1 with param p=2 becomes /list?x=1&p=2. With no non-null params,
        // the url is sent as given.
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        return readResponse(url, connection);
    }

    private String doPost(RequestParams params) throws IOException {
        String url = params.getUri();
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // A single file param switches the whole body to multipart. Otherwise the fields are
            // sent form-encoded.
            if (params.getFileParams().isEmpty()) {
                byte[] body = encodeForm(params.getStringParams()).getBytes(CHARSET);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                // The length is known in advance, so Content-Length is set and the body is
                // streamed without being buffered.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                // The boundary is ----ygb plus the current milliseconds, and writeMultipart closes
                // the body with the same string.
                String boundary = "----ygb" + System.currentTimeMillis();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // Chunk length 0 picks the default chunk size, so a body of unknown total length
                // streams without being held whole in the connection.
                connection.setChunkedStreamingMode(0);
                OutputStream out = connection.getOutputStream();
                try {
                    writeMultipart(out, boundary, params);
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            // A failed write drops the connection here, because readResponse, which normally
            // disconnects, is never reached. The exception still goes up to execute.
            connection.disconnect();
            throw e;
        }
        return readResponse(url, connection);
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        // The manager returns the stored cookies that match this url, normally under a Cookie
        // header. Each value becomes its own request header line.
        Map<String, List<String>> cookies = cookieManager.get(toUri(url), Collections.<String, List<String>>emptyMap());
        for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
            for (String value : header.getValue()) {
                connection.addRequestProperty(header.getKey(), value);
            }
        }
        return connection;
    }

    private String readResponse(String url, HttpURLConnection connection) throws IOException {
        try {
            // Sends the request and reads the status and headers first, so the reply's cookies are
            // stored even if reading the body then fails.
            connection.getResponseCode();
            cookieManager.put(toUri(url), connection.getHeaderFields());
            // For HTTP error statuses getInputStream throws, so such replies reach the callback as
            // FAILURE_BODY. The body is always decoded as UTF-8.
            return new String(ImageFileReader.readAll(connection.getInputStream()), CHARSET);
        } finally {
            // Runs on success and failure alike, so each connection is released once its reply is
            // read.
            connection.disconnect();
        }
    }

    /**
     * Wrapping the syntax error as an IOException sends a malformed url down the same failure path
     * as a network error.
     */
    private static URI toUri(String url) throws IOException {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * name=value pairs joined by '&'. A param added with a null value is left out.
     */
    private static String encodeForm(List<KeyValue> fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (KeyValue field : fields) {
            if (field.getValueStr() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            // URLEncoder turns spaces into + and escapes reserved characters: key q with value a
            // b&c gives q=a+b%26c.
            form.append(URLEncoder.encode(field.key, CHARSET))
                    .append('=')
                    .append(URLEncoder.encode(field.getValueStr(), CHARSET));
        }
        return form.toString();
    }

    /**
     * Text fields come first, then files. Each part opens with --boundary and ends with CRLF, and
     * a final --boundary-- ends the body.
     */
    private static void writeMultipart(OutputStream out, String boundary, RequestParams params) throws IOException {
        for (KeyValue field : params.getStringParams()) {
            if (field.getValueStr() == null) {
                continue;
            }
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + field.key + "\"\r\n"
                    + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
            out.write(field.getValueStr().getBytes(CHARSET));
            out.write("\r\n".getBytes(CHARSET));
        }
        for (KeyValue field : params.getFileParams()) {
            // Each file param's value is cast to File, so file params must be added as File
            // objects.
            File file = (File) field.value;
            // The type is guessed from the extension, e.g. photo.jpg gives image/jpeg. An unknown
            // extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + field.key + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(CHARSET));
            // Each file is read fully into memory before it is written.
            out.write(ImageFileReader.readFile(file.getPath()));
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
    }

    /**
     * The cookies in memory, with every change written to SharedPreferences and read back when
     * the app starts again. A cookie without an expiry is kept until the server replaces or
     * deletes it.
     */
    private static class PersistentCookieStore implements CookieStore {

        /**
         * The standard in-memory store matches cookies by domain, path and expiry. This class only
         * mirrors its changes to preferences.
         */
        private final CookieStore memory = new CookieManager().getCookieStore();
        private final SharedPreferences prefs;

        PersistentCookieStore(SharedPreferences prefs) {
            this.prefs = prefs;
            long now = System.currentTimeMillis();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                // Each entry holds eight newline-separated fields: origin uri, name, value,
                // domain, path, expiry in epoch millis or -1, secure flag and version. The -1
                // limit keeps empty fields, and an entry with any other field count is skipped.
                String[] parts = String.valueOf(entry.getValue()).split("\n", -1);
                if (parts.length != 8) {
                    continue;
                }
                long expiry = Long.parseLong(parts[5]);
                // -1 marks a cookie without expiry, which is kept. An entry stored with a time at
                // or before now is also deleted from the file.
                if (expiry >= 0 && expiry <= now) {
                    prefs.edit().remove(entry.getKey()).apply();
                    continue;
                }
                HttpCookie cookie = new HttpCookie(parts[1], parts[2]);
                cookie.setDomain(parts[3].length() == 0 ? null : parts[3]);
                cookie.setPath(parts[4].length() == 0 ? null : parts[4]);
                // The remaining life is turned back into seconds: 90,000 ms left gives a max age
                // of 90.
                cookie.setMaxAge(expiry < 0 ? -1 : (expiry - now) / 1000);
                cookie.setSecure(Boolean.parseBoolean(parts[6]));
                cookie.setVersion(Integer.parseInt(parts[7]));
                memory.add(URI.create(parts[0]), cookie);
            }
        }

        /**
         * Domain, path and name identify a cookie, so a newer cookie with the same three
         * overwrites the stored one. Without a domain the host is used, and a null path becomes
         * the text null.
         */
        private static String key(URI uri, HttpCookie cookie) {
            return (cookie.getDomain() == null ? uri.getHost() : cookie.getDomain()) + "|" + cookie.getPath() + "|" + cookie.getName();
        }

        @Override
        public void add(URI uri, HttpCookie cookie) {
            memory.add(uri, cookie);
            // Max age 0 is the server deleting the cookie, so its stored entry is removed instead
            // of written.
            if (cookie.getMaxAge() == 0) {
                prefs.edit().remove(key(uri, cookie)).apply();
                return;
            }
            // Seconds become an absolute time: max age 3600 stores now plus 3,600,000 ms, which
            // the constructor compares with the clock on the next start.
            long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
            // Only scheme and authority are kept as the origin, and the constructor re-adds the
            // cookie under that uri.
            String value = uri.getScheme() + "://" + uri.getAuthority() + "/"
                    + "\n" + cookie.getName()
                    + "\n" + cookie.getValue()
                    + "\n" + (cookie.getDomain() == null ? "" : cookie.getDomain())
                    + "\n" + (cookie.getPath() == null ? "" : cookie.getPath())
                    + "\n" + expiry
                    + "\n" + cookie.getSecure()
                    + "\n" + cookie.getVersion();
            prefs.edit().putString(key(uri, cookie), value).apply();
        }

        @Override
        public List<HttpCookie> get(URI uri) {
            // Reads come from memory only. Preferences are read once, in the constructor.
            return memory.get(uri);
        }

        @Override
        public List<HttpCookie> getCookies() {
            return memory.getCookies();
        }

        @Override
        public List<URI> getURIs() {
            return memory.getURIs();
        }

        @Override
        public boolean remove(URI uri, HttpCookie cookie) {
            // Drops the stored copy first, then the in-memory cookie, and reports the in-memory
            // result.
            prefs.edit().remove(key(uri, cookie)).apply();
            return memory.remove(uri, cookie);
        }

        @Override
        public boolean removeAll() {
            // Clears every entry of the HTTP_COOKIES file, then the memory store.
            prefs.edit().clear().apply();
            return memory.removeAll();
        }
    }
}
