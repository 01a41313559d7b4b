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
     * DatesInt and MonthInt are indexes into hebrewDates and hebrewMonths. Each array needs at
     * least one entry, because a max value below zero makes NumberPicker throw.
     */
    public static void show(final Context context, final String[] hebrewDates, String[] hebrewMonths, final int DatesInt, int MonthInt, final OnValuesSelectedListener listener) {
        // Create a LinearLayout to hold the NumberPickers
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        // Add NumberPicker for Hebrew dates to the LinearLayout
        final NumberPicker dayPicker = new NumberPicker(context);
        dayPicker.setGravity(Gravity.CENTER_HORIZONTAL);
        dayPicker.setMinValue(0);
        // The max is set before the labels so the range has exactly as many slots as hebrewDates.
        // A label array shorter than the range would throw.
        dayPicker.setMaxValue(hebrewDates.length - 1);
        dayPicker.setDisplayedValues(hebrewDates);
        dayPicker.setValue(DatesInt);
        // NumberPicker.setTextColor exists only from API 29, so older devices keep the theme's
        // text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dayPicker.setTextColor(Color.BLACK);
        }
        linearLayout.addView(dayPicker);

        // Add Space for additional padding between NumberPickers
        linearLayout.addView(new Space(context), new LinearLayout.LayoutParams(30, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Add NumberPicker for Hebrew months to the LinearLayout
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setGravity(Gravity.CENTER_HORIZONTAL);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(hebrewMonths.length - 1);
        monthPicker.setDisplayedValues(hebrewMonths);
        monthPicker.setValue(MonthInt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            monthPicker.setTextColor(Color.BLACK);
        }
        linearLayout.addView(monthPicker);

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
                        int selectedDay = dayPicker.getValue();
                        int selectedMonth = monthPicker.getValue();
                        // Notify the listener with the selected index
                        listener.onValuesSelected(selectedDay, selectedMonth);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public interface OnValuesSelectedListener {
        void onValuesSelected(int dayIndex, int monthIndex);
    }
}
