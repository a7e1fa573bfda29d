/*
 * Dashboard fragment with two buttons. One button starts or stops MyService, and isChecked tracks
 * which of the two the next click does. The other asks for confirmation in a dialog and, on Yes,
 * opens SendSmsActivity. onResume sets isChecked from the stored service flag and relabels the
 * button. onResume relies on onCreateView having already set sharedPreferences and Service.
 */
package com.dordalor.emeregencysos.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dordalor.emeregencysos.Const;
import com.dordalor.emeregencysos.MyService;
import com.dordalor.emeregencysos.R;
import com.dordalor.emeregencysos.SendSmsActivity;

public class FragmentDashboard extends Fragment {

    View myView;
    Button Service,sendSms;
    /**
     * True means the next click on Service starts MyService, and false means it stops it. onResume
     * replaces this initial true before any click.
     */
    boolean isChecked=true;


    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.dashboard_fragment,container,false);


        // Assigned here because onResume, which the fragment lifecycle calls after onCreateView,
        // reads the service flag from it.
        sharedPreferences = getActivity().getSharedPreferences(Const.my_prefs,Context.MODE_PRIVATE);
        Service = myView.findViewById(R.id.Service_on);
        Service.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                Log.d("test", ""+isChecked);

                // Starting from true, the first click starts MyService, shows turn_off and sets
                // false. The second click stops it, shows turn_on and sets true again.
                if (isChecked) {
                 isChecked=false;
                    getActivity().startService(new Intent(getActivity(), MyService.class));
                Service.setText(R.string.turn_off);
                Service.setVisibility(View.VISIBLE);
            } else {
                getActivity().stopService(new Intent(getActivity(), MyService.class));
                isChecked=true;
                Service.setText(R.string.turn_on);
                Service.setVisibility(View.VISIBLE);
            }


            }
        });
        sendSms = myView.findViewById(R.id.sending_message);
        sendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) keeps the Back key and outside taps from dismissing the
                // dialog, so only Yes or No closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(myView.getContext());
                builder.setMessage("Are you ready for sending Message?\n\n Or You can send Message by clicking "+"Power Batton")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // SendSmsActivity requests the SMS permission and then sends the
                                // stored messages.
                                Intent i = new Intent(myView.getContext(), SendSmsActivity.class);
                                startActivity(i);
                            }

                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("This is Mock Test For Sending SMS..!!");
                alert.show();
            }

        });

        return myView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored flag has the opposite sense to isChecked. A stored true means the service is
        // on, so the button shows turn_off and isChecked becomes false, making the next click stop
        // it. A missing or false value shows turn_on and sets isChecked true.
        isChecked = sharedPreferences.getBoolean(Const.key_service_on, false);

        if (isChecked) {
            Service.setText(R.string.turn_off);
            Service.setVisibility(View.VISIBLE);
            isChecked=false;
        } else {
            Service.setText(R.string.turn_on);
            Service.setVisibility(View.VISIBLE);
            isChecked=true;
        }

    }
}
