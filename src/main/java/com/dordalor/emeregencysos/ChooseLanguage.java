/*
 * Lets the user choose English or Spanish for the app's resources and then move on to Tutorial.
 * Each language button shows a toast and calls setLocale. setLocale switches the resource locale
 * and opens a fresh ChooseLanguage, so the screen's texts are loaded again in the chosen language.
 * The change control opens Tutorial, and Back ends the process.
 */
package com.dordalor.emeregencysos;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class ChooseLanguage extends AppCompatActivity {


    Button english, spanish;
    TextView change;
    Locale myLocale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        english = findViewById(R.id.english);
        spanish = findViewById(R.id.spanish);
        change = findViewById(R.id.change);



        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ChooseLanguage.this, "You have selected English", Toast.LENGTH_SHORT).show();
                setLocale("en");
            }
        });
        spanish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ChooseLanguage.this, "You have selected Spanis", Toast.LENGTH_SHORT).show();
                setLocale("es");
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseLanguage.this, Tutorial.class));
            }
        });

    }
    /**
     * lang is a language code such as "en" or "es". updateConfiguration changes this app's
     * Resources, so screens inflated afterwards, including the ChooseLanguage started below, pick
     * up that language's string resources.
     */
    public void setLocale(String lang){
        myLocale = new Locale(lang);
        Resources res =getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf,dm);
        // A new instance is started because views already on screen keep the text they were
        // inflated with.
        Intent refresh = new Intent(this, ChooseLanguage.class);
        startActivity(refresh);
    }
    @Override
    public void onBackPressed() {
        // Ends the whole process rather than popping only this screen.
        System.exit(0);
    }
}
