/*
 * Drives MainActivity under Robolectric against the local GameServers HTTPS server, checking the
 * game URL fetch, the device reports and their signs, the retry path when offline or refused, the
 * WebView's link handling and the back key. Before each test the shared request log is emptied and
 * the error code reset to 0. requests() parses the log entries of one path back into JSON so
 * fields and signs can be checked against a local MD5. After each test it waits until no
 * FennoLorThread is left, so late reports don't land in the next test's log.
 */
package com.fennolor.yeyousdk;

import static com.fennolor.yeyousdk.Start.idleUntil;
import static com.fennolor.yeyousdk.Start.launch;
import static com.fennolor.yeyousdk.Start.loadedWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fennolor.yeyousdk.util.FennoLorThread;
import com.fenvovan.frfxz.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.GameServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetServers() {
        // The server and its log are static and outlive each test, so they must be reset here.
        GameServers.requests.clear();
        GameServers.errorCode = 0;
    }

    @After
    public void awaitReports() throws InterruptedException {
        // idleUntil gives up silently after 10 s and never fails the test itself.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FennoLorThread));
    }

    @Test
    public void launchOpensTheGameUrlAndShowsTheWebViewOncePageFinished() throws Exception {
        MainActivity activity = launch();
        // While the game URL is fetched, the spinner shows and the retry button stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slyx_start_img_rotate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.slyx_start_confirm_btn).getVisibility());
        WebView webView = loadedWebView(activity);
        assertEquals(GameServers.GAME_URL, shadowOf(webView).getLastLoadedUrl());

        JSONObject request = requests("/Api/getGameUrl").get(0);
        assertEquals("com.fenvovan.frfxz", request.getString("package"));
        assertEquals("2", request.getString("os"));
        assertEquals("2", request.getString("version"));
        // The sign is the MD5 of package, os, version, token and appkey joined in that order, e.g.
        // "com.fenvovan.frfxz" + "2" + "2" + token + appkey.
        assertEquals(md5("com.fenvovan.frfxz" + 2 + 2 + request.getString("token") + Config.appkey),
                request.getString("sign"));

        // The WebView replaces the start view only once the page has finished.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, GameServers.GAME_URL);
        assertSame(webView, activity.findViewById(R.id.webview));
    }

    @Test
    public void launchWithAnErrorCodeLoadsNothingAndShowsTheRetryButton() throws Exception {
        // Every server answer now carries errorCode 1, including getGameUrl's.
        GameServers.errorCode = 1;
        MainActivity activity = launch();
        // The activity's result field is set off the main thread, and the sleep and idle let the
        // UI update that follows reach the screen.
        idleUntil(() -> ReflectionHelpers.getField(activity, "result") != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ReflectionHelpers.getField(activity, "webview"));
        assertEquals(View.GONE, activity.findViewById(R.id.slyx_start_img_rotate).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slyx_start_confirm_btn).getVisibility());
        assertEquals(app.getString(R.string.fennolor_sdk_init_failed),
                ((TextView) activity.findViewById(R.id.slyx_start_display_tv)).getText().toString());
    }

    @Test
    public void activationIsReportedUntilTheServerTakesIt() throws Exception {
        launch();
        // On a first launch both flag "1" and flag "2" are sent, and once accepted the activation
        // is stored in the preferences.
        idleUntil(() -> activated() && requests("/Api/weiduanDeviceInfo").size() == 2);
        assertEquals(List.of("1", "2"), flags());

        GameServers.requests.clear();
        // With activation stored, a second launch sends only the flag "2" report.
        loadedWebView(launch());
        awaitReports();
        assertEquals(List.of("2"), flags());
        JSONObject r = requests("/Api/weiduanDeviceInfo").get(0);
        String plain = "";
        // The sign covers these 17 fields in this order, and a missing key adds the text "null".
        for (String key : new String[] {"package", "deviceid", "IdfaImei", "IdfvAndroidid", "version", "os", "token",
                "flag", "ip", "tz", "manufacturer", "ryos", "ryosversion", "devicetype", "network", "resolution", "op"}) {
            plain += r.opt(key);
        }
        assertEquals(md5(plain + "SIGN_SALT_PLACEHOLDER"), r.getString("sign"));
    }

    @Test
    public void activationRefusedStoresNothing() throws Exception {
        // When the server refuses, both reports are still sent but the activation is not stored.
        GameServers.errorCode = 1;
        launch();
        awaitReports();
        assertEquals(List.of("1", "2"), flags());
        assertFalse(activated());
    }

    @Test
    public void noNetworkShowsTheRetryButtonWhichFetchesTheGameOnceBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the connectivity check fail at launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        assertEquals(app.getString(R.string.fennolor_sdk_init_local_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.fennolor_sdk_init_failed),
                ((TextView) activity.findViewById(R.id.slyx_start_display_tv)).getText().toString());
        View retry = activity.findViewById(R.id.slyx_start_confirm_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.slyx_start_img_rotate).getVisibility());

        // After the network comes back, the retry fetches the game URL exactly once, since the
        // offline launch sent no request.
        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        assertEquals(GameServers.GAME_URL, shadowOf(loadedWebView(activity)).getLastLoadedUrl());
        assertEquals(1, requests("/Api/getGameUrl").size());
    }

    @Test
    public void aGameUrlWithAllFiveNamesReportsItsQuery() throws Exception {
        MainActivity activity = launch();
        WebView webView = loadedWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Renaming loginTime to time leaves one of the five names missing, so this load sends no
        // report.
        client.onLoadResource(webView, GameServers.GAME_URL.replace("loginTime", "time"));
        client.onLoadResource(webView, GameServers.GAME_URL);
        client.onPageFinished(webView, GameServers.GAME_URL);
        idleUntil(() -> requests("/Api/transferIdfaImei").size() >= 2);
        // The sleep gives any extra report time to arrive, so the check below proves there are
        // exactly two.
        Thread.sleep(200);

        String query = GameServers.GAME_URL.substring(GameServers.GAME_URL.indexOf('?') + 1);
        List<JSONObject> reports = requests("/Api/transferIdfaImei");
        // gameURL holds only the query, the part after '?'.
        assertEquals(List.of(query, query), reports.stream().map(r -> r.optString("gameURL")).collect(Collectors.toList()));
        JSONObject r = reports.get(0);
        assertEquals(md5("com.fenvovan.frfxz" + r.opt("IdfaImei") + r.opt("IdfvAndroidid") + 2 + r.opt("ip")
                + r.opt("tz") + query + Config.appkey), r.getString("sign"));
    }

    @Test
    public void payLinksGoToTheOutsideAppAndOtherLinksReloadWithAReferer() throws Exception {
        MainActivity activity = launch();
        WebView webView = loadedWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An alipays link is handled here and opened as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("alipays://platformapi/startapp", started.getDataString());

        // From here on, starting an activity that nothing resolves fails, so the weixin link falls
        // back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay"));
        assertEquals(app.getString(R.string.PAY_WECHAT_NO_FIND), ShadowToast.getTextOfLatestToast());

        // Other links are handled too, and are reloaded with the current page sent as the Referer.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://game-api.example/next"));
        assertEquals("https://game-api.example/next", shadowOf(webView).getLastLoadedUrl());
        assertEquals(GameServers.GAME_URL, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void backKeyNeedsASecondPressWithinASecond() throws Exception {
        MainActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press returns false and shows the exit hint, and a second press soon after
        // returns true.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    private boolean activated() {
        return app.getSharedPreferences(Config.PREFS_FILE, Context.MODE_PRIVATE)
                .getBoolean(Config.PREFS_FILE_PARAM_ACTIVATE, false);
    }

    private List<String> flags() {
        // Sorting makes the check independent of which report thread finished first.
        return requests("/Api/weiduanDeviceInfo").stream().map(r -> r.optString("flag")).sorted().collect(Collectors.toList());
    }

    private static List<JSONObject> requests(String path) {
        return GameServers.requests.stream().filter(r -> r.startsWith(path + " "))
                .map(r -> {
                    try {
                        // Removes the "path " prefix, leaving the JSON body.
                        return new JSONObject(r.substring(path.length() + 1));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }).collect(Collectors.toList());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x restores the leading zeros that BigInteger drops, e.g. for a digest that starts
        // with 0x0f.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
