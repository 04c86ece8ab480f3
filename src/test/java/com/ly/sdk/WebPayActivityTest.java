/*
 * Runs WebPayActivity with a pay url extra and records each result code that LYSDK hands to the
 * listener set before each test. It checks the title bar and the spinner shown until the page
 * finishes, that success and failed urls report codes 10 and 11 and close, that both the back key
 * and the close cross report 33 while other keys report nothing, and the toast for a weixin link
 * when no app can open it.
 */
package com.ly.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ly.sdk.base.DefaultLySDKListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {

    private static final String PAY_URL = "https://kf.payhost.example/wap/pay?order=1";

    /**
     * Codes from every activity started in one test collect here in order.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void handListener() {
        // LYSDK is a single shared instance that keeps its listener, so each test sets a fresh
        // one.
        LYSDK.getInstance().setSDKListener(new DefaultLySDKListener() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }
        });
    }

    private WebPayActivity start() {
        // The "url" extra is the page the WebView loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class).putExtra("url", PAY_URL);
        return Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
    }

    private static ViewGroup titleBar(WebPayActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The title bar is found by position: the first child of the root layout inside the
        // content view. Reordering the layout breaks this lookup.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void showsTitleCloseCrossAndASpinnerWhileThePageLoads() {
        WebPayActivity activity = start();
        WebView webView = ReflectionHelpers.getField(activity, "webView");
        View hint = ReflectionHelpers.getField(activity, "layouthint");
        assertEquals(PAY_URL, shadowOf(webView).getLastLoadedUrl());
        // Child 0 of the title bar is the close cross and child 1 is the title text.
        assertTrue(titleBar(activity).getChildAt(0) instanceof DrawErrView);
        assertEquals("充值中心", ((TextView) titleBar(activity).getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // When the page finishes, the spinner hides and the WebView shows.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAY_URL);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void successAndFailedUrlsReportAndClose() {
        // Each pass starts a fresh activity and loads a url ending in "success" or "failed".
        for (String end : new String[] {"success", "failed"}) {
            WebPayActivity activity = start();
            WebView webView = ReflectionHelpers.getField(activity, "webView");
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://kf.payhost.example/wap/" + end);
            assertTrue(activity.isFinishing());
        }
        // Success reports 10 and failed reports 11, in that order.
        assertEquals(List.of(10, 11), codes);
    }

    @Test
    public void closeCrossAndBackKeyCancelButOtherKeysDoNot() {
        WebPayActivity activity = start();
        // A volume key reports nothing.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(List.of(), codes);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        titleBar(activity).getChildAt(0).performClick();
        // The back key and the close cross each report 33.
        assertEquals(List.of(33, 33), codes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weixinWithNoAppShowsAToast() {
        WebPayActivity activity = start();
        WebView webView = ReflectionHelpers.getField(activity, "webView");
        // Starting an intent that nothing resolves now fails, which leads to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay"));
        assertEquals("手机没有安装", ShadowToast.getTextOfLatestToast());
    }
}
