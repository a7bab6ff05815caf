/*
 * Activity that inflates its layout and then starts the background download of theme settings.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ResponseHandler;

import com.thebest.painel.criarsite.ibo.pro.R;

public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_MaxSport);
        // Returns at once; the settings are saved only after onCreate ends.
        ResponseHandler.fetchData(this);

    }
}
