/*
 * Keeps the choice in the hsv array, which the square and the bar both draw from and write to.
 * Each touch calls changed(), which redraws both and repaints the new-colour preview. The
 * constructor converts the start colour, lays out the views in code and builds the AlertDialog,
 * but nothing appears until show() is called. All three controls share one Paint, so each draw
 * sets its own shader and style before use.
 */
package com.telvira.custom.kbd.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Colour picker dialog: a saturation/value square for the current hue, a hue bar and a preview of
 * the old and new colour. OK reports the picked colour, opaque (every caller passes supportsAlpha
 * false); Cancel and back report onCancel.
 */
public class Custom_ColorPickerDialog {

	/**
	 * Callbacks to the caller: onOk receives the colour made from hsv, and onCancel comes from the
	 * Cancel button or from a dialog cancel.
	 */
	public interface OnAmbilWarnaListener {
		void onOk(Custom_ColorPickerDialog dialog, int color);

		void onCancel(Custom_ColorPickerDialog dialog);
	}

	private final AlertDialog dialog;
	/**
	 * Pixels per dp, read once for dp().
	 */
	private final float density;
	/** Picked hue [0..360), saturation and value [0..1]. */
	private final float[] hsv = new float[3];
	private final View satVal, hueBar, newPreview;
	/**
	 * marker() clears the shader and restores FILL at its end, so the next onDraw fill starts from
	 * a known state.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Custom_ColorPickerDialog(Context context, int color, boolean supportsAlpha,
			final OnAmbilWarnaListener listener) {
		density = context.getResources().getDisplayMetrics().density;
		// HSV has no alpha, so the start colour's alpha is lost here and HSVToColor later gives an
		// opaque colour.
		Color.colorToHSV(color, hsv);

		satVal = new SatValView(context);
		hueBar = new HueBar(context);

		LinearLayout pickers = new LinearLayout(context);
		pickers.addView(satVal, new LinearLayout.LayoutParams(dp(200), dp(200)));
		LinearLayout.LayoutParams bar = new LinearLayout.LayoutParams(dp(28), dp(200));
		bar.leftMargin = dp(12);
		pickers.addView(hueBar, bar);

		// Old colour on the left, the picked one on the right.
		LinearLayout previews = new LinearLayout(context);
		View oldPreview = new View(context);
		// A colour with alpha 0 would show nothing, so alpha is forced to 0xFF for the old preview
		// as well.
		oldPreview.setBackgroundColor(color | 0xFF000000);
		newPreview = new View(context);
		previews.addView(oldPreview, new LinearLayout.LayoutParams(0, dp(32), 1));
		previews.addView(newPreview, new LinearLayout.LayoutParams(0, dp(32), 1));

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp(16), dp(16), dp(16), dp(8));
		root.addView(pickers);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(12);
		root.addView(previews, lp);
		// Paints the new preview once before the dialog exists, so both previews start with the
		// same colour.
		changed();

		dialog = new AlertDialog.Builder(context).setView(root)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// Converts hsv as it stands at the moment of the click.
						listener.onOk(Custom_ColorPickerDialog.this, Color.HSVToColor(hsv));
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(Custom_ColorPickerDialog.this);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(Custom_ColorPickerDialog.this);
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}

	/**
	 * At density 2.0, dp(200) gives 400 pixels.
	 */
	private int dp(float v) {
		return Math.round(v * density);
	}

	/** Redraws every part after a value changed. */
	private void changed() {
		satVal.invalidate();
		hueBar.invalidate();
		newPreview.setBackgroundColor(Color.HSVToColor(hsv));
	}

	/**
	 * Keeps a touch fraction in [0, 1] when a drag leaves the view; for example, -0.1 gives 0.
	 */
	private static float clamp(float f) {
		return Math.max(0f, Math.min(1f, f));
	}

	/** Black and white rings, visible on any colour. */
	private void marker(Canvas canvas, float l, float t, float r, float b, boolean round) {
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		// The 4-dp black stroke is drawn first and the 2-dp white one over its middle, so each
		// outline is a white line with black edges.
		for (int i = 0; i < 2; i++) {
			paint.setColor(i == 0 ? Color.BLACK : Color.WHITE);
			paint.setStrokeWidth(dp(i == 0 ? 4 : 2));
			if (round)
				canvas.drawCircle((l + r) / 2, (t + b) / 2, (r - l) / 2, paint);
			else
				canvas.drawRect(l, t, r, b, paint);
		}
		paint.setStyle(Paint.Style.FILL);
	}

	/** Saturation left to right, value top (bright) to bottom (black). */
	private class SatValView extends View {
		SatValView(Context c) {
			super(c);
			// ComposeShader of two gradients is not drawn by older hardware renderers.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth(), h = getHeight();
			int hue = Color.HSVToColor(new float[] { hsv[0], 1f, 1f });
			Shader sat = new LinearGradient(0, 0, w, 0, Color.WHITE, hue, Shader.TileMode.CLAMP);
			Shader val = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
			// Multiplying the downward white-to-black gradient by the rightward white-to-hue
			// gradient gives the pure hue at the top right and black along the bottom.
			paint.setShader(new ComposeShader(val, sat, PorterDuff.Mode.MULTIPLY));
			canvas.drawRect(0, 0, w, h, paint);
			// Inverse of onTouchEvent: saturation 0.5 and value 0.25 on a 200-pixel square put the
			// ring at x 100, y 150.
			float x = hsv[1] * w, y = (1f - hsv[2]) * h, r = dp(7);
			marker(canvas, x - r, y - r, x + r, y + r, true);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			hsv[1] = clamp(e.getX() / getWidth());
			// Inverted so the top edge gives value 1 and the bottom edge value 0.
			hsv[2] = 1f - clamp(e.getY() / getHeight());
			changed();
			return true;
		}
	}

	/** Vertical bar: hue 0 to 360 top to bottom. */
	private class HueBar extends View {
		HueBar(Context c) {
			super(c);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth(), h = getHeight();
			int[] colors = new int[7];
			// Stops at 0, 60, ..., 360 degrees, and the last one wraps to 0, so the bar starts and
			// ends red; null positions spread the seven stops evenly.
			for (int i = 0; i < 7; i++)
				colors[i] = Color.HSVToColor(new float[] { (i * 60) % 360, 1f, 1f });
			paint.setShader(new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, w, h, paint);
			// Maps hue back onto the bar: hue 180 on a 400-pixel bar gives y 200.
			float y = hsv[0] / 360f * h;
			marker(canvas, 0, y - dp(3), w, y + dp(3), false);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			// Halfway down gives hue 180. The bottom edge would give 360, the same colour as 0, so
			// the value is capped at 359.9.
			hsv[0] = Math.min(clamp(e.getY() / getHeight()) * 360f, 359.9f);
			changed();
			return true;
		}
	}
}
