/*
 * Plays a video stream whose URL and title arrive as the intent extras "urlStream" and "title",
 * with a toolbar and a control bar that slide away on tap. onCreate binds the views and listeners
 * and hands the URI to the VideoView. onPrepared then hides the bars, enables tap toggling, shows
 * the total time, and starts playback and a 100 ms progress loop on mHandler. The seek bar stops
 * that loop while it is dragged and restarts it after seeking; onStop stops the loop along with
 * playback, and completion closes the activity.
 */
package com.telvavan.lottery.live;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.telvavan.lottery.live.extras.CircularProgressView;

public class MediaPlay extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	private VideoView myVideoView;
	Toolbar toolbar;
	Animation fadin,fadeout;
	FrameLayout clickme;
	RelativeLayout control,playPause;
	TextView totaltime,loadtime;
	ImageView play;
	/**
	 * barsShown is true while the toolbar and control bar are shown; playing is true while the play/pause
	 * toggle is in its playing state.
	 */
	boolean barsShown=true,playing=true;
	private CircularProgressView loading;
	View.OnClickListener clicked;
	SeekBar seek;
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_player);
		
		// The status bar colour can only be set from Lollipop on, so older devices keep the theme
		// colour.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

		fadin = AnimationUtils.loadAnimation(this, R.anim.fadein);
		fadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		clickme=(FrameLayout)findViewById(R.id.clickme);
		control=(RelativeLayout)findViewById(R.id.control);
		myVideoView = (VideoView) findViewById(R.id.myVideoView);
		loading=(CircularProgressView)findViewById(R.id.loading);
		totaltime=(TextView)findViewById(R.id.totaltime);
		loadtime=(TextView)findViewById(R.id.loadtime);
		seek=(SeekBar)findViewById(R.id.seek);
		seek.setOnSeekBarChangeListener(this);
		play=(ImageView)findViewById(R.id.play);
		playPause=(RelativeLayout)findViewById(R.id.kek);
		
		playPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When playing, the icon switches to play, and the video is paused only if it is
				// actually playing; otherwise the icon switches to pause and start resumes.
				// playing tracks the icon, not the VideoView's own state.
				if(playing)
				{
					play.setImageResource(R.drawable.play);
					if(myVideoView.isPlaying())
					{
						myVideoView.pause();
					}
					playing=false;
					
				}
				else
				{
					play.setImageResource(R.drawable.icon_pause);
					myVideoView.start();
					playing=true;
				}
			}
		});

		// Preparation runs asynchronously: onPrepared runs once the stream is ready, and the
		// loading spinner stays visible until then.
		myVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("urlStream")));
		myVideoView.setSoundEffectsEnabled(true);
		myVideoView.setKeepScreenOn(true);
		myVideoView.requestFocus();
		myVideoView.setOnPreparedListener(this);
		myVideoView.setOnCompletionListener(this);

		// clicked is attached to clickme only in onPrepared, so taps do nothing while the stream
		// loads.
		clicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(barsShown) {
					// The bars slide out by their own heights, the toolbar upward and the control
					// bar downward; translating back to 0 restores them.
					toolbar.animate().translationY(-toolbar.getHeight());
					control.animate().translationY(control.getHeight());
					playPause.startAnimation(fadeout);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					// playPause goes GONE 100 ms later rather than at once, so the fade-out can start
					// first.
					final Handler h1=new Handler();
					h1.postDelayed(new Runnable() {

						@Override
						public void run() {
							playPause.setVisibility(View.GONE);
						}
					}, 100);

					barsShown=false;
				}
				else
				{
					toolbar.animate().translationY(0);
					control.animate().translationY(0);
					playPause.startAnimation(fadin);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					final Handler h2=new Handler();
					h2.postDelayed(new Runnable() {

						@Override
						public void run() {
							playPause.setVisibility(View.VISIBLE);
						}
					}, 100);
					barsShown=true;
				}
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		myVideoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		myVideoView.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		myVideoView.stopPlayback();
		// onResume reopens the stream and onPrepared starts the updates again.
		mHandler.removeCallbacks(updateTimeTask);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback begins with the bars hidden: they are made visible but moved off-screen by
		// their own height. barsShown is set false so the first tap reveals them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		toolbar.setVisibility(View.VISIBLE);
		control.setVisibility(View.VISIBLE);
		toolbar.animate().translationY(-toolbar.getHeight());
		control.animate().translationY(control.getHeight());
		barsShown=false;
		clickme.setOnClickListener(clicked);
		int dur=myVideoView.getDuration();
		// secondsToTimer takes whole seconds, for example 3725000 ms becomes 3725 s.
		dur=dur/1000;

		totaltime.setText(secondsToTimer(dur));
		loading.setVisibility(View.GONE);
		myVideoView.start();
		updateProgressBar();
	}

	/**
	 * Splits whole seconds into h:mm:ss, or mm:ss under an hour. For 3725, hour is 1, minute is
	 * 62-60=2 and second is 3725-3600-120=5, giving "1:02:05"; 125 gives "02:05".
	 */
	public String secondsToTimer(int dur) {

		int hour=dur/3600;
		int minute=((dur/60))-(hour*60);
		int second=dur-(hour*3600)-(minute*60);

		String ho ;

		if(hour > 0){
			ho = String.format("%d:%02d:%02d", hour, minute, second);
		}else{
			ho = String.format("%02d:%02d", minute, second);
		}

		return ho;
	}

	private void updateProgressBar() {
		mHandler.postDelayed(updateTimeTask, 100);
	}

	// Updates the seek bar and elapsed time every 100 ms
	private Runnable updateTimeTask = new Runnable() {
		public void run() {
			// Progress and max are both in milliseconds, so the bar's value can be passed straight
			// to seekTo in onStopTrackingTouch.
			seek.setProgress(myVideoView.getCurrentPosition());
			seek.setMax(myVideoView.getDuration());
			// Re-posting itself keeps the loop running every 100 ms until removeCallbacks in
			// onStartTrackingTouch or onStop stops it.
			mHandler.postDelayed(this, 100);
			// mHandler was created on the main thread, so this code already runs there, and
			// runOnUiThread runs the label update immediately.
			runOnUiThread(new Runnable() {
				public void run() {
					loadtime.setText(secondsToTimer(myVideoView.getCurrentPosition()/1000));
				}
			});
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromTouch) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		// Stopping the updates while dragging keeps the loop from overwriting the thumb position
		// the user is moving.
		mHandler.removeCallbacks(updateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		// Removing first prevents a second copy of the loop from being queued when
		// updateProgressBar posts a new one.
		mHandler.removeCallbacks(updateTimeTask);
		myVideoView.seekTo(seek.getProgress());
		updateProgressBar();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow behaves like Back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	
}
