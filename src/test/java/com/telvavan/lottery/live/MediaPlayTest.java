/*
 * Drives MediaPlay under Robolectric with a fixed URL and title and stands in for the media
 * player. The shadow VideoView records the URI and the play state without loading anything,
 * prepare() fires the prepared listener by hand, and later() advances the main looper's clock so
 * delayed posts run. Together these check the bars, fullscreen toggling, play/pause, seeking,
 * finishing and lifecycle handling. Every test starts from the activity built in start(), already
 * resumed.
 */
package com.telvavan.lottery.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayTest {

	private static final String URL = "http://127.0.0.1:8080/live.m3u8";
	private ActivityController<MediaPlay> controller;
	private MediaPlay play;
	private VideoView view;
	private ShadowVideoView video;

	@Before
	public void start() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaPlay.class)
				.putExtra("urlStream", URL).putExtra("title", "Draw");
		controller = Robolectric.buildActivity(MediaPlay.class, i).setup();
		play = controller.get();
		view = (VideoView) play.findViewById(R.id.myVideoView);
		video = shadowOf(view);
	}

	/** Plays the media player's part: the stream is ready. */
	private void prepare() {
		// 3725000 ms is 1 h 2 min 5 s, which the totaltime label shows as "1:02:05".
		video.setDuration(3725000);
		// The listener gets null for its player, so the test relies on MediaPlay not touching that
		// argument.
		video.getOnPreparedListener().onPrepared(null);
	}

	private void later(int ms) {
		// Advancing the clock runs posts that are due within the time given, such as MediaPlay's
		// progress updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private boolean fullScreen() {
		return (play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void playsTheStreamWithItsTimes() {
		assertEquals("Draw", play.getSupportActionBar().getTitle());
		assertEquals(URL, video.getVideoURIString());
		prepare();
		assertEquals(View.GONE, play.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, play.toolbar.getVisibility());
		assertEquals(View.VISIBLE, play.control.getVisibility());
		assertEquals("1:02:05", play.totaltime.getText().toString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		view.seekTo(125000);
		// 200 ms gives MediaPlay's posted update time to copy the position into the seek bar and
		// label: 125000 ms is 2 min 5 s, shown as "02:05" with no hour part.
		later(200);
		assertEquals(3725000, play.seek.getMax());
		assertEquals(125000, play.seek.getProgress());
		assertEquals("02:05", play.loadtime.getText().toString());
	}

	@Test
	public void tapsHideAndShowTheBars() {
		// Before prepare a tap only hides the bars; fullscreen starts to follow the toggles only
		// after the stream is ready.
		play.clickme.performClick();
		later(200);
		assertEquals(View.GONE, play.playPause.getVisibility());
		assertFalse(fullScreen());
		prepare();
		assertTrue(fullScreen());
		play.clickme.performClick();
		later(200);
		assertEquals(View.VISIBLE, play.playPause.getVisibility());
		assertFalse(fullScreen());
		play.clickme.performClick();
		later(200);
		assertEquals(View.GONE, play.playPause.getVisibility());
		assertTrue(fullScreen());
	}

	@Test
	public void playPauseButtonToggles() {
		prepare();
		play.playPause.performClick();
		// The icon is checked by its source resource id, since the drawable itself cannot be
		// compared.
		assertEquals(R.drawable.play, shadowOf(play.play.getDrawable()).getCreatedFromResId());
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		play.playPause.performClick();
		assertEquals(R.drawable.icon_pause, shadowOf(play.play.getDrawable()).getCreatedFromResId());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void releasingTheSeekBarSeeks() {
		prepare();
		later(100);
		play.seek.setProgress(60000);
		// setProgress fires no touch events, so the release callback is called directly to make
		// the seek happen.
		play.onStopTrackingTouch(play.seek);
		assertEquals(60000, view.getCurrentPosition());
	}

	@Test
	public void completionFinishes() {
		prepare();
		// The end of the stream is expected to close the player screen.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(play.isFinishing());
	}

	@Test
	public void upArrowGoesBack() {
		// The toolbar's up arrow comes in as the android.R.id.home item.
		play.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(play.isFinishing());
	}

	@Test
	public void pauseAndStopReachTheVideo() {
		prepare();
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// After stop, the label is expected to stay as it was even when the position moves and
		// time passes, which shows the periodic updates have stopped.
		controller.stop();
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		String shown = play.loadtime.getText().toString();
		view.seekTo(125000);
		later(200);
		assertEquals(shown, play.loadtime.getText().toString());
	}
}
