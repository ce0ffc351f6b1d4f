/*
 * Payment page that loads a QR-pay web page for an order and starts TimerService to poll the
 * server until the order is paid. initIntentData reads the order serial, pay type and item name
 * from the launching bundle. webInit, called from initView, builds the page URL from these and the
 * stored user id, then passes all three values to TimerService. On destroy, the activity cancels
 * the polling alarm and stops the service.
 */
package com.nornevel.tubatv.ui.gooddetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nornevel.tubatv.R;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.utils.HelpTools;

public class PayWebActivity extends BaseActivity {

   private WebView mWebview;
    /**
     * Base endpoint; webInit appends sn, userid and type to it as query parameters.
     */
    String url = "http://shop-api.example/Api/Pay/qrPay";
    private String sn, type, name;
    private LinearLayout llBg;

    @Override
    protected Object getChildView() {
        return R.layout.activity_paytype;
    }

    @Override
    public void setViewByid() {
        mWebview = findViewById(R.id.webview);
        llBg = findViewById(R.id.ll_bg);
    }

    @Override
    protected void initView() {
        webInit();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        sn = rootBundle.getString("sn");
        type = rootBundle.getString("type");
        name = rootBundle.getString("name");

    }

    private void webInit() {
        mWebview.getSettings().setBlockNetworkImage(false);
        mWebview.loadUrl(url + "?sn=" + sn + "&userid=" + HelpTools.getXml("user") + "&type=" + type);
        //支持js
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");

        mWebview.addJavascriptInterface(new AndroidtoJs(), "android");

        // mailto, geo, tel and smsto links go to the system as ACTION_VIEW intents, and every
        // other URL loads inside this WebView. Both branches return true, so the WebView's default
        // handling is never used.
        mWebview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("smsto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    url.toString();
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                // The layout background is cleared only when progress reaches 100, so it shows
                // while the page loads.
                if (progress == 100) {
                    llBg.setBackgroundColor(0);

                }
            }
        });
        // Polling starts as soon as the page is requested. TimerService keeps these values in
        // static fields and finishes this activity once the order is paid.
        TimerService.getConnet(this, sn, type, name);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {


    }

    protected void initData() {

    }

    @Override
    protected View isAddNetView() {
        return null;
    }

    @Override
    protected void onClickEvent() {

    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }


    public class AndroidtoJs {
        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void isPay(int resut) {
            System.out.println("JS调用了Android的isPay方法");
        }
    }


    @Override
    protected void onDestroy() {
        // stop cancels the repeating alarm used below API 21, and stopService ends the service,
        // whose onDestroy halts the polling thread.
        TimerService.stop(this);
        Intent intent = new Intent(this, TimerService.class);
        stopService(intent);
        super.onDestroy();
    }
}
