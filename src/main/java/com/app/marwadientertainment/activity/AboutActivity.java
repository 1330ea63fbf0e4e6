package com.app.marwadientertainment.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.marwadientertainment.R;

/**
 * Shows the "title" and "content" extras: the about, privacy or terms text from the server, which
 * is null until it has come.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(getIntent().getStringExtra("content"));
    }
}
