package com.mivovex.transliterator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.mivovex.transliterator.utils.LanguageConfig;

import java.util.ArrayList;
import java.util.Calendar;

public class AboutActivity extends AppCompatActivity {
    /**
     * Paired by index with TIMELINE_TEXTS; both arrays must keep the same length because
     * buildTimeline reads them with one counter.
     */
    private static final String[] TIMELINE_YEARS = {"2018", "2019", "2022", "2024", "2025"};
    private static final int[] TIMELINE_TEXTS = {
            R.string.about2018,
            R.string.about2019,
            R.string.about2022,
            R.string.about2024,
            R.string.about2025
    };
    // Timeline entries from this index on are drawn in the Latin-alphabet colour.
    private static final int FIRST_LATIN_YEAR_INDEX = 3;

    /**
     * Reused on every scroll callback so the visibility checks allocate no new Rect.
     */
    private final Rect visibleRect = new Rect();
    /**
     * Rows not yet animated in; a row leaves this list once it is revealed, so later scrolls skip
     * it.
     */
    private final ArrayList<View> hiddenTimelineItems = new ArrayList<>();
    private ScrollView scrollView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is replaced before super sees it, so every resource lookup in this activity
        // goes through the wrapped context.
        super.attachBaseContext(LanguageConfig.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        scrollView = findViewById(R.id.aboutScrollView);

        int accentTeal = ContextCompat.getColor(this, R.color.accentTeal);
        int accentRed = ContextCompat.getColor(this, R.color.errorRed);

        setupDedicationCard();

        View basisCard = findViewById(R.id.aboutBasisCard);
        // Alpha 38 of 255 (about 15%) gives a faint teal tint behind the basis card; the warning
        // card uses 34 (about 13%) of the red.
        basisCard.setBackground(rounded(ColorUtils.setAlphaComponent(accentTeal, 38), 12f));
        View warningCard = findViewById(R.id.aboutWarningCard);
        warningCard.setBackground(rounded(ColorUtils.setAlphaComponent(accentRed, 34), 12f));

        String websiteUrl = getString(R.string.aboutWebsiteUrl);
        TextView websiteUrlText = findViewById(R.id.aboutWebsiteUrl);
        websiteUrlText.setText(websiteUrl.replaceFirst("^https?://", ""));
        findViewById(R.id.aboutWebsiteButton).setOnClickListener(v -> openWebsite(websiteUrl));
        findViewById(R.id.aboutMadeInKzLogo).setOnClickListener(
                v -> openWebsite(getString(R.string.aboutMadeInKzUrl))
        );
        TextView copyright = findViewById(R.id.aboutCopyright);
        copyright.setText(getString(R.string.aboutCopyright,
                Calendar.getInstance().get(Calendar.YEAR)));

        buildTimeline();
        animateIntro();
        animateOrnaments();
        // The listener covers later scrolls; the posted call runs one check after the first
        // layout, revealing rows already on screen before any scroll happens.
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(this::revealVisibleTimelineItems);
        scrollView.post(this::revealVisibleTimelineItems);
    }

    private void setupDedicationCard() {
        int accentTeal = ContextCompat.getColor(this, R.color.accentTeal);
        int accentBlue = ContextCompat.getColor(this, R.color.accentBlue);
        int cardBackground = ContextCompat.getColor(this, R.color.cardBackground);

        // Outer layer: a diagonal teal-to-blue gradient at alpha 153 (60%), seen only as a thin
        // border around the inset fill layer.
        GradientDrawable border = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        ColorUtils.setAlphaComponent(accentTeal, 153),
                        ColorUtils.setAlphaComponent(accentBlue, 153)
                }
        );
        border.setCornerRadius(dp(18f));

        // The fill fades from the card colour with a 10% teal wash (alpha 26) composited on top
        // down to the plain card colour; its 17dp radius sits just inside the border's 18dp.
        GradientDrawable fill = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        ColorUtils.compositeColors(
                                ColorUtils.setAlphaComponent(accentTeal, 26), cardBackground),
                        cardBackground
                }
        );
        fill.setCornerRadius(dp(17f));

        LayerDrawable background = new LayerDrawable(new Drawable[]{border, fill});
        // The fill's inset is the border thickness: 1.2dp rounded to pixels but never under 1px,
        // e.g. at density 0.4 dp gives 0 and the max lifts it to 1.
        int insetPx = Math.max(1, dp(1.2f));
        background.setLayerInset(1, insetPx, insetPx, insetPx, insetPx);
        findViewById(R.id.aboutDedicationCard).setBackground(background);

        TextView name = findViewById(R.id.aboutDedicationName);
        // The shader spans the text width in pixels, so it is rebuilt only when the laid-out width
        // changes; an old shader would stretch or cut off the teal-to-blue gradient.
        name.addOnLayoutChangeListener((view, left, top, right, bottom,
                                        oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft) {
                name.getPaint().setShader(new LinearGradient(0, 0, right - left, 0,
                        new int[]{
                                ContextCompat.getColor(this, R.color.lightTeal),
                                ContextCompat.getColor(this, R.color.lightBlue)
                        },
                        null, Shader.TileMode.CLAMP));
                // Swapping the paint's shader does not redraw the view on its own, so the text is
                // invalidated.
                name.invalidate();
            }
        });

        TextView outro = findViewById(R.id.aboutDedicationOutro);
        // An empty outro string hides the view so it leaves no blank gap in the card.
        if (outro.getText().length() == 0) {
            outro.setVisibility(View.GONE);
        }

        // Transparent blue to solid blue and back, so the ornament line fades out at both ends.
        findViewById(R.id.aboutOrnamentBottom).setBackground(new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        ColorUtils.setAlphaComponent(accentBlue, 0),
                        accentBlue,
                        ColorUtils.setAlphaComponent(accentBlue, 0)
                }
        ));
    }

    private void animateOrnaments() {
        int[] ornaments = {R.id.aboutOrnamentTop, R.id.aboutOrnamentBottom};
        // Each line starts collapsed and grows horizontally from its centre; the second starts
        // 200ms after the first, at 450ms and 650ms.
        for (int i = 0; i < ornaments.length; i++) {
            View line = findViewById(ornaments[i]);
            line.setScaleX(0f);
            line.animate()
                    .scaleX(1f)
                    .setStartDelay(450L + i * 200L)
                    .setDuration(700)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    private void openWebsite(String url) {
        // With no app to handle ACTION_VIEW for the URL, startActivity throws; a short toast is
        // shown instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, R.string.aboutNoBrowser, Toast.LENGTH_SHORT).show();
        }
    }

    private void buildTimeline() {
        LinearLayout timeline = findViewById(R.id.aboutTimelineLayout);
        int accentTeal = ContextCompat.getColor(this, R.color.accentTeal);
        int latinColor = ContextCompat.getColor(this, R.color.lightPurple);
        for (int i = 0; i < TIMELINE_YEARS.length; i++) {
            View item = getLayoutInflater().inflate(R.layout.item_about_timeline, timeline, false);
            // Rows from FIRST_LATIN_YEAR_INDEX on (the last two of five) use purple for dot and
            // year; earlier rows use teal.
            int color = i >= FIRST_LATIN_YEAR_INDEX ? latinColor : accentTeal;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            item.findViewById(R.id.timelineDot).setBackground(dot);
            TextView year = item.findViewById(R.id.timelineYear);
            year.setText(TIMELINE_YEARS[i]);
            year.setTextColor(color);
            ((TextView) item.findViewById(R.id.timelineText)).setText(TIMELINE_TEXTS[i]);
            // The connector line is hidden on the last row so the timeline does not run past its
            // final entry; INVISIBLE keeps the row's layout size.
            if (i == TIMELINE_YEARS.length - 1) {
                item.findViewById(R.id.timelineLine).setVisibility(View.INVISIBLE);
            }
            // Rows start transparent and 24dp to the right; revealVisibleTimelineItems later
            // slides them back to 0.
            item.setAlpha(0f);
            item.setTranslationX(dp(24f));
            timeline.addView(item);
            hiddenTimelineItems.add(item);
        }
    }

    private void animateIntro() {
        int[] ids = {
                R.id.aboutHeader,
                R.id.aboutDedicationCard,
                R.id.aboutDescription,
                R.id.aboutBasisCard,
                R.id.aboutFuture,
                R.id.aboutWarningCard
        };
        // Each block fades in and rises 20dp, staggered 90ms apart, so the sixth (index 5) starts
        // at 450ms, just as the first finishes.
        for (int i = 0; i < ids.length; i++) {
            View view = findViewById(ids[i]);
            view.setAlpha(0f);
            view.setTranslationY(dp(20f));
            view.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setStartDelay(90L * i)
                    .setDuration(450)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    private void revealVisibleTimelineItems() {
        long delay = 0L;
        for (int i = 0; i < hiddenTimelineItems.size(); i++) {
            View item = hiddenTimelineItems.get(i);
            // getLocalVisibleRect returns false when no part of the row is on screen; such rows
            // stay queued for a later scroll.
            if (!item.getLocalVisibleRect(visibleRect)) {
                continue;
            }
            // Removing at i and stepping i back keeps the loop from skipping the row that shifts
            // into this index.
            hiddenTimelineItems.remove(i--);
            // The delay grows 120ms per row revealed in this pass, so rows appearing together
            // cascade at 0, 120, 240ms; each dot pops 150ms after its row with an overshoot.
            item.animate()
                    .alpha(1f)
                    .translationX(0f)
                    .setStartDelay(delay)
                    .setDuration(450)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            View dot = item.findViewById(R.id.timelineDot);
            dot.setScaleX(0f);
            dot.setScaleY(0f);
            dot.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(150L + delay)
                    .setDuration(400)
                    .setInterpolator(new OvershootInterpolator(2f))
                    .start();
            delay += 120L;
        }
    }

    private GradientDrawable rounded(int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    /**
     * Converts dp to whole pixels, e.g. 24dp at density 2.75 gives 66px.
     */
    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
