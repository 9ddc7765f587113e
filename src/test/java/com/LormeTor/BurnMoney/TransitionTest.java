/*
 * Robolectric tests of TransitionScreen: Go with or without a stored facebookId, the login dialog
 * and its show-at-launch toggle, the publish dialog on back, a Facebook login result and a sign-in
 * reply with a message. All read the "defaults" preferences the screen writes, and tapGo builds a
 * fresh screen for each test that needs one.
 */
package com.LormeTor.BurnMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageButton;

import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class TransitionTest extends AppTest {
	SharedPreferences defaults;
	TransitionScreen screen;

	@Before
	public void open() {
		defaults = app.getSharedPreferences("defaults", Context.MODE_PRIVATE);
	}

	Dialog tapGo() {
		screen = Robolectric.buildActivity(TransitionScreen.class).setup().get();
		screen.findViewById(R.id.imageViewBtnGo).performClick();
		// getLatestDialog gives null if no dialog has been shown.
		return ShadowDialog.getLatestDialog();
	}

	void assertOpened(Class<?> screenClass) {
		assertEquals(screenClass.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void goWithAFacebookIdOpensTheHubAfterHalfASecond() {
		defaults.edit().putString("facebookId", "42").commit();
		// With a facebookId stored, Go shows no dialog and starts nothing at once.
		assertNull(tapGo());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The hub opens only after the main looper has run for 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertOpened(MainScreen.class);
	}

	@Test
	public void theLoginDialogTogglesShowAtLaunchAndSkipOpensTheHub() {
		Dialog dialog = tapGo();
		assertTrue(dialog.isShowing());
		ImageButton showAtLaunch = dialog.findViewById(R.id.showAtLaunchChB);
		int[] images = {R.drawable.launch_check, R.drawable.launch_check_off, R.drawable.launch_check};
		// Three taps alternate the checkbox image, starting with launch_check.
		for (int image : images) {
			showAtLaunch.performClick();
			assertEquals(image, shadowOf(showAtLaunch.getDrawable()).getCreatedFromResId());
		}
		dialog.findViewById(R.id.skipBtn).performClick();
		// After those three taps and Skip, showLogin is stored as false.
		assertFalse(defaults.getBoolean("showLogin", true));
		assertFalse(dialog.isShowing());
		assertOpened(MainScreen.class);
	}

	@Test
	public void backShowsThePublishDialogAndItsSkipClosesIt() {
		screen = Robolectric.buildActivity(TransitionScreen.class).setup().get();
		screen.onBackPressed();
		Dialog publish = ShadowDialog.getLatestDialog();
		publish.findViewById(R.id.publishIBtn).performClick();
		assertTrue(publish.isShowing());
		publish.findViewById(R.id.skipPublishIBtn).performClick();
		assertFalse(publish.isShowing());
	}

	@Test
	public void facebookLoginStoresTheProfileSignsInAndOpensTheHub() throws Exception {
		tapGo().findViewById(R.id.fbLoginBtn).performClick();
		ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
		String profile = "{\"id\":\"42\",\"email\":\"dana@example.com\",\"first_name\":\"Dana\",\"name\":\"Dana Levi\",\"gender\":\"female\"}";
		// A result with a token and a profile JSON as extras stands for a successful login.
		shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "t").putExtra(LoginManager.EXTRA_PROFILE, profile));
		// The token is stored once the backend's sign-in answers, so the wait ends only then.
		waitUntil(() -> defaults.contains("token"));
		assertEquals("42", defaults.getString("facebookId", null));
		assertEquals("Dana", defaults.getString("username", null));
		assertEquals("Dana Levi", defaults.getString("name", null));
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("full name=Dana Levi")));
		assertTrue(defaults.getBoolean("showLogin", false));
		// Expiry is checked only to begin with "20", and userId only to be all digits.
		assertTrue(defaults.getString("expiry", "").startsWith("20"));
		assertTrue(defaults.getString("userId", "").matches("\\d+"));
		assertOpened(MainScreen.class);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aCancelledLoginChangesNothing() {
		tapGo().findViewById(R.id.fbLoginBtn).performClick();
		// A cancelled result comes with no data intent.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		// A cancelled login writes no preference at all.
		assertTrue(defaults.getAll().isEmpty());
		// The login is still the last screen started.
		assertEquals(LoginManager.ACTION_LOGIN, shadowOf(screen).getNextStartedActivity().getAction());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aSignInReplyWithAMessageStoresNoToken() throws Exception {
		screen = Robolectric.buildActivity(TransitionScreen.class).setup().get();
		// The backend answers this sign-in with a message, which is logged under "server login
		// error", and no token is stored.
		screen.setFacebookDefaults("", "", "");
		waitUntil(() -> lastLog("server login error").contains("message"));
		assertFalse(defaults.contains("token"));
	}
}
