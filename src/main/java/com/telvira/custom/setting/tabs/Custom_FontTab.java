/*
 * Shows the keyboard's text color and preview (hint) color as two rounded swatches and lets the
 * user change either one through a color picker dialog. FindViews paints both swatches from the
 * static codes in Custom_KeypadUtils and wires two buttons. Each button copies its current code
 * into the shared colors field before calling openDialog, because the picker is built with that
 * value. On OK the chosen color replaces colors, and displayColor writes it to Custom_KeypadUtils,
 * to the shared preference editor and to the matching swatch.
 */
package com.telvira.custom.setting.tabs;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvira.custom.kbd.color.Custom_ColorPickerDialog;
import com.telvira.custom.keyboard.Custom_KeyboardSettingActivity;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

public class Custom_FontTab extends Fragment {

    View textColorview;
    View previewTextColorview;
    /**
     * Scratch color shared by both buttons and the dialog callback. It holds the starting color
     * while the picker is open and the chosen color once onOk runs. It does not record which
     * setting it belongs to; that travels separately as isTextColor.
     */
    int colors;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.font_tab, container, false);
        FindViews(view);
        ApplyFonts(view);
        return view;
    }

    private void FindViews(View view) {
        textColorview = view.findViewById(R.id.textColorview);
        previewTextColorview = view.findViewById(R.id.previewColorview);

        // The cast after getBackground only works if roundrect inflates to a GradientDrawable.
        // setColor fills that shape, and displayColor later recolors this same background object
        // rather than loading it again.
        textColorview.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground();
        bgShape.setColor(Custom_KeypadUtils.textColorCode);
        previewTextColorview.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable bgShape1 = (GradientDrawable) previewTextColorview.getBackground();
        bgShape1.setColor(Custom_KeypadUtils.hintColorCode);

        ImageButton openTextColorPicker = (ImageButton) view.findViewById(R.id.textColorBtn);

        openTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Seeding colors here makes the picker open on the current text color; the first
                // argument, false, is passed as supportsAlpha.
                colors = Custom_KeypadUtils.textColorCode;
                openDialog(false, true);

            }
        });

        ImageButton openPreviewTextColorPicker = (ImageButton) view.findViewById(R.id.ChngePreviewColorBtn);

        openPreviewTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colors = Custom_KeypadUtils.hintColorCode;
                openDialog(false,false);

            }
        });
    }

    private void ApplyFonts(View v)
    {
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface book = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

        ((TextView) v.findViewById(R.id.simpletext11)).setTypeface(book);
        ((TextView) v.findViewById(R.id.simpletext12)).setTypeface(book);
    }

    /**
     * isTextColor decides which setting onOk updates. Cancel changes nothing, so neither the field
     * nor the preferences are touched.
     */
    void openDialog(boolean supportsAlpha, final boolean isTextColor) {
        // The dialog is built on the static activity reference, not on this fragment's activity,
        // so Custom_KeyboardSettingActivity.act must already be set when a button is tapped.
        Custom_ColorPickerDialog dialog = new Custom_ColorPickerDialog(Custom_KeyboardSettingActivity.act, colors,
                supportsAlpha, new Custom_ColorPickerDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(Custom_ColorPickerDialog dialog, int color) {
                Toast.makeText(getActivity().getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                // colors must be assigned before displayColor runs, because displayColor reads the
                // field and takes no color argument.
                colors = color;
                displayColor(isTextColor);
            }

            @Override
            public void onCancel(Custom_ColorPickerDialog dialog) {
            }
        });
        dialog.show();
    }

    void displayColor(boolean isTextColor) {

        if (isTextColor) {

            Custom_KeypadUtils.textColorCode = colors;
            // Only the text-color branch also sets isColorCodeChange; the hint branch stores
            // hintColorCode alone.
            Custom_KeyboardSettingActivity.edit.putBoolean("isColorCodeChange", true);
            Custom_KeyboardSettingActivity.edit.putInt("textColorCode", Custom_KeypadUtils.textColorCode);
            GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground();
            bgShape.setColor(Custom_KeypadUtils.textColorCode);
        } else {
            Custom_KeypadUtils.hintColorCode = colors;
            GradientDrawable bgShape1 = (GradientDrawable) previewTextColorview.getBackground();
            bgShape1.setColor(Custom_KeypadUtils.hintColorCode);
            Custom_KeyboardSettingActivity.edit.putInt("hintColorCode", Custom_KeypadUtils.hintColorCode);

        }

        // One commit covers whichever branch ran. commit writes synchronously on the calling
        // thread, and its boolean result is ignored.
        Custom_KeyboardSettingActivity.edit.commit();
    }
}
