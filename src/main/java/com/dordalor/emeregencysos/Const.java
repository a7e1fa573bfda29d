/*
 * Holds the shared-preferences file name and the key names for three contacts, three messages and
 * a service flag. It also holds process-wide coordinates that SendSmsActivity writes into each
 * message.
 */
package com.dordalor.emeregencysos;

public class Const {

    public final static String my_prefs      = "my_shared_pref";
    public final static String key_is_first  = "first_time_run";
    public final static String key_contact1  = "contact_one_key";
    public final static String key_contact2  = "contact_two_key";
    public final static String key_contact3  = "contact_three_key";
    public final static String key_message1  = "message_one_key";
    public final static String key_message2  = "message_two_key";
    public final static String key_message3  = "message_three_key";
    public final static String key_service_on = "is_service_on_key";

    /**
     * These are mutable statics that start at 0.0, so a message built before anything assigns them
     * carries the coordinates 0.0,0.0.
     */
    public static double latitude = 0.0;
    public static double longitude = 0.0;

}
