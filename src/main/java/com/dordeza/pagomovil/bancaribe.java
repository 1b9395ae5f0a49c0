package com.dordeza.pagomovil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Bancaribe web banking inside the app, opened by operaciones_bancaribe on API 21 and later. Older
 * versions open the same login page in a browser.
 */
public class bancaribe extends AppCompatActivity {
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bancaribe);
        setTitle("Bancaribe Web");
        web = (WebView) findViewById(R.id.web_bancaribe);
        web.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView rather than in a browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl("https://www3.bancaribe.com.ve/mio/movil/login.jsp");
    }
}
