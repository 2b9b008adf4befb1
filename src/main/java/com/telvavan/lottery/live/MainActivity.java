/*
 * Shows the dashboard layout and, when its watch button is tapped, starts MediaPlay with two
 * string extras: "urlStream" carries the stream_url resource and "title" the app name.
 */
package com.telvavan.lottery.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The dashboard that Login opens: its button plays the live stream (the stream_url string) in
 * MediaPlay.
 */
public class MainActivity extends AppCompatActivity {

	Button watch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		watch = (Button) findViewById(R.id.watch);

		watch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.this,MediaPlay.class);
				// MediaPlay is handed its stream only through these extra keys, so they must stay
				// the same as the ones MediaPlay reads; MediaPlayTest starts it with the same two.
				i.putExtra("urlStream", getString(R.string.stream_url));
				i.putExtra("title", getString(R.string.app_name));
				startActivity(i);
			}
		});
	}
}
