/*
 * Activity whose creation step only inflates the TabelaSport layout resource.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.thebest.painel.criarsite.ibo.pro.R;

public class TabelaJogos extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The base class call comes first so the window and theme exist before the layout is
        // inflated.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.TabelaSport);

    }
}
