/*
 * Robolectric tests drive MainActivity through its views and dialogs, then check what SaveToMemory
 * has stored; the last two tests call the static transliterate and sort helpers with no screen at
 * all. Each test first runs forgetLanguage, because SaveToMemory keeps the language in a static
 * field that survives the fresh application Robolectric builds for every test. The other test
 * classes in this package call the same helper from their setUp.
 */
package com.mivovex.transliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** SaveToMemory caches the language in a static field, which outlives each test's app. */
    static void forgetLanguage() throws Exception {
        // Reflection is needed because the field is not public; null as the target suits a static
        // field, and null as the value clears whatever an earlier test left there.
        Field languageCode = SaveToMemory.class.getDeclaredField("languageCode");
        languageCode.setAccessible(true);
        languageCode.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        forgetLanguage();
    }

    @Test
    public void convertsCopiesAndKeepsHistory() {
        // setup() drives the activity through create, start and resume, so views exist and
        // listeners are attached before any text is typed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.mainInputSourceEditText);
        EditText result = activity.findViewById(R.id.mainResultFromSourceEditText);
        ListView list = activity.findViewById(R.id.mainLatestListView);
        View placeholder = activity.findViewById(R.id.mainNoLatestPlaceholderLinearLayout);

        input.setText("Қазақстан әлемі");
        // The result follows setText with no button press; each Kazakh-only letter becomes a plain
        // Cyrillic one, here Қ to К, ә to а and і to и.
        assertEquals("Казакстан алеми", result.getText().toString());
        activity.findViewById(R.id.mainCopyButton).performClick();
        assertEquals("Казакстан алеми", LatinCyrillicActivityTest.clip(activity));
        assertEquals(activity.getString(R.string.copied), ((android.widget.Button) activity.findViewById(R.id.mainCopyButton)).getText().toString());
        // One copy both stores a history row and hides the empty-history placeholder, so the count
        // and the visibility are checked together.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, placeholder.getVisibility());

        // The copy lock lifts after 7 s; the same source again adds no row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Without the 7 s idle the button would still be locked, and an unchanged count would then
        // prove nothing about duplicate sources.
        activity.findViewById(R.id.mainCopyButton).performClick();
        assertEquals(1, list.getAdapter().getCount());

        // The row's dialog: its edit icon puts the source back into the cleared input.
        activity.findViewById(R.id.mainClearButton).performClick();
        // Clear hides the result field instead of leaving it blank, and it empties the input so
        // the edit icon's effect is visible afterwards.
        assertEquals(View.GONE, result.getVisibility());
        // getView builds a row view for the click to carry; the idle then lets the dialog appear
        // before it is looked up.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        EditText dialogText = ShadowDialog.getLatestDialog().findViewById(R.id.dialogTransliteEditText);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at width minus 1 and y 1 lands just inside the field's right edge,
        // where its edit icon is expected.
        dialogText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dialogText.getWidth() - 1, 1, 0));
        assertEquals("Қазақстан әлемі", input.getText().toString());

        // The history outlives the screen, and the other mode's list stays untouched.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView againList = again.findViewById(R.id.mainLatestListView);
        // A second MainActivity rebuilds its list from storage, so a count of 1 shows the row was
        // persisted and not only held in the first screen's adapter.
        assertEquals(1, againList.getAdapter().getCount());
        // The Latin-Cyrillic history reads as null, not as an empty list, when nothing was ever
        // written to it.
        assertNull(new SaveToMemory(again).getLatinCyrillicTranslites());

        // Delete all asks first, then empties the list and shows the placeholder.
        again.findViewById(R.id.mainDeleteAllButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is emptied only by the confirmation dialog's delete button, which is why the
        // looper must idle before that dialog is looked up.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmationDeleteButton).performClick();
        assertEquals(0, new SaveToMemory(again).getTranslites().size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.mainNoLatestPlaceholderLinearLayout).getVisibility());
    }

    @Test
    public void historyDialogCopiesAndDeletes() {
        Context context = RuntimeEnvironment.getApplication();
        // Two entries are written to storage before the activity exists, so the screen starts with
        // two rows and no typing is needed.
        new SaveToMemory(context).updateTranslites(new ArrayList<>(Arrays.asList(
                new Translite("Әке", "Аке", "1"), new Translite("Ана", "Ана", "2"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mainLatestListView);

        // Position 1 holds the entry stamped 1, the older of the two, as the copied Аке shows, so
        // the list puts the newest entry on top even though sort returns oldest first.
        list.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTransliteCopyButton).performClick();
        assertEquals("Аке", LatinCyrillicActivityTest.clip(activity));
        // The dialog's clear button removes only its own row from storage, leaving the Ана entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTransliteClearButton).performClick();
        ArrayList<Translite> left = new SaveToMemory(context).getTranslites();
        assertEquals(1, left.size());
        assertEquals("Ана", left.get(0).getSourceText());
    }

    @Test
    public void transliterateReplacesOnlyKazakhLetters() {
        // Each of the nine Kazakh-only letters, in both cases, maps to one plain Cyrillic letter.
        assertEquals("АГКНОУУХИ агкноуухи", MainActivity.transliterate("ӘҒҚҢӨҰҮҺІ әғқңөұүһі"));
        // Latin letters, digits, punctuation, spaces and ordinary Cyrillic letters pass through
        // unchanged.
        assertEquals("Казакстан, Moscow 2024!", MainActivity.transliterate("Қазақстан, Moscow 2024!"));
    }

    @Test
    public void sortPutsOldestFirstByNumber() {
        // 900 is older than 1000 although it sorts after it as text.
        ArrayList<Translite> translites = new ArrayList<>(Arrays.asList(
                new Translite("b", "b", "1000"), new Translite("a", "a", "900"), new Translite("c", "c", "1500")));
        // Three entries given out of order keep a plain reversal of the input from passing:
        // reversed, b, a, c would read c, a, b.
        ArrayList<Translite> sorted = MainActivity.sort(translites);
        assertEquals("a", sorted.get(0).getSourceText());
        assertEquals("b", sorted.get(1).getSourceText());
        assertEquals("c", sorted.get(2).getSourceText());
    }
}
