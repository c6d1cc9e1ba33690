/*
 * Shows the animated splash screen, then opens the next screen after a fixed delay. onCreate reads
 * stored state through SaveToMemory to choose the accent color, records a start time and starts
 * the intro animations. onStart schedules route for whatever is left of the delay, and onStop
 * cancels it, so returning to the splash waits only for the remaining time. route sends a first
 * launch to the language picker, otherwise to the last used mode, and then finishes the splash.
 */
package com.mivovex.transliterator;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.mivovex.transliterator.utils.LanguageConfig;

public class WelcomeActivity extends AppCompatActivity {

    // Wait time before routing away from the splash
    private static final long ROUTE_DELAY = 1600L;

    /**
     * Main-thread handler that holds the pending route call, so onStop can drop it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SaveToMemory saver;
    private long startTime;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources of this activity are resolved through the context returned by
        // LanguageConfig.wrap.
        super.attachBaseContext(LanguageConfig.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        saver = new SaveToMemory(getApplicationContext());

        // Getting back user theme
        boolean purple = saver.isOnboardingDone() && SaveToMemory.MODE_LATIN_CYRILLIC.equals(saver.getLastMode());
        int accent = ContextCompat.getColor(this, purple ? R.color.accentPurple : R.color.accentTeal);
        int black = ContextCompat.getColor(this, R.color.backgroundBlack);

        // Creating the glow area behind the logo
        View glow = findViewById(R.id.welcomeGlow);
        // Posted so it runs after layout, when getWidth returns the real size; before layout the
        // width is 0, so the radius would be 0.
        glow.post(() -> {
            GradientDrawable bg = new GradientDrawable();
            bg.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // Moving the whole glow up
            bg.setGradientCenter(0.5f, 0.45f);
            bg.setGradientRadius(glow.getWidth() * 0.75f);
            // Alpha 64 of 255, about a quarter of the accent, fading to the black background at
            // the edge.
            bg.setColors(new int[]{ColorUtils.setAlphaComponent(accent, 64), black});
            glow.setBackground(bg);
        });

        // Drawing purple line
        View welcomeLine = findViewById(R.id.welcomeLine);
        // In teal mode the line keeps the background it has from the layout.
        if (purple) {
            GradientDrawable line = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{ColorUtils.setAlphaComponent(accent, 0), accent,
                            ColorUtils.setAlphaComponent(accent, 0)});
            welcomeLine.setBackground(line);
        }

        // Uptime when the splash was created; onStart subtracts it so the delay counts from here,
        // not from each start.
        startTime = SystemClock.uptimeMillis();
        animateIntro(glow, welcomeLine);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Making up for spent time
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Example: if onStart runs 200 ms after onCreate, route waits 1400 ms; after a stop
        // lasting past 1600 ms the difference is negative and max turns it into 0, so route runs
        // at once.
        handler.postDelayed(this::route, Math.max(0, ROUTE_DELAY - elapsed));
    }

    @Override
    protected void onStop() {
        // A null token removes every pending callback on this handler, so route cannot start
        // another activity while the splash is hidden.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /** Animations for the start up UI layout */
    private void animateIntro(View glow, View line) {
        // Animating the glow around logo
        glow.setScaleX(0.7f);
        glow.setScaleY(0.7f);
        glow.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(900).setInterpolator(new DecelerateInterpolator()).start();

        // Animating logo
        View logo = findViewById(R.id.welcomeLogo);
        logo.setTranslationY(dp(16));
        logo.setScaleX(0.92f);
        logo.setScaleY(0.92f);
        // The logo starts 16 dp lower at 92% size and, after 150 ms, rises into place with a
        // slight overshoot.
        logo.animate().alpha(1f).translationY(0f).scaleX(1f).scaleY(1f)
                .setStartDelay(150).setDuration(650)
                .setInterpolator(new OvershootInterpolator(1.2f)).start();

        // Animating line
        line.animate().scaleX(1f).setStartDelay(550).setDuration(600)
                .setInterpolator(new DecelerateInterpolator()).start();

        // Animating bottom text
        findViewById(R.id.welcomeMadeInKz).animate().alpha(0.85f).setStartDelay(750).setDuration(500).start();
    }

    /** Navigation to the next activities */
    private void route() {
        Intent main = new Intent(this, MainActivity.class);
        if (!saver.isOnboardingDone()) {
            Intent changeLanguage = new Intent(this, ChangeLanguageActivity.class);
            changeLanguage.putExtra(ChangeLanguageActivity.EXTRA_FIRST_LAUNCH, true);
            // Both start as one stack with main below the picker, so leaving the picker lands on
            // main; the extra tells the picker it is the first launch.
            startActivities(new Intent[]{main, changeLanguage});
        } else if (SaveToMemory.MODE_LATIN_CYRILLIC.equals(saver.getLastMode())) {
            startActivity(new Intent(this, LatinCyrillicActivity.class));
        } else {
            startActivity(main);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack.
        finish();
    }

    private int dp(float v) {
        // Converts dp to pixels; with density 2.0, dp(16) gives 32.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
