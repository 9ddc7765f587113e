/*
 * Robolectric tests of FeedActivity against the stub backend that AppTest starts. Each test opens
 * the feed and waits for the five rows of page one before driving paging, search, row taps,
 * avatars and the share buttons. The list's footer marks that more pages may come, so rows()
 * leaves it out of the count. All waiting goes through waitUntil, which runs the main looper while
 * background requests finish.
 */
package com.LormeTor.BurnMoney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

public class FeedTest extends AppTest {
	FeedActivity feed;
	ListView list;

	@Before
	public void openFeed() throws Exception {
		feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
		list = feed.findViewById(R.id.listCertificates);
		// Without this wait a test could start before page one arrives and see an empty list.
		waitUntil(() -> rows() == 5);
	}

	int rows() {
		// The footer is counted by getCount, so it is subtracted to leave only data rows.
		return list.getCount() - list.getFooterViewsCount();
	}

	View row(int position) {
		// getChildAt is indexed from the first visible row, so this finds only rows that are drawn
		// and gives null for any other.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Scrolls to the last row, so it is drawn, and waits until the list holds that many rows or, for -1, its footer goes. */
	void drawLastRowAndWaitFor(int rows) throws Exception {
		list.setSelection(rows() - 1);
		// With -1 the wait ends when the footer is removed, which is how the end of paging shows,
		// rather than at a row count.
		waitUntil(() -> rows == -1 ? list.getFooterViewsCount() == 0 : rows() == rows);
	}

	@Test
	public void feedShowsPageOneAndPagesUntilAnEmptyPage() throws Exception {
		View first = row(0);
		assertEquals("Dana Levi", text(first, R.id.txtName));
		assertEquals("$100", text(first, R.id.txtAmount));
		assertEquals("Israel.Tel Aviv", text(first, R.id.txtLocation));
		assertEquals("Best money I ever burned", text(first, R.id.textViewDescription));
		assertEquals("android", text(first, R.id.tvDeviceType));
		assertEquals("01.05.2014", text(first, R.id.txtTime));
		// The bill image is compared by identity with the bitmap held in FeedActivity.bitmapArr at
		// index 6, not by pixels.
		assertSame(FeedActivity.bitmapArr[6], ((BitmapDrawable) ((ImageView) first.findViewById(R.id.imgCertificate)).getDrawable()).getBitmap());
		// getView builds the third row directly, so it need not be on screen; its name is expected
		// to show as Guest.
		assertEquals("Guest", text(list.getAdapter().getView(2, null, list), R.id.txtName));

		// Page two brings the list to ten rows, page three to twelve, and the next page, being
		// empty, removes the footer.
		drawLastRowAndWaitFor(10);
		drawLastRowAndWaitFor(12);
		drawLastRowAndWaitFor(-1);
		assertEquals(12, rows());
		// The test expects pageNum to be 4 after three pages with rows and one empty page.
		assertEquals(4, feed.pageNum);
	}

	/** The main thread may lay the list out between any two of its messages, also while a page arrives. */
	@Test
	public void aPageArrivingWhileTheUserScrollsReachesTheListWithItsNotice() throws Exception {
		list.setSelection(4);
		// Runs one main-thread message at a time, checking after each that the list's count
		// matches its adapter's, so data added without the list being told would be caught between
		// messages.
		for (long end = System.currentTimeMillis() + 15000; rows() < 10 && System.currentTimeMillis() < end; Thread.sleep(5)) {
			assertEquals(list.getAdapter().getCount(), list.getCount());
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(10, rows());
	}

	@Test
	public void aPageThatFailsIsAskedForAgainNotSkipped() throws Exception {
		// With the backend stopped, the page-two request fails, and the wait ends once
		// HttpMethodHelper has logged that failure.
		backend.stop(0);
		list.setSelection(4);
		waitUntil(() -> !ShadowLog.getLogsForTag("HttpMethodHelper").isEmpty());
		// Restarted on the same port, taken from staging_url, so the feed's base URL reaches it
		// again.
		backend = BackendServer.start(Uri.parse(app.getString(R.string.staging_url)).getPort());
		drawLastRowAndWaitFor(10);
		// Row 5 is the first of page two, whose first result has UserId 106, so the failed page
		// was fetched again rather than skipped to page three.
		assertEquals("106", ((JSONObject) list.getItemAtPosition(5)).getString("UserId"));
	}

	@Test
	public void searchShowsTheMatchesPagedAndClearingBringsTheFeedBack() throws Exception {
		EditText search = feed.findViewById(R.id.etSearch);
		shadowOf(feed).setCurrentFocus(search);
		search.setText("AN");
		// The search field is given focus and sent Enter to run the search.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitUntil(() -> rows() == 5);
		// The matches are paged like the feed: five rows, then eight, then the footer goes.
		drawLastRowAndWaitFor(8);
		drawLastRowAndWaitFor(-1);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(); i++)
			names.add(((JSONObject) list.getItemAtPosition(i)).getString("FullName"));
		// The data keeps the literal "null" name; only its display turns it into Guest.
		assertEquals(Arrays.asList("Dana Levi", "null", "Ken Sato", "Lena Vogel", "Jack Ryan", "Ana Lopez", "Piet Jansen", "Li Wei"), names);

		search.setText("no such burn");
		((ViewGroup) search.getParent()).getChildAt(1).performClick();
		waitUntil(() -> list.getFooterViewsCount() == 0);
		assertEquals(0, rows());

		search.setText("");
		// Clearing the text brings back the five feed rows and the footer at once, with no wait.
		assertEquals(5, rows());
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void tappingARowOpensItsCertificate() {
		// Position rows() is the footer, and tapping it starts no activity.
		list.performItemClick(null, rows(), 0);
		assertNull(shadowOf(feed).getNextStartedActivity());
		list.performItemClick(row(0), 0, 0);
		// The intent the row tap started is used to build CertificateHistory, so the screen shows
		// exactly the extras it was given.
		CertificateHistory certificate = Robolectric.buildActivity(CertificateHistory.class, shadowOf(feed).getNextStartedActivity()).setup().get();
		View shown = certificate.getWindow().getDecorView();
		assertEquals("Dana Levi", text(shown, R.id.txtName));
		assertEquals("$100", text(shown, R.id.txtAmount));
		// Unlike the feed row, the certificate shows the location and the timestamp as passed in
		// the extras, without reformatting.
		assertEquals("Israel Tel Aviv", text(shown, R.id.txtLocation));
		assertEquals("2014-05-01T12:34:56.1234567Z", text(shown, R.id.txtTime));
		assertEquals("Best money I ever burned", text(shown, R.id.textViewDescription));
		assertEquals("android", text(shown, R.id.tvDeviceType));
		assertNotNull(((ImageView) shown.findViewById(R.id.imgCertificate)).getDrawable());
	}

	@Test
	public void aRowShowsItsAvatarRoundFromTheImageUrl() throws Exception {
		ImageView avatar = row(0).findViewById(R.id.imgUser);
		// 50 dp in pixels; the avatar is done once its bitmap has this width, and the height check
		// shows it is square.
		int side = (int) (50 * feed.getResources().getDisplayMetrics().density);
		waitUntil(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == side);
		assertEquals(side, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void shareWritesTheBillAsPngAndOpensAChooser() throws Exception {
		row(0).findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(feed).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri png = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		byte[] bytes = Files.readAllBytes(new File(png.getPath()).toPath());
		// Bytes 1 to 3 of a PNG file's signature spell "PNG".
		assertEquals("PNG", new String(bytes, 1, 3));
	}

	@Test
	public void aBurnOfAnUnknownBillIsNotShared() throws Exception {
		((JSONObject) list.getItemAtPosition(0)).put("Amount", "0");
		for (int button : new int[]{R.id.btnShare, R.id.btnFacebook, R.id.btnTweet}) {
			row(0).findViewById(button).performClick();
			assertEquals("couldn't post image", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(feed).getNextStartedActivity());
		}
	}

	@Test
	public void facebookAndTwitterGetTheBillWhenTheirAppIsInstalled() throws Exception {
		String[][] apps = {{"com.facebook.katana", "Facebook"}, {"com.twitter.android", "Twitter"}};
		int[] buttons = {R.id.btnFacebook, R.id.btnTweet};
		for (int i = 0; i < 2; i++) {
			// Without the app installed, the tap only toasts that it isn't found.
			row(0).findViewById(buttons[i]).performClick();
			assertEquals(apps[i][1] + " app isn't found", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(feed).getNextStartedActivity());

			ComponentName share = new ComponentName(apps[i][0], apps[i][0] + ".Share");
			shadowOf(feed.getPackageManager()).addActivityIfNotPresent(share);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(feed.getPackageManager()).addIntentFilterForActivity(share, filter);
			row(0).findViewById(buttons[i]).performClick();
			assertEquals(share, shadowOf(feed).getNextStartedActivity().getComponent());
		}
	}

	@Test
	public void aVideoIsDownloadedAndHandedToTheMediaScannerOrAFailureIsShown() throws Exception {
		// The share tap of row 1 downloads its video; the file lands in the external cache folder
		// and is handed to the media scanner.
		row(1).findViewById(R.id.btnShare).performClick();
		waitUntil(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
		File video = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
		assertTrue(video.getPath().startsWith(feed.getExternalCacheDir().getPath()));
		assertArrayEquals(Files.readAllBytes(new File("stubs/backend/media/burn1.mp4").toPath()), Files.readAllBytes(video.toPath()));

		((JSONObject) list.getItemAtPosition(1)).put("VideoUrl", app.getString(R.string.staging_url) + "media/missing.mp4");
		row(1).findViewById(R.id.btnShare).performClick();
		waitUntil(() -> "couldn't post video".equals(ShadowToast.getTextOfLatestToast()));
	}
}
