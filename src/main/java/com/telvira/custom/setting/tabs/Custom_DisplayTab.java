/*
 * Settings tab with three seek bars for portrait keyboard height, landscape keyboard height and
 * suggestion text size. onCreateView measures the display first, because FindById uses the derived
 * default heights to seed the bars and the listeners use them to turn a bar position into pixels.
 * Each listener acts only when the user lets go of the bar. It writes the result into static
 * fields of Custom_KeypadUtils and saves it through the shared editor of
 * Custom_KeyboardSettingActivity with a synchronous commit.
 */
package com.telvira.custom.setting.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvira.custom.keyboard.Custom_KeyboardSettingActivity;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

public class Custom_DisplayTab extends Fragment {
    SeekBar heightSeeker;
    SeekBar landheightSeeker;
    SeekBar SuggetionTextSize;
    int screenHieght = 0;
    int defaultKeyboardHeight = 0;
    int defaultKeyboardHeightland = 0;
    int landscapeKeyboardHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.diplay_tab, container, false);
        DisplayMetrics dm;
        WindowManager mWindowManager = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Defaults are a third of the screen height for portrait and half the screen width for
        // landscape, e.g. 1920 pixels tall gives 640; both use the orientation the tab is opened
        // in.
        defaultKeyboardHeight = (dm.heightPixels / 3);
        defaultKeyboardHeightland = (dm.widthPixels / 2);
        ApplyFonts(v);
        landscapeKeyboardHeight = dm.widthPixels;
        screenHieght = dm.heightPixels;
        // This call must follow the default computation, since FindById falls back to those
        // defaults; the bars are seeded before any listener is attached.
        FindById(v);

        heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Bar positions 0 to 4 map to the default minus 20 dp, the default, then plus 60,
                // 110 and 160 dp; pxFromDp converts each offset for the screen density.
                int progressIndex = heightSeeker.getProgress();
                switch (progressIndex) {
                    case 0:
                        Custom_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight - Custom_KeypadUtils.pxFromDp(getActivity().getApplicationContext(), 20);
                        break;
                    case 1:
                        Custom_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                    case 2:
                        Custom_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight + Custom_KeypadUtils.pxFromDp(getActivity().getApplicationContext(), 60);
                        break;
                    case 3:
                        Custom_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight + Custom_KeypadUtils.pxFromDp(getActivity().getApplicationContext(), 110);
                        break;
                    case 4:
                        Custom_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight + Custom_KeypadUtils.pxFromDp(getActivity().getApplicationContext(), 160);
                        break;
                    default:
                        Custom_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
                }
                // Both the pixel height and the bar position are saved, so the bar can be restored
                // to the same step later.
                Custom_KeypadUtils.progressDefault = progressIndex;
                Custom_KeyboardSettingActivity.edit.putInt("keyboardHeight", Custom_KeypadUtils.DynamicKeyboardHeight);
                Custom_KeyboardSettingActivity.edit.putInt("progressDefault", progressIndex);
                Custom_KeyboardSettingActivity.edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Landscape steps are smaller: minus 20 dp, minus 10 dp, the default, plus 20 dp
                // and plus 40 dp for positions 0 to 4.
                int progressIndex = landheightSeeker.getProgress();
                switch (progressIndex) {
                    case 0:
                        Custom_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Custom_KeypadUtils.pxFromDp(getActivity().getApplicationContext(), 20);
                        break;
                    case 1:
                        Custom_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Custom_KeypadUtils.pxFromDp(getActivity().getApplicationContext(), 10);
                        break;
                    case 2:
                        Custom_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                    case 3:
                        Custom_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + Custom_KeypadUtils.pxFromDp(getActivity().getApplicationContext(), 20);
                        break;
                    case 4:
                        Custom_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + Custom_KeypadUtils.pxFromDp(getActivity().getApplicationContext(), 40);
                        break;
                    default:
                        Custom_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                }
                Custom_KeypadUtils.progressDefaultLand = progressIndex;
                Custom_KeyboardSettingActivity.edit.putInt("keyboardHeightLand", Custom_KeypadUtils.DynamicKeyboardHeightLandScape);
                Custom_KeyboardSettingActivity.edit.putInt("progressDefaultLand", progressIndex);
                Custom_KeyboardSettingActivity.edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });


        SuggetionTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progressIndex = SuggetionTextSize.getProgress();
                // Positions 0 to 9 give sizes 10 to 19, e.g. position 4 saves 14.
                Custom_KeypadUtils.suggestiontextsize = progressIndex + 10;
                Custom_KeyboardSettingActivity.edit.putInt("suggetiontextsize", Custom_KeypadUtils.suggestiontextsize);
                Custom_KeyboardSettingActivity.edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        return v;
    }

    private void ApplyFonts(View v) {
        Typeface Heavy = Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface medium = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

        ((TextView) v.findViewById(R.id.simpletext8)).setTypeface(medium);
        ((TextView) v.findViewById(R.id.simpletext9)).setTypeface(medium);
        ((TextView) v.findViewById(R.id.simpletext10)).setTypeface(medium);
    }

    private void FindById(View v) {
        heightSeeker = (SeekBar) v.findViewById(R.id.seekBarHeight);
        heightSeeker.setMax(4);
        // -1 marks a height never chosen: the default is adopted and the bar shows position 1, the
        // step the listener maps to the unchanged default.
        if (Custom_KeypadUtils.DynamicKeyboardHeight == -1) {
            Custom_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(1);
        } else {
            heightSeeker.setProgress(Custom_KeypadUtils.progressDefault);
        }
        landheightSeeker = (SeekBar) v.findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(4);
        if (Custom_KeypadUtils.DynamicKeyboardHeightLandScape == -1) {
            Custom_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
            // Position 2 is the landscape step that maps to the unchanged landscape default.
            landheightSeeker.setProgress(2);
        } else {
            landheightSeeker.setProgress(Custom_KeypadUtils.progressDefaultLand);
        }
        SuggetionTextSize = (SeekBar) v.findViewById(R.id.seekBarTextSize);
        SuggetionTextSize.setMax(9);
        // Reverses the +10 used when saving, so a stored size of 14 restores position 4.
        SuggetionTextSize.setProgress(Custom_KeypadUtils.suggestiontextsize % 10);
    }
}
