package com.fennolor.yeyousdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenvovan.frfxz.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.GameServers;

/**
 * The start: Robolectric launches MainActivity as the launcher icon would, with the stand-in for the
 * game's servers serving, plays the WebView's part and prints what the app did. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        WebView webView = loadedWebView(activity);
        // At least three requests come from the launch alone, before the page finishes.
        idleUntil(() -> GameServers.requests.size() >= 3);
        GameServers.requests.forEach(r -> System.out.println("server received: " + r));
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("WebView loaded: " + url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        System.out.println("screen: " + (activity.findViewById(R.id.webview) == webView ? "the WebView" : "the start view"));
        // Finishing the page is expected to bring a fourth request; only those past the first
        // three are printed next.
        idleUntil(() -> GameServers.requests.size() >= 4);
        GameServers.requests.stream().skip(3).forEach(r -> System.out.println("server received: " + r));
    }

    static MainActivity launch() throws Exception {
        // Starting the servers more than once does nothing, so every launch can call this.
        GameServers.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume, so the first requests may already be on their way.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the WebView has been handed a URL; gives the WebView. */
    static WebView loadedWebView(MainActivity activity) throws InterruptedException {
        // The webview field is set before a URL is handed to it, so both must hold.
        idleUntil(() -> {
            WebView webView = ReflectionHelpers.getField(activity, "webview");
            return webView != null && shadowOf(webView).getLastLoadedUrl() != null;
        });
        return ReflectionHelpers.getField(activity, "webview");
    }

    /** Runs the main looper until done holds, for 10 s at the most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give 10 s. If done never holds, the loop just ends and the caller's
        // assertions fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Sleeping first gives background threads time to post to the main looper before it
            // runs.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
