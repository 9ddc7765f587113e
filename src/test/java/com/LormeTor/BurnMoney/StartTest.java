/*
 * Checks that the package's launcher entry resolves to MotiveActivity and that starting it with
 * that MAIN intent shows the four motive buttons.
 */
package com.LormeTor.BurnMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	@Test
	public void theHostStartsTheLauncherWithItsFourButtons() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// resolveActivity returns the best match for the launcher intent, or null if none matches.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(MotiveActivity.class.getName(), launcher.activityInfo.name);
		Activity motive = Robolectric.buildActivity(MotiveActivity.class, main).setup().get();
		for (int id : new int[]{R.id.btnStatement, R.id.btnRich, R.id.btnCuriosity, R.id.btnBling})
			assertNotNull(motive.findViewById(id));
	}

}
