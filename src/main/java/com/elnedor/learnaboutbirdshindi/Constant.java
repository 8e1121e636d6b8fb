/*
 * Holds the names of SharedPreferences files or keys as public string constants.
 */
package com.elnedor.learnaboutbirdshindi;

public class Constant {

    //Preference constants

    public static final String PREF = "KIDS_PREF";
    public static final String SHARED_PREFERENCE_APP_MAIN = "shared_preference_app_main";
    public static final String SHARED_PREFERENCE_GAME_UNLOCK = "sp_game_unlock";

    }
