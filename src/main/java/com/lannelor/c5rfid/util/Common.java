/*
 * Shared helpers and constants: blocking HTTP POST calls that return the server's reply body as a
 * string, multipart uploads of form fields and files, a hand-built multipart audio upload, a link
 * router for WebViews, and SharedPreferences access through the single store named by PREFS_NAME.
 * The network helpers catch exceptions raised while talking to the server, log them, and return an
 * empty string, so callers treat "" as failure and, on Android, must call them off the main
 * thread. get, setParam and removePreference prefix each key with the id stored under
 * COMMON_USER_ID, while getParam, setUserParam and removePreferenceNoId use the key as given. The
 * remaining fields are endpoint URLs, preference keys, broadcast action names and Handler message
 * codes shared with other classes.
 */
package com.lannelor.c5rfid.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.lannelor.c5rfid.view.IndexActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class Common {

    /**
     * Posts params as a form body and returns the reply body when the status is 200, or "" on any
     * other status or on an exception. Lines of the reply are joined without separators. For
     * example, {a=1, b=2} becomes the body "a=1&b=2", in the map's iteration order.
     */
    public static String httpPostDataNew(String url, Map<String, String> params) {
        // Declared outside the try so the finally block can disconnect whatever connection was
        // opened.
        URL u = null;
        HttpURLConnection con = null;
        // 构建请求参数
        StringBuffer sb = new StringBuffer();
        // Stays "" unless a 200 reply is read, which gives the method its empty-string result for
        // failure.
        String reponseOK = "";
        // With null or empty params the body is empty, but the request is still sent as a POST.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // An empty builder marks the first pair, so "&" goes only between pairs. Keys and
                // values are appended as they are, so they must already be form-encoded.
                if (sb.toString().equals("")) {
                    sb.append(e.getKey()).append("=").append(e.getValue());
                } else {
                    sb.append("&").append(e.getKey()).append("=")
                            .append(e.getValue());
                }
            }
        }
        try {
            u = new URL(url);
            con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("POST");
            // Only the header is set here. Nothing below checks or changes its name.
            con.setRequestProperty("contentType",
                    "application/x-www-form-urlencoded");
            // The length is taken from the same getBytes() call that writes the body, in the
            // platform default charset (UTF-8 on Android), so the two always agree.
            con.setRequestProperty("Content-Length",
                    String.valueOf(sb.toString().getBytes().length));
            // Needed before getOutputStream; without it HttpURLConnection refuses to open a
            // request body.
            con.setDoOutput(true);

            // Opening the output stream connects. The body must be fully written before
            // getResponseCode, which sends the request and reads the status.
            OutputStream os = con.getOutputStream();
            os.write(sb.toString().getBytes());  //写入请求的字符串

            // For statuses of 400 and above, getInputStream would throw, so the body is read only
            // after checking for 200.
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 读取服务器返回的字符，读取出错时返回已读到的部分
                StringBuffer buffer = new StringBuffer();
                // A read failure here is caught on its own, so whatever lines were already read
                // are still returned.
                try {
                    InputStream is = con.getInputStream();
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(is, "UTF-8"));
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        buffer.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reponseOK = buffer.toString();
            }
        } catch (Exception e) {
            // Connection, write and status errors end here, and the method returns "".
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection is released on every path that
            // opened one.
            if (con != null)
                con.disconnect();
        }

        return reponseOK;
    }

    /**
     * Sends a POST through httpPostDataNew. The name does not change the method used.
     */
    public static String httpRequestForServerByGet(String requestUrl,
                                                   Map<String, String> params) {

        // Params are sent in the request body, not in the URL query.
        return httpPostDataNew(requestUrl, params);
    }

    /**
     * Uploads no file. This overload is a plain form POST through httpPostDataNew.
     */
    public static String httpPostDataAndFile(String url,
                                             Map<String, String> params) {
        // Same result rules as httpPostDataNew: reply body on 200, otherwise "".
        return httpPostDataNew(url, params);
    }

    /**
     * @param url       上传到服务器的URL
     * @param params    向服务器传递的参数
     * @param filePath  要上传的文件路径
     * @param paramName 上传到服务器时给该文件取的名字
     * @return 服务器返回的内容，失败时为空字符串
     */
    public static String httpPostDataAndFile(String url,
                                             Map<String, String> params, String filePath, String paramName) {

        // The result stays "" when the status is not 200. A thrown exception returns "" directly
        // from the catch.
        String reponseOK = "";

        StringBuilder builder = new StringBuilder();
        // Kept outside the try so finally can shut down its connection manager after success or
        // failure.
        DefaultHttpClient httpClient = null;
        try {
            // Each text field and file becomes its own part of a multipart/form-data body.
            MultipartEntity entity = new MultipartEntity();

            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Values are encoded as UTF-8 so non-ASCII text such as Chinese reaches the
                    // server intact.
                    StringBody value = new StringBody(entry.getValue(), java.nio.charset.Charset.forName("UTF-8"));
                    entity.addPart(entry.getKey(), value);
                }
            }

            // The file part is added only when StringUtils.isNotEmpty accepts filePath, so a blank
            // path sends only the fields.
            if (StringUtils.isNotEmpty(filePath)) {
                FileBody fileBody = new FileBody(new File(filePath));
                entity.addPart(paramName, fileBody);
            }

            // The entity sets the multipart Content-Type with its boundary, so no header is added
            // here by hand.
            HttpPost post = new HttpPost(url);
            post.setEntity(entity);

            // A new client is made for each call and shut down in finally, so nothing is shared
            // between uploads.
            httpClient = new DefaultHttpClient();

            // 获取响应消息
            HttpResponse response = httpClient.execute(post);
            // Only 200 counts as success; any other status leaves the result as "".
            int stateCode = response.getStatusLine().getStatusCode();

            if (stateCode == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();
                // No charset is passed, so the reply is decoded with the platform default.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));

                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                // Lines are joined without separators, as in httpPostDataNew.
                reponseOK = builder.toString();
            }

        } catch (Exception e) {

            // Errors include a missing or unreadable file, which fails while the entity is written
            // during execute.
            e.printStackTrace();
            debugE("上传请求失败" + e.getMessage());

            // Returns before the result is logged, so a failed upload logs only the error message.
            return "";
        } finally {
            // Shutting down the manager closes the connection and releases the reply stream left
            // open above.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }

        // Also logs an empty result when the status was not 200.
        debugE("上传结果" + reponseOK);
        return reponseOK;
    }

    /**
     * Same flow as the single-file overload, with up to two files sent under their own part names.
     */
    public static String httpPostDataAndFile(String url,
                                             Map<String, String> params, String filePath, String paramName,
                                             String filePath2, String paramName2) {

        // Result rules match the single-file version: body on 200, "" for other statuses and on
        // exceptions.
        String reponseOK = "";
        StringBuilder builder = new StringBuilder();
        DefaultHttpClient httpClient = null;
        try {
            MultipartEntity entity = new MultipartEntity();

            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBody value = new StringBody(entry.getValue(), java.nio.charset.Charset.forName("UTF-8"));
                    entity.addPart(entry.getKey(), value);
                }
            }

            // Each file is checked on its own, so either file, both or neither may be sent.
            if (StringUtils.isNotEmpty(filePath)) {
                FileBody fileBody = new FileBody(new File(filePath));
                entity.addPart(paramName, fileBody);
            }

            // Here the part is named by paramName2. Two files under the same name would add two
            // parts with that name.
            if (StringUtils.isNotEmpty(filePath2)) {
                FileBody fileBody = new FileBody(new File(filePath2));
                entity.addPart(paramName2, fileBody);
            }

            HttpPost post = new HttpPost(url);
            post.setEntity(entity);

            httpClient = new DefaultHttpClient();

            // 获取响应消息
            HttpResponse response = httpClient.execute(post);
            int stateCode = response.getStatusLine().getStatusCode();

            // Only 200 counts as success; the reply is read with the platform default charset.
            if (stateCode == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));

                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                reponseOK = builder.toString();
            }

        } catch (Exception e) {

            e.printStackTrace();
            debugE("上传请求失败" + e.getMessage());

            // Any exception, including one from reading either file, returns "" after logging.
            return "";
        } finally {
            // Runs on every path, releasing the client and its connection.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }

        debugE("上传结果" + reponseOK);
        return reponseOK;
    }

    // 上传进度以百分比存入 photodata 对应的配置项
    public static String httpPostChatDataAndFile(String url,
                                                 Map<String, String> params, String filePath, String paramName,

                                                 final String photodata) {

        // Returned unchanged unless a 200 reply is read. Exceptions return "" from the catch.
        String reponseOK = "";
        StringBuilder builder = new StringBuilder();
        DefaultHttpClient httpClient = null;
        // Created before the try, but the entity is attached only after all parts are added.
        HttpPost post = new HttpPost(url);
        // A one-element array lets the anonymous listener read the total length, which is known
        // only after all parts are added.
        final long[] size = new long[1];
        try {
            // The listener is called while the body is sent and turns each reported count into a
            // percentage string.
            CustomMultipartEntity entity = new CustomMultipartEntity(
                    new CustomMultipartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                            // Progress is stored with setParam, so the key is photodata prefixed
                            // with the current user id, read through
                            // IndexActivity.myIndexActivity. For example, with size[0] = 5000 and
                            // num = 2500, the stored value is "50%".
                            setParam(IndexActivity.myIndexActivity,
                                    photodata, ((int) ((num / (float) size[0]) * 100)) + "%");
                        }
                    });
            // Fields go in first with UTF-8 bodies, as in httpPostDataAndFile, so they count
            // toward the total length.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBody value = new StringBody(entry.getValue(), java.nio.charset.Charset.forName("UTF-8"));
                    entity.addPart(entry.getKey(), value);
                }
            }

            // The file part is added only for a path that StringUtils.isNotEmpty accepts.
            if (StringUtils.isNotEmpty(filePath)) {
                FileBody fileBody = new FileBody(new File(filePath));
                entity.addPart(paramName, fileBody);
            }
            // Must run after the last addPart and before execute, or the listener would divide by
            // a length without the file.
            size[0] = entity.getContentLength();

            // The entity is attached only once its length has been taken.
            post.setEntity(entity);

            httpClient = new DefaultHttpClient();

            // 获取响应消息
            HttpResponse response = httpClient.execute(post);
            int stateCode = response.getStatusLine().getStatusCode();

            // As in the other uploads, only 200 yields a body, read with the default charset.
            if (stateCode == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));

                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                reponseOK = builder.toString();
            }

        } catch (Exception e) {

            e.printStackTrace();

            // Unlike the other uploads, a failure is only printed and not logged through debugE.
            return "";
        } finally {
            // Runs on success and failure alike, closing the connection and the reply stream.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }

        // No result is logged on this path.
        return reponseOK;
    }

    // 录音文件上传
    public static String uploadFileAudioMethod(String uploadFilePath) { // 文件上传
        /**
         * 单文件上传是报文格式 --BOUNDARY\r\n Content-Disposition: form-data;
         * name=\"file1\";filename=\"sample.wav\"\r\n \r\n
         * *******BINARY AUDIO DATA*********** \r\n --BOUNDARY--
         */

        int leng = uploadFilePath.split("/").length;
        // The file name is the last piece after "/"; for example "a/b/c.wav" splits into three
        // pieces, giving "c.wav". A path without "/" is used whole.
        String lastName = uploadFilePath.split("/")[leng - 1];

        // Sent as the filename of the part, unescaped, inside the Content-Disposition header.
        String fileNames = lastName;
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        FileInputStream fStream = null;
        try {
            // The target address is fixed here and does not come from the caller.
            URL url = new URL("http://server.example/");// 服务器的地址
            con = (HttpURLConnection) url.openConnection();
            // Both input and output are enabled because a body is written and the reply is then
            // read.
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // Caching is off and the method is POST, with the body streamed by hand below.
            con.setRequestMethod("POST");

            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // The boundary in this header must match the one written between parts, or the server
            // cannot split the body.
            con.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + BOUNDARY);
            // Opening the output stream connects, so every header must already be set.
            ds = new DataOutputStream(con.getOutputStream());
            // Opening delimiter: "--", the boundary, then CRLF.
            ds.writeBytes(TWO_HYPHENS + BOUNDARY + END);
            // Headers are written as UTF-8 bytes so a non-ASCII file name is not cut to one byte
            // per character, as writeBytes would do.
            ds.write(("Content-Disposition: form-data; name=\"file1\";"
                    + "filename=\"" + fileNames + "\"" + END).getBytes("UTF-8"));

            // The blank line ends the part headers; the file bytes follow directly.
            ds.writeBytes(END);

            // 读入音频文件
            fStream = new FileInputStream(uploadFilePath);
            // The file is copied 1024 bytes at a time, and only the count read each time is
            // written, so the last short chunk is not padded.
            byte[] buffer = new byte[1024];
            int length = -1;
            // 文件写入流
            while ((length = fStream.read(buffer)) != -1) {
                // 向服务器端写入数据
                ds.write(buffer, 0, length); // 发送文件数据部分
            }
            // CRLF ends the file data before the closing delimiter.
            ds.writeBytes(END);
            // Closing delimiter: "--", the boundary, "--", then CRLF, which ends the multipart
            // body.
            ds.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END); // 写上结尾标识
            // The file is closed once copied. The later closeQuietly call handles early exits.
            fStream.close();
            // Flushes any buffered bytes before the reply is requested.
            ds.flush();
            // 以下方法可以获取服务器的应答
            InputStream is = con.getInputStream(); // 得到服务器返回的响应
            // getInputStream throws for statuses of 400 and above, so those end in the catch and
            // return "".
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            int ch;
            // 读服务器返回来的数据
            StringBuffer b = new StringBuffer();
            // Reads one char at a time and keeps every char, line breaks included, unlike the
            // line-based readers above.
            while ((ch = isr.read()) != -1) {
                b.append((char) ch);
            }
            String dataReturn = b.toString();
            // The request stream is closed once the reply is read. closeQuietly in finally covers
            // the error paths.
            ds.close();
            // The finally block still runs after this return and disconnects.
            return dataReturn;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from opening the file to reading the reply, is logged and the method
            // returns "".
            Log.e("HDD", "请求失败" + e.getMessage());
        } finally {
            // Closing streams already closed on success does nothing here, and exceptions are
            // swallowed.
            closeQuietly(fStream);
            closeQuietly(ds);
            if (con != null)
                con.disconnect();
        }
        // Reached only after an exception.
        return "";
    }

    /**
     * Closes c if given, swallowing any error so cleanup in finally never throws over the real
     * result.
     */
    private static void closeQuietly(Closeable c) {
        // Null means the stream was never opened, for example when the connection failed first.
        if (c == null)
            return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * A link that a page in view follows: loaded there when it stays on the host of pageUrl, else
     * opened outside the app, so that no other site reaches the page's yongandroid bridge.
     */
    public static void followLink(Context context, WebView view, String url, String pageUrl) {
        // Compares hosts only, case-insensitively; scheme, port and path are not checked.
        Uri target = Uri.parse(url);
        // A link with no host, such as a mailto: link, never matches, and neither does any link
        // when pageUrl has no host, because equalsIgnoreCase(null) is false.
        if (target.getHost() != null && target.getHost().equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            // Same-host links stay inside the WebView that holds the page.
            view.loadUrl(url);
        } else {
            try {
                // Other hosts go to whatever app handles ACTION_VIEW for the URI. When none
                // exists, the exception is swallowed and the link does nothing.
                context.startActivity(new Intent(Intent.ACTION_VIEW, target));
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Releases a screen's sound player, if it made one. Returns null, for the screen's field.
     */
    public static MediaPlayer releaseMediaPlayer(MediaPlayer mp) {
        // A null player means the screen never made one, so there is nothing to release.
        if (mp != null) {
            mp.release();
        }
        // The caller assigns this null back to its field, so a released player is not used again.
        return null;
    }

    /**
     * Reads a per-user value: the key is prefixed with the id stored under COMMON_USER_ID. For
     * example, user id "42" and key "photo" read "42photo". Returns "" when nothing is stored.
     */
    public static String get(Context ctx, String key) {
        // The id is read fresh each call, so values follow whichever user id is stored at the
        // time.
        String userId = getID(ctx, COMMON_USER_ID, false);
        SharedPreferences settings_1 = ctx.getSharedPreferences(
                Common.PREFS_NAME, Context.MODE_PRIVATE);
        // The default "" means a missing value looks the same as a stored empty string.
        return settings_1.getString(userId + key, "");
    }

    /**
     * Reads the key as given, with no user-id prefix, so it pairs with setUserParam and not
     * setParam.
     */
    public static String getParam(Context ctx, String key) {
        SharedPreferences settings_1 = ctx.getSharedPreferences(
                Common.PREFS_NAME, Context.MODE_PRIVATE);
        return settings_1.getString(key, "");
    }

    /**
     * Plain lookup of key in PREFS_NAME, returning "" when absent.
     */
    public static String getID(Context ctx, String key, boolean isShort) {
        SharedPreferences settings_1 = ctx.getSharedPreferences(
                Common.PREFS_NAME, Context.MODE_PRIVATE);
        return settings_1.getString(key, "");
    }

    /**
     * Removes a per-user value under the same user-id prefix that setParam writes.
     */
    public static void removePreference(Context ctx, String key) {
        String userId = getID(ctx, COMMON_USER_ID, false);
        SharedPreferences settings_1 = ctx.getSharedPreferences(
                Common.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settings1Editor = settings_1.edit();
        // The prefix must be built the same way as in setParam, or the remove misses the stored
        // key.
        settings1Editor.remove(userId + key);
        // commit writes synchronously and blocks until the store is saved.
        settings1Editor.commit();
    }

    /**
     * Removes a key exactly as given, matching setUserParam and getParam.
     */
    public static void removePreferenceNoId(Context ctx, String id) {
        SharedPreferences settings_1 = ctx.getSharedPreferences(Common.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settings1Editor = settings_1.edit();
        settings1Editor.remove(id);
        settings1Editor.commit();
    }

    /**
     * Stores a per-user value as user id plus key. It reads the id on every call, so a user change
     * redirects later writes.
     */
    public static void setParam(Context ctx, String key, String value) {
        String userId = getID(ctx, COMMON_USER_ID, false);
        SharedPreferences settings_1 = ctx.getSharedPreferences(
                Common.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settings1Editor = settings_1.edit();
        // For example, user "42" and key "photo" write "42photo", which get(ctx, "photo") reads
        // back.
        settings1Editor.putString(userId + key, value);
        settings1Editor.commit();
    }

    /**
     * Writes the key with no prefix. Values shared by all users, such as the user id itself, go
     * through here so get and setParam can find them.
     */
    public static void setUserParam(Context ctx, String key, String value) {
        SharedPreferences settings_1 = ctx.getSharedPreferences(
                Common.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settings1Editor = settings_1.edit();
        settings1Editor.putString(key, value);
        settings1Editor.commit();
    }

    /**
     * Sends a fresh Message holding the same what, obj and data as message, so the message object
     * passed in is not the one placed in the queue.
     */
    public static void sendCommonMessage(Handler handler, Message message) {
        Message msg;

        // obtainMessage takes a message from the pool only for this check; that message is never
        // sent.
        if (handler.obtainMessage(message.what, message.obj) != null) {

            // A new Message is built instead of sending message itself, because a message already
            // in a queue cannot be sent again.
            msg = new Message();
            msg.what = message.what;
            msg.obj = message.obj;
            // peekData copies the bundle reference, not its contents, so both messages share one
            // Bundle.
            msg.setData(message.peekData());
        } else {
            msg = message;
        }

        // Queues msg for the handler's thread with no delay.
        handler.sendMessage(msg);
    }

    /**
     * Info-level log under the shared tag "HDD" with a leading space.
     */
    public static void debug(String strValue) {
        Log.i("HDD", " " + strValue);
    }

    /**
     * Error-level log under the same "HDD" tag; the upload helpers report through this.
     */
    public static void debugE(String strValue) {
        Log.e("HDD", " " + strValue);
    }

    // 有的label可能没必要显示， 只需要用Log即可
    public static void debug(String TAG, boolean blnDebug, String strFlag,
                             String strValue) {

        // Logs only when strFlag is "e", using TAG plus " error Log" as the tag. Any other flag,
        // and blnDebug, change nothing.
        if (strFlag.equals("e")) {
            Log.e(TAG + " error Log", strValue);
        }

    }

    // 上传文件
    static final String END = "\r\n"; // 换行字符
    /**
     * With BOUNDARY, builds the part delimiters in uploadFileAudioMethod: "--" before each
     * boundary, and again after the last one.
     */
    static final String TWO_HYPHENS = "--"; // 前缀
    /**
     * Must match the boundary named in the Content-Type header of the audio upload.
     */
    static final String BOUNDARY = "*****";
    /**
     * Endpoint URLs here are fixed strings that callers pass to the POST helpers.
     */
    public static final String broadcast_list = "http://server.example/";

    /**
     * Preference key names; the string values are what the SharedPreferences store under
     * PREFS_NAME actually holds.
     */
    public static final String COMMON_API_AUTH_TOKEN = "commonApiAuthToken"; // Auth
    // token
    public static final String COMMON_BLOC_ID = "commonBlocId";// 当前公司Id

    // 用户账号信息
    public static final String COMMON_USER_ID = "commonUserId";// 用户Id
    /**
     * User profile keys. Values read through get or setParam are stored under user id plus this
     * key.
     */
    public static final String COMMON_USER_NAME = "commonUserName";// 用户Name
    public static final String COMMON_USER_PHONE = "commonUserPhone";// 用户Phone
    public static final String COMMON_USER_LOGINPHONE = "commonUserLoginPhone";// 用户登陆时phone
    public static final String COMMON_USER_EMAIL = "commonUserEmail";// Eamil
    public static final String COMMON_USER_ADDRESS = "commonUserAddress";// 用户地址
    public static final String COMMON_USER_SEX = "commonUserSex";//性别
    public static final String COMMON_USER_IMEI = "commonUserImei";// 手机imei码

    public static final String getCompanyList = "http://server.example/apidata!listCompany.do";  // 公司列表

    public static final String COMMON_USER_COMPANYLIST = "commonUsercompanylist";// 当前公司列表

    public static final String COMMON_USER_REGIONNAME = "commonUserregionname";// 地区名称
    public static final String COMMON_USER_COMPANYNAME = "commonUsercompanyname";// 公司名称
    public static final String COMMON_USER_DEMAND = "commonUserdemand";// 对外 业务需求
    public static final String COMMON_USER_PROVIDE = "commonUserprovide";// 对内 可提供
    public static final String COMMON_USER_INTEREST = "commonUserinterest";// 兴趣爱好
    public static final String COMMON_USER_JOB = "commonUserjob";// 个人职称
    public static final String COMMON_USER_EXPERIENCE = "commonUserexperience";// 从业经验
    public static final String COMMON_USER_PASSWORD = "commonUserPassword";// 用户密码

    public static final String COMMON_USER_PORTRAIT = "commonUserPortrait";// 用户头像
    public static final String COMMON_USER_BACKGROUP = "commonUserBackgroup";// 个人主页背景
    public static final String COMMON_USER_LEVEL_VALUE = "commonUserLevelValue";// 用户等级
    public static final String COMMON_USER_LEVEL_URL = "commonUserLevelUrl";// 用户等级URL

    public static final String COMMON_USER_SCORE_VALUE = "commonUserScoreValue";// 用户积分
    public static final String COMMON_USER_SCORE_URL = "commonUserScoreUrl";// 用户获取积分URL

    public static final String COMMON_USER_LATITUDE = "commonUserLatitude";// 用户位置坐标 纬度
    public static final String COMMON_USER_LONGITUDE = "commonUserLongitude";// 用户位置坐标  经度
    public static final String COMMON_USER_LOCATION = "commonUserLocation";// 用户当前所在地

    public static final String COMMON_USER_CHATBACKGROUND = "commonUserChatBackground";// 对话背景

    /**
     * Flags stored as "0" or "1" strings, as the existing comments note.
     */
    public static final String COMMON_USER_IS_LOGIN_LOAD = "COMMON_USER_IS_LOGIN_LOAD";// 是否第一次加载，登陆过  0否 1是
    public static final String COMMON_USER_FIRST_START = "COMMON_USER_FRIST_START";// 是否第一次加载  0否 1是

    public static final String COMMON_USER_LOGIN_START = "COMMON_USER_LOGIN_START";// 是否登陆过 0否 1是

    public static final String COMMON_USER_NEWVERSION_TIME = "commonUserNewVersionTime";// 用户版本信息获取时间

    public static final String COMMON_SYSTEM_OPEN_SOUND = "open_sound";
    public static final String COMMON_SYSTEM_OPEN_SHOCK = "open_shock";
    public static final String COMMON_SYSTEM_OPEN_PUSH = "open_push";
    public static final String COMMON_SYSTEM_OPEN_FRIENDVER = "open_friendver";

    public static final String COMMON_USER_INDUSTRYID = "commonUserindustryid";// 行业id
    public static final String COMMON_USER_COMPANYID = "commonUsercompanyid";// 公司id
    public static final String COMMON_USER_COMPANYIMG = "commonUsercompanyimg";// 公司默认公共头像

    public static final String RememberTheUserName = "RememberTheUserName";// 记住用户名

    /**
     * Mutable statics shared by every screen; they last only while the process runs and are not
     * saved.
     */
    public static long yongsearchtime = 0;
    public static long yongclicktime = 0;

    public static long yongversiontime = 0; // 版本检测时间
    /**
     * Handler what codes for the outcome of a version check.
     */
    public static final int getNewVersionOK = 30000; // 有新版本
    public static final int getNewVersionN = 30001; // 无可用新版本
    public static final int getNewVersionF = 30002; // 请求网络失败
    public static final int getNewVersionS = 30003; // 版本号有误

    public static final String yongChat_Friend_No_Name = "无名";

    // 活动码扫描请求返回
    public static final int CardQrCodeResultCode = 3000000;
    public static final String IMAGE_UNSPECIFIED = "image/*"; // image/*

    /**
     * Every preference helper in this class opens this one store in MODE_PRIVATE.
     */
    public static final String PREFS_NAME = "c5handPreference"; // sharedPreferences

    // Signature-level permission declared in AndroidManifest.xml: a receiver registered with it
    // below Android 13 takes broadcasts from this app only (from 13 RECEIVER_NOT_EXPORTED does that)
    public static final String RECEIVE_BROADCAST_PERMISSION = "com.lannelor.c5rfid.permission.RECEIVE_BROADCAST";

    /**
     * Request codes for choosing an image; the ZOOM sizes give crop widths and heights in pixels.
     */
    public static final int IMAGE_RESULT_CODE_XIANGCe = 10000;
    public static final int IMAGE_RESULT_CODE_CAMERA = 10001;
    public static final int IMAGE_RESULT_CODE_CHATBGZOOM_X = 600; // 聊天背景大图宽
    public static final int IMAGE_RESULT_CODE_CHATBGZOOM_Y = 600; // 聊天背景大图高
    public static final int IMAGE_RESULT_CODE_ZOOM_CHATBG_1_Y = 1; // 照片放大比例 X --聊天背景按照字节大小放大
    public static final int IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y = 2; // 照片放大比例 X --按照字节大小放大
    public static final int IMAGE_RESULT_CODE_PHOTOZOOM = 10005;// request 小图
    public static final int IMAGE_RESULT_CODE_PHOTOZOOM_X = 200; // 小图宽
    public static final int IMAGE_RESULT_CODE_PHOTOZOOM_Y = 200; // 小图高
    public static final int IMAGE_RESULT_XIANGCE = 40005;

    /**
     * API endpoints that take form params through the POST helpers above.
     */
    public static final String SERVER_API_URL = "http://server.example";

    public static final String resetPassword = "http://server.example/apipublic!passWordUser.do";  // 用户重置密码

    public static final String userLogin = "http://server.example/apipublic!loginRfidUser.do";  //  用户登陆接口

    public static final String codeLogin = "http://server.example/apipublic!loginRfidCode.do";  //  扫描登陆

    public static final String updatePassword = "http://server.example/apiuser!updateWordUser.do";  // 修改用户密码
    public static final String updateFeedBack = "http://server.example/apiuser!feedbackUser.do";  // 反馈用户内容

    public static final String getProjectList = "http://server.example/apiuser!listProject3.do";  // 项目列表

    public static final String getNewversion = "http://server.example/apipublic!versionrfid.do"; // Newversion检测新版本

    public static final String getUserPushMessage = "http://server.example/";//用户提醒数据获取接口
    public static final String getSendsms = "http://server.example/apipublic!smsCode.do"; // 发送短信(注册登陆等)
    public static final String getRegSendsms = "http://server.example/";

    public static final String userQcLogin = "http://server.example/";  //  用户独立登陆接口

    public static final String getUserAppsList = "http://server.example/apidata!applist.do";//获取用户app权限数据
    public static final String getBlocUserData = "http://server.example/";//获取公司member
    public static final String getFriendInfoItem = "http://server.example/apiuser!getUser.do";//获取用户的信息
    public static final String getOpenmenu = "http://server.example/apidata!menulist.do";//获取首页代办内容
    public static final String getOpenbanner = "http://server.example/";//首页banner

    //地区列表、行业列表
    public static final String getDataLabels = "http://server.example/";// 地区、行业列表、
    public static final String getDataAreas = "http://server.example/";
    public static final String getDataIndustry = "http://server.example/";
    public static final String getDataProvince = "http://server.example/";
    public static final String getDataQueryarea = "http://server.example/";
    public static final String getDataQuerycity = "http://server.example/";

    public static final String getDataBanner = "http://server.example/apidata!bannerListrfid.do";//服务端获取banner
    public static final String getDataRemarks = "http://server.example/apidata!dataRemarks2.do";//服务端获取备注
    /**
     * These action names are not final, so any class can reassign them at run time.
     */
    public static String com_lannelor_yong_frame_user_delete = "com.lannelor.c5rfid.frame.user.delete"; // 账号被删除
    public static String com_lannelor_yong_frame_user_overdue = "com.lannelor.c5rfid.frame.user.overdue";  //  账号在其他地方登陆
    public static String com_lannelor_yong_frame_user_nocompany = "com.lannelor.c5rfid.frame.user.nocompany";

    public static String com_lannelor_yong_frame_app_overdue = "com.lannelor.c5rfid.frame.app.overdue"; // app被绑定过
    public static String com_lannelor_yong_font = "com.lannelor.c5rfid.font"; // 设置字体
    public static String com_lannelor_yong_language = "com.lannelor.c5rfid.language"; // 设置语言
    public static String com_lannelor_yong_setting_clear_sql = "com.lannelor.c5rfid.setting.clear.sql"; // 清空数据

    /**
     * Status strings as the server returns them, compared against replies to choose the matching
     * broadcast.
     */
    public static String status_lannelor_yong_frame_app_overdue = "1020"; // 被绑定过
    public static String status_lannelor_yong_frame_user_delete = "1021"; // 被删除
    public static String status_lannelor_yong_frame_user_overdue = "1030"; // 在其他地方登陆
    public static final String getSendemail = "http://server.example/"; // 发送邮件

    //正常返回
    public static final int yongHttpRequestSuccess = 2000; //无附加数据

    //错误返回
    public static final int yongHttpRequestError = 2001;
    /**
     * Handler what codes used to report request outcomes from worker threads to screens.
     */
    public static final int yongHttpRequestErrorStatus = 2002;
    public static final int yongHttpRequestWarning = 2003;
    public static final int yongHttpRequestNoData = 2004;//用户提醒没有未读消息的正常返回
    public static final int yongHttpRequestTimer = 2029; // 普通timer
    //正常返回-取数据
    public static final int yongHttpRequestSuccessMediaPlayer = 2049;//我的中心-音频播放完毕
    public static final int yongHttpRequestSuccessLocal = 2045;//本地数据

    //新增返回
    public static final int yongHttpUserBackground = 2009;
    public static final int yongHttpRequestImgError = 4052;
    public static final int yongHttpRequestImgSuccess = 4051;

    //养护方面
    public static final int yongHttpRequestSuccessExceed = 2046;//已经允许超过公司数量的增加
    public static final int yongHttpRequestErrorExist = 2012; // RFID已经被使用过

    //DIY IM获取
    public static final int yongHttpRequestBlocUserSuccess = 2036;

    //LIK文件上传
    public static final int yongHttpLikUploadError = 2014;
    public static final int yongHttpLikUploadSuccess = 2013;
    //User User f方面
    public static final int yongHttpUserRequestSuccess = 2017;
    public static final int yongHttpUserRequestError = 2018;
    public static final int yongHttpUserRequestNoData = 2020;
    public static final int yongHttpUserOneRequestSuccess = 2040;
    public static final int yongHttpUserOneRequestError = 2041;
    public static final int yongHttpUserOneRequestNoData = 2042;
    public static final int yongHttpRequestDeleteSuccess = 2043;//收藏删除成功
    public static final int yongHttpRequestDeleteError = 2044;//收藏删除失败

    //youngHttpService 设置项
    public static final int yongHttpDataBannerSuccess = 3041;
    public static final int yongHttpDataBannerError = 4041;
    public static final int yongHttpDataBannerNoData = 5041;

    public static final int yongHttpDataCitySuccess = 3042;
    public static final int yongHttpDataCityError = 4042;

    public static final int yongHttpDataAreaSuccess = 3043;
    public static final int yongHttpDataAreaError = 4043;
    public static final int yongHttpDataAreaNoData = 5043;

    public static final int yongHttpDataProvinceSuccess = 3044;
    public static final int yongHttpDataProvinceError = 4044;

    public static final int yongHttpDataIndustrySuccess = 3045;
    public static final int yongHttpDataIndustryError = 4045;


    public static final int yongHttpDataOpenSuccess = 3048;
    public static final int yongHttpDataOpenError = 4048;
    public static final int yongHttpDataOpenNoData = 4049;
    public static final int yongHttpDataOpenWarning = 4050;

    public static final int yongHttpDataOpen2Success = 3148;
    public static final int yongHttpDataOpen2Error = 4148;
    public static final int yongHttpDataOpen2NoData = 4149;
    public static final int yongHttpDataOpen2Warning = 4150;


    public static final String getSearchListPhone = "http://server.example/";//搜索用户 手机 或  员工ID 圈内用
    /**
     * Codes for save requests, kept separate from the general request codes so handlers can tell
     * them apart.
     */
    public static final int yongHttpSaveRequestSuccess = 2055;
    public static final int yongHttpSaveRequestError = 2056;

    public static final String uplodeVideoUrl = "http://server.example/";// 上传视频地址
    public static final String updateUserInfo = "http://server.example/";//用户IM更新个人资料
    public static final String updateUserPortrait = "http://server.example/";//上传用户头像
    public static final String updateUserBackGroup = "http://server.example/";// 更新个人主页背景
    public static final String updateUserLocation = "http://server.example/";//用户IM更新个人地址


    /*
    首页项目+首页APP 信息
     */
    public static final int yongHttpHomeAppsRequestSuccess = 5402;//异步获取到首页数据
    /**
     * Home screen codes. Success and error are sent as separate what values, and a reply with no
     * data has its own code.
     */
    public static final int yongHttpHomeAppsRequestError = 5403;//获取首页数据失败
    public static final int yongHttpHomeAppsRequestNoData = 5411;
    public static final int yongHttpHomeModuleRequestSuccess = 5404;//项目模块调用
    public static final int yongHttpHomeModuleRequestError = 5405;

    /*
      用户信息
       */
    public static final int yongHttpUserPushMessageRequestSuccess = 5507;//服务端
    public static final int yongHttpUserPushMessageRequestError = 5508;
    public static final int yongHttpUserPushMessageRequestNoData = 5509;


    /**
     * Endpoint for uploading an RFID record, used with the POST helpers like the other endpoints.
     */
    public static final String saveRfidData = "http://server.example/apirfid!addRfidRecord.do"; // 上传RFID记录
}
