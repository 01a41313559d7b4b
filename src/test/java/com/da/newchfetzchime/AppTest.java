/*
 * Robolectric tests that drive MainActivity, View_Activity, SettingsActivity and the info popup
 * through real clicks, then check the text shown and the intents started. Each activity is built
 * only after the default shared preferences hold the values the test needs, because the screens
 * read year, size, font and dark mode as they are created. Most tests pass a lesson file from the
 * date picker or the today button into View_Activity through the "name" and "data" extras. Night
 * mode is process-wide state, so the test that changes it sets it back.
 */
package com.da.newchfetzchime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The framework PreferenceManager and the androidx one use the same default file, so values
     * written here are the ones the settings screen and the activities use.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static MainActivity main(String year) {
        // The year is stored before the activity is built, so MainActivity sees it during setup().
        prefs().edit().putString("year", year).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The extra "name" is the asset file to show, and "data" is the date written in the header.
     */
    private static View_Activity view(String name, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), View_Activity.class)
                .putExtra("name", name).putExtra("data", data);
        return Robolectric.buildActivity(View_Activity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lesson(int number) {
        // The expected text of lesson n, with its trailing newline.
        return "שיעור " + number + " - טקסט זמני\n";
    }

    private static AlertDialog openPicker(MainActivity main) {
        main.findViewById(R.id.btn_data_picker).performClick();
        // The picker is shown as an AlertDialog, so the newest dialog is the one just opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The day picker is child 0 of the dialog's view and the month picker child 2. */
    private static NumberPicker picker(AlertDialog dialog, int child) {
        return (NumberPicker) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(child);
    }

    /** Sets the picker to a day and month index, presses "אישור" and returns the one file opened. */
    private static String pick(MainActivity main, int day, int month) {
        AlertDialog dialog = openPicker(main);
        // Both values are indexes. In a regular year, day 29 is "ל" and month 11 is Adar, so
        // pick(main, 29, 11) opens the file that holds "ל אדר".
        picker(dialog, 0).setValue(day);
        picker(dialog, 2).setValue(month);
        // "אישור" is on the negative button. The positive button only closes the dialog, as
        // pickerOpensTheChosenDate checks.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, so the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String name = shadowOf(main).getNextStartedActivity().getStringExtra("name");
        // A second null read shows that only one activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
        return name;
    }

    @Test
    public void titleShowsTodayAndYearMode() {
        HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(true);
        // The geresh and gershayim marks are stripped, since the header shows the letters bare.
        String today = formatter.format(new JewishDate()).replaceAll("[׳״]", "");
        // Year "a" gives the regular-year suffix and "b" gives the leap-year one.
        assertEquals(today + " | שנה רגילה", text(main("a"), R.id.day));
        assertEquals(today + " | שנה מעוברת", text(main("b"), R.id.day));
    }

    @Test
    public void todaysLessonOpensInViewActivity() throws Exception {
        MainActivity main = main("a");
        // The first two tokens of the header are the day and the month, such as "כ תשרי".
        String[] today = text(main, R.id.day).split(" ");
        main.findViewById(R.id.btn_next_day).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());
        String name = intent.getStringExtra("name");
        // Spaces at both ends and in place of ".txt" mark token edges, so "א ניסן" cannot match
        // inside "כא ניסן".
        assertTrue(name, (" " + name.replace(".txt", " ")).contains(" " + today[0] + " " + today[1] + " "));

        View_Activity view = Robolectric.buildActivity(View_Activity.class, intent).setup().get();
        assertEquals(today[0] + " " + today[1], text(view, R.id.tv_data));
        // The assets sit in a folder named after the year mode, which here is "a".
        try (InputStream in = main.getAssets().open("a/" + name)) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), text(view, R.id.textView));
        }
    }

    @Test
    public void pickerOpensTheChosenDate() {
        MainActivity main = main("a");
        AlertDialog dialog = openPicker(main);
        NumberPicker day = picker(dialog, 0);
        // The day picker starts on today's day, which is the first token of the header.
        assertEquals(text(main, R.id.day).split(" ")[0], day.getDisplayedValues()[day.getValue()]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals("ל תמוז ל חשון ל אדר.txt", pick(main, 29, 11));
        // In a leap year an Adar date is the middle pair, in two tokens.
        MainActivity leap = main("b");
        // A leap year has thirteen months because Adar is split in two.
        assertEquals(13, leap.hebrewMonths.length);
        assertEquals("יא סיון א אדר א כא תשרי.txt", pick(leap, 0, 11));
    }

    @Test
    public void leapYearFindsTheThirdPairOfASevenTokenName() {
        // In a leap year, day index 20 is "כא" and month index 6 is תשרי. That pair is the third
        // of a seven-token name, because the middle pair takes three tokens.
        assertEquals("יא סיון א אדר א כא תשרי.txt", pick(main("b"), 20, 6));

        View_Activity view = view("י סיון כ תשרי ל שבט.txt", "כ תשרי");
        // The left arrow moves one day forward, here from "כ תשרי" to "כא תשרי", which is lesson
        // 71.
        view.findViewById(R.id.btn_left).performClick();
        assertEquals("כא תשרי", text(view, R.id.tv_data));
        assertEquals(lesson(71), text(view, R.id.textView));
    }

    @Test
    public void arrowsStepDaysAndWrap() {
        prefs().edit().putString("year", "a").commit();
        View_Activity view = view("ל תמוז ל חשון ל אדר.txt", "ל אדר");
        // In a regular year "ל אדר" is the last day, lesson 120. Going left wraps to "א ניסן",
        // lesson 1, and going right twice steps back past it to "כט אדר".
        assertEquals(lesson(120), text(view, R.id.textView));
        view.findViewById(R.id.btn_left).performClick();
        assertEquals("א ניסן", text(view, R.id.tv_data));
        assertEquals(lesson(1), text(view, R.id.textView));
        view.findViewById(R.id.btn_right).performClick();
        view.findViewById(R.id.btn_right).performClick();
        assertEquals("כט אדר", text(view, R.id.tv_data));
        assertEquals(lesson(119), text(view, R.id.textView));

        // The year is set before the next View_Activity is built, so that screen follows leap-year
        // order.
        prefs().edit().putString("year", "b").commit();
        view = view("י סיון כ תשרי ל שבט.txt", "ל שבט");
        // In a leap year the day after "ל שבט" is "א אדר א", lesson 71, and the right arrow
        // returns to lesson 70.
        view.findViewById(R.id.btn_left).performClick();
        assertEquals("א אדר א", text(view, R.id.tv_data));
        assertEquals(lesson(71), text(view, R.id.textView));
        view.findViewById(R.id.btn_right).performClick();
        assertEquals("ל שבט", text(view, R.id.tv_data));
        assertEquals(lesson(70), text(view, R.id.textView));
    }

    @Test
    public void textSizeAndFontReachTheText() {
        TextView text = view("ל תמוז ל חשון ל אדר.txt", "ל אדר").findViewById(R.id.textView);
        // With no textSize or font stored, the text is 20 and uses heebo_light.
        assertEquals(20f, text.getTextSize(), 0.01f);
        assertSame(ResourcesCompat.getFont(text.getContext(), R.font.heebo_light), text.getTypeface());

        // The values "28" and "1" give size 28 and the rashi font.
        prefs().edit().putString("textSize", "28").putString("font", "1").commit();
        text = view("ל תמוז ל חשון ל אדר.txt", "ל אדר").findViewById(R.id.textView);
        assertEquals(28f, text.getTextSize(), 0.01f);
        assertSame(ResourcesCompat.getFont(text.getContext(), R.font.rashi), text.getTypeface());
    }

    @Test
    public void darkSettingTurnsNightModeOn() {
        prefs().edit().putBoolean("dark", true).commit();
        main("a");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Resets the static night mode so that later tests start from the system default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void settingsChangeTheYearModeOfANewMainScreen() {
        MainActivity main = main("a");
        main.findViewById(R.id.btn_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen finishes itself when settings open, which is why leaving settings starts
        // a new one.
        assertTrue(main.isFinishing());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertNotNull(fragment.findPreference("dark"));
        assertNotNull(fragment.findPreference("textSize"));
        assertNotNull(fragment.findPreference("font"));
        ListPreference year = fragment.findPreference("year");
        // setValue stores "b" in the shared preferences that the next MainActivity reads.
        year.setValue("b");

        settings.onBackPressed();
        intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(text(again, R.id.day).endsWith(" | שנה מעוברת"));
    }

    @Test
    public void infoPopupShowsTheAppInfoAndCloses() {
        MainActivity main = main("a");
        main.findViewById(R.id.btn_info).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The app info text is the first child of the popup's layout.
        TextView info = (TextView) ((LinearLayout) popup.getContentView()).getChildAt(0);
        assertEquals(main.getString(R.string.app_info), info.getText().toString());
        popup.getContentView().findViewById(R.id.btn_close).performClick();
        assertFalse(popup.isShowing());
    }
}
