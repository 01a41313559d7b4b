/*
 * Shows one day's text from the app assets and lets the user step a Hebrew date forward or back
 * with two buttons. The current position is kept in MonthInt and DatesInt, which index
 * hebrewMonths and hebrewDates. Before each step, setDataOnDay re-reads that position from the
 * date shown in tv_data. After the step, findDay searches the asset file names for the new date
 * and loads the matching file into textView. Both the asset folder and the month list depend on
 * the "year" preference.
 */
package com.da.newchfetzchime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class View_Activity extends AppCompatActivity {
    TextView textView, tv_data;
    String year_mode;
    ImageButton btn_left,btn_right;

    List<String> assetFiles;

    /**
     * Thirty day labels, so the stepping logic treats every month as exactly 30 days.
     */
    String[] hebrewDates = {"א", "ב", "ג", "ד", "ה", "ו","ז", "ח", "ט", "י", "יא", "יב", "יג", "יד", "טו", "טז","יז", "יח", "יט", "כ", "כא", "כב", "כג", "כד", "כה", "כו", "כז", "כח", "כט", "ל"};
    int MonthInt = 0;
    int DatesInt = 0;
    String[] hebrewMonths = {"ניסן", "אייר", "סיון", "תמוז", "אב", "אלול", "תשרי", "חשון", "כסלו", "טבת", "שבט", "אדר"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        textView = findViewById(R.id.textView);
        tv_data = findViewById(R.id.tv_data);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Intent intent = getIntent();
        String filePath = intent.getStringExtra("name");
        String data=intent.getStringExtra("data");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The size is stored as a string preference and parsed here, falling back to "20". A
        // non-numeric value makes parseFloat throw.
        float textSize = Float.parseFloat(sharedPreferences.getString("textSize", "20"));
        year_mode=sharedPreferences.getString("year","a");

        // in year mode "b" Adar is split into Adar A and Adar B
        if(year_mode.equals("b")){
            // Replaces the first Adar entry with its "A" form and appends the "B" form at the end,
            // giving 13 months. Because Adar is last in the list, the two Adar months end up next
            // to each other, at indexes 11 and 12.
            for (int i = 0; i < hebrewMonths.length; i++) {
                if(hebrewMonths[i].equals("אדר")){
                    hebrewMonths[i]="אדר א";
                    String [] newHebrewMonths=new String[hebrewMonths.length+1];
                    for(int j=0;j<hebrewMonths.length;j++){
                        newHebrewMonths[j]=hebrewMonths[j];
                    }

                    newHebrewMonths[hebrewMonths.length]="אדר ב";
                    hebrewMonths=newHebrewMonths;
                    break;

                }
            }
        }
        Integer [] fonts={R.font.heebo_light,R.font.rashi};
        // Index 0 keeps the layout's font, and 1 selects the second entry of fonts. The index is
        // not range-checked.
        int font=Integer.parseInt(sharedPreferences.getString("font","0"));
        if(font!=0){
            Typeface typeface = ResourcesCompat.getFont(this, fonts[font]);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
        textView.setTextSize(textSize);

        // Must run after year_mode is set, because the listing reads the folder named by the year
        // mode.
        assetFiles = getAssetFileNames(this);

        tv_data.setText(data);

        Log.e("TAG", String.valueOf(filePath));
        if (filePath != null) {
            textView.setText(getText(filePath));
        }

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the counters from the label, so the first click starts from the date
                // passed in the "data" extra. Worked example: day index 29 of month index 5 moves
                // to day 0 of month 6. On the last month it wraps to month 0.
                setDataOnDay();
                if(DatesInt==hebrewDates.length-1){
                    DatesInt=0;
                    if(MonthInt==hebrewMonths.length-1){
                        MonthInt=0;
                    }else{
                        MonthInt++;
                    }
                }else {
                    DatesInt++;
                }


                tv_data.setText(hebrewDates[DatesInt]+" "+hebrewMonths[MonthInt]);
                // The split Adar names contain a space, so findDay needs the flag to read month
                // names of two tokens in the file name.
                if(!hebrewMonths[MonthInt].equals("אדר א") && !hebrewMonths[MonthInt].equals("אדר ב")) {
                    findDay(hebrewDates[DatesInt], hebrewMonths[MonthInt],false);
                }else{
                    findDay(hebrewDates[DatesInt], hebrewMonths[MonthInt],true);
                }
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDataOnDay();
                // Going back from day index 0 lands on index 29 of the previous month. From month
                // 0 it wraps to the last entry, which is Adar B in year mode "b".
                if(DatesInt==0){
                    if (MonthInt==0){
                        MonthInt=hebrewMonths.length-1;
                    }else{
                        MonthInt--;
                    }
                    DatesInt=hebrewDates.length-1;
                    }else{
                        DatesInt--;
                    }

                tv_data.setText(hebrewDates[DatesInt]+" "+hebrewMonths[MonthInt]);
                if(!hebrewMonths[MonthInt].equals("אדר א") && !hebrewMonths[MonthInt].equals("אדר ב")) {

                    findDay(hebrewDates[DatesInt], hebrewMonths[MonthInt],false);
                }else{
                    findDay(hebrewDates[DatesInt], hebrewMonths[MonthInt],true);
                }
                }

        });


    }

    private String getText(String fileName) {
        StringBuilder text = new StringBuilder();
        try {
            // Files live under a folder named after year_mode. On IOException the text read so far
            // is returned, which may be empty.
            InputStream inputStream = getAssets().open(year_mode + "/" + fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    private void setDataOnDay(){
        // Expects "day month" separated by single spaces. In year "b" an Adar date needs a third
        // token for its A/B suffix. If nothing matches, a counter keeps its previous value.
        String []parts=tv_data.getText().toString().split(" ");
        if(year_mode.equals("b") &&  parts[1].equals("אדר")){
            // Rebuilds the two-word month name so that it can be compared with the split entries
            // in hebrewMonths.
            String month=parts[1]+" "+parts[2];

            for (int i=0;i<hebrewMonths.length;i++){
                if (month.equals(hebrewMonths[i])){
                    MonthInt=i;
                }
            }

            for (int i=0;i<hebrewDates.length;i++){
                if (parts[0].equals(hebrewDates[i])){
                    DatesInt=i;
                }
            }



        }else {
            for (int i = 0; i < hebrewMonths.length; i++) {
                if (parts[1].equals(hebrewMonths[i])) {
                    MonthInt= i;
                }
            }

            for (int i = 0; i < hebrewDates.length; i++) {
                if (parts[0].equals(hebrewDates[i])) {
                    DatesInt= i;
                }
            }
        }
    }


    private List<String> getAssetFileNames(Context context) {
        List<String> fileList = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            // Only names ending in ".txt" are kept. The list is built once and reused by findDay
            // for every click.
            String[] assets = assetManager.list(year_mode);
            if (assets!=null) {
                for (String asset : assets) {
                    if (asset.endsWith(".txt")) {
                        fileList.add(asset);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileList;
    }


    private  void findDay(String day,String month,Boolean splitAdar){

        for(String fileName : assetFiles){
            // Each name holds three day-month pairs. The last pair carries the ".txt" suffix,
            // which is stripped before comparing.
            String []parts=fileName.split(" ");
            // file name: date month / date month / date month
            if(splitAdar){
                // With a split Adar, the second pair's month takes two tokens. A name such as "d1
                // m1 d2 Adar A d3 m3.txt" splits into seven tokens, so the third pair is read from
                // tokens 5 and 6.
                String secondMonth=parts[3]+" "+parts[4];
                if(year_mode.equals("b")){
                    if((parts[0].equals(day) && parts[1].equals(month)) || (parts[2].equals(day) && secondMonth.equals(month)) ||
                            (parts[5].equals(day) && parts[6].replace(".txt","").equals(month)) ){
                        // Each match overwrites textView, so the last matching file in the asset
                        // order wins. If there is no match, the previous day's text stays on
                        // screen.
                        textView.setText(getText(fileName));
                    }
                }
            }else {
                if((parts[0].equals(day) && parts[1].equals(month)) || (parts[2].equals(day) && parts[3].equals(month)) ||
                        (parts[parts.length-2].equals(day) && parts[parts.length-1].replace(".txt","").equals(month)) ){
                    textView.setText(getText(fileName));
                }
            }

        }

    }




}
