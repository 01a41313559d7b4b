/*
 * Inflates the info layout into a full-width popup centred over the window that holds the given
 * view, and wires the layout's close button to dismiss that same popup.
 */
package com.da.newchfetzchime;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows the app's information over the screen, with a button that closes it.
 */
public class PopupInfo {

    public void showPopupWindow(Activity activity, View view) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.info, null);
        // The final true makes the popup focusable, so it takes key input such as the back key.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        popupView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
