package com.pririrex.mathgame.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private SharedPreferences file named at construction, reusing a single editor for
 * every write; each set or remove commits synchronously, so the value is stored before the call
 * returns. Reads return the given default when the key is absent.
 */
public class SPManager {
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;

    public SPManager(Context context, String fileName) {
        mSharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
    }

    /**
     * The int and String overloads share keys; reading a key with the other type's getter throws
     * ClassCastException.
     */
    public void setValue(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void setValue(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public int getValue(String key, int defaultValue) {
        return mSharedPref.getInt(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return mSharedPref.getString(key, defaultValue);
    }

    public void removeValue(String key) {
        if (mEditor != null) {
            mEditor.remove(key).commit();
        }
    }

    /**
     * Shared key names for values kept through setValue and getValue.
     */
    public static class KeyString {
        public static final String LEVEL = "Level";
        public static final String SCORE = "Score";
        public static final String All_SCORE = "AllScore";
        public static final String All_STARS = "AllStars";
        public static final String MOOD = "Mood";
        public static final String WRONG_ANSWERS = "WrongAnswers";
        public static final String CORRECT_ANSWERS = "CorrectAnswers";
    }
}
