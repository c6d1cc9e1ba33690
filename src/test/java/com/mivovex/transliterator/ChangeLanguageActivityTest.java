/*
 * Checks the language picker and LanguageConfig under Robolectric: a first launch reached from the
 * welcome screen, a repeat visit with a stored code, how wrap picks a language, and that each
 * translation changes every checked app string. startFirstLaunch takes the intent the welcome
 * screen started and builds ChangeLanguageActivity from it, so the picker runs as it does on a
 * first launch. After a choice, MainActivity and SettingsActivity are built to confirm the saved
 * language reaches screens that read it at creation.
 */
package com.mivovex.transliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.mivovex.transliterator.utils.LanguageConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageActivityTest {

    @Before
    public void setUp() throws Exception {
        MainActivityTest.forgetLanguage();
    }

    private static ChangeLanguageActivity startFirstLaunch() {
        Intent changeLanguage = shadowOf(WelcomeActivityTest.launch()).getNextStartedActivity();
        ChangeLanguageActivity activity = Robolectric.buildActivity(ChangeLanguageActivity.class, changeLanguage).setup().get();
        // Runs pending main-thread work so the spinner is filled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickingRussianSavesItAndShowsEveryScreenInRussian() {
        ChangeLanguageActivity activity = startFirstLaunch();
        Spinner spinner = activity.findViewById(R.id.changeLanguageSpinner);
        assertEquals(4, spinner.getCount());
        // The saved (device) language starts the list.
        assertEquals("en", ((SpinnerFlagType) spinner.getItemAtPosition(0)).getLanguageCode());

        // Position 2 is the Russian entry, as the proceed label and saved code below show.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Button proceed = activity.findViewById(R.id.changeLanguageProceedBtn);
        // The label is already Russian before proceeding, so picking an entry retranslates this
        // screen at once.
        assertEquals("Далее", proceed.getText().toString());
        proceed.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ru", new SaveToMemory(activity).getLanguageCode());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Both screens are built after the choice: MainActivity reads the code in
        // attachBaseContext, while SettingsActivity gets it from the shared resources that
        // LanguageConfig updates.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Введите или вставьте текст", ((EditText) main.findViewById(R.id.mainInputSourceEditText)).getHint().toString());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Как пользоваться", ((Button) settings.findViewById(R.id.settingsHowToUseButton)).getText().toString());
    }

    @Test
    public void proceedingWithTheSavedLanguageReturnsNoResult() {
        // Storing a code first makes this a repeat visit; with the selection unchanged, proceeding
        // leaves the result cancelled.
        new SaveToMemory(RuntimeEnvironment.getApplication()).saveLanguageCode("kk");
        ChangeLanguageActivity activity = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.changeLanguageProceedBtn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Not a first launch: no tutorial.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static String language(Context context) {
        // The first locale of the context's configuration is the language that wrap applied.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void wrapUsesTheStoredCodeOrTheDeviceLanguage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String device = Locale.getDefault().getLanguage();
        SaveToMemory saver = new SaveToMemory(app);

        // None stored: the device language, saved.
        assertEquals(device, language(LanguageConfig.wrap(app)));
        assertEquals(device, saver.getLanguageCode());

        // Empty: the device language, not saved.
        saver.saveLanguageCode("");
        assertEquals(device, language(LanguageConfig.wrap(app)));
        // The stored empty code is left as it is, so later calls keep falling back to the device
        // language.
        assertEquals("", saver.getLanguageCode());

        saver.saveLanguageCode("tt");
        // A stored code is applied even when it differs from the device language.
        assertEquals("tt", language(LanguageConfig.wrap(app)));
    }

    @Test
    public void everyTranslatableStringHasEachTranslation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (String code : new String[]{"ru", "kk", "tt"}) {
            Configuration configuration = new Configuration(app.getResources().getConfiguration());
            configuration.setLocale(new Locale(code));
            Context translated = app.createConfigurationContext(configuration);
            for (Field field : R.string.class.getFields()) {
                int id = field.getInt(null);
                String name = field.getName();
                // Skips names with no string resource in the app package, the language names, URL
                // strings and one named string, which are left out of this check.
                if (app.getResources().getIdentifier(name, "string", app.getPackageName()) == 0
                        || name.startsWith("language") || name.endsWith("Url") || name.equals("aboutDedicationOutro")) {
                    continue;
                }
                // The failure message gives the language code and string name whose translation
                // matched the default text.
                assertNotEquals(code + " " + name, app.getString(id), translated.getString(id));
            }
        }
    }
}
