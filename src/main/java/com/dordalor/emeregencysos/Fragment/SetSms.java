/*
 * Fragment for editing three contact numbers and three messages. On creation it fills the six
 * fields from shared preferences. Each contact icon opens a phone-number picker with its own
 * request code from 1 to 3, and onActivityResult puts the picked number into the matching field.
 * Save writes all six fields back under the Const keys, and SendSmsActivity reads them from there.
 * A picked number stays only in its field until Save is pressed.
 */
package com.dordalor.emeregencysos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dordalor.emeregencysos.Const;
import com.dordalor.emeregencysos.R;

public class SetSms extends Fragment {

    View myView;
    Button SaveMessage;
    EditText setMessage1, setMessage2, setMessage3, setContact1, setContact2, setContact3;
    ImageView loadContact1, loadContact2, loadContact3;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Nullable
        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.set_sms,container,false);

        setContact1 = myView.findViewById(R.id.edtNumber1);
        loadContact1 = myView.findViewById(R.id.contact_load_1);
        setMessage1 = myView.findViewById(R.id.mesagge_1);
        setContact2 = myView.findViewById(R.id.edtNumber2);
        loadContact2 = myView.findViewById(R.id.contact_load_2);
        setMessage2 = myView.findViewById(R.id.mesagge_2);
        setContact3 = myView.findViewById(R.id.edtNumber3);
        loadContact3 = myView.findViewById(R.id.contact_load_3);
        setMessage3 = myView.findViewById(R.id.mesagge_3);

        SaveMessage = myView.findViewById(R.id.save);

        // put TEXT sharedPreferences
        sharedPreferences = getActivity().getSharedPreferences(Const.my_prefs, Context.MODE_PRIVATE);


        // Missing keys default to empty text, so a first visit shows blank fields. SendSmsActivity
        // skips any slot whose message is empty.
        setContact1.setText(sharedPreferences.getString(Const.key_contact1, ""));
        setContact2.setText(sharedPreferences.getString(Const.key_contact2, ""));
        setContact3.setText(sharedPreferences.getString(Const.key_contact3, ""));
        setMessage1.setText(sharedPreferences.getString(Const.key_message1, ""));
        setMessage2.setText(sharedPreferences.getString(Const.key_message2, ""));
        setMessage3.setText(sharedPreferences.getString(Const.key_message3, ""));

        loadContact1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // ACTION_GET_CONTENT with the phone item type asks a contacts picker for a single
                // phone-number row, whose URI comes back in onActivityResult. Request code 1 ties
                // the result to the first field.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

                startActivityForResult(intent, 1);


            }
        });

        loadContact2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Same picker; request code 2 routes the number to the second field.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

                startActivityForResult(intent, 2);


            }
        });

        loadContact3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Same picker; request code 3 routes the number to the third field.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

                startActivityForResult(intent, 3);


            }
        });
        SaveMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All six values are written every time, including empty ones, so clearing a field
                // and saving replaces the stored entry with an empty string.
                sharedPreferences = getActivity().getSharedPreferences(Const.my_prefs,Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();

                String contact1 = setContact1.getText().toString();
                String contact2 = setContact2.getText().toString();
                String contact3 = setContact3.getText().toString();

                String message1 = setMessage1.getText().toString();
                String message2 = setMessage2.getText().toString();
                String message3 = setMessage3.getText().toString();






                editor.putString(Const.key_contact1, contact1);
                editor.putString(Const.key_contact2, contact2);
                editor.putString(Const.key_contact3, contact3);

                editor.putString(Const.key_message1, message1);
                editor.putString(Const.key_message2, message2);
                editor.putString(Const.key_message3, message3);

                // commit writes synchronously, so the values are stored before the toast shows and
                // before SendSmsActivity can read them.
                editor.commit();

                Toast.makeText(myView.getContext(), "Your messages has been saved", Toast.LENGTH_SHORT).show();

            }
        });

        return myView;

        }
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick leaves the field as it was.
        super.onActivityResult(reqCode, resultCode, data);

        Log.d("fuck", "fuck:" + reqCode);

        // Each request code fills only its own field. For example, a pick started from the second
        // icon returns with reqCode 2 and fills setContact2.
        if (reqCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                Uri contactData = data.getData();
                // The query has no projection or selection, so the cursor holds the one picked
                // row. moveToFirst positions on that row before NUMBER is read.
                // getColumnIndexOrThrow throws if the row has no NUMBER column.
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                c.moveToFirst();
                String contact = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                c.close();

                setContact1.setText(contact);
            }
        }
        if (reqCode == 2) {
            if (resultCode == Activity.RESULT_OK) {

                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                c.moveToFirst();
                String contact = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                c.close();

                setContact2.setText(contact);
            }
        }
        if (reqCode == 3) {
            if (resultCode == Activity.RESULT_OK) {

                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                c.moveToFirst();
                String contact = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                c.close();

                setContact3.setText(contact);
            }
        }
    }


}
