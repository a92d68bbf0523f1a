/*
 * Shows the error screen that MainActivity opens when a scan times out with no devices found.
 */
package com.alrorio.author.authorconfig.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alrorio.author.authorconfig.R;

public class SearchErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_error);
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.icon);
    }

    /**
     * Finishing returns to MainActivity, whose onResume clears the list and starts a new scan.
     */
    public void scan(View view) {
        finish();
    }
}
