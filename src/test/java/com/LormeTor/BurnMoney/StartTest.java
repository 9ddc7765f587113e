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
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(MotiveActivity.class.getName(), launcher.activityInfo.name);
		Activity motive = Robolectric.buildActivity(MotiveActivity.class, main).setup().get();
		for (int id : new int[]{R.id.btnStatement, R.id.btnRich, R.id.btnCuriosity, R.id.btnBling})
			assertNotNull(motive.findViewById(id));
	}

	@Test
	public void everyOtherActivityOpensWithItsLayout() {
		Object[][] screens = {{TransitionScreen.class, R.id.imageViewBtnGo}, {MainScreen.class, R.id.btnFeed},
				{FeedActivity.class, R.id.listCertificates}, {CertificateHistory.class, R.id.txtName},
				{GetOrBurnActivity.class, R.id.btnBurnMoney}, {GetMoneyActivity.class, R.id.btnFun}, {ShopActivity.class, R.id.dollar0Btn}};
		for (Object[] screen : screens)
			assertNotNull(screen[0].toString(), Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get().findViewById((Integer) screen[1]));
	}
}
