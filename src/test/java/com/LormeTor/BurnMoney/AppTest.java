package com.LormeTor.BurnMoney;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.Network.LruBitmapCache;
import com.Network.Network;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

/** What the host gives a real install: the two sounds, a signed package, the backend, a new Network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static HttpServer backend;
	Application app;

	@Before
	public void setUpHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A phone is in touch mode, so no row is selected and scrolled to.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		for (int sound : new int[]{R.raw.sound_zip, R.raw.sound_go_old})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(200, 0));
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[]{new Signature("0102")};
		if (backend == null)
			backend = BackendServer.start(Uri.parse(app.getString(R.string.staging_url)).getPort());
		// A new process has no avatars in memory yet.
		LruBitmapCache.getInstance().evictAll();
		// The singleton outlives a test's application: give it this one's, as at a real start.
		Field instance = Network.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Network.getInstance(app);
	}

	static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	/** Lets background work end here, where its answers are delivered, not in the next test. */
	@After
	public void settle() throws InterruptedException {
		waitUntil(() -> true);
	}

	/** Runs the main looper until the condition holds, as background work (AsyncTask, Volley) ends. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Work that the pool has finished has posted its results; this idle runs them.
			boolean settled = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (settled && condition.getAsBoolean())
				return;
		}
	}
}
