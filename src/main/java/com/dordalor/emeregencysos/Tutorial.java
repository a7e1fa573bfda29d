package com.dordalor.emeregencysos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Tells in a few lines how the app is used, then goes on to the dashboard.
 */
public class Tutorial extends AppCompatActivity {

    Button goDashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        goDashboard = findViewById(R.id.go_dashboard);

        goDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Tutorial.this, DashBoard.class));
            }
        });
    }
}
