/*
 * Persists user state in the private SharedPreferences file "data": the interface language code,
 * the last mode, an onboarding flag and two history lists stored as JSON. Writes use apply(), so
 * they update memory at once and reach disk asynchronously. The language code is also cached in a
 * static field shared by all instances.
 */
package com.mivovex.transliterator;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SaveToMemory {
    public static final String MODE_LATIN_CYRILLIC = "latinCyrillic";
    public static final String MODE_RUSSIAN_ALTERNATE = "russianAlternate";
    private Context context;
    private static String languageCode = null;
    private static ArrayList<Translite> translites = null;

    public SaveToMemory(Context context) {
        this.context = context;
    }

    public String getLanguageCode() {
        // Preferences are read only while the static cache is null; if no code was ever saved, the
        // read repeats on each call.
        if (languageCode == null) {
            languageCode = this.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("languageCode", null);
        }
        return languageCode;
    }

    public void saveLanguageCode(String newLanguageCode) {
        // The cache is updated first, so later reads see the new code even before apply()
        // finishes.
        languageCode = newLanguageCode;
        SharedPreferences sp = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("languageCode", newLanguageCode);
        edit.apply();
    }

    public String getLastMode() {
        SharedPreferences sp = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Defaults to MODE_RUSSIAN_ALTERNATE when no mode was saved.
        return sp.getString("lastMode", MODE_RUSSIAN_ALTERNATE);
    }

    public void saveLastMode(String mode) {
        SharedPreferences sp = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        sp.edit().putString("lastMode", mode).apply();
    }

    public boolean isOnboardingDone() {
        SharedPreferences sp = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return sp.getBoolean("onboardingDone", false);
    }

    public void setOnboardingDone() {
        SharedPreferences sp = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        sp.edit().putBoolean("onboardingDone", true).apply();
    }

    public void updateTranslites(ArrayList<Translite> newTranslites) {
        translites = newTranslites;
        saveTranslites(newTranslites, "translites");
    }

    public ArrayList<Translite> getTranslites() {
        return loadTranslites("translites");
    }

    public void updateLatinCyrillicTranslites(ArrayList<Translite> newTranslites) {
        saveTranslites(newTranslites, "latinCyrillicTranslites");
    }

    public ArrayList<Translite> getLatinCyrillicTranslites() {
        return loadTranslites("latinCyrillicTranslites");
    }

    /**
     * Serialises the whole list and overwrites the key, so each save replaces the previous
     * history.
     */
    private void saveTranslites(ArrayList<Translite> newTranslites, String key) {
        SharedPreferences sp = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(newTranslites);
        prefsEditor.putString(key, json);
        prefsEditor.apply();
    }

    private ArrayList<Translite> loadTranslites(String key) {
        SharedPreferences sp = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key yields an empty string, for which Gson returns null, so callers get null
        // rather than an empty list before the first save.
        String json = sp.getString(key, "");
        Type type = new TypeToken<List<Translite>>() {
        }.getType();
        // Gson builds an ArrayList for a List type, which lets this raw cast succeed.
        return (ArrayList) gson.fromJson(json, type);
    }
}
