/*
 * Launches a web game by showing a spinner screen and fetching the game address with a signed POST
 * on a worker thread. It then loads that address in a configured WebView and swaps that layout in
 * once the first page finishes. onCreate fires the activation report (first run only) and the
 * open-game report through FennoLorThread, then calls openInitView. With no network, or when the
 * fetch yields no address, the spinner gives way to a retry button that calls openInitView again.
 * gameUrl is shared state: the fetch thread writes it and the handler passes it on. The page
 * callbacks later overwrite it with a query string that gameInfoThread signs and reports with
 * device details.
 */
package com.fennolor.yeyousdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.yeyousdk.entity.GameParams;
import com.fennolor.yeyousdk.entity.GameParamsResult;
import com.fennolor.yeyousdk.entity.GameUrlInfo;
import com.fennolor.yeyousdk.entity.GameUrlInfoResult;
import com.fennolor.yeyousdk.util.DevUtil;
import com.fennolor.yeyousdk.util.EncryptUtils;
import com.fennolor.yeyousdk.util.NetworkImpl;
import com.fennolor.yeyousdk.util.Request;
import com.fennolor.yeyousdk.util.ResUtil;
import com.fennolor.yeyousdk.util.ResourceUtil;
import com.fennolor.yeyousdk.util.FennoLorThread;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	private WebView webview = null;
	/**
	 * Time of the last key press that only showed the exit toast; it starts at 0, so the very
	 * first press always shows the toast.
	 */
	private long prevTime;
	private String gameUrl = null;
	/**
	 * Device identifiers filled in onCreate and read by gameInfoThread; IdfvAndroidid and deviceid
	 * both hold the Settings.Secure android_id value.
	 */
	String IdfaImei = "";
	String IdfvAndroidid = "";
	String deviceid = "";
	private String url = null;
	/**
	 * Raw response of the game-address request, written from the worker thread.
	 */
	private String result;

	private ImageView rotate_anim_img = null;
	private RotateAnimation rotate_anim = null;

	private TextView startDisplayTv;
	private Button startConfirmBtn;
	/**
	 * Set on the first onPageFinished so the start screen is swapped for the WebView layout only
	 * once, though later pages also finish.
	 */
	private boolean haveOpenGame = false;

	/**
	 * Inflated WebView layout, kept off screen until the first page finishes loading.
	 */
	private View mainView;
	byte[] requestBody;
	byte[] responseBody;

	/**
	 * openInitView wraps it in new Thread(...) on each call, so the retry button can run it again.
	 */
	private Thread getGameUrlThread = new Thread() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				url = "https://game-api.example/Api/getGameUrl";
				String packageName = Config.packageName;
				long time = System.currentTimeMillis();
				// The sign is the lowercase MD5 of packageName, os, version, millisecond time and
				// appkey joined with no separators; e.g. package com.x at time 1000 signs
				// "com.x221000" followed by the key, and the same time string goes into
				// GameParams.
				String signString = packageName + Config.os + Config.version + time
						+ Config.appkey;
				String sign = EncryptUtils.md5(signString).toLowerCase();
				GameParams gameParams = new GameParams(packageName, "" + time,
						"" + Config.os, "" + Config.version, sign);
				// Blocking POST on this worker thread; a null result skips parsing, so no address
				// is taken.
				result = Request.httpPost(url, gameParams.buildJson().toString());
				GameParamsResult gameParamsResult = new GameParamsResult();
				if (result != null) {
					try {
						// A body that is not valid JSON throws here and is only logged.
						gameParamsResult.parseJson(new JSONObject(result));
						if (gameParamsResult.getErrorCode() == 0) {
							gameUrl = gameParamsResult.getGameUrl();
						} 
						// This logs even on success, and gameUrl stays null on failure, so the
						// handler then shows the retry button.
						Log.d(getClass().getName(), "getGameUrlThread msg:"+gameParamsResult.getErrorMessage());
					} catch (Exception e) {
						Log.d(getClass().getName(), "getGameUrlThread msg:"+e.getMessage());
					}
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

			/** 将游戏地址交给主线程打开 */
			Message msg = new Message();
			// What 0 is the only code the handler acts on.
			msg.what = 0;
			msg.obj = gameUrl;
			 // Sent even when the request failed; handleMessage then shows the retry button.
			 gameUrlHandler.sendMessage(msg);
		}
	};

	/**
	 * Created during field initialization on the main thread, so it is bound to the main looper
	 * and handleMessage may change views that the worker threads cannot touch.
	 */
	private Handler gameUrlHandler = new Handler() {
		public void handleMessage(Message msg) {
			// This check keeps a failed fetch from loading an empty page; the spinner then gives
			// way to the retry button, as with no network.
			if (msg.what == 0 && msg.obj != null && !((String) msg.obj).equals("")) {
				initWebView((String) msg.obj);
			} else if (msg.what == 0) {
				rotate_anim_img.clearAnimation();
				rotate_anim_img.setVisibility(View.GONE);
				startDisplayTv.setText(ResourceUtil.getStringFromRes(getBaseContext(), ResUtil.getStringId(MainActivity.this, "fennolor_sdk_init_failed")));
				startConfirmBtn.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Used only as a Runnable wrapped in a new Thread; it runs once per matching resource or
	 * finished page, so one game page can be reported more than once.
	 */
	private Thread gameInfoThread = new Thread() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				String url = "https://game-api.example/Api/transferIdfaImei";
				// IP and time zone are read at send time and go into both the sign and the body.
				String ip_str = DevUtil.getIp(MainActivity.this);
				String timeZone = DevUtil.getCurrentTimeZone();
				// Read once, so the sign and the report carry the same value.
				String gameUrl = MainActivity.this.gameUrl;
				// The sign joins package name, IMEI, android id, os, ip, time zone, the query
				// string and appkey in that order, hashed with MD5 in lowercase; GameUrlInfo is
				// built from the same values.
				String signString = Config.packageName + IdfaImei + IdfvAndroidid + Config.os
						+ ip_str + timeZone + gameUrl + Config.appkey;
				String sign = EncryptUtils.md5(signString).toLowerCase();
				GameUrlInfo gameUrlInfo = new GameUrlInfo(Config.packageName,
						IdfaImei, IdfvAndroidid, "" + Config.os, gameUrl, ip_str,
						timeZone, sign);
				String result = Request.httpPost(url, gameUrlInfo.buildJson()
						.toString());
				GameUrlInfoResult gameUrlInfoResult = new GameUrlInfoResult();
				// The response is only logged; nothing in the app reacts to its error code.
				if (result != null) {
					try {
						gameUrlInfoResult.parseJson(new JSONObject(result));
						if (gameUrlInfoResult.getErrorCode() == 0) {
							Log.d(getClass().getName(), "msg:0,"+gameUrlInfoResult.getErrorMessage());
						} else {
							Log.d(getClass().getName(), "msg:"+gameUrlInfoResult.getErrorCode()+","+gameUrlInfoResult.getErrorMessage());
						}
					} catch (Exception e) {
						Log.d(getClass().getName(), "msg:"+e.getMessage());
					}
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and any setContentView, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Set before any thread starts, because both request threads in this class sign with
		// Config.packageName.
		Config.packageName = getApplicationInfo().packageName;
		IdfaImei = DevUtil.getCurrentImei(this);
		IdfvAndroidid = Settings.Secure.getString(this.getContentResolver(),
				"android_id");
		deviceid = Settings.Secure.getString(this.getContentResolver(),
				"android_id");
		SharedPreferences sp = getSharedPreferences(Config.PREFS_FILE,
				MODE_PRIVATE);
		// This only reads the flag; nothing in this class sets it, so setting it is left to
		// FennoLorThread.
		if (sp.getBoolean(Config.PREFS_FILE_PARAM_ACTIVATE, false) == false) {
			/*-----激活接口 开始-----*/
			FennoLorThread activateAppThread = 
					new FennoLorThread(this, Config.RequsteType_Activate, deviceid, IdfaImei, IdfvAndroidid);
			activateAppThread.start();
			/*-----激活接口 结束-----*/
		}
		
		// The open-game report runs on every launch, alongside the activation report when that one
		// is started.
		FennoLorThread openAppThread = 
				new FennoLorThread(this, Config.RequsteType_OpenGame, deviceid, IdfaImei, IdfvAndroidid);
		openAppThread.start();

		// Shows the spinner screen and, if a network is present, starts the address fetch.
		openInitView();
	}

	/**
	 * Runs on the UI thread from the handler; it inflates the game layout without showing it,
	 * configures its WebView and starts loading url, while the start screen stays up until
	 * onPageFinished swaps the layouts.
	 */
	@SuppressLint("NewApi")
	private void initWebView(String url) {
		LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
		mainView = inflater.inflate(ResUtil.getLayoutId(MainActivity.this, "activity_main"), null);
		webview = mainView.findViewById(ResUtil.getId(MainActivity.this, "webview"));
		// 初始化webview控件配置
		initWebViewSettings();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setUseWideViewPort(true);
		// Pages are fetched fresh rather than from the HTTP cache.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setAllowFileAccess(false);
		webview.getSettings().setAllowContentAccess(true);
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setSaveFormData(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setSupportMultipleWindows(false);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		webview.requestFocus();
		/*
		 * 设置webview的client
		 */
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				// Before the first page has loaded there is no current URL, so no Referer header
				// is added then.
				if (view.getUrl() != null) {
					extraHeaders.put("Referer", view.getUrl());
				}
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // Starting the intent throws when no app handles the scheme; only the
                        // weixin case shows a toast, and an alipays failure shows nothing.
                        if(url.startsWith("weixin://"))
                        Toast.makeText(MainActivity.this,
                                ResUtil.getStringId(MainActivity.this, "PAY_WECHAT_NO_FIND"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    view.loadUrl(url, extraHeaders);
                }
				return true;
			}

			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// A URL naming all five game parameters is taken as the game address; only the
				// presence of the names is checked, not their values.
				if (url.contains(Config.gameurl_params_gameuid)
						&& url.contains(Config.gameurl_params_channeluid)
						&& url.contains(Config.gameurl_params_cmgeplayerid)
						&& url.contains(Config.gameurl_params_logintime)
						&& url.contains(Config.gameurl_params_sign)) {
					int pos = url.indexOf("?");
					if (pos > 0) {
						gameUrl = url.substring(pos + 1);
						// Wrapped in a fresh Thread each time, since one Thread object cannot be
						// started twice.
						new Thread(gameInfoThread).start();
					}
				}
			}

			public void onPageFinished(WebView view, String url) {
				// The start views are updated just before mainView replaces them; after this first
				// swap, later finished pages go straight to the parameter check.
				if (haveOpenGame == false) {
					haveOpenGame = true;
					rotate_anim_img.clearAnimation();
					rotate_anim_img.setVisibility(View.GONE);
					startConfirmBtn.setVisibility(View.VISIBLE);
					startDisplayTv.setVisibility(View.VISIBLE);
					MainActivity.this.setContentView(mainView);
				}
				super.onPageFinished(view, url);
				// Same check as onLoadResource, so a top-level page URL carrying the game
				// parameters is also reported.
				if (url.contains(Config.gameurl_params_gameuid)
						&& url.contains(Config.gameurl_params_channeluid)
						&& url.contains(Config.gameurl_params_cmgeplayerid)
						&& url.contains(Config.gameurl_params_logintime)
						&& url.contains(Config.gameurl_params_sign)) {
					int pos = url.indexOf("?");
					if (pos > 0) {
						gameUrl = url.substring(pos + 1);
						new Thread(gameInfoThread).start();
					}
				}
			}
		});

		// Loads asynchronously; the WebViewClient callbacks above drive what happens next.
		webview.loadUrl(url);
		
		 
	}

	/**
	 * Any key, not only back, needs two presses within 1000 ms: the first records prevTime, shows
	 * a toast and returns false; e.g. presses at 5000 and 5800 ms differ by 800, so the second
	 * goes to the default Activity handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re = false;
		long cur = System.currentTimeMillis();
		if (cur - prevTime <= 1000) {
			re = super.onKeyDown(keyCode, event);
		} else {
			prevTime = cur;
			Toast.makeText(getApplicationContext(), "再按一次退出游戏",
					Toast.LENGTH_SHORT).show();
		}
		return re;
	}

	/**
	 * Reads the int as four bytes, lowest byte first; e.g. 0x0100A8C0 gives 192.168.0.1.
	 */
	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	private void initWebViewSettings() {
		if (webview != null) {
			WebSettings webSettings = webview.getSettings();
			// App cache, web databases and geolocation data live in private app directories
			// created by getDir.
			webSettings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
			webSettings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
			webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE)
					.getPath());
			// CookieSyncManager needs createInstance before getInstance can be used.
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * 初始化用户界面
	 */
	private void openInitView() {
		// Resets the start screen each time it is called, so a retry begins from a fresh layout
		// with the spinner running and the button hidden.
		this.setContentView(ResUtil.getLayoutId(this, "fennolor_start_view"));

		startDisplayTv = this.findViewById(ResUtil.getId(this, "slyx_start_display_tv"));
		startConfirmBtn = this.findViewById(ResUtil.getId(this, "slyx_start_confirm_btn"));
		// Clicks reach onClick below, which calls this method again.
		startConfirmBtn.setOnClickListener(this);
		rotate_anim_img = this.findViewById(ResUtil.getId(this, "slyx_start_img_rotate"));

		startConfirmBtn.setVisibility(View.GONE);
		startDisplayTv.setVisibility(View.VISIBLE);
		rotate_anim_img.setVisibility(View.VISIBLE);
		rotate_anim_img.startAnimation(getRotateAnim());
		// With no connection the fetch is never started, and the failure screen appears at once.
		if (!NetworkImpl.isNetworkConnected(getBaseContext())) {
			showToastMsg(ResourceUtil.getStringFromRes(getBaseContext(),
					ResUtil.getStringId(this, "fennolor_sdk_init_local_network_error")));
			rotate_anim_img.clearAnimation();
			rotate_anim_img.setVisibility(View.GONE);
			startDisplayTv.setText(ResourceUtil.getStringFromRes(getBaseContext(), ResUtil.getStringId(this, "fennolor_sdk_init_failed")));
			startDisplayTv.setVisibility(View.VISIBLE);
			startConfirmBtn.setVisibility(View.VISIBLE);
		} else {
			new Thread(getGameUrlThread).start();
		}

	}

	/**
	 * 加载动画类（旋转）
	 */
	private RotateAnimation getRotateAnim() {
		// One animation is built lazily and reused across retries: a full turn about the view's
		// center every 1500 ms, repeating forever at constant speed.
		if (rotate_anim == null) {
			rotate_anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotate_anim.setDuration(1500);
			rotate_anim.setRepeatMode(Animation.RESTART);
			rotate_anim.setRepeatCount(Animation.INFINITE);
			rotate_anim.setInterpolator(new LinearInterpolator());
		}
		return rotate_anim;
	}

	@Override
	public void onClick(View v) {
		// The button id is looked up by name at click time, the same lookup openInitView uses to
		// find the button.
		if (ResUtil.getId(this, "slyx_start_confirm_btn") == v.getId()) {
			openInitView();
		}
	}

	public void showToastMsg(final String msg) {
		// Posts to the UI thread so worker threads can call it; when called on the UI thread, the
		// runnable runs at once.
		this.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
