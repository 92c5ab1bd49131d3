/*
 * Shows the bundled user-agreement HTML in a WebView under a title bar with a back button. The
 * view fields are assigned by UserAgreementActivity_, which then calls setupViews to configure the
 * WebView and load the asset page.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

public class UserAgreementActivity extends Activity {
    /**
     * The non-generic form that the generated _ classes' HasViews.findViewById implements.
     */
    public View findViewById(int id) {
        return super.findViewById(id);
    }


    View backButton;

    TextView titleText;

    ImageView rightButton;

    TextView rightText;

    WebView webView;

    // Called by the generated subclass once the views are bound
    void setupViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementActivity.this.finish();
            }
        });
        titleText.setText("用户协议");

        // Caching is off, so the asset is reloaded each time. DOM storage is on, while the
        // database API stays off.
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持js
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置优先渲染
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(false);

        webView.setWebChromeClient(new WebChromeClient() {
            // Replaces the page's JavaScript alert with a native dialog. Confirming the result
            // right away lets the script continue without waiting for the OK tap, and returning
            // true marks the alert as handled.
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        UserAgreementActivity.this);

                builder.setTitle("提示消息").setMessage(message)
                        .setPositiveButton(R.string.ok, null);
                builder.create().show();
                result.confirm();
                return true;
            }

        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //禁止长按webview弹出Menu菜单
                return true;
            }
        });
        webView.loadUrl("file:///android_asset/UserAgreement.html");
    }

}
