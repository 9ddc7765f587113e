package com.LormeTor.BurnMoney;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.Network.Network;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the host gives a real install: the two sounds, a signed package, the backend, a new Network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;

	@Before
	public void setUpHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (int sound : new int[]{R.raw.sound_zip, R.raw.sound_go_old})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(200, 0));
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[]{new Signature("0102")};
		try {
			BackendServer.start(Uri.parse(app.getString(R.string.staging_url)).getPort());
		} catch (BindException alreadyServing) {
		}
		// The singleton outlives a test's application: give it this one's, as at a real start.
		Field instance = Network.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Network.getInstance(app);
	}

	/** Runs the main looper until the condition holds, as background work (AsyncTask, Volley) ends. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
