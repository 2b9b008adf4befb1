/*
 * Drives Login and MainActivity under Robolectric. It checks the refusal messages for bad input,
 * the saved "done" flag, the skip past login for a returning user and the extras the dashboard
 * passes to MediaPlay. Each test builds a fresh activity, and submit returns the Snackbar text so
 * the tests can compare the messages.
 */
package com.telvavan.lottery.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * setup() takes the activity through create, start and resume, so its views and listeners
	 * exist.
	 */
	private Login start() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	/** Types into the login screen, taps Login and returns the Snackbar's message, if any. */
	private String submit(Login login, String user, String pass) {
		login.email.setText(user);
		login.password.setText(pass);
		login.login.performClick();
		// Running the main looper's pending work lets the Snackbar be shown before its text view
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// No Snackbar means no text view, so a null result stands for a login that raised no
		// message.
		TextView text = (TextView) login.findViewById(android.support.design.R.id.snackbar_text);
		return text == null ? null : text.getText().toString();
	}

	/**
	 * Reads the flag that Login stores in the "myPrefs" preferences after a good login.
	 */
	private boolean done() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
				.getBoolean("done", false);
	}

	@Test
	public void missingOrWrongInputIsRefused() {
		// Each row holds the username, the password and the message expected. The first two rows
		// expect input made only of spaces to count as empty.
		String[][] cases = {
				{"  ", "x", "Please enter username"},
				{"lottery_live", "   ", "Please enter password"},
				{"someone", "x", "Please enter valid username"},
				{"lottery_live", "wrong", "Please enter valid password"}};
		for (String[] c : cases) {
			// A new activity per case keeps a Snackbar or a finish from one case from leaking into
			// the next.
			Login login = start();
			assertEquals(c[2], submit(login, c[0], c[1]));
			assertNull(shadowOf(login).getNextStartedActivity());
			assertFalse(login.isFinishing());
		}
		assertFalse(done());
	}

	@Test
	public void goodLoginOpensDashboard() {
		Login login = start();
		// The spaces around the real username check that Login trims the input before it compares.
		assertNull(submit(login, " " + login.username + " ", login.pass));
		assertTrue(done());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void returningUserSkipsLogin() {
		// commit() writes at once, so the flag is in place before Login reads it on create.
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
				.edit().putBoolean("done", true).commit();
		Login login = start();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Login is expected to leave before it sets its layout, so none of its views exist.
		assertNull(login.findViewById(R.id.main));
	}

	@Test
	public void dashboardPlaysTheStream() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.watch.performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaPlay.class.getName(), i.getComponent().getClassName());
		assertEquals(main.getString(R.string.stream_url), i.getStringExtra("urlStream"));
		assertEquals(main.getString(R.string.app_name), i.getStringExtra("title"));
	}
}
