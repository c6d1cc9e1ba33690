/*
 * Robolectric tests check how SettingsActivity behaves depending on which mode screen opened it.
 * openFrom follows the real entry path: it clicks the mode screen's info button, takes the intent
 * that click started for a result, and builds SettingsActivity from that intent with the calling
 * activity filled in, since Robolectric does not link the two screens on its own. next reads the
 * intents Settings starts, so every click is checked by reading its intent straight away. The
 * language test stops the mode screen, changes the language through Settings, then brings the mode
 * screen back to see it in the new language.
 */
package com.mivovex.transliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        MainActivityTest.forgetLanguage();
    }

    /** Opens Settings the way the mode screen does: its info button, for a result. */
    private static SettingsActivity openFrom(Activity mode, int infoButton) {
        mode.findViewById(infoButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mode).getNextStartedActivityForResult();
        // The mode screen must ask for request code 22; the language test later expects Settings
        // to finish with that same number as its result code.
        assertEquals(22, started.requestCode);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, started.intent);
        // The calling activity is set before setup, so it is already in place when Settings is
        // created and picks the switch button's label and tint.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(mode, mode.getClass()));
        return controller.setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fromRussianAlternateItOffersLatinCyrillic() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = openFrom(main, R.id.mainInfoButton);
        Button switchButton = settings.findViewById(R.id.settingsSwitchToLatinCyrillicButton);
        // Opened from MainActivity, the switch button names the Latin-Cyrillic mode as its target.
        assertEquals(settings.getString(R.string.settingsLatinCyrillic), switchButton.getText().toString());

        switchButton.performClick();
        Intent mode = next(settings);
        assertEquals(LatinCyrillicActivity.class.getName(), mode.getComponent().getClassName());
        // Exactly these two flags are expected: the new mode screen replaces the whole task
        // instead of stacking over the old mode and Settings.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, mode.getFlags());

        settings.findViewById(R.id.settingsHowToUseButton).performClick();
        // Tutorial and About are plain starts, not for a result, so they are read with next rather
        // than as results.
        assertEquals(TutorialActivity.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.settingsAboutAppButton).performClick();
        assertEquals(AboutActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void fromLatinCyrillicItSwitchesBackInTeal() {
        LatinCyrillicActivity latCyr = Robolectric.buildActivity(LatinCyrillicActivity.class).setup().get();
        SettingsActivity settings = openFrom(latCyr, R.id.latCyrInfoButton);
        Button switchButton = settings.findViewById(R.id.settingsSwitchToLatinCyrillicButton);
        assertEquals(settings.getString(R.string.settingsRussianAlternate), switchButton.getText().toString());
        // The tint is read from the button's background tint list through ViewCompat; the teal
        // accent marks that the current mode is Latin-Cyrillic.
        assertEquals(ContextCompat.getColor(settings, R.color.accentTeal),
                ViewCompat.getBackgroundTintList(switchButton).getDefaultColor());

        switchButton.performClick();
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void aLanguageChangeClosesSettingsAndTheModeScreenComesBackInIt() {
        ActivityController<LatinCyrillicActivity> latCyr = Robolectric.buildActivity(LatinCyrillicActivity.class).setup();
        SettingsActivity settings = openFrom(latCyr.get(), R.id.latCyrInfoButton);
        // The mode screen is stopped as it would be while hidden behind Settings, so bringing it
        // back later has to go through restart.
        latCyr.pause().stop();

        settings.findViewById(R.id.settingsChangeLanguageButton).performClick();
        ShadowActivity.IntentForResult changeLanguage = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ChangeLanguageActivity.class.getName(), changeLanguage.intent.getComponent().getClassName());
        // What ChangeLanguageActivity does when Russian is picked.
        new SaveToMemory(settings).saveLanguageCode("ru");
        // RESULT_OK is delivered for the change-language request with no data intent; the new
        // language comes only from what was saved just before.
        shadowOf(settings).receiveResult(changeLanguage.intent, Activity.RESULT_OK, null);
        // A language change makes Settings finish at once and hand 22 back to the mode screen.
        assertTrue(settings.isFinishing());
        assertEquals(22, shadowOf(settings).getResultCode());

        // Restart, start and resume replay the return to the mode screen; the idle runs what it
        // posts, after which its input hint is in Russian.
        latCyr.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = latCyr.get().findViewById(R.id.latCyrInputSourceEditText);
        assertEquals("Введите или вставьте текст", input.getHint().toString());
    }
}
