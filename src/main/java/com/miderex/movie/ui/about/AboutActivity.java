package com.miderex.movie.ui.about;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miderex.movie.R;

/**
 * Says what the app is and where its data comes from.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
