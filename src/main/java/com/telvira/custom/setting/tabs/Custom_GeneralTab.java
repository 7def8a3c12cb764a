/*
 * Shows four on/off checkboxes for caps, key preview, vibration and suggestions, and keeps each
 * one in step with a static flag in Custom_KeypadUtils and a stored boolean preference.
 * onCreateView first calls FindViews, which looks up the boxes and sets them from the current
 * flags, and only then attaches the listeners. Because of that order, restoring the state does not
 * trigger a write. Each listener then stores the new value, commits it and updates the static flag
 * that the keyboard reads.
 */
package com.telvira.custom.setting.tabs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvira.custom.keyboard.Custom_KeyboardSettingActivity;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

public class Custom_GeneralTab extends Fragment {

    /**
     * These fields are filled by FindViews and stay null until onCreateView has called it, so the
     * listener setup must remain after that call.
     */
    CheckBox capsOnOffchk;
    CheckBox previewOnOffchk;
    CheckBox vibrateOnOffchk;
    CheckBox suggestionOnOffchk;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_tab, container, false);
        FindViews(view);

        capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flag is stored under its own key ("capsEnable", "prevEnable",
                // "vibrateEnable", "suggestionEnable") and committed per toggle.
                Custom_KeyboardSettingActivity.edit.putBoolean("capsEnable", isChecked);
                Custom_KeyboardSettingActivity.edit.commit();
                // The static flag is set after the commit, so the in-memory and stored values
                // agree once the handler returns. Each toggle is written out immediately rather
                // than batched.
                Custom_KeypadUtils.isCapsOn = isChecked;

            }
        });

        previewOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Custom_KeyboardSettingActivity.edit.putBoolean("prevEnable", isChecked);
                Custom_KeyboardSettingActivity.edit.commit();
                Custom_KeypadUtils.isPreviewEnabled = isChecked;
            }
        });

        vibrateOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Custom_KeyboardSettingActivity.edit.putBoolean("vibrateEnable", isChecked);
                Custom_KeyboardSettingActivity.edit.commit();
                Custom_KeypadUtils.isVibrateOn = isChecked;
            }
        });

        suggestionOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Custom_KeyboardSettingActivity.edit.putBoolean("suggestionEnable", isChecked);
                Custom_KeyboardSettingActivity.edit.commit();
                Custom_KeypadUtils.SuggestionView = isChecked;
            }
        });
        // Fonts are applied after the listeners are set; ApplyFonts relies on getActivity(), which
        // is available while onCreateView runs.
        ApplyFonts(view);
        return view;
    }

    private void ApplyFonts(View v)
    {
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        // Only book is applied, to the five labels below, and createFromAsset loads the font file
        // again each time the view is created.
        Typeface book = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");
        ((TextView) v.findViewById(R.id.simpletext3)).setTypeface(book);
        ((TextView) v.findViewById(R.id.simpletext4)).setTypeface(book);
        ((TextView) v.findViewById(R.id.simpletext5)).setTypeface(book);
        ((TextView) v.findViewById(R.id.simpletext6)).setTypeface(book);
        ((TextView) v.findViewById(R.id.simpletext7)).setTypeface(book);
    }

    private void FindViews(View v)
    {
        capsOnOffchk = (CheckBox) v.findViewById(R.id.checkBox1);
        previewOnOffchk = (CheckBox) v.findViewById(R.id.checkBox2);
        vibrateOnOffchk = (CheckBox) v.findViewById(R.id.checkBox3);
        suggestionOnOffchk = (CheckBox) v.findViewById(R.id.checkBox5);

        // Each if/else has the same effect as setChecked(flag). These calls run before any
        // listener is attached, so opening the tab does not write the preferences back.
        if (Custom_KeypadUtils.isVibrateOn) {
            vibrateOnOffchk.setChecked(true);
        } else {
            vibrateOnOffchk.setChecked(false);
        }

        if (Custom_KeypadUtils.isPreviewEnabled) {
            previewOnOffchk.setChecked(true);
        } else {
            previewOnOffchk.setChecked(false);
        }

        if (Custom_KeypadUtils.isCapsOn) {
            capsOnOffchk.setChecked(true);
        } else {
            capsOnOffchk.setChecked(false);
        }
        if (Custom_KeypadUtils.SuggestionView) {
            suggestionOnOffchk.setChecked(true);
        } else {
            suggestionOnOffchk.setChecked(false);
        }
    }

}
