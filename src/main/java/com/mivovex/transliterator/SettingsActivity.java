/*
 * Settings screen that routes to the tutorial, the about screen, the language picker and the other
 * transliteration mode. Which mode is the other one depends on the activity that launched this
 * screen through startActivityForResult. When that was LatinCyrillicActivity, the switch button is
 * relabelled and tinted and leads back to MainActivity. A confirmed language change is passed back
 * to the caller as result code 22 before this screen closes.
 */
package com.mivovex.transliterator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class SettingsActivity extends AppCompatActivity {
    private Button aboutAppButton;
    private Button changeLanguageButton;
    private Button howToUseAppButton;
    private Button switchToLatinCyrillicButton;
    /**
     * Request code for the language picker; onActivityResult matches on it.
     */
    public static int CHANGE_LANGUAGE_INTENT = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Views must be looked up before listeners are attached, because the listeners use these
        // fields.
        defineViews();
        assignListeners();
    }

    private boolean isOpenedFromLatinCyrillic() {
        // getCallingActivity is only non-null when this screen was started for a result, so a
        // plain startActivity launch always counts as not coming from LatinCyrillicActivity.
        return getCallingActivity() != null && getCallingActivity().getClassName().equals(LatinCyrillicActivity.class.getName());
    }

    private void assignListeners() {
        this.switchToLatinCyrillicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Class<?> target;
                if (SettingsActivity.this.isOpenedFromLatinCyrillic()) {
                    target = MainActivity.class;
                } else {
                    target = LatinCyrillicActivity.class;
                }
                Intent modeIntent = new Intent(SettingsActivity.this, target);
                // NEW_TASK with CLEAR_TASK discards the existing back stack, including the caller
                // and this screen, so the chosen mode becomes the only activity in the task.
                modeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SettingsActivity.this.startActivity(modeIntent);
                SettingsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        this.howToUseAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, TutorialActivity.class));
            }
        });
        this.changeLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent changeLanguageIntent = new Intent(SettingsActivity.this, ChangeLanguageActivity.class);
                // Started for a result so that a confirmed choice can be picked up in
                // onActivityResult.
                SettingsActivity.this.startActivityForResult(changeLanguageIntent, SettingsActivity.CHANGE_LANGUAGE_INTENT);
            }
        });
        this.aboutAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
            }
        });
    }

    private void defineViews() {
        this.switchToLatinCyrillicButton = findViewById(R.id.settingsSwitchToLatinCyrillicButton);
        this.howToUseAppButton = findViewById(R.id.settingsHowToUseButton);
        this.changeLanguageButton = findViewById(R.id.settingsChangeLanguageButton);
        this.aboutAppButton = findViewById(R.id.settingsAboutAppButton);
        // Uses the same check as the click handler, keeping the label, the tint and the
        // destination consistent.
        if (isOpenedFromLatinCyrillic()) {
            this.switchToLatinCyrillicButton.setText(R.string.settingsRussianAlternate);
            ViewCompat.setBackgroundTintList(this.switchToLatinCyrillicButton, ContextCompat.getColorStateList(this, R.color.accentTeal));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The language-change screen only counts as confirmed when it returns RESULT_OK.
        if (requestCode == CHANGE_LANGUAGE_INTENT && resultCode == RESULT_OK) {
            // Relays the change to whoever opened settings, then closes; a cancelled picker leaves
            // this screen open.
            setResult(22);
            finish();
        }
    }
}
