/*
 * Guides the user through two system steps: enabling this app's input method and then choosing it
 * as the default. Each check reads the platform's input method state directly. After the settings
 * screen is opened, a Custom_InputMethodChangedReceiver timer task polls every 500 ms. When focus
 * returns, the buttons are updated, and once both steps are done the screen finishes with
 * RESULT_OK. On stop it posts a reminder notification if the keyboard is enabled but not the
 * default, and cancels that notification otherwise.
 */
package com.telvira.custom.keyboard;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.RippleView;

import java.util.Timer;

public class Custom_SetKeypadKeyBoardActivity extends Activity
{
	ImageButton btnEnableKeyboard;
	ImageButton btnSwitchKeyboard;

	RippleView rv_btnEnable;
	RippleView rv_btnswitch;

	boolean isKeyboardEnabled;
	boolean isKeyboardSet;
	String checklang;

	Custom_InputMethodChangedReceiver imchange;

	@Override
	protected void onDestroy()
	{
		try
		{
			if (imchange != null)
			{
				imchange.cancel();
			}
		}
		catch (Exception e)
		{
		}
		System.gc();
		super.onDestroy();
	}

	TextView tex3;

	TextView txt_agree;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_keypad_keyboard_custom);

		imchange = new Custom_InputMethodChangedReceiver(getApplicationContext(), true);

		btnEnableKeyboard = (ImageButton) findViewById(R.id.btnEnableKeyboard);
		btnSwitchKeyboard = (ImageButton) findViewById(R.id.btnSetKeyboard);
		rv_btnEnable = (RippleView) findViewById(R.id.rippleView1);
		rv_btnswitch = (RippleView) findViewById(R.id.rippleView2);
		ApplyFont();
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();

		if (isKeyboardEnabled)
		{
			btnSwitchKeyboard.setBackgroundResource(R.drawable.switchmyphotokeyboard_unpresed);
			btnEnableKeyboard.setBackgroundResource(R.drawable.enablemyphotokeyboard_presed);
		}
		else
		{
			btnSwitchKeyboard.setBackgroundResource(R.drawable.switchmyphotokeyboard_unpresed);
			btnEnableKeyboard.setBackgroundResource(R.drawable.enablemyphotokeyboard_presed);
		}

		// Enable is offered only while the keyboard is not enabled. Switch stays off once the
		// keyboard is enabled; before that, it is on only if this keyboard is already the default.
		btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
		if (!isKeyboardEnabled)
		{
			btnSwitchKeyboard.setEnabled(isKeyboardSet);
		}
		else
			btnSwitchKeyboard.setEnabled(!isKeyboardEnabled);


		// The click actions hang on the ripple views and fire when the ripple animation completes.
		rv_btnEnable.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
		{
			@Override
			public void onComplete(RippleView rippleView)
			{

				// We need an Intent object to start the activity
				Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(i, 7);

				// A cancelled TimerTask cannot be scheduled again, so the old task is cancelled
				// and a new receiver is scheduled. It first runs after 500 ms and then every 500
				// ms.
				Custom_KeypadUtils.timer.purge();
				Custom_KeypadUtils.timer = null;
				Custom_KeypadUtils.timer = new java.util.Timer();
				if (imchange != null)
				{
					imchange.cancel();
				}
				imchange = null;
				imchange = new Custom_InputMethodChangedReceiver(getApplicationContext(), true);
				Custom_KeypadUtils.timer.scheduleAtFixedRate(imchange, 500, 500);
			}
		});

		rv_btnswitch.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
		{
			@Override
			public void onComplete(RippleView rippleView)
			{
				InputMethodManager imeManager = (InputMethodManager) Custom_SetKeypadKeyBoardActivity.this
				        .getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imeManager != null)
				{
					imeManager.showInputMethodPicker();
				}
				else
					Toast.makeText(Custom_SetKeypadKeyBoardActivity.this, "Error", Toast.LENGTH_LONG).show();
			}
		});


	}

	private void ApplyFont()
	{
		tex3 = (TextView) findViewById(R.id.textView3);

		txt_agree = (TextView) findViewById(R.id.textView4);

		Typeface book = Typeface.createFromAsset(getAssets(), "book.otf");
		Typeface.createFromAsset(getAssets(), "heavy.otf");
		tex3.setTypeface(book);
		txt_agree.setTypeface(book);
	}

	private boolean KeyboardIsEnabled()
	{
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Matches if the package name appears anywhere in the text form of the enabled input
		// method list.
		String list = im.getEnabledInputMethodList().toString();
		return list.contains(getApplicationContext().getPackageName());
	}

	private boolean KeyboardIsSet()
	{
		String id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
		        Settings.Secure.DEFAULT_INPUT_METHOD);
		// The setting holds a flattened component name; it is compared against this app's
		// Custom_SimpleIME component.
		ComponentName defaultInputMethod = ComponentName.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(getApplicationContext(), Custom_SimpleIME.class);
		return myInputMethod.equals(defaultInputMethod);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Runs when the user returns from settings or the picker, and stops polling as soon as the
		// keyboard shows as enabled.
		isKeyboardEnabled = KeyboardIsEnabled();
		if (isKeyboardEnabled)
		{
			try
			{
				if (imchange != null)
				{
					imchange.cancel();
				}
			}
			catch (Exception e)
			{
			}
		}

		isKeyboardSet = KeyboardIsSet();

		if (!isKeyboardEnabled)
		{
			btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
		}
		else
		{
			// Enabled but not the default: only the switch button stays usable, for the second
			// step.
			if (!isKeyboardSet)
			{
				btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
				btnSwitchKeyboard.setEnabled(!isKeyboardSet);
			}
			else
			{
				// Both steps are done, so the screen reports success and closes.
				setResult(RESULT_OK);
				finish();
				super.onWindowFocusChanged(hasFocus);
			}
		}

	}

	@Override
	public void onBackPressed()
	{
		try
		{
			if (imchange != null)
			{
				imchange.cancel();
			}
		}
		catch (Exception e)
		{
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		// cancel returns false when the task had nothing scheduled; in that case a fresh receiver
		// is created. Otherwise the pending schedule is just cancelled.
		if (imchange.cancel() == false)
		{
			imchange = new Custom_InputMethodChangedReceiver(getApplicationContext(), true);
		}
		super.onResume();
	}

	@Override
	protected void onStop()
	{

		// Any exception in the notification update is swallowed so that super.onStop still runs.
		try
		{
			Custom_KeypadUtils.getCurrentProcess(getApplicationContext());
			// The flags are the ones last refreshed in onCreate or onWindowFocusChanged; they are
			// not read again here.
			if (isKeyboardEnabled)
			{
				if (!isKeyboardSet)
				{
					sendNotification();
				}
				else
				{
					NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(
					        Context.NOTIFICATION_SERVICE);
					nMgr.cancel(Custom_KeypadUtils.NOTIFICATION_ID);
				}
			}
			else
			{
				NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(
				        Context.NOTIFICATION_SERVICE);
				nMgr.cancel(Custom_KeypadUtils.NOTIFICATION_ID);
			}


		}
		catch (Exception e)
		{
		}
		super.onStop();
	}

	public void sendNotification()
	{
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		builder.setSmallIcon(R.drawable.ic_launcher);

		Intent intent = new Intent(getApplicationContext(), Custom_SetKeypadKeyBoardActivity.class);
		// Tapping the notification reopens this screen, and auto-cancel removes the notification
		// after the tap.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		builder.setContentIntent(pendingIntent);

		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

		builder.setContentTitle("Set Input Method");
		builder.setContentText("you did not set input method of this keyboard");
		builder.setSubText("Tap to set it now.");
		builder.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(Custom_KeypadUtils.NOTIFICATION_ID, builder.build());

		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 400 ms to draw attention to the new notification.
		v.vibrate(400);
	}

	public String CurrentSelectedLang()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Returns the locale string of the active input method subtype and logs it.
		InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
		String locale = ims.getLocale();
		Log.e("Current Selected Language :", "" + locale);

		return locale;

	}
}
