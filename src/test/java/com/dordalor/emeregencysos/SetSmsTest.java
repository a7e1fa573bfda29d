/*
 * Tests SetSms inside DashBoard. Save writes all six fields to the prefs, and a fresh SetSms reads
 * them back. The contact buttons pick a phone number through the contacts provider. PickedPhone is
 * registered under the contacts authority so the pick's query gets a fixed number, and results are
 * fed back through the activity's shadow.
 */
package com.dordalor.emeregencysos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetSmsTest {

    /** The contacts app's side of a pick: the picked phone row, with its number. */
    public static class PickedPhone extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER});
            cursor.addRow(new Object[]{"+34 600 111 222"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the system the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods are abstract in ContentProvider; they return null or zero rows
            // changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    DashBoard activity;
    SharedPreferences preferences;

    @Before
    public void openSetSms() {
        activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        shadowOf(activity).getNextStartedActivityForResult(); // the location permission request
        preferences = activity.getSharedPreferences(Const.my_prefs, 0);
        // Each test starts on SetSms, after click's idle has flushed its transaction.
        click(R.id.show_set_sms);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the posted fragment transaction and any other main-loop work before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    EditText field(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return field(id).getText().toString();
    }

    @Test
    public void saveStoresAllSixFieldsAsTypedEmptyOnesTooAndTheyShowAgain() {
        // Prefs start empty in each test, so the fields load as empty strings.
        assertEquals("", text(R.id.edtNumber1));
        field(R.id.edtNumber1).setText("111");
        field(R.id.mesagge_1).setText("Help");
        field(R.id.edtNumber2).setText("222");
        field(R.id.mesagge_2).setText("Call me");
        field(R.id.edtNumber3).setText("333");

        click(R.id.save);
        assertEquals("Your messages has been saved", ShadowToast.getTextOfLatestToast());
        assertEquals("111", preferences.getString(Const.key_contact1, null));
        assertEquals("Call me", preferences.getString(Const.key_message2, null));
        assertEquals("333", preferences.getString(Const.key_contact3, null));
        // Message 3 was left empty and is still stored, as an empty string rather than left
        // absent.
        assertEquals("", preferences.getString(Const.key_message3, null));

        click(R.id.show_dashboard);
        // Comes back as a new SetSms, which must load the saved values into its fields.
        click(R.id.show_set_sms);
        assertEquals("111", text(R.id.edtNumber1));
        assertEquals("Help", text(R.id.mesagge_1));
    }

    @Test
    public void aPickedNumberFillsOnlyItsFieldAndACancelledPickChangesNothing() {
        // Content queries under the contacts authority now reach PickedPhone.
        Robolectric.setupContentProvider(PickedPhone.class, ContactsContract.AUTHORITY);
        click(R.id.contact_load_2);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(Phone.CONTENT_ITEM_TYPE, pick.intent.getType());
        // The result matches the recorded pick and reaches the fragment; PickedPhone never reads
        // the row id 7.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
        assertEquals("+34 600 111 222", text(R.id.edtNumber2));
        // Only the field of the pressed button changes.
        assertEquals("", text(R.id.edtNumber1));

        field(R.id.edtNumber3).setText("333");
        click(R.id.contact_load_3);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with null data must leave the typed 333 in place.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("333", text(R.id.edtNumber3));

        click(R.id.save);
        // Saving after a pick stores the picked number as shown, plus sign and spaces included.
        assertEquals("+34 600 111 222", preferences.getString(Const.key_contact2, null));
    }
}
