package com.mivovex.transliterator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        MainActivityTest.forgetLanguage();
    }

    @Test
    public void showsCardsTimelineAndCopyrightAndOpensItsLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Lets two seconds of posted work run so the first card is fully shown, with alpha 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, about.findViewById(R.id.aboutWarningCard).getAlpha(), 0f);
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Transliterator",
                ((TextView) about.findViewById(R.id.aboutCopyright)).getText().toString());

        // The timeline below the screen shows as it scrolls into view.
        LinearLayout timeline = about.findViewById(R.id.aboutTimelineLayout);
        assertEquals(5, timeline.getChildCount());
        View last = timeline.getChildAt(4);
        assertEquals("2025", ((TextView) last.findViewById(R.id.timelineYear)).getText().toString());
        assertEquals(about.getString(R.string.about2025), ((TextView) last.findViewById(R.id.timelineText)).getText().toString());
        // The last row starts fully transparent while it is below the visible area.
        assertEquals(0f, last.getAlpha(), 0f);
        ScrollView scrollView = about.findViewById(R.id.aboutScrollView);
        // Scrolling by the content's full height reaches the bottom and brings the last row into
        // view.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        // What the next frame does after a scroll.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, last.getAlpha(), 0f);

        about.findViewById(R.id.aboutWebsiteButton).performClick();
        Intent website = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://example.org/", website.getDataString());
        about.findViewById(R.id.aboutMadeInKzLogo).performClick();
        assertEquals("https://example.org/made-in-kz", shadowOf(about).getNextStartedActivity().getDataString());

        // Without a browser the link shows a toast instead.
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.aboutWebsiteButton).performClick();
        assertEquals(about.getString(R.string.aboutNoBrowser), ShadowToast.getTextOfLatestToast());
    }
}
