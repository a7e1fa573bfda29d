/*
 * Shows one of two fragments in R.id.container: FragmentDashboard at start, then whichever one the
 * user clicks, with each click replacing what is there by a new instance. It also asks for fine
 * location in onCreate when that is not yet granted, which MyService checks before it listens for
 * fixes.
 */
package com.dordalor.emeregencysos;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dordalor.emeregencysos.Fragment.FragmentDashboard;
import com.dordalor.emeregencysos.Fragment.SetSms;

/**
 * Hosts FragmentDashboard and SetSms, one at a time, and switches between them with two buttons.
 */
public class DashBoard extends AppCompatActivity {

    /**
     * Request code sent with the location permission request made at the end of onCreate.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    Button showDashboard, showSetSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        showDashboard = findViewById(R.id.show_dashboard);
        showSetSms = findViewById(R.id.show_set_sms);

        // Runs on every onCreate, recreation included, so the dashboard comes back even if SetSms
        // was showing before.
        showFragment(new FragmentDashboard());

        showDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new FragmentDashboard());
            }
        });
        showSetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SetSms());
            }
        });

        // MyService reads the location only once this is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Uses the framework fragment manager, so both fragments must be android.app.Fragment; commit
     * is asynchronous, so the swap lands on a later main-loop pass.
     */
    void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
