/*
 * Builds its only view in code and lets Picasso load the image asynchronously, showing ic_add
 * while it loads and ic_launcher_background if loading fails.
 */
package com.ValtaNo.gangaproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the photo at extra "url" whole.
 */
public class PreviewImageActivity extends AppCompatActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        setContentView(imageView);
        Picasso.get().load(getIntent().getStringExtra("url")).placeholder(R.drawable.ic_add).error(R.drawable.ic_launcher_background).into(imageView);
    }
}
