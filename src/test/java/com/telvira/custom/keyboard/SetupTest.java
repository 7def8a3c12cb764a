/*
 * Checks Custom_SetKeypadKeyBoardActivity. Its enable tile opens the system input method settings,
 * and the screen is started again once the keyboard is enabled. On window focus it finishes with
 * RESULT_OK, but only after the keyboard is also the default. When the screen stops, a keyboard
 * that is enabled but not default leaves a reminder under NOTIFICATION_ID, while a disabled one
 * leaves none.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.telvira.custom.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SetupTest extends AppTestCase {

	@Test
	public void enableOpensInputSettingsAndComesBackThenFinishesWhenSet() throws Exception {
		Activity setup = Robolectric.buildActivity(Custom_SetKeypadKeyBoardActivity.class).setup().get();
		setup.findViewById(R.id.rippleView1).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());
		// Nothing else is started while the keyboard is still off.
		assertNull(awaitStarted(1));

		setKeyboard(true, false);
		assertEquals(Custom_SetKeypadKeyBoardActivity.class.getName(), awaitStarted(5)
				.getComponent().getClassName());
		setup.onWindowFocusChanged(true);
		// Enabled alone is not enough to close the screen; it must also be the default.
		assertFalse(setup.isFinishing());

		setKeyboard(true, true);
		setup.onWindowFocusChanged(true);
		assertTrue(setup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
	}

	@Test
	public void leavingEnabledButNotDefaultRemindsOtherwiseCancels() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		setKeyboard(true, false);
		ActivityController<Custom_SetKeypadKeyBoardActivity> half = Robolectric.buildActivity(
				Custom_SetKeypadKeyBoardActivity.class).setup();
		half.pause().stop();
		assertNotNull(shadowOf(nm).getNotification(Custom_KeypadUtils.NOTIFICATION_ID));

		setKeyboard(false, false);
		Robolectric.buildActivity(Custom_SetKeypadKeyBoardActivity.class).setup().pause().stop();
		// This is the same NotificationManager as above, so the earlier reminder is gone: stopping
		// with the keyboard disabled cancels it.
		assertNull(shadowOf(nm).getNotification(Custom_KeypadUtils.NOTIFICATION_ID));
	}
}
