package com.da.newchfetzchime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Space;
import android.widget.TextView;

/**
 * Shows a day picker and a month picker side by side and reports the chosen positions as array
 * indexes, not as label text.
 */
public class CustomScrollDialog {
    /**
     * DataInt and MonthInt are indexes into hebrewDates and hebrewMonths. Each array needs at
     * least one entry, because a max value below zero makes NumberPicker throw.
     */
    public static void show(final Context context, final String[] hebrewDates, String[] hebrewMonths, final int DataInt, int MonthInt, final OnValuesSelectedListener listener) {
        // Create a LinearLayout to hold the NumberPickers
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        // Add NumberPicker for Hebrew dates to the LinearLayout
        final NumberPicker numberPicker1 = new NumberPicker(context);
        numberPicker1.setGravity(Gravity.CENTER_HORIZONTAL);
        numberPicker1.setMinValue(0);
        // The max is set before the labels so the range has exactly as many slots as hebrewDates.
        // A label array shorter than the range would throw.
        numberPicker1.setMaxValue(hebrewDates.length - 1);
        numberPicker1.setDisplayedValues(hebrewDates);
        numberPicker1.setValue(DataInt);
        // NumberPicker.setTextColor exists only from API 29, so older devices keep the theme's
        // text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            numberPicker1.setTextColor(Color.BLACK);
        }
        linearLayout.addView(numberPicker1);

        // Add Space for additional padding between NumberPickers
        linearLayout.addView(new Space(context), new LinearLayout.LayoutParams(30, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Add NumberPicker for Hebrew months to the LinearLayout
        final NumberPicker numberPicker2 = new NumberPicker(context);
        numberPicker2.setGravity(Gravity.CENTER_HORIZONTAL);
        numberPicker2.setMinValue(0);
        numberPicker2.setMaxValue(hebrewMonths.length - 1);
        numberPicker2.setDisplayedValues(hebrewMonths);
        numberPicker2.setValue(MonthInt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            numberPicker2.setTextColor(Color.BLACK);
        }
        linearLayout.addView(numberPicker2);

        // Create a custom TextView for the title
        TextView titleTextView = new TextView(context);
        titleTextView.setText("בחר תאריך");
        titleTextView.setPadding(10, 10, 10, 10);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(20); // Set text size
        titleTextView.setTextColor(Color.BLACK); // Set text color

        // Create an AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        // Only the negative button calls the listener. The positive button has a null listener, so
        // it just dismisses without reporting.
        builder.setCustomTitle(titleTextView) // Set the custom title as a TextView
                .setView(linearLayout)
                .setPositiveButton("ביטול", null)
                .setNegativeButton("אישור", new DialogInterface.OnClickListener() {
                    // The pickers are read at click time, so the listener gets the values scrolled
                    // to, not the initial ones.
                    public void onClick(DialogInterface dialog, int id) {
                        // Handle the "OK" button click
                        int selectedValue1 = numberPicker1.getValue();
                        int selectedValue2 = numberPicker2.getValue();
                        // Notify the listener with the selected index
                        listener.onValuesSelected(selectedValue1, selectedValue2);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public interface OnValuesSelectedListener {
        void onValuesSelected(int selectedIndex1, int selectedIndex2);
    }
}
