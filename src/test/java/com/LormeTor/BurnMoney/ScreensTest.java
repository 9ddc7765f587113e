/*
 * Robolectric tests of the navigation between screens: each taps a button and checks the activity
 * it started, the message logged for it, the dialog it showed or the preference it stored. tap
 * returns the next started intent, and assertOpens compares that intent's target class name.
 */
package com.LormeTor.BurnMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTest {

	static Intent tap(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// getNextStartedActivity also consumes the intent, so each call sees only what the last
		// tap started, or null.
		return shadowOf(screen).getNextStartedActivity();
	}

	static void assertOpens(Class<?> screenClass, Intent intent) {
		assertEquals(screenClass.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void eachMotiveIsLoggedAndOpensTransitionScreen() {
		Activity motive = Robolectric.buildActivity(MotiveActivity.class).setup().get();
		int[] buttons = {R.id.btnStatement, R.id.btnRich, R.id.btnCuriosity, R.id.btnBling};
		String[] motives = {"Statement", "Rich", "Curiosity", "Bling"};
		for (int i = 0; i < 4; i++) {
			assertOpens(TransitionScreen.class, tap(motive, buttons[i]));
			// Each motive button logs the event with its choose parameter before opening
			// TransitionScreen.
			assertEquals("Motive {choose=" + motives[i] + "}", lastLog("FlurryAgent"));
		}
	}

	@Test
	public void theHubOpensTheFeedGetOrBurnTheInfoDialogAndTheVideoPopup() {
		Activity hub = Robolectric.buildActivity(MainScreen.class).setup().get();
		assertOpens(FeedActivity.class, tap(hub, R.id.btnFeed));
		assertOpens(GetOrBurnActivity.class, tap(hub, R.id.btnGetOrBurn));
		hub.findViewById(R.id.btnInfo).performClick();
		// Runs the pending show, so the fragment is attached and its dialog exists before it is
		// looked up by tag.
		hub.getFragmentManager().executePendingTransactions();
		assertTrue(((InfoDialogFragment) hub.getFragmentManager().findFragmentByTag("info")).getDialog().isShowing());
		hub.findViewById(R.id.btnShareVideo).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof PopupShareVideo && popup.isShowing());
		// The share-video popup's window is expected to fill the screen in both directions.
		WindowManager.LayoutParams window = popup.getWindow().getAttributes();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.height);
	}

	@Test
	public void theInfoDialogShowsItsStringsAndEitherButtonClosesIt() {
		Activity hub = Robolectric.buildActivity(MainScreen.class).setup().get();
		// One round per button, each with a new fragment, since a press of either button closes
		// the dialog.
		for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			new InfoDialogFragment().show(hub.getFragmentManager(), "info");
			hub.getFragmentManager().executePendingTransactions();
			AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(hub.getString(R.string.infoContentTitle), shadowOf(info).getTitle().toString());
			assertEquals(hub.getString(R.string.infoContent), shadowOf(info).getMessage().toString());
			assertEquals(hub.getString(R.string.infoContentBtn), info.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertEquals(hub.getString(R.string.infoContentCancelBtn), info.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			info.getButton(button).performClick();
			// Idling lets the dismissal run before the dialog is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(info.isShowing());
		}
	}

	@Test
	public void getOrBurnOpensTheBillPickerOrGetMoney() {
		Activity getOrBurn = Robolectric.buildActivity(GetOrBurnActivity.class).setup().get();
		assertOpens(ShopActivity.class, tap(getOrBurn, R.id.btnBurnMoney));
		assertOpens(GetMoneyActivity.class, tap(getOrBurn, R.id.btnGetMoney));
	}

	@Test
	public void getMoneyBannersAreLoggedAndOpenTheirLinksAndStartBurnMovesOn() {
		Activity getMoney = Robolectric.buildActivity(GetMoneyActivity.class).setup().get();
		Intent slot = tap(getMoney, R.id.btnFun);
		assertEquals(Intent.ACTION_VIEW, slot.getAction());
		assertEquals("http://m.onelink.me/c9bc7185", slot.getDataString());
		// Each banner tap logs under two analytics tags and opens its link with a VIEW intent.
		assertEquals("Slot banner Clicked", lastLog("FlurryAgent"));
		assertEquals("banner click {bannerKey=hof}", lastLog("AppsFlyerLib"));
		Intent poker = tap(getMoney, R.id.btnPoker);
		assertEquals("http://go.onelink.me/2949075411?pid=BurnMoney&c=BurnMoney", poker.getDataString());
		assertEquals("Poker banner Clicked", lastLog("FlurryAgent"));
		assertEquals("banner click {bannerKey=wsop}", lastLog("AppsFlyerLib"));
		assertOpens(ShopActivity.class, tap(getMoney, R.id.btnStartBurn));
		// Moving on to the bill picker also finishes GetMoneyActivity.
		assertTrue(getMoney.isFinishing());
	}

	@Test
	public void eachBillIsStoredByItsLabelAndClosesThePicker() {
		int[] buttons = {R.id.dollar0Btn, R.id.dollar1Btn, R.id.dollar2Btn, R.id.dollar5Btn, R.id.dollar10Btn, R.id.dollar20Btn, R.id.dollar50Btn, R.id.dollar100Btn};
		String[] labels = {"0$", "1$", "2$", "5$", "10$", "20$", "50$", "100$"};
		for (int i = 0; i < buttons.length; i++) {
			// A new picker is built for each bill, since each tap finishes the one before.
			Activity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
			shop.findViewById(buttons[i]).performClick();
			// Each bill's label is stored under whichDollar in the "defaults" preferences.
			assertEquals(labels[i], app.getSharedPreferences("defaults", Context.MODE_PRIVATE).getString("whichDollar", null));
			assertTrue(shop.isFinishing());
		}
	}
}
