package com.mivovex.transliterator.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mivovex.transliterator.SaveToMemory;

import java.util.Locale;

/**
 * Applies the app's language to a context before an activity loads its resources.
 */
public final class LanguageConfig {
    private LanguageConfig() {}

    public static Context changeLanguage(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // The shared resources are updated too, so a screen that wraps no context (Settings)
        // shows the same language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    /**
     * A stored non-empty code is used; an empty one gives the device language without saving it;
     * when none is stored, the device language is used and saved.
     */
    public static Context wrap(Context context) {
        SaveToMemory saver = new SaveToMemory(context);
        String languageCode = saver.getLanguageCode();
        if (languageCode == null) {
            languageCode = Locale.getDefault().getLanguage();
            saver.saveLanguageCode(languageCode);
        } else if (languageCode.isEmpty()) {
            languageCode = Locale.getDefault().getLanguage();
        }
        return changeLanguage(context, languageCode);
    }
}
