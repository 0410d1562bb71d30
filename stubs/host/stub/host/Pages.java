/*
 * Device stand-in (test scope): the web pages that the app's WebViews show. Robolectric's WebView
 * loads and runs no page, so this does what a page's script and its browser would do:
 * "js COMMAND" calls the bridge the screen added with addJavascriptInterface ("yongandroid"), as
 * the page's window.yongandroid.runOnAndroidJavaScript(COMMAND) does: only a method marked
 * @JavascriptInterface can be called, as on a phone (targetSdk 17 and up); the call runs on the
 * main looper here. "page" prints the page at the WebView's address, fetched from the ERP stand-in.
 * "submit K=V&K=V" sends that page's form with those fields (URL-encoded, hidden fields kept, a GET
 * as the form says) and shows the answer in the WebView.
 */
package stub.host;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class Pages {

    public static void install(Host h) {
        h.command("js", (host, arg) -> js(host, arg));
        h.command("page", (host, arg) -> System.out.println(text(page(host))));
        h.command("submit", (host, arg) -> System.out.println(text(submit(host, arg))));
    }

    /** The open page's script calls window.yongandroid.runOnAndroidJavaScript(command). */
    public static void js(Host h, String command) throws Exception {
        Object bridge = shadowOf(webView(h)).getJavascriptInterface("yongandroid");
        if (bridge == null) {
            throw new IllegalStateException("the page has no yongandroid bridge on " + Host.describe(h.top()));
        }
        Method method = bridge.getClass().getDeclaredMethod("runOnAndroidJavaScript", String.class);
        if (!method.isAnnotationPresent(JavascriptInterface.class)) {
            throw new IllegalStateException("runOnAndroidJavaScript is not a @JavascriptInterface method: the page cannot call it");
        }
        method.setAccessible(true);
        try {
            method.invoke(bridge, command);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
        h.settle();
    }

    /** The HTML at the open WebView's address. */
    public static String page(Host h) throws Exception {
        return get(webView(h).getUrl());
    }

    /** Sends the open page's form with fields ("k=v&k=v"); the WebView shows the answer, which is returned. */
    public static String submit(Host h, String fields) throws Exception {
        WebView web = webView(h);
        String form = get(web.getUrl());
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(form);
        if (!action.find()) {
            throw new IllegalStateException("the page has no form: " + web.getUrl());
        }
        StringBuilder query = new StringBuilder();
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(form);
        while (hidden.find()) {
            query.append(query.length() == 0 ? "" : "&").append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        for (String pair : fields.split("&")) {
            int eq = pair.indexOf('=');
            query.append('&').append(pair.substring(0, eq)).append('=').append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
        }
        String answer = get(new URL(new URL(web.getUrl()), action.group(1)) + "?" + query);
        web.loadDataWithBaseURL(web.getUrl(), answer, "text/html", "UTF-8", null);
        h.settle();
        return answer;
    }

    private static String get(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = c.getResponseCode() == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** The page's text, as a person reads it. */
    static String text(String html) {
        return html.replaceAll("(?s)<script>.*?</script>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    private static WebView webView(Host h) {
        WebView web = Host.find(h.top().getWindow().getDecorView(), WebView.class);
        if (web == null) {
            throw new IllegalStateException("no web page open, in front: " + Host.describe(h.top()));
        }
        return web;
    }

}
