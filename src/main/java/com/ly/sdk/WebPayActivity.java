package com.ly.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.sdk.utils.DimensionUtil;

public class WebPayActivity extends Activity {

    /**
     * webView and layouthint share the area below the title bar, and the page callbacks keep
     * exactly one of them visible.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout layouthint;

    /**
     * Key of the Intent extra that holds the page address, so callers must put the address under
     * "url".
     */
    private static String URL = "url";

    /**
     * Null if the launching Intent has no "url" extra, since getStringExtra returns null then.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        int strokeWidth = 0;
        int strokeColor = Color.WHITE;
        int fillColor = Color.WHITE;
        gd.setColor(fillColor);
        gd.setStroke(strokeWidth, strokeColor);
        // setBackground replaces the plain white color set a few lines above with this drawable,
        // which has a zero-width white stroke and a white fill.
        layout.setBackground(gd);
        LinearLayout layoutTitle = new LinearLayout(this);
        layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
        layoutTitle.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        layoutTitle.setPadding(10,0,10,0);
        // Acts as the close control, 20dp square with 10dp side padding.
        DrawErrView closeView = new DrawErrView(this);
        closeView.setPadding(DimensionUtil.dip2px(this, 10),DimensionUtil.dip2px(this, 0),DimensionUtil.dip2px(this, 10),DimensionUtil.dip2px(this, 0));
        LinearLayout.LayoutParams closeparams = new LinearLayout.LayoutParams(DimensionUtil.dip2px(this, 20), DimensionUtil.dip2px(this, 20));
        layoutTitle.addView(closeView, closeparams);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports code 33 before finishing, so the listener hears of the cancel even
                // though no page result was reached.
                LYSDK.getInstance().onResult(33, "sdk pay cancel");
                finish();
            }
        });
        TextView titleTv = new TextView(this);
        titleTv.setText("充值中心");
        titleTv.setTextSize(20);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutTitle.addView(titleTv, titleparams);
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DimensionUtil.dip2px(this, 40));
        layout.addView(layoutTitle, tparams);
        LinearLayout layoutLine = new LinearLayout(this);
        layoutLine.setBackgroundColor(0xFFB0B0B0);
        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DimensionUtil.dip2px(this, 1));
        layout.addView(layoutLine, lineparams);
        // Holds the indeterminate spinner and fills all remaining height while a page loads.
        layouthint = new LinearLayout(this);
        layouthint.setBackgroundColor(Color.WHITE);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams lpprogress = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(this, 50));
        layouthint.addView(progressBar, lpprogress);



        LinearLayout.LayoutParams hintparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(layouthint, hintparams);

        webView = new WebView(this);
        webView.setPadding(0,0,0,10);
        // Starts hidden, so the spinner panel shows first until onPageFinished swaps them.
        webView.setVisibility(View.GONE);
        LinearLayout.LayoutParams webviewparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(webView, webviewparams);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        this.setContentView(layout, layoutparams);

        // Read after setContentView, and initView relies on this field being set first.
        url = getIntent().getStringExtra(URL);

        initView();
    }


    private void initView(){
        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();

        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(false);

        webView.getSettings().setJavaScriptEnabled(true);

        //支持通过JS打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码格式
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            // Runs for every page start, including pages reached by in-page navigation, so the
            // spinner returns each time.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                layouthint.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                layouthint.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On the success address the listener gets code 10 and the activity finishes.
                // Returning false lets the WebView carry on with the navigation while the activity
                // closes.
                if (url.equals("https://kf.payhost.example/wap/success")) {
                    LYSDK.getInstance().onResult(10, "sdk pay success");
                    finish();
                    return false;
                } else if (url.equals("https://kf.payhost.example/wap/failed")) {
                    LYSDK.getInstance().onResult(11, "sdk pay failed.");
                    finish();
                    return false;
                } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    //微信/支付宝链接交给外部应用打开
                    try {
                        // If no installed app handles the scheme, startActivity throws and a short
                        // toast is shown instead. The method returns true in both cases, so the
                        // WebView never tries to load the scheme itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        showMessage("手机没有安装");
                    }
                    return true;
                }
                // Any other link is loaded into this same WebView, and true tells the WebView that
                // the navigation has been handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reports cancel here, and the default handling that follows reaches
            // onBackPressed, which only finishes.
            LYSDK.getInstance().onResult(33, "sdk pay cancel");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Skips the superclass handling and just closes the activity, because the cancel was
        // already reported in onKeyDown.
        finish();
    }


    public void showMessage(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

}
