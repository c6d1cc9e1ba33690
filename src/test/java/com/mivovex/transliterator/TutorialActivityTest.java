/*
 * Robolectric tests walk TutorialActivity through its five pages and check that leaving it, by
 * Start or Skip, records onboarding as done in SaveToMemory. setUp builds it from a plain intent
 * with no extras after clearing the cached language. Page changes and demo results depend on
 * main-looper timing, so each action is followed by idle, which advances the looper's clock. fling
 * sends a down, move and up sequence across the activity and then idles 1000 ms, and step reads
 * the step label that tells which page is showing.
 */
package com.mivovex.transliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private TutorialActivity tutorial;

    @Before
    public void setUp() throws Exception {
        MainActivityTest.forgetLanguage();
        // Opened the way ChangeLanguageActivity opens it at a first launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class);
        tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String step() {
        return ((TextView) tutorial.findViewById(R.id.tutorialStepTextView)).getText().toString();
    }

    private void fling(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        tutorial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        // The move point lies midway between the ends; x changes by 280 over 80 ms while y stays
        // at 300, which makes a horizontal swipe.
        tutorial.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        tutorial.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 300, 0));
        idle(1000);
    }

    @Test
    public void pagesNavigateDemosRunAndStartMarksOnboardingDone() {
        assertEquals("Step 1 of 5", step());
        // The welcome demo fills its result only after a delay, which 1200 ms covers.
        idle(1200);
        assertEquals("Казакстан", ((TextView) tutorial.findViewById(R.id.tutorialWelcomeRuResult)).getText().toString());

        tutorial.findViewById(R.id.tutorialNextButton).performClick();
        idle(1000);
        assertEquals("Step 2 of 5", step());
        // Pages are separate views switched by visibility: the page left behind is GONE and the
        // new page VISIBLE.
        assertEquals(View.GONE, tutorial.findViewById(R.id.tutorialPageWelcome).getVisibility());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.tutorialPageRu).getVisibility());
        EditText ruTry = tutorial.findViewById(R.id.tutorialRuTryEditText);
        ruTry.setText("Қазақ");
        // The practice field converts as soon as its text is set, with no button.
        assertEquals("Казак", ((TextView) tutorial.findViewById(R.id.tutorialRuTryResult)).getText().toString());

        // A leftward fling goes on to the Latin page, which turns the accent purple.
        fling(300, 20);
        assertEquals("Step 3 of 5", step());
        assertEquals(ContextCompat.getColor(tutorial, R.color.accentPurple),
                ((TextView) tutorial.findViewById(R.id.tutorialStepTextView)).getCurrentTextColor());
        EditText latTry = tutorial.findViewById(R.id.tutorialLatTryEditText);
        TextView latResult = tutorial.findViewById(R.id.tutorialLatTryResult);
        latTry.setText("Qazaq");
        // The Latin page converts the other way, from Latin letters to Kazakh Cyrillic, so Qazaq
        // becomes Қазақ.
        assertEquals("Қазақ", latResult.getText().toString());
        latTry.setText("");
        // Emptying the field hides the result view instead of showing an empty one.
        assertEquals(View.GONE, latResult.getVisibility());

        // A rightward fling goes back one page, from 3 to 2.
        fling(20, 300);
        assertEquals("Step 2 of 5", step());
        tutorial.findViewById(R.id.tutorialBackButton).performClick();
        idle(1000);
        assertEquals("Step 1 of 5", step());

        ((LinearLayout) tutorial.findViewById(R.id.tutorialDotsLayout)).getChildAt(4).performClick();
        idle(1000);
        Button next = tutorial.findViewById(R.id.tutorialNextButton);
        assertEquals("Step 5 of 5", step());
        assertEquals("Start", next.getText().toString());
        // On the last page Next reads Start, and onboarding is still not stored until it is
        // pressed.
        assertFalse(new SaveToMemory(tutorial).isOnboardingDone());
        next.performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(new SaveToMemory(tutorial).isOnboardingDone());
    }

    @Test
    public void skipAlsoMarksOnboardingDone() {
        // Skip from the first page has the same effect as pressing Start on the last one.
        tutorial.findViewById(R.id.tutorialSkipButton).performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(new SaveToMemory(tutorial).isOnboardingDone());
    }
}
