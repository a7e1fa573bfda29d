/*
 * Does its work between onCreate and onDestroy. onCreate registers the receiver, starts GPS
 * updates if the permission allows, and sets the stored flag true. onDestroy undoes all three. In
 * between, each fix overwrites two static fields that the SMS sending code reads when it builds
 * its text.
 */
package com.dordalor.emeregencysos;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.dordalor.emeregencysos.PowerKey.ScreenReceiver;

/**
 * Runs while the SOS is switched on: one ScreenReceiver gets every screen on/off broadcast, each
 * location fix goes to Const.latitude and Const.longitude, and key_service_on tells the dashboard
 * that the service is running.
 */
public class MyService extends Service implements LocationListener {

    ScreenReceiver screenReceiver;
    LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered in code, so the receiver
        // lives and dies with the service.
        registerReceiver(screenReceiver, filter);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Zero time and zero distance ask for every fix; without the permission no updates
            // arrive and Const keeps its last coordinates.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }

        getSharedPreferences(Const.my_prefs, MODE_PRIVATE).edit().putBoolean(Const.key_service_on, true).commit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after killing it; the intent is not read, so a
        // null one on restart does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        locationManager.removeUpdates(this);
        getSharedPreferences(Const.my_prefs, MODE_PRIVATE).edit().putBoolean(Const.key_service_on, false).commit();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        Const.latitude = location.getLatitude();
        Const.longitude = location.getLongitude();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started and stopped.
        return null;
    }
}
