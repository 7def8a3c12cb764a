/*
 * A TextView that keeps its Context and defines an Html.ImageGetter. The getter resolves an image
 * source name to a drawable in this package and scales it to 125% of its intrinsic size.
 */
package com.telvira.custom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class Custom_EmojiTextView extends TextView {

	private Context context;

	public Custom_EmojiTextView(Context context) {
		super(context);
		this.context = context;
	}

	public Custom_EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Custom_EmojiTextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private Html.ImageGetter emojiGetter = new Html.ImageGetter() {

		public Drawable getDrawable(String source) {
			int id = getResources().getIdentifier(source, "drawable",
					context.getPackageName());
			Drawable emoji = getResources().getDrawable(id);
			// For example, a 32x32 drawable gets 40x40 bounds; the cast truncates, so an edge of
			// 33 becomes 41.
			int w = (int) (emoji.getIntrinsicWidth() * 1.25);
			int h = (int) (emoji.getIntrinsicHeight() * 1.25);
			emoji.setBounds(0, 0, w, h);
			return emoji;
		}
	};

}
