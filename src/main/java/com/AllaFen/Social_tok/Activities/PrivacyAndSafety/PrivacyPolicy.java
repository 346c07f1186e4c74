/*
 * Shows the privacy policy page in an in-app WebView with JavaScript off, and colours the status
 * bar to match. The inner client loads each tapped link in the same view. It keeps one progress
 * dialog in the shared field, opening it when a page starts and closing it when that page
 * finishes.
 */
package com.AllaFen.Social_tok.Activities.PrivacyAndSafety;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.R;

public class PrivacyPolicy extends AppCompatActivity {

    Dialog dialog;
    private WebView webView;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // The translucent flag must be cleared and the bar-background flag added before
        // setStatusBarColor has any visible effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.black_text_color));
        iv_back = findViewById(R.id.iv_back);
        webView = findViewById(R.id.wevView);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl("http://content.example/public/privacy-policy");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true after loading the URL here stops the WebView from handing the link to
            // an outside browser.
            webView.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Dismisses any dialog left by a redirect that started before the last page finished,
            // so only one dialog is ever on screen.
            if (dialog!=null){
                dialog.dismiss();
            }
            dialog = CustomDialog.showProgressDialog(PrivacyPolicy.this);
            dialog.show();
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only dismisses; the next onPageStarted replaces the field with a fresh dialog.
            if (dialog!=null){
                dialog.dismiss();
            }

        }
    }
}
