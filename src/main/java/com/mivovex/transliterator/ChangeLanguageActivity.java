/*
 * Lets the user pick the app language from a spinner of four flagged entries and saves the choice.
 * fillSpinner puts the saved language first, so it is the initial selection; each selection stores
 * its code in pickedLanguage and relabels the button in that language. The button saves and
 * recreates only when the code differs from the stored one, then, if the intent carries
 * EXTRA_FIRST_LAUNCH as true, starts TutorialActivity before finishing. attachBaseContext reads
 * the stored code before onCreate and localises the context with it, or with the device language
 * when none is stored.
 */
package com.mivovex.transliterator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.mivovex.transliterator.utils.LanguageConfig;

import java.util.ArrayList;
import java.util.Locale;

public class ChangeLanguageActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * When true, the proceed button also opens the tutorial before this screen closes.
     */
    public static final String EXTRA_FIRST_LAUNCH = "firstLaunch";

    private Spinner spinner;
    private Button button;
    private SaveToMemory saver;
    private ArrayList<SpinnerFlagType> spinnerFlagTypes;
    /**
     * Starts empty and is set by onItemSelected, which the spinner calls for its first item once
     * the adapter is attached.
     */
    private String pickedLanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);

        saver = new SaveToMemory(getApplicationContext());
        defineViews();
        fillSpinner();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recreate only for a real language change.
                if (!pickedLanguage.equals(saver.getLanguageCode())) {
                    // Saving comes before recreate because attachBaseContext reads the stored code
                    // when the activity is rebuilt.
                    saver.saveLanguageCode(pickedLanguage);
                    recreate();
                    setResult(RESULT_OK);
                }

                // On first launch the tutorial follows whether or not the language changed.
                if (getIntent().getBooleanExtra(EXTRA_FIRST_LAUNCH, false)) {
                    startActivity(new Intent(ChangeLanguageActivity.this, TutorialActivity.class));
                }
                finish();
            }
        });
    }

    private void defineViews() {
        spinner = findViewById(R.id.changeLanguageSpinner);
        button = findViewById(R.id.changeLanguageProceedBtn);
    }

    private void fillSpinner() {
        spinnerFlagTypes = new ArrayList<>();

        // Each entry pairs a flag, a localised language name and the two-letter code that gets
        // saved.
        SpinnerFlagType enFlagType = new SpinnerFlagType(getResources().getDrawable(R.drawable.flag_en),
                getResources().getText(R.string.languageEnglish).toString(), "en");
        SpinnerFlagType kkFlagType = new SpinnerFlagType(getResources().getDrawable(R.drawable.flag_kz),
                getResources().getText(R.string.languageKazakh).toString(), "kk");
        SpinnerFlagType ruFlagType = new SpinnerFlagType(getResources().getDrawable(R.drawable.flag_ru),
                getResources().getText(R.string.languageRussian).toString(), "ru");
        SpinnerFlagType ttFlagType = new SpinnerFlagType(getResources().getDrawable(R.drawable.flag_tt),
                getResources().getText(R.string.languageTatar).toString(), "tt");

        // The currently saved language starts the list.
        switch (saver.getLanguageCode()) {
            case "en":
                spinnerFlagTypes.add(enFlagType);
                spinnerFlagTypes.add(kkFlagType);
                spinnerFlagTypes.add(ruFlagType);
                spinnerFlagTypes.add(ttFlagType);
                break;
            case "kk":
                spinnerFlagTypes.add(kkFlagType);
                spinnerFlagTypes.add(ruFlagType);
                spinnerFlagTypes.add(ttFlagType);
                spinnerFlagTypes.add(enFlagType);
                break;
            case "tt":
                spinnerFlagTypes.add(ttFlagType);
                spinnerFlagTypes.add(ruFlagType);
                spinnerFlagTypes.add(kkFlagType);
                spinnerFlagTypes.add(enFlagType);
                break;
            // Any other stored code, such as an empty one, puts Russian first.
            default:
                spinnerFlagTypes.add(ruFlagType);
                spinnerFlagTypes.add(kkFlagType);
                spinnerFlagTypes.add(ttFlagType);
                spinnerFlagTypes.add(enFlagType);
                break;
        }
        
        SpinnerFlagTypeAdapter adapter = new SpinnerFlagTypeAdapter(this, spinnerFlagTypes);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        SaveToMemory saver = new SaveToMemory(base);
        String languageCode = saver.getLanguageCode();
        Context context = null;

        // A null or empty stored code falls back to the device locale's language; otherwise the
        // stored code is applied.
        if (saver.getLanguageCode() != null) {
            if (!saver.getLanguageCode().isEmpty()) {
                context = LanguageConfig.changeLanguage(base, languageCode);
            } else {
                context = LanguageConfig.changeLanguage(base, Locale.getDefault().getLanguage());
            }
        } else {
            context = LanguageConfig.changeLanguage(base, Locale.getDefault().getLanguage());
        }

        super.attachBaseContext(context);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes spinnerFlagTypes in the order fillSpinner built it, which depends
        // on the saved language.
        pickedLanguage = spinnerFlagTypes.get(position).getLanguageCode();
        switch (pickedLanguage) {
            case "ru":
                // Each label is literal text in the picked language; string resources here would
                // still resolve in the language this activity was attached with.
                button.setText("Далее");
                break;
            case "kk":

                button.setText("Дайын");
                break;
            case "tt":

                button.setText("Әзер");
                break;
            case "en":
                button.setText("Next");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
