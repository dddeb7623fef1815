/*
 * Stand-in for ColorPickerDialogBuilder of the colour picker library (com.flask.colorpicker, not
 * served by the registry). Written from the callers: builds a dialog with a colour wheel, a
 * brightness bar and a swatch of the chosen colour, starting from the initial colour; the positive
 * button hands the chosen colour to its ColorPickerClickListener.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private final SeekBar brightness;
    private final View swatch;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        pickerView = new ColorPickerView(context);
        layout.addView(pickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        brightness = new SeekBar(context);
        brightness.setMax(100);
        brightness.setProgress(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = padding;
        layout.addView(brightness, barParams);

        swatch = new View(context);
        LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 2);
        swatchParams.topMargin = padding;
        layout.addView(swatch, swatchParams);

        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) pickerView.setValue(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        pickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                swatch.setBackgroundColor(color);
            }
        });
        swatch.setBackgroundColor(pickerView.getSelectedColor());
        builder.setView(layout);
        builder.setNegativeButton(android.R.string.cancel, null);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        pickerView.setColor(initialColor);
        brightness.setProgress(Math.round(pickerView.getValue() * 100));
        swatch.setBackgroundColor(pickerView.getSelectedColor());
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textResId, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(textResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                // Here allColors holds only the chosen colour. The library passes its whole array
                // of colour slots.
                onClickListener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
