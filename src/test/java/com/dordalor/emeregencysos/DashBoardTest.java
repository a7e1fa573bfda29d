/*
 * Tests DashBoard with its fragments: the location request, switching between fragments, the
 * service button whose label follows the stored key_service_on flag, and the send button's confirm
 * dialog. Robolectric only records started services and activities, so the tests read them back
 * from the shadow and run MyService by hand when its side effects are needed.
 */
package com.dordalor.emeregencysos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import com.dordalor.emeregencysos.Fragment.FragmentDashboard;
import com.dordalor.emeregencysos.Fragment.SetSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    /**
     * JUnit makes a new instance per test, so each test starts from a fresh DashBoard.
     */
    DashBoard activity = Robolectric.buildActivity(DashBoard.class).setup().get();

    void click(int id) {
        activity.findViewById(id).performClick();
        // Fragment commits and dialog clicks post work to the main looper; idling runs it before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String label() {
        return ((Button) activity.findViewById(R.id.Service_on)).getText().toString();
    }

    Object shown() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void showsTheDashboardFirstThenSwitchesToSetSmsAndBack() {
        // No permission is granted in the test, so onCreate has asked for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shown() instanceof FragmentDashboard);
        click(R.id.show_set_sms);
        assertTrue(shown() instanceof SetSms);
        click(R.id.show_dashboard);
        assertTrue(shown() instanceof FragmentDashboard);
    }

    @Test
    public void serviceButtonStartsAndStopsMyServiceAndTheLabelFollowsTheStoredFlag() {
        click(R.id.Service_on);
        assertEquals(MyService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.turn_off), label());
        // Starting the service from the activity is only recorded, so create runs MyService for
        // real and its onCreate writes key_service_on true.
        ServiceController<MyService> host = Robolectric.buildService(MyService.class).create().startCommand(0, 1);

        // Back on the dashboard later, the label and the next click follow the stored flag.
        activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        // The new dashboard reads that flag, so its label says turn off.
        assertEquals(activity.getString(R.string.turn_off), label());
        click(R.id.Service_on);
        assertEquals(MyService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.turn_on), label());
        // onDestroy writes the flag false; the default of true in the read makes a missing key
        // fail the check.
        host.destroy();
        assertFalse(activity.getSharedPreferences(Const.my_prefs, 0).getBoolean(Const.key_service_on, true));
    }

    @Test
    public void sendButtonAsksFirstAndOnlyYesOpensSendSmsActivity() {
        shadowOf(activity).getNextStartedActivity(); // the location permission request
        click(R.id.sending_message);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After No, nothing else was started beyond the permission request already taken off the
        // queue.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.sending_message);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SendSmsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
