/*
 * Tests MyService's side effects. Screen broadcasts reach its ScreenReceiver, which is expected to
 * open SendSmsActivity after four quick events. A GPS fix flows through Const into the SMS text.
 * The receiver is registered only between create and destroy, so the same broadcasts do nothing
 * once the service is gone.
 */
package com.dordalor.emeregencysos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;

import com.dordalor.emeregencysos.PowerKey.ScreenReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Alternates off and on, starting with off, so a count of 4 sends off, on, off, on; idling
     * delivers them to registered receivers.
     */
    void screenEvents(int count) {
        for (int i = 0; i < count; i++) {
            app.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourQuickScreenEventsOpenSendSmsActivityOnlyWhileTheServiceRuns() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        screenEvents(4);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SendSmsActivity.class.getName(), opened.getComponent().getClassName());
        // The receiver starts the activity from outside an activity, which needs a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        service.destroy();
        screenEvents(4);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aGapOfMoreThanASecondEndsThePressSequence() throws InterruptedException {
        // Called directly, with no service or registration, so the test controls the timing.
        ScreenReceiver receiver = new ScreenReceiver();
        for (int pair = 0; pair < 3; pair++) {
            // Pairs land near 0, 1200 and 2400 ms; each 1200 ms gap is over a second, so the
            // expected run of four never forms despite six events.
            Thread.sleep(pair == 0 ? 0 : 1200);
            receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
            receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLocationFixWhileTheServiceRunsGoesIntoTheSosLink() {
        // Granted first, so onCreate registers for GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5072);
        fix.setLongitude(-0.1276);
        // Delivered to the service's listener, whose onLocationChanged writes Const.latitude and
        // Const.longitude.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        app.getSharedPreferences(Const.my_prefs, 0).edit()
                .putString(Const.key_contact1, "111").putString(Const.key_message1, "Help").commit();
        // Answers the SMS permission request directly; slot 1 then goes out with the link built
        // from the fix.
        Robolectric.buildActivity(SendSmsActivity.class).setup().get().onRequestPermissionsResult(0,
                new String[]{Manifest.permission.SEND_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Help\n\nhttp://maps.google.com/maps?f=q&q=(51.5072,-0.1276)",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        service.destroy();
    }
}
