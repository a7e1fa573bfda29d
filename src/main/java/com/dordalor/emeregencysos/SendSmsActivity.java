/*
 * Sends the saved emergency texts once the SMS permission is granted. onCreate loads three
 * contacts and three messages from shared preferences. Each onResume of an activity that is not
 * finishing issues the SEND_SMS permission request. The permission callback sends every non-empty
 * message, with a map link from Const.latitude and Const.longitude appended, to its contact. It
 * then opens DashBoard and finishes this activity.
 */
package com.dordalor.emeregencysos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

public class SendSmsActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 0;

    Context context = null;
    SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    String contact1 = null;
    String contact2 = null;
    String contact3 = null;

    String message1 = null;
    String message2 = null;
    String message3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("test", "send sms on create");

        // Values are read once, before onResume issues the request, so the callback sends what was
        // saved when this activity was created. Missing keys become empty strings.
        sharedPreferences = getSharedPreferences(Const.my_prefs, MODE_PRIVATE);
        contact1 = sharedPreferences.getString(Const.key_contact1, "");
        contact2 = sharedPreferences.getString(Const.key_contact2, "");
        contact3 = sharedPreferences.getString(Const.key_contact3, "");

        message1 = sharedPreferences.getString(Const.key_message1, "");
        message2 = sharedPreferences.getString(Const.key_message2, "");
        message3 = sharedPreferences.getString(Const.key_message3, "");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume issues the permission request; the permission callback moves on to the
        // dashboard, and the resume that follows it on a finishing activity asks nothing more.
        if (isFinishing()) {
            return;
        }
        // onResume already runs on the UI thread, so runOnUiThread executes the request
        // immediately rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendSMSMessage();
            }
        });

        Log.d("test", "sms on resume");

    }

    protected void sendSMSMessage() {

        Log.d("test", "sending sms");

        Log.d("test", "manifest permission granted");

        // When the rationale flag is true the user refused once before; the request is issued
        // again, and a new refusal reaches the callback's failure toast.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.SEND_SMS)) {
            Log.d("test", "asking again after a refusal");
        } else {
            Log.d("test", "requesting permission");
        }
        // The request is issued even if the permission is already held. In that case the system
        // answers with PERMISSION_GRANTED without showing a dialog.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.SEND_SMS},
                MY_PERMISSIONS_REQUEST_SEND_SMS);


    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("test", "got request result: " + requestCode);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {

                // An empty grantResults array, which the system returns when the request is
                // interrupted, is treated like a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SmsManager smsManager = SmsManager.getDefault();
                    // Each slot is sent on its own terms, and a slot whose message is empty is
                    // skipped even if its contact is set. For example, with message1 "Help" and
                    // the others empty, only contact1 gets a text: "Help", a blank line, then the
                    // map link.
                    if (!message1.equals("")) {
                        String message = message1 + "\n\nhttp://maps.google.com/maps?f=q&q=(" + Const.latitude + "," + Const.longitude + ")";
                        Log.d("test", message);
                        // With null sent and delivery intents no status comes back, so the toast
                        // reports only that the text was handed to SmsManager.
                        smsManager.sendTextMessage(contact1, null, message, null, null);
                        Toast.makeText(getApplicationContext(), "SMS sent."+contact1,
                                Toast.LENGTH_LONG).show();
                    }

                    // Second slot, same rules as the first.
                    if (!message2.equals("")) {
                        String message = message2 + "\n\nhttp://maps.google.com/maps?f=q&q=(" + Const.latitude + "," + Const.longitude + ")";
                        Log.d("test", message);
                        smsManager.sendTextMessage(contact2, null, message, null, null);
                        Toast.makeText(getApplicationContext(), "SMS sent."+contact2,
                                Toast.LENGTH_LONG).show();
                    }
                    // Third slot, same rules as the first.
                    if (!message3.equals("")) {
                        String message = message3 + "\n\nhttp://maps.google.com/maps?f=q&q=(" + Const.latitude + "," + Const.longitude + ")";
                        Log.d("test", message);
                        smsManager.sendTextMessage(contact3, null, message, null, null);
                        Toast.makeText(getApplicationContext(), "SMS sent."+contact3,
                                Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(getApplicationContext(),
                            "SMS failed, please try again.", Toast.LENGTH_LONG).show();
                }

                // Reached after both a grant and a refusal, so this screen always hands over to
                // DashBoard and leaves the back stack.
                startActivity(new Intent(this, DashBoard.class));
                finish();
                return;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and System.exit(0) then ends the whole
        // process.
        super.onBackPressed();
        System.exit(0);
        finish();
    }
}
