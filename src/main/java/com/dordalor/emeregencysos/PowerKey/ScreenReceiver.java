/*
 * Counts screen on/off broadcasts as power-key presses and launches SendSmsActivity when the
 * presses come quickly enough. Timing state lives in the receiver's fields, so it carries across
 * onReceive calls on the same instance.
 */
package com.dordalor.emeregencysos.PowerKey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dordalor.emeregencysos.SendSmsActivity;

public class ScreenReceiver extends BroadcastReceiver {
    boolean wasScreenOn = true;

    boolean pressMode = false;
    /**
     * prevTime holds the time of the last counted event, which each gap check measures from.
     */
    long prevTime = 0, currTime = 0;
    int pressCount = 0;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String contact1 = "", contact2 = "", contact3 = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("LOB", "onReceive");
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // A gap of more than a second ends the current press sequence
            if (System.currentTimeMillis() - prevTime > 1000) {
                pressMode = false;
                pressCount = 0;
                Log.d("sosdebug", "setting pressmode off");
            }

            // The first event of a sequence only records its time and is not counted.
            if (!pressMode) {
                prevTime = System.currentTimeMillis();
                Log.d("sosdebug", "activating pressmode");
                pressMode = true;

            } else {
                currTime = System.currentTimeMillis();
                // A gap of exactly 1000 ms neither resets the sequence nor counts.
                if (currTime - prevTime < 1000) {
                    pressCount++;
                    prevTime = currTime;
                }
            }
            // Events at 0, 400, 800 and 1200 ms bring the count to 3 on the fourth event.
            if (pressCount == 3) {
                Log.d("sosdebug", "pressed 3 times");
                pressMode = false;
                sendSMS(context);
                pressCount=0;
            }
        }
    }
    public void sendSMS(Context context){
        Intent sendSmsIntent=new Intent(context,SendSmsActivity.class);
        // Starting an activity from a receiver's context needs a new task.
        sendSmsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendSmsIntent);
    }
}
