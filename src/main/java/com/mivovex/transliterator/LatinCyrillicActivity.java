/*
 * Runs a Latin-to-Cyrillic transliteration screen that converts the input field's text on every
 * keystroke with LatinCyrillicTransliterator.convert and shows the result with copy and clear
 * buttons. Copying puts the result on the clipboard and adds the source/result pair to a history
 * stored through SaveToMemory. The history is shown in a ListView, and tapping an entry opens a
 * dialog to copy it, delete it or load its source back into the input. The fields currentInput,
 * currentOutput, displayedTranslites and adapter are shared by all the listeners. The UI language
 * is applied in attachBaseContext, and onRestart recreates the screen if the stored language code
 * has changed.
 */
package com.mivovex.transliterator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivovex.transliterator.utils.InnerScroll;
import com.mivovex.transliterator.utils.LanguageConfig;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity that owns the transliteration screen, its stored history and its two dialogs.
 */
public class LatinCyrillicActivity extends AppCompatActivity {

    private ImageView infoButton;
    private ScrollView latCyrScrollView;

    private EditText inputSourceEditText;
    private EditText resultFromSourceEditText;

    private Button copyButton;
    private Button clearButton;

    private ListView latestListView;
    private LinearLayout noLatestPlaceholderLinearLayout;
    private Button deleteAllButton;
    private TransliteListViewAdapter adapter;

    /**
     * Language code read when the screen is created; onRestart compares the stored code against it
     * to decide whether to recreate.
     */
    private String createdLanguageCode;

    /**
     * Guard that ignores repeat taps on the copy button until the 7000 ms reset runnable sets it
     * back to true; the button itself is never disabled.
     */
    private boolean copyClickable = true;

    private SaveToMemory saver;

    /**
     * Latest input and its transliteration; hideResultEntities resets both to an empty string.
     */
    private String currentInput;
    private String currentOutput;

    /**
     * The same list object is handed to the adapter, so list positions index straight into it;
     * loadLatestTranslites replaces it with the reversed stored list.
     */
    private ArrayList<Translite> displayedTranslites = new ArrayList<>();

    /**
     * Info dialog currently shown; its own listeners read this field at click time to dismiss it.
     */
    private AlertDialog dialog;
    private AlertDialog confirmationDialog;
    /**
     * Held on the activity rather than per dialog, so an info dialog opened within 7 seconds of a
     * copy still ignores its copy button until the earlier reset runs.
     */
    private boolean dialogCopyIsClickable = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the saver field is not set yet and a local SaveToMemory is
        // built on newBase. A non-empty stored code is applied. An empty code falls back to the
        // device language without saving it. A null code applies the device language and saves it,
        // so the next launch takes the first branch.
        SaveToMemory saver = new SaveToMemory(newBase);
        Context context;
        String language = saver.getLanguageCode();
        if (saver.getLanguageCode() != null) {
            if (!saver.getLanguageCode().isEmpty()) {
                context = LanguageConfig.changeLanguage(newBase, language);
            } else {
                context = LanguageConfig.changeLanguage(newBase, Locale.getDefault().getLanguage());
            }
        } else {
            context = LanguageConfig.changeLanguage(newBase, Locale.getDefault().getLanguage());
            saver.saveLanguageCode(Locale.getDefault().getLanguage());
        }
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_cyrillic);

        // Uses the application context so the saver does not hold a reference to this activity.
        saver = new SaveToMemory(getApplicationContext());

        createdLanguageCode = saver.getLanguageCode();

        // defineViews must run first because hideResultEntities, assignListeners and
        // loadLatestTranslites all dereference the view fields. hideResultEntities also sets
        // currentInput and currentOutput to empty strings before any listener reads them.
        defineViews();
        hideResultEntities();
        assignListeners();
        loadLatestTranslites();
    }

    private void assignListeners() {

        // Click on info icon to open the settings screen
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent infoIntent = new Intent(LatinCyrillicActivity.this, SettingsActivity.class);
                // Coming back from settings goes through onRestart, which recreates this screen if
                // the stored language code differs from createdLanguageCode.
                startActivityForResult(infoIntent, 22);
            }
        });

        // Put into transliteration field text in real time
        inputSourceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so the full text is
                // converted again on every edit. An empty field hides the result views and clears
                // both current strings.
                currentInput = inputSourceEditText.getText().toString();
                if (currentInput.length() > 0) {
                    currentOutput = LatinCyrillicTransliterator.convert(currentInput);
                    displayResult(currentOutput);
                } else {
                    hideResultEntities();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // On copy button click - copy the transliterated text into the system clipboard and adds the transliteration to the latest list
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (copyClickable) {
                    copyClickable = false;
                    ClipboardManager myClip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The clip label is cut to 16 characters plus "...", while the clip content is
                    // always the full output. For example, a 20-character output gets its first 16
                    // characters and "..." as the label.
                    String text = currentOutput;
                    if (text.length() > 16) {
                        text = text.substring(0, 16) + "...";
                    }
                    ClipData myClipData = ClipData.newPlainText(text, currentOutput);
                    myClip.setPrimaryClip(myClipData);
                    copyButton.setText(getResources().getText(R.string.copied));
                    Toast.makeText(LatinCyrillicActivity.this, getResources().getText(R.string.transliteCopied), Toast.LENGTH_SHORT).show();
                    Drawable myIcon = getResources().getDrawable(R.drawable.ic_tick_square);
                    int h = myIcon.getIntrinsicHeight();
                    int w = myIcon.getIntrinsicWidth();
                    myIcon.setBounds(0, 0, w, h);
                    copyButton.setCompoundDrawables(myIcon, null, null, null);
                    copyButton.setTextColor(getResources().getColorStateList(R.color.doneGreen));
                    // Handler bound to the main looper. After 7000 ms it restores the copy label,
                    // the purple icon and the text color, then re-enables copying.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            copyButton.setText(getResources().getText(R.string.copy));
                            Drawable myIcon = getResources().getDrawable(R.drawable.ic_copy_purple);
                            int h = myIcon.getIntrinsicHeight();
                            int w = myIcon.getIntrinsicWidth();
                            myIcon.setBounds(0, 0, w, h);
                            copyButton.setCompoundDrawables(myIcon, null, null, null);
                            copyButton.setTextColor(getResources().getColorStateList(R.color.textPurple));
                            copyClickable = true;
                        }
                    }, 7000);

                    // The timestamp is stored as the decimal string of the current epoch
                    // milliseconds.
                    Translite translite = new Translite(currentInput, currentOutput, String.valueOf(System.currentTimeMillis()));
                    addNewTranslite(translite);
                }
            }
        });

        // Clear the source and the translited fields with helper button under the result field
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting an empty text fires onTextChanged, which already hides the result views;
                // the explicit call below does the same hiding again.
                inputSourceEditText.setText("");
                hideResultEntities();
            }
        });

        // When a latest transliteration is clicked - get the dialog info
        latestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayTransliteInfo(position);
            }
        });
        // A long press behaves like a tap; returning true consumes the event so no click follows
        // it.
        latestListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                displayTransliteInfo(position);
                return true;
            }
        });

        // On deleteAll button click - delete all the latest transliterations
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LatinCyrillicActivity.this);
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_translite_delete, null);
                final Button dialogDeleteButton = dialogView.findViewById(R.id.dialogConfirmationDeleteButton);
                final Button dialogCancelButton = dialogView.findViewById(R.id.dialogConfirmationCancelButton);

                dialogDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is cleared in place, and the adapter holds this same list, so
                        // notifying it empties the view at once. The empty list is then persisted,
                        // and loadLatestTranslites finds it empty and shows the placeholder.
                        // Delete-all is only visible when the history is non-empty, so the adapter
                        // has been created by the time this runs.
                        displayedTranslites.clear();
                        adapter.notifyDataSetChanged();
                        saver.updateLatinCyrillicTranslites(displayedTranslites);
                        loadLatestTranslites();
                        confirmationDialog.dismiss();
                        Toast.makeText(LatinCyrillicActivity.this, getResources().getText(R.string.deletedAllToast), Toast.LENGTH_SHORT).show();
                    }
                });

                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmationDialog.dismiss();
                    }
                });

                dialogBuilder.setView(dialogView);
                // Assigned before show so the delete and cancel listeners can find the dialog
                // through the field when clicked.
                confirmationDialog = dialogBuilder.create();
                confirmationDialog.show();
            }
        });
    }

    private void displayResult(String text) {
        resultFromSourceEditText.setText(text);
        resultFromSourceEditText.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
    }

    private void displayTransliteInfo(int position) {
        // position is an adapter position, which matches an index in displayedTranslites because
        // the adapter was built on that list.
        final Translite pickedTranslite = displayedTranslites.get(position);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_translite_info_latcyr, null);
        final EditText dialogTransliteEditText = dialogView.findViewById(R.id.dialogTransliteEditText);
        final Button dialogCopyButton = dialogView.findViewById(R.id.dialogTransliteCopyButton);
        final Button dialogDeleteButton = dialogView.findViewById(R.id.dialogTransliteClearButton);
        final TextView dialogSourceTextView = dialogView.findViewById(R.id.dialogTransliteSourceTextView);

        dialogTransliteEditText.setText(pickedTranslite.getTranslite());
        dialogSourceTextView.setText(pickedTranslite.getSourceText());

        dialogTransliteEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // InnerScroll.handle sees every touch first. Returning false below lets the
                // EditText handle any touch that was not a tap on the end icon.
                InnerScroll.handle(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the right-hand compound drawable (index 2) when its
                    // x is inside that drawable's width from the right edge. For example, with a
                    // width of 600 and a 48-wide drawable, any x of 552 or more matches. This
                    // relies on the dialog layout giving the field a right drawable.
                    if(event.getX() >= (dialogTransliteEditText.getWidth() - dialogTransliteEditText.getCompoundDrawables()[2].getBounds().width())) {
                        // Setting the input text fires the TextWatcher, which converts it and
                        // shows the result. The cursor is then moved to the end, the screen is
                        // scrolled to the top and the dialog is closed.
                        currentInput = pickedTranslite.getSourceText();
                        inputSourceEditText.setText(currentInput);
                        inputSourceEditText.setSelection(currentInput.length());
                        latCyrScrollView.smoothScrollTo(0, 0);
                        dialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        dialogCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCopyIsClickable) {
                    dialogCopyIsClickable = false;
                    ClipboardManager myClip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    String text = pickedTranslite.getTranslite();
                    if (text.length() > 16) {
                        text = text.substring(0, 16) + "...";
                    }
                    ClipData myClipData = ClipData.newPlainText(text, pickedTranslite.getTranslite());
                    myClip.setPrimaryClip(myClipData);
                    dialogCopyButton.setText(getResources().getText(R.string.copied));
                    Toast.makeText(LatinCyrillicActivity.this, getResources().getText(R.string.transliteCopied), Toast.LENGTH_SHORT).show();
                    Drawable myIcon = getResources().getDrawable(R.drawable.ic_tick_square);
                    int h = myIcon.getIntrinsicHeight();
                    int w = myIcon.getIntrinsicWidth();
                    myIcon.setBounds(0, 0, w, h);
                    dialogCopyButton.setCompoundDrawables(myIcon, null, null, null);
                    dialogCopyButton.setTextColor(getResources().getColorStateList(R.color.doneGreen));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dialogCopyButton.setText(getResources().getText(R.string.copy));
                            Drawable myIcon = getResources().getDrawable(R.drawable.ic_copy_purple);
                            int h = myIcon.getIntrinsicHeight();
                            int w = myIcon.getIntrinsicWidth();
                            myIcon.setBounds(0, 0, w, h);
                            dialogCopyButton.setCompoundDrawables(myIcon, null, null, null);
                            dialogCopyButton.setTextColor(getResources().getColorStateList(R.color.textPurple));
                            dialogCopyIsClickable = true;
                        }
                    }, 7000);
                }
            }
        });

        dialogDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) matches through equals, and pickedTranslite was taken from this
                // list, so the entry is found. The shortened list is persisted, then rebuilt from
                // storage by loadLatestTranslites.
                displayedTranslites.remove(pickedTranslite);
                adapter.notifyDataSetChanged();
                saver.updateLatinCyrillicTranslites(displayedTranslites);
                Toast.makeText(LatinCyrillicActivity.this, getResources().getText(R.string.transliteDeleted), Toast.LENGTH_SHORT).show();
                loadLatestTranslites();
                dialog.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Reads the stored history, orders it with MainActivity.sort, reverses it in place, and binds
     * a new adapter with a fixed accent color. It then sizes the ListView with
     * MainActivity.setListViewHeightBasedOnChildren. For a null or empty history it only swaps in
     * the placeholder and hides delete-all, leaving the adapter and displayedTranslites as they
     * were.
     */
    private void loadLatestTranslites() {
        ArrayList<Translite> loadedTranslites = saver.getLatinCyrillicTranslites();
        if (loadedTranslites != null && !loadedTranslites.isEmpty()) {
            noLatestPlaceholderLinearLayout.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.VISIBLE);
            loadedTranslites = MainActivity.sort(loadedTranslites);
            displayedTranslites = reverse(loadedTranslites);
            adapter = new TransliteListViewAdapter(LatinCyrillicActivity.this, displayedTranslites, "#9888E6");
            latestListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            MainActivity.setListViewHeightBasedOnChildren(latestListView);
        } else {
            noLatestPlaceholderLinearLayout.setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * Duplicates are detected by source text alone. If the source already exists, the older entry
     * keeps its output and timestamp, and the new one is dropped. The list is saved and reloaded
     * in either case, so copying the same input twice leaves a single entry.
     */
    private void addNewTranslite(Translite translite) {
        ArrayList<Translite> translites = saver.getLatinCyrillicTranslites();
        if (translites == null) {
            translites = new ArrayList<>();
        }
        boolean thisIsDuplicate = false;
        for (Translite t : translites) {
            if (t.getSourceText().equals(translite.getSourceText())) {
                thisIsDuplicate = true;
            }
        }
        if (!thisIsDuplicate) {
            translites.add(translite);
        }
        saver.updateLatinCyrillicTranslites(translites);
        loadLatestTranslites();
    }

    private void defineViews() {
        infoButton = findViewById(R.id.latCyrInfoButton);
        inputSourceEditText = findViewById(R.id.latCyrInputSourceEditText);
        resultFromSourceEditText = findViewById(R.id.latCyrResultFromSourceEditText);
        // InnerScroll.enable is applied to both the input and the result field.
        InnerScroll.enable(inputSourceEditText);
        InnerScroll.enable(resultFromSourceEditText);
        copyButton = findViewById(R.id.latCyrCopyButton);
        clearButton = findViewById(R.id.latCyrClearButton);
        latestListView = findViewById(R.id.latCyrLatestListView);
        noLatestPlaceholderLinearLayout = findViewById(R.id.latCyrNoLatestPlaceholderLinearLayout);
        deleteAllButton = findViewById(R.id.latCyrDeleteAllButton);
        latCyrScrollView = findViewById(R.id.latCyrScrollView);
    }

    private void hideResultEntities() {
        currentInput = "";
        currentOutput = "";
        resultFromSourceEditText.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Reverses in place and returns the same list. Each pass removes the last element and inserts
     * it at i, with j fixed at the last index. Trace [A,B,C]: i=0 gives [C,A,B], i=1 gives
     * [C,B,A], and i=2 stops the loop. Empty and single-element lists skip the loop.
     */
    private ArrayList<Translite> reverse(ArrayList<Translite> translites) {
        for(int i = 0, j = translites.size()-1; i < j; i++){
            translites.add(i, translites.remove(j));
        }
        return translites;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records on every resume that this mode was the last one shown.
        saver.saveLastMode(SaveToMemory.MODE_LATIN_CYRILLIC);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A null stored code skips the check. recreate reruns attachBaseContext, which applies the
        // newly stored language.
        String languageCode = saver.getLanguageCode();
        if (languageCode != null) {
            if (!languageCode.equals(createdLanguageCode)) {
                recreate();
            }
        }
    }
}
