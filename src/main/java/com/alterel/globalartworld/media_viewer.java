package com.alterel.globalartworld;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image file named by the extra "FilePath" on its own screen.
 */
public class media_viewer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_viewer);
		ImageView iv = (ImageView) findViewById(R.id.media_viewer_image);
		iv.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FilePath")));
	}
}
