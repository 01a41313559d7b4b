/*
 * Shows today's Hebrew date and opens the asset text file whose name contains that date, or a date
 * chosen in a dialog. onCreate reads the "dark" and "year" preferences, builds the month labels
 * for the year mode and loads the .txt names from the asset folder named by that mode. The
 * btn_next_day handler and the dialog callback both end in findDay. findDay splits each file name
 * into day/month tokens and starts View_Activity for each file with a matching pair. The labels,
 * year_mode, words and assetFiles are set in onCreate before any click handler can use them.
 */
package com.da.newchfetzchime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements CustomScrollDialog.OnValuesSelectedListener {

    Button btn_next_day;
    ImageButton btn_data_picker, btn_settings, btn_info;
    HebrewDateFormatter hebrewDateFormatter;
    JewishCalendar jewishCalendar;
    JewishDate jewishDate;
    TextView title_data;
    /**
     * year_mode holds the "year" preference. "a" gives the regular-year title and any other value
     * the leap-year title, but only "b" also splits Adar. Month is today's month label, used to
     * preselect the picker.
     */
    String today, tomorrow, year_mode, Month;
    List<String> assetFiles;

    String[] hebrewDates = {"א", "ב", "ג", "ד", "ה", "ו", "ז", "ח", "ט", "י", "יא", "יב", "יג", "יד", "טו", "טז", "יז", "יח", "יט", "כ", "כא", "כב", "כג", "כד", "כה", "כו", "כז", "כח", "כט", "ל"};
    /**
     * These keep the last matched picker indexes, so a date with no matching label reopens the
     * dialog at the previous choice (0 on first use).
     */
    int MonthInt = 0;
    int DatesInt = 0;
    String[] hebrewMonths = {"ניסן", "אייר", "סיון", "תמוז", "אב", "אלול", "תשרי", "חשון", "כסלו", "טבת", "שבט", "אדר"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btn_next_day = findViewById(R.id.btn_next_day);
        btn_data_picker = findViewById(R.id.btn_data_picker);
        btn_settings = findViewById(R.id.btn_settings);
        btn_info = findViewById(R.id.btn_info);

        title_data = findViewById(R.id.day);

        jewishDate = new JewishDate();
        hebrewDateFormatter = new HebrewDateFormatter();
        hebrewDateFormatter.setHebrewFormat(true);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean is_dark = sharedPreferences.getBoolean("dark", false);
        if (is_dark) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        // Defaults to "a" when unset. The same value names the asset folder read below.
        year_mode = sharedPreferences.getString("year", "a");
        // The geresh and gershayim are stripped so the day and month match the hebrewDates and
        // hebrewMonths labels and the tokens in asset file names.
        today = hebrewDateFormatter.format(jewishDate).replaceAll("[׳״]", "");
        Month = hebrewDateFormatter.formatMonth(jewishDate).replaceAll("[׳״]", "");
        if (year_mode.equals("a"))
            title_data.setText(today + " | שנה רגילה");
        else {
            title_data.setText(today + " | שנה מעוברת");
            // Only mode "b" renames Adar to "אדר א" and appends "אדר ב", giving 13 labels. The
            // rename happens before the copy, so the new array keeps it.
            if (year_mode.equals("b")) {
                for (int i = 0; i < hebrewMonths.length; i++) {
                    if (hebrewMonths[i].equals("אדר")) {
                        hebrewMonths[i] = "אדר א";
                        String[] newHebrewMonths = new String[hebrewMonths.length + 1];
                        for (int j = 0; j < hebrewMonths.length; j++) {
                            newHebrewMonths[j] = hebrewMonths[j];
                        }
                        newHebrewMonths[hebrewMonths.length] = "אדר ב";
                        hebrewMonths = newHebrewMonths;
                        break;
                    }
                }
            }
        }

        // words[0] is taken as the day and words[1] as the month. In mode "b" an Adar date also
        // reads words[2], so today must have at least that many space-separated tokens.
        String[] words = today.split(" ");

        // If the folder cannot be listed, this is an empty list and findDay then opens nothing.
        assetFiles = getAssetFileNames(this, sharedPreferences.getString("year", "a"));

        btn_next_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A two-token Adar month needs the split matching in findDay.
                if (year_mode.equals("b") && words[1].equals("אדר")) {
                    findDay(words[0], words[1] + " " + words[2], true);
                } else {
                    findDay(words[0], words[1], false);
                }
            }
        });

        btn_data_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both loops scan every label without breaking, so the last match wins; with no
                // match the old index stays.
                for (int i = 0; i < hebrewMonths.length; i++) {
                    if (Month.equals(hebrewMonths[i])) {
                        MonthInt = i;
                    }
                }
                for (int i = 0; i < hebrewDates.length; i++) {
                    if (words[0].equals(hebrewDates[i])) {
                        DatesInt = i;
                    }
                }
                // The dialog calls onValuesSelected only from its confirming button.
                CustomScrollDialog.show(MainActivity.this, hebrewDates, hebrewMonths, DatesInt, MonthInt, MainActivity.this::onValuesSelected);
            }
        });

        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                // finish closes this activity, so the preferences are read again only when a new
                // instance runs onCreate.
                finish();
            }
        });

        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupInfo popupInfo = new PopupInfo();
                popupInfo.showPopupWindow(MainActivity.this, view);
            }
        });
    }

    private List<String> getAssetFileNames(Context context, String year_mode) {
        List<String> assetFileNames = new ArrayList<>();

        AssetManager assetManager = context.getAssets();
        try {
            // The path is relative to the assets root, here the folder named by the year mode.
            // Only names ending in .txt are kept.
            String[] files = assetManager.list(year_mode);

            if (files != null) {
                for (String fileName : files) {
                    if (fileName.endsWith(".txt")) {
                        assetFileNames.add(fileName);
                        Log.d("file name:", fileName);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException is only logged, and the names gathered so far are returned.
            e.printStackTrace();
        }

        return assetFileNames;
    }

    /**
     * File names are space-separated day/month pairs, such as "D1 M1 D2 M2 D3 M3.txt". When
     * splitAdar is true, the second month takes two tokens, giving seven tokens. Names need at
     * least that many tokens, or indexing throws.
     */
    private void findDay(String day, String month, Boolean splitAdar) {

        // Each matching file starts its own View_Activity, so two names holding the same date open
        // two screens.
        for (String fileName : assetFiles) {
            String[] word = fileName.split(" ");
            // The plain branch compares tokens 0–1, 2–3 and the last two. For "D1 M1 D2 M2 D3
            // M3.txt" the last token becomes "M3" once ".txt" is removed.
            if (splitAdar) {
                // In split mode the tokens are D1 M1 D2 M2a M2b D3 M3.txt, so the second month is
                // rejoined from tokens 3 and 4 and the third pair sits at tokens 5 and 6.
                String secondMonth = word[3] + " " + word[4];
                // Split matching also requires mode "b". In any other mode a split call matches
                // nothing.
                if (year_mode.equals("b") && ((word[0].equals(day) && word[1].equals(month))
                        || (word[2].equals(day) && secondMonth.equals(month))
                        || (word[5].equals(day) && word[6].replace(".txt", "").equals(month)))) {
                    Intent intent = new Intent(MainActivity.this, View_Activity.class);
                    intent.putExtra("name", fileName);
                    // "data" carries the searched date: day "D2" and month "M2" give "D2 M2".
                    // "name" is the full asset file name.
                    intent.putExtra("data", day + " " + month);
                    startActivity(intent);
                    Log.d("Assets", fileName);
                }
            } else if ((word[0].equals(day) && word[1].equals(month))
                    || (word[2].equals(day) && word[3].equals(month))
                    || (word[word.length - 2].equals(day) && word[word.length - 1].replace(".txt", "").equals(month))
            ) {
                Intent intent = new Intent(MainActivity.this, View_Activity.class);
                intent.putExtra("name", fileName);
                intent.putExtra("data", day + " " + month);
                startActivity(intent);
                Log.d("Assets", fileName);
            }
        }
    }

    @Override
    public void onValuesSelected(int dayIndex, int monthIndex) {
        // The indexes come from pickers whose ranges match these arrays, so the lookups stay in
        // bounds.
        String day = hebrewDates[dayIndex];
        String month = hebrewMonths[monthIndex];
        // "אדר א" and "אדר ב" contain a space and exist only in mode "b", so they need the split
        // token matching.
        if (year_mode.equals("b") && (month.equals("אדר א") || month.equals("אדר ב"))) {
            findDay(day, month, true);
        } else {
            findDay(day, month, false);
        }
    }
}
