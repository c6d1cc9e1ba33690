/*
 * Drives LatinCyrillicActivity through typing, copying, its history list and dialogs under
 * Robolectric, and checks LatinCyrillicTransliterator's direction choice and letter rules
 * directly. The long test depends on its order: two conversions and copies fill the history, the
 * dialog steps act on those rows, a new activity shows what was stored, and delete-all empties it.
 * clip reads back what a copy put on the clipboard.
 */
package com.mivovex.transliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LatinCyrillicActivityTest {

    @Before
    public void setUp() throws Exception {
        MainActivityTest.forgetLanguage();
    }

    static String clip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as text, so a copy must have happened before it
        // is called.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void convertsEitherWayAndKeepsItsOwnHistory() {
        LatinCyrillicActivity activity = Robolectric.buildActivity(LatinCyrillicActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.latCyrInputSourceEditText);
        EditText result = activity.findViewById(R.id.latCyrResultFromSourceEditText);
        ListView list = activity.findViewById(R.id.latCyrLatestListView);

        input.setText("Qazaqstan");
        assertEquals("Қазақстан", result.getText().toString());
        input.setText("Сәлем, әлем!");
        assertEquals("Sälem, älem!", result.getText().toString());
        activity.findViewById(R.id.latCyrCopyButton).performClick();
        assertEquals("Sälem, älem!", clip(activity));

        // Advances seven seconds so the copy button, blocked after the first click, accepts the
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        input.setText("Ana. Äke");
        activity.findViewById(R.id.latCyrCopyButton).performClick();
        // Emptying the input hides the result field.
        input.setText("");
        assertEquals(View.GONE, result.getVisibility());

        // Newest first, with only its first sentence highlighted.
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        Spanned text = (Spanned) row.getText();
        assertEquals("Ана. Әке", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The span ends at 4, covering "Ана." with its period and none of the second sentence.
        assertEquals(4, text.getSpanEnd(spans[0]));

        // The older row's dialog: copy, then the edit icon puts its source back.
        list.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTransliteCopyButton).performClick();
        assertEquals("Sälem, älem!", clip(activity));
        EditText dialogText = ShadowDialog.getLatestDialog().findViewById(R.id.dialogTransliteEditText);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP one pixel from the right edge lands on the edit icon, which puts the
        // entry's source back in the input.
        dialogText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dialogText.getWidth() - 1, 1, 0));
        assertEquals("Сәлем, әлем!", input.getText().toString());

        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Deletes the newest row from its dialog, leaving one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTransliteClearButton).performClick();
        assertEquals(1, list.getAdapter().getCount());

        // The list outlives the screen, apart from the Russian-alternate one.
        LatinCyrillicActivity again = Robolectric.buildActivity(LatinCyrillicActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.latCyrLatestListView)).getAdapter().getCount());
        // The Russian-alternate store stays null, so the two screens keep separate histories.
        assertNull(new SaveToMemory(again).getTranslites());

        again.findViewById(R.id.latCyrDeleteAllButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmationDeleteButton).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.latCyrNoLatestPlaceholderLinearLayout).getVisibility());
        // Delete-all leaves the stored list empty rather than missing.
        assertTrue(new SaveToMemory(again).getLatinCyrillicTranslites().isEmpty());
    }

    @Test
    public void directionGoesByTheMajorityOfLetters() {
        // Five Latin letters against two Cyrillic make this Latin, so it converts to Cyrillic.
        assertFalse(LatinCyrillicTransliterator.isCyrillic("Qazaq Әл"));
        assertEquals("Қазақ Әл", LatinCyrillicTransliterator.convert("Qazaq Әл"));
        // A tie, or no letters at all, counts as Cyrillic.
        assertEquals("Ab Äb", LatinCyrillicTransliterator.convert("Ab Әб"));
        // Digits, the space and the question mark come back unchanged.
        assertEquals("2024 ?", LatinCyrillicTransliterator.convert("2024 ?"));
    }

    @Test
    public void pairsComeBeforeSingleLetters() {
        // Each pair becomes a single Cyrillic letter rather than two, so "şş" gives щ and "Ch"
        // gives Ч, with case taken from the pair's first letter.
        assertEquals("ай Ю щ Ч Я", LatinCyrillicTransliterator.latToCyr("ai Iu şş Ch Ia"));
    }

    @Test
    public void softAndHardSignsAreDroppedAndOtherCharactersKept() {
        // ъ and ь vanish: "Съезд" gives "Sezd" and "пальто" gives "palto".
        assertEquals("Sezd palto", LatinCyrillicTransliterator.cyrToLat("Съезд пальто"));
        // A letter with no mapping, like W, and digits and punctuation pass through as they are.
        assertEquals("Wәw 2024, ок!", LatinCyrillicTransliterator.latToCyr("Wäw 2024, ok!"));
    }
}
