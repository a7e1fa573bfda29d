/*
 * Tests SendSmsActivity. On start it asks for SEND_SMS and waits. On the answer it sends one SMS
 * for each slot with a non-empty message when granted, or toasts a failure when refused, and in
 * both cases it starts DashBoard and finishes. open seeds three slots in the stored prefs and
 * checks the waiting state; answer delivers the result and checks the hand-off.
 */
package com.dordalor.emeregencysos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendSmsActivityTest {

    static final String[] SEND_SMS = {Manifest.permission.SEND_SMS};

    /** Opens SendSmsActivity with slots 1 and 2 filled and slot 3's message empty. */
    SendSmsActivity open() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Const.my_prefs, 0).edit()
                .putString(Const.key_contact1, "111").putString(Const.key_message1, "Help")
                .putString(Const.key_contact2, "222").putString(Const.key_message2, "Call me")
                .putString(Const.key_contact3, "333").putString(Const.key_message3, "")
                .commit();
        sms().clearLastSentTextMessageParams(); // the default SmsManager outlives a test
        SendSmsActivity activity = Robolectric.buildActivity(SendSmsActivity.class).setup().get();
        assertEquals(Manifest.permission.SEND_SMS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // It waits on the screen for the answer, or the callback would never reach it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Only the permission screen was started; DashBoard comes after the answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** Answers the request, then checks that the activity moves on to DashBoard. */
    void answer(SendSmsActivity activity, int result) {
        // Robolectric does not answer the request, so the callback is called as the system would
        // call it.
        activity.onRequestPermissionsResult(0, SEND_SMS, new int[]{result});
        assertEquals(DashBoard.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    @Test
    public void onTheGrantEachSlotWithAMessageIsSentWithTheLocationLink() {
        // Set by hand, since no service runs here to write a fix into Const.
        Const.latitude = 40.4168;
        Const.longitude = -3.7038;
        answer(open(), PackageManager.PERMISSION_GRANTED);

        // Slots 1 and 2 each toast with their number, and slot 3 with its empty message is
        // skipped, so there are two toasts.
        assertTrue(ShadowToast.showedToast("SMS sent.111"));
        assertFalse(ShadowToast.showedToast("SMS sent.333"));
        assertEquals(2, ShadowToast.shownToastCount());
        // The last one sent is slot 2, so the slots go out in order, each with its own message.
        assertEquals("222", sms().getLastSentTextMessageParams().getDestinationAddress());
        // The text is the message, two line breaks, then a maps link with latitude,longitude in
        // parentheses.
        assertEquals("Call me\n\nhttp://maps.google.com/maps?f=q&q=(40.4168,-3.7038)",
                sms().getLastSentTextMessageParams().getText());
    }

    @Test
    public void onARefusalNothingIsSent() {
        answer(open(), PackageManager.PERMISSION_DENIED);

        assertEquals("SMS failed, please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(sms().getLastSentTextMessageParams());
    }

    @Test
    public void afterAnEarlierRefusalThePermissionIsAskedAgain() {
        // Even with a rationale due, open still asserts a plain request, and a grant still sends.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        answer(open(), PackageManager.PERMISSION_GRANTED);

        assertEquals("222", sms().getLastSentTextMessageParams().getDestinationAddress());
    }
}
