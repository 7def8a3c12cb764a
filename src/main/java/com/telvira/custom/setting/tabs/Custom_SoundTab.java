/*
 * Lets the user switch key sounds on or off and set their volume on a seek bar running from 0 to
 * 100. findViews restores both controls from Custom_KeypadUtils before it attaches listeners.
 * After that, the checkbox listener saves soundEnable, and the seek bar listener saves both the
 * position and a derived volume fraction to the shared preferences and to the static fields the
 * keyboard reads.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvira.custom.keyboard.Custom_KeyboardSettingActivity;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

public class Custom_SoundTab extends Fragment {

    CheckBox soundOnOffchk;
    SeekBar soundVolume;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sound_tab_custom, container, false);
        findViews(view);
        ApplyFonts(view);
        return view;
    }

    private void ApplyFonts(View v)
    {
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface book = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

        ((TextView) v.findViewById(R.id.simpletext13)).setTypeface(book);
    }

    private void findViews(View view) {

        soundOnOffchk = (CheckBox) view.findViewById(R.id.checkBox4);

        // The state is set before the listener below exists, so restoring it does not write
        // soundEnable back.
        if (Custom_KeypadUtils.isSoundOn) {
            soundOnOffchk.setChecked(true);
        } else {
            soundOnOffchk.setChecked(false);
        }

        soundOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Custom_KeyboardSettingActivity.edit.putBoolean("soundEnable", isChecked);
                Custom_KeyboardSettingActivity.edit.commit();
                Custom_KeypadUtils.isSoundOn = isChecked;
            }
        });

        soundVolume = (SeekBar) view.findViewById(R.id.seekBar1);
        // The bar spans 0 to 100 and starts at the last saved position,
        // Custom_KeypadUtils.progress.
        soundVolume.setMax(100);
        soundVolume.setProgress(Custom_KeypadUtils.progress);
        soundVolume
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Values are saved only when the touch ends. onProgressChanged is empty,
                        // so positions passed through while dragging are neither applied nor
                        // stored.
                        Custom_KeypadUtils.progress = soundVolume.getProgress();
                        float divideval = 100F;
                        // Float division turns the integer position into a fraction: progress 37
                        // gives 37 / 100F = 0.37. Both the raw 37 and the 0.37 are stored, so the
                        // bar position and mFxVolume can each be restored.
                        float pro = Custom_KeypadUtils.progress / divideval;
                        Custom_KeypadUtils.mFxVolume = pro;
                        Custom_KeyboardSettingActivity.edit.putInt("progress", Custom_KeypadUtils.progress);
                        Custom_KeyboardSettingActivity.edit.putFloat("soundLevel", pro);
                        Custom_KeyboardSettingActivity.edit.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                    }
                });
    }
}
