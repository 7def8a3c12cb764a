/*
 * Configures swiping: a checkbox turns it on or off, and a color swatch opens a grid dialog of
 * fixed colors. findViews paints the swatch from Custom_KeypadUtils.swipeColorCode, restores the
 * checkbox from the stored swipeEnable preference, and wires up both controls. Tapping a grid cell
 * in openColorGridDialog stores that color in the static field and the preferences, repaints the
 * swatch with a new drawable and closes the dialog.
 */
package com.telvira.custom.setting.tabs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvira.custom.adapter.Custom_ColorGridAdapter;
import com.telvira.custom.keyboard.Custom_KeyboardSettingActivity;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

public class Custom_SwipeTab extends Fragment {

    CheckBox chkSwipe;
    View swipeColorView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.swipe_tab_custom, container, false);
        findViews(view);
        ApplyFonts(view);
        return view;
    }

    private void ApplyFonts(View v)
    {
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface book = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");
        ((TextView) v.findViewById(R.id.simpletext14)).setTypeface(book);
        ((TextView) v.findViewById(R.id.simpletext15)).setTypeface(book);
    }

    private void findViews(View view) {

        swipeColorView = view.findViewById(R.id.swipeColorview);
        // A drawable freshly loaded from resources is colored and set as the background. A stored
        // code of -1 is replaced by -14521120, which is also the first entry of the palette in
        // openColorGridDialog.
        GradientDrawable d = (GradientDrawable) getResources().getDrawable(R.drawable.roundrect);
        d.setColor(Custom_KeypadUtils.swipeColorCode != -1 ? Custom_KeypadUtils.swipeColorCode : -14521120);
        // setBackground exists from API 16 onward; older devices use setBackgroundDrawable for the
        // same purpose.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            swipeColorView.setBackground(d);
        } else {
            swipeColorView.setBackgroundDrawable(d);
        }

        ImageButton openSwipeColorPicker = (ImageButton) view.findViewById(R.id.swipeColorBtn);

        openSwipeColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorGridDialog();
            }
        });

        chkSwipe = (CheckBox) view.findViewById(R.id.chkSwipe);
        // Unlike the other tabs, the initial state is read straight from prefs with a default of
        // true, so the box starts checked when nothing has been stored. It is set before the
        // listener is attached, so restoring it does not write anything.
        chkSwipe.setChecked(Custom_KeyboardSettingActivity.prefs.getBoolean("swipeEnable", true));
        chkSwipe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Custom_KeyboardSettingActivity.edit.putBoolean("swipeEnable", isChecked);
                Custom_KeyboardSettingActivity.edit.commit();
                Custom_KeypadUtils.swipeEnable = isChecked;
            }
        });
    }

    private void openColorGridDialog() {
        // A fixed palette of 36 color ints. The tapped grid position is used directly as an index
        // into this array, so the adapter must show the entries in array order.
        final int dialogColors[] = {-14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992,
                -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454,
                -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190,
                -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};

        GridView gv = new GridView(getActivity().getApplicationContext());
        // Padding and spacing are applied only on API 20 and above; older devices get the GridView
        // defaults.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            gv.setPadding(20, 20, 20, 20);
            gv.setVerticalSpacing(20);
            gv.setHorizontalSpacing(20);
        }
        // The dialog uses the static activity reference as its context, while the grid and its
        // adapter use the application context.
        final Dialog dialog = new Dialog(Custom_KeyboardSettingActivity.act);

        // Four columns over 36 colors produce nine rows.
        gv.setNumColumns(4);
        gv.setGravity(Gravity.CENTER);
        gv.setColumnWidth(2);
        gv.setAdapter(new Custom_ColorGridAdapter(getActivity().getApplicationContext(), dialogColors));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Custom_KeypadUtils.swipeColorCode = dialogColors[position];
                Custom_KeyboardSettingActivity.edit.putInt("swipeColorCode", Custom_KeypadUtils.swipeColorCode);
                Custom_KeyboardSettingActivity.edit.commit();
                GradientDrawable d = (GradientDrawable) getResources().getDrawable(R.drawable.roundrect);
                // The swatch is rebuilt exactly as in findViews, with the same -1 fallback,
                // although no palette entry equals -1.
                d.setColor(Custom_KeypadUtils.swipeColorCode != -1 ? Custom_KeypadUtils.swipeColorCode : -14521120);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    swipeColorView.setBackground(d);
                } else {
                    swipeColorView.setBackgroundDrawable(d);
                }
                // Dismissing inside the click handler means one tap both saves and closes; there
                // is no separate OK step, and closing the dialog without a tap leaves the stored
                // color unchanged.
                dialog.dismiss();
            }
        });

        dialog.setTitle("Choose swipe color");
        dialog.setContentView(gv);
        dialog.show();
    }

}
