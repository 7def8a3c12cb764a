package com.telvira.custom.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

/**
 * Keyboard forced to a given total height. Each key's height is that height split evenly across
 * the rows, and rows are restacked with no vertical gap.
 */
public class Custom_MyKeypadKeyboard extends Keyboard
{
	int mKeyHeight;
	int mVerticleGap;
	int lastHeight;
	Context c;

	int keyboardHeight;
	int set = 0;

	int margin;

	public Custom_MyKeypadKeyboard(Context context, int xmlLayoutResId)
	{
		super(context, xmlLayoutResId);
		// No height is given, so the layout's own key height and total height are kept.
		mKeyHeight = getKeyHeight();
		keyboardHeight = super.getHeight();
		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);

		c = context;
	}

	public Custom_MyKeypadKeyboard(Context context, int xmlLayoutResId, int newKeyboardHeight, int setType)
	{
		super(context, xmlLayoutResId);

		set = setType;

		keyboardHeight = newKeyboardHeight;

		// With set 0, languages 21, 37 and 44 split the height into five rows; everything else
		// uses four. Integer division drops the remainder: 803 gives 160 with five rows, 200 with
		// four.
		if (set == 0)
		{
			// these languages split the height into five rows instead of four
			if ((Custom_KeypadUtils.CurrentLang == 21)
			        | (Custom_KeypadUtils.CurrentLang == 37)
			        | (Custom_KeypadUtils.CurrentLang == 44))
			{
				mKeyHeight = keyboardHeight / 5;
			}
			else
			{
				mKeyHeight = keyboardHeight / 4;
			}
		}
		else
			mKeyHeight = keyboardHeight / 4;

		mVerticleGap = 0;

		// Row pitch from the XML layout, read before the keys are resized.
		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);

		getNearestKeys(0, 0);

	}

	/**
	 * Same computation as the four-argument constructor, for height changes after creation.
	 */
	void setkeyBoardHeight(int newKeyboardHeight)
	{
		keyboardHeight = newKeyboardHeight;

		if (set == 0)
		{
			if ((Custom_KeypadUtils.CurrentLang == 21)
			        | (Custom_KeypadUtils.CurrentLang == 37)
			        | (Custom_KeypadUtils.CurrentLang == 44))
			{
				mKeyHeight = keyboardHeight / 5;
			}
			else
			{
				mKeyHeight = keyboardHeight / 4;
			}
		}
		else
			mKeyHeight = keyboardHeight / 4;

		mVerticleGap = 0;
		// the rows are stacked again from the top
		margin = 0;

		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);

		getNearestKeys(0, 0);
	}

	/**
	 * Reports the forced height rather than the height summed from the XML rows.
	 */
	@Override
	public int getHeight()
	{
		return keyboardHeight;
	}

	/**
	 * Keys on the first row (y 0) stay in place. Each rise in y starts a new row and adds one key
	 * height to margin. For example, rows at y 0, 60, 120 with key height 200 move to 0, 200, 400
	 * when margin starts at 0.
	 */
	@Override
	protected void setKeyHeight(int height)
	{
		// resize every key and move each new row down by one key height
		int lastindex = 0;
		for (Key k : getKeys())
		{
			k.height = height;

			if (k.y != 0)
			{
				if (k.y - lastindex > 0)
				{
					margin += mKeyHeight + mVerticleGap;
					lastindex = k.y;
				}
				k.y = margin;
			}
		}

		super.setKeyHeight(height);
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser)
	{
		Key key = super.createKeyFromXml(res, parent, x, y, parser);

		return key;
	}

	/**
	 * Returns at most one index: the first key whose bounds contain the point. Returns an empty
	 * array when no key contains it.
	 */
	@Override
	public int[] getNearestKeys(int x, int y)
	{
		// returns the index of the key containing the touch point (x,y), if any
		List<Key> keys = getKeys();
		Key[] mKeys = keys.toArray(new Key[keys.size()]);
		int index = 0;
		for (Key key : mKeys)
		{
			if (key.isInside(x, y))
			{
				return new int[]
				{ index };
			}
			index++;
		}
		return new int[]
		{};
	}
}
