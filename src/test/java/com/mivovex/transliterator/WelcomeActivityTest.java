/*
 * Robolectric tests check where WelcomeActivity sends the user on first and later launches, and
 * that resource ids found at run time agree with R. launch builds the screen from the launcher
 * intent and advances the looper 1600 ms until the screen has finished. next reads the class name
 * of a started intent. The launch tests depend on the onboarding flag and the last saved mode in
 * SaveToMemory.
 */
package com.mivovex.transliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        MainActivityTest.forgetLanguage();
    }

    /** Starts what the manifest's launcher intent names and returns it after its delay. */
    static WelcomeActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivovex.transliterator");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // 1600 ms has to cover the welcome delay; if the delay grew past it, the isFinishing check
        // would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(welcome.isFinishing());
        return welcome;
    }

    private static String next(WelcomeActivity welcome) {
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTheLanguageScreenOverMain() {
        WelcomeActivity welcome = launch();
        Intent top = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ChangeLanguageActivity.class.getName(), top.getComponent().getClassName());
        // The default of false makes a missing first-launch extra fail the test instead of passing
        // silently.
        assertTrue(top.getBooleanExtra(ChangeLanguageActivity.EXTRA_FIRST_LAUNCH, false));
        // MainActivity is started as well, so it lies under the language screen once that closes.
        assertEquals(MainActivity.class.getName(), next(welcome));
    }

    @Test
    public void laterLaunchesOpenTheLastMode() {
        SaveToMemory saver = new SaveToMemory(RuntimeEnvironment.getApplication());
        saver.setOnboardingDone();
        // With onboarding done and no mode saved, MainActivity is the default; saving
        // MODE_LATIN_CYRILLIC changes only the following launch.
        assertEquals(MainActivity.class.getName(), next(launch()));
        saver.saveLastMode(SaveToMemory.MODE_LATIN_CYRILLIC);
        assertEquals(LatinCyrillicActivity.class.getName(), next(launch()));
    }

    @Test
    public void everyShippedResourceHasTheIdThatRJavaGives() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int shipped = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // R style fields use underscores where style names have dots, so a style named A.B
                // is field A_B, and the dots are restored before lookup.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                int id = app.getResources().getIdentifier(name, type.getSimpleName(), app.getPackageName());
                // getIdentifier gives 0 when no such resource exists under this package; those
                // fields are skipped, not counted as failures.
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), id);
                    shipped++;
                }
            }
        }
        // Requiring over 200 matches keeps the test from passing when lookups fail for nearly
        // every field.
        assertTrue(shipped > 200);
    }
}
