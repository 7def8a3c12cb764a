package com.telvira.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.Custom_SimpleIME;
import com.telvira.custom.keyboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The host's part for the tests: a fresh app each test, the device's keyboard settings, the
 * keyboard service bound to a text field, and the clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Application app;
	protected Custom_SimpleIME ime;
	protected EditText field;
	protected View keyboard;
	protected HttpServer server;

	@Before
	public void freshApp() {
		app = RuntimeEnvironment.getApplication();
		// a platform from 7.0 on refuses world-readable files to apps that target it
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// The app keeps its state in statics, which outlive a test.
		Custom_KeypadUtils.SDPATH = new File(app.getFilesDir(), ".MyPhotoKeyboardFolder").getPath() + "/";
		Custom_KeypadUtils.SuggestionWords.clear();
		Custom_KeypadUtils.langueges.clear();
		Custom_KeypadUtils.dictionaryisLoad = false;
		Custom_KeypadUtils.isSearchOpen = false;
		Custom_KeypadUtils.w = Custom_KeypadUtils.h = 0;
		Custom_KeypadUtils.setStaticVariables(app);
		// background tasks finish before the next step
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		setKeyboard(false, false);
	}

	/** The stand-in theme server, reached as the app's host does, through the JVM's proxy. */
	protected void startServer() throws IOException {
		server = themeserver.ThemeServer.start(0, new File("stubs/server/data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The device's input settings: this keyboard enabled, and chosen as the default. */
	protected void setKeyboard(boolean enabled, boolean isDefault) {
		InputMethodInfo mine = new InputMethodInfo(app.getPackageName(),
				Custom_SimpleIME.class.getName(), "Photo Keyboard", null);
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(enabled ? Arrays.asList(mine)
						: Collections.<InputMethodInfo> emptyList());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				isDefault ? app.getPackageName() + "/" + Custom_SimpleIME.class.getName()
						: "com.example.other/.OtherKeyboard");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The next screen started within that many seconds of real time (threads, timers). */
	protected Intent awaitStarted(int seconds) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < seconds * 10 && next == null; i++) {
			Thread.sleep(100);
			idle();
			next = nextStarted();
		}
		return next;
	}

	protected String nextStartedClass() {
		Intent next = nextStarted();
		return next == null || next.getComponent() == null ? null : next.getComponent()
				.getClassName();
	}

	/**
	 * Binds the keyboard to a new text field as the system does: the service is created, its input
	 * view made and shown in a window, and input started on the field.
	 */
	protected void bindKeyboard() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout box = new LinearLayout(host);
		box.setOrientation(LinearLayout.VERTICAL);
		field = new EditText(host);
		box.addView(field);
		ime = Robolectric.setupService(Custom_SimpleIME.class);
		keyboard = ime.onCreateInputView();
		box.addView(keyboard);
		host.setContentView(box);
		startInput();
	}

	protected void startInput() {
		EditorInfo info = new EditorInfo();
		InputConnection ic = field.onCreateInputConnection(info);
		ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
				ClassParameter.from(InputConnection.class, ic),
				ClassParameter.from(EditorInfo.class, info), ClassParameter.from(boolean.class, false));
		ime.onStartInputView(info, false);
		idle();
	}

	protected KeyboardView keys() {
		return (KeyboardView) ((FrameLayout) keyboard.findViewById(R.id.keyboardFrame)).getChildAt(0);
	}

	protected Keyboard.Key key(int code) {
		for (Keyboard.Key key : keys().getKeyboard().getKeys())
			if (key.codes[0] == code)
				return key;
		throw new AssertionError("no key " + code);
	}

	/** Touches down on the first key, moves over the others, and lifts on the last. */
	protected void touch(int... codes) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < codes.length; i++) {
			Keyboard.Key k = key(codes[i]);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			keys().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, k.x + k.width / 2,
					k.y + k.height / 2, 0));
			idle();
		}
		Keyboard.Key k = key(codes[codes.length - 1]);
		keys().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * codes.length,
				MotionEvent.ACTION_UP, k.x + k.width / 2, k.y + k.height / 2, 0));
		idle();
	}

	protected void type(String text) {
		for (char c : text.toCharArray())
			touch(Character.toLowerCase(c));
	}
}
