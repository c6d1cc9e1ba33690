/*
 * Turns Kazakh Cyrillic text into the form typed with Russian letters as the user types, and keeps
 * a stored history of copied results. The input watcher calls transliterate and shows or hides the
 * result views. The copy button puts the result on the clipboard and passes a new Translite to
 * addNewTranslite, which saves through SaveToMemory and calls loadLatestTranslites to rebuild the
 * list. Row taps open a dialog from displayTransliteInfo that can copy the entry, delete it or
 * send its source back to the input. Deletions edit displayedTranslites, save it and reload, so
 * the stored list and the shown list stay in step.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivovex.transliterator.utils.InnerScroll;
import com.mivovex.transliterator.utils.LanguageConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The Russian-alternate mode: Kazakh Cyrillic with its Kazakh-only letters replaced by the Russian
 * letters people type instead. Works like LatinCyrillicActivity, with its own history list.
 */
public class MainActivity extends AppCompatActivity {

    // Index-aligned: each Kazakh-only letter and the Russian letter that stands in for it.
    private static final String KAZAKH_LETTERS = "ӘҒҚҢӨҰҮҺІәғқңөұүһі";
    /**
     * Position i here replaces position i of KAZAKH_LETTERS, so both strings must keep the same
     * length and order; for example Ұ (index 5) and Ү (index 6) both become У.
     */
    private static final String RUSSIAN_LETTERS = "АГКНОУУХИагкноуухи";

    private ImageView infoButton;
    private ScrollView mainScrollView;

    private EditText inputSourceEditText;
    private EditText resultFromSourceEditText;

    private Button copyButton;
    private Button clearButton;

    private ListView latestListView;
    private LinearLayout noLatestPlaceholderLinearLayout;
    private Button deleteAllButton;
    /**
     * Created anew in loadLatestTranslites whenever the stored history is non-empty; the delete
     * handlers notify it before reloading.
     */
    private TransliteListViewAdapter adapter;

    /**
     * Language code read at creation; onRestart compares the stored code with it to decide whether
     * to recreate the screen.
     */
    private String createdLanguageCode;

    /**
     * Blocks repeat copies, and with them duplicate history adds, until the 7000 ms reset posted
     * by the copy handler runs.
     */
    private boolean copyClickable = true;

    private SaveToMemory saver;

    /**
     * Latest input and its transliteration, set by the text watcher and reset to empty by
     * hideResultEntities; the copy handler reads both.
     */
    private String currentInput;
    private String currentOutput;

    /**
     * History as shown, newest first; list positions from clicks index into it, and
     * loadLatestTranslites replaces it with the sorted, reversed stored list.
     */
    private ArrayList<Translite> displayedTranslites = new ArrayList<>();

    /**
     * The most recent info dialog, kept so its touch and delete handlers can dismiss it;
     * confirmationDialog plays the same part for delete-all.
     */
    private AlertDialog dialog;
    private AlertDialog confirmationDialog;
    /**
     * One flag shared by every info dialog, so a copy in one dialog also blocks copying in a newly
     * opened one until its 7000 ms reset runs.
     */
    private boolean dialogCopyIsClickable = true;

    /**
     * Maps each character through the two index-aligned strings and keeps any other character
     * unchanged: "Қазақ" becomes "Казак" because Қ and қ sit at indexes 2 and 11 and map to К and
     * к. An empty string gives an empty result.
     */
    public static String transliterate(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int index = KAZAKH_LETTERS.indexOf(ch);
            result.append(index >= 0 ? RUSSIAN_LETTERS.charAt(index) : ch);
        }
        return result.toString();
    }

    /**
     * Sorts in place, oldest first by the epoch-millisecond timestamp, and returns the same list.
     */
    public static ArrayList<Translite> sort(ArrayList<Translite> translites) {
        // Long.parseLong needs every timestamp to be a decimal digit string, as the copy handler
        // writes it; anything else throws NumberFormatException. Comparing numbers puts "900"
        // before "1700", which a plain string comparison would reverse.
        Collections.sort(translites, (a, b) ->
                Long.compare(Long.parseLong(a.getTimestamp()), Long.parseLong(b.getTimestamp())));
        return translites;
    }

    /**
     * Gives the list the height of all its rows and dividers, so inside a ScrollView it shows
     * whole instead of scrolling on its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The adapter must already be set; loadLatestTranslites calls this only after setting one
        // with at least one row.
        ListAdapter listAdapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is inflated fresh and measured unconstrained to get its natural height.
            View item = listAdapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers between them: three rows of 60 px with 2 px dividers give 180
        // + 4 = 184 px.
        params.height = height + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Loads this activity's resources in the saved app language, or the device language,
        // through LanguageConfig.wrap before onCreate inflates any layout.
        super.attachBaseContext(LanguageConfig.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The saver must exist before the language code and the history are read from it.
        saver = new SaveToMemory(getApplicationContext());
        createdLanguageCode = saver.getLanguageCode();

        // Views are looked up first because the next three calls use those fields;
        // hideResultEntities starts with no result shown since the input is empty.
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
                Intent infoIntent = new Intent(MainActivity.this, SettingsActivity.class);
                // Language changes made on the settings screen are applied by onRestart when this
                // screen comes back to the front.
                startActivityForResult(infoIntent, 22);
            }
        });

        // Put into transliteration field text in real time
        inputSourceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so every edit
                // re-transliterates the full text.
                currentInput = inputSourceEditText.getText().toString();
                if (currentInput.length() > 0) {
                    currentOutput = transliterate(currentInput);
                    displayResult(currentOutput);
                } else {
                    // Empty input hides the result with its copy and clear buttons and resets
                    // currentInput and currentOutput.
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
                // While false, clicks do nothing, so a double tap cannot copy twice or add two
                // history entries.
                if (copyClickable) {
                    copyClickable = false;
                    ClipboardManager myClip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    String text = currentOutput;
                    // The clip label is at most 16 characters plus "...": a 20-character result
                    // gets a 19-character label, while the clip itself holds all 20.
                    if (text.length() > 16) {
                        text = text.substring(0, 16) + "...";
                    }
                    ClipData myClipData = ClipData.newPlainText(text, currentOutput);
                    myClip.setPrimaryClip(myClipData);
                    copyButton.setText(getResources().getText(R.string.copied));
                    Toast.makeText(MainActivity.this, getResources().getText(R.string.transliteCopied), Toast.LENGTH_SHORT).show();
                    Drawable myIcon = getResources().getDrawable(R.drawable.ic_tick_square);
                    int h = myIcon.getIntrinsicHeight();
                    int w = myIcon.getIntrinsicWidth();
                    myIcon.setBounds(0, 0, w, h);
                    copyButton.setCompoundDrawables(myIcon, null, null, null);
                    copyButton.setTextColor(getResources().getColorStateList(R.color.doneGreen));
                    // Created on the main thread, so after 7000 ms the reset runs there, restoring
                    // the copy text, icon and color and re-enabling the button.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            copyButton.setText(getResources().getText(R.string.copy));
                            Drawable myIcon = getResources().getDrawable(R.drawable.ic_copy);
                            int h = myIcon.getIntrinsicHeight();
                            int w = myIcon.getIntrinsicWidth();
                            myIcon.setBounds(0, 0, w, h);
                            copyButton.setCompoundDrawables(myIcon, null, null, null);
                            copyButton.setTextColor(getResources().getColorStateList(R.color.accentTeal));
                            copyClickable = true;
                        }
                    }, 7000);

                    // The timestamp is stored as a string of epoch milliseconds, the form sort
                    // parses back.
                    Translite translite = new Translite(currentInput, currentOutput, String.valueOf(System.currentTimeMillis()));
                    addNewTranslite(translite);
                }
            }
        });

        // Clear the source and the translited fields with helper button under the result field
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // A long press opens the same dialog and returns true to consume the event, so no regular
        // click follows it.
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
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_translite_delete, null);
                final Button dialogDeleteButton = dialogView.findViewById(R.id.dialogConfirmationDeleteButton);
                final Button dialogCancelButton = dialogView.findViewById(R.id.dialogConfirmationCancelButton);

                dialogDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the shown list in place so the current adapter, which holds this
                        // same list, empties at once; saving the empty list and reloading then
                        // shows the placeholder and hides delete-all.
                        displayedTranslites.clear();
                        adapter.notifyDataSetChanged();
                        saver.updateTranslites(displayedTranslites);
                        loadLatestTranslites();
                        confirmationDialog.dismiss();
                        Toast.makeText(MainActivity.this, getResources().getText(R.string.deletedAllToast), Toast.LENGTH_SHORT).show();
                    }
                });

                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmationDialog.dismiss();
                    }
                });

                dialogBuilder.setView(dialogView);
                // Kept in the field because the button handlers above were built before the dialog
                // existed and dismiss it through this field.
                confirmationDialog = dialogBuilder.create();
                confirmationDialog.show();
            }
        });
    }

    private void displayResult(String text) {
        // Shows the result with its copy and clear buttons; hideResultEntities undoes this.
        resultFromSourceEditText.setText(text);
        resultFromSourceEditText.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
    }

    private void displayTransliteInfo(int position) {
        // position indexes displayedTranslites, which is newest first like the adapter rows.
        final Translite pickedTranslite = displayedTranslites.get(position);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_translite_info, null);
        final EditText dialogTransliteEditText = dialogView.findViewById(R.id.dialogTransliteEditText);
        final Button dialogCopyButton = dialogView.findViewById(R.id.dialogTransliteCopyButton);
        final Button dialogDeleteButton = dialogView.findViewById(R.id.dialogTransliteClearButton);
        final TextView dialogSourceTextView = dialogView.findViewById(R.id.dialogTransliteSourceTextView);

        dialogTransliteEditText.setText(pickedTranslite.getTranslite());
        dialogSourceTextView.setText(pickedTranslite.getSourceText());

        dialogTransliteEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InnerScroll.handle(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the right (edit) icon puts the source back into the input.
                    if(event.getX() >= (dialogTransliteEditText.getWidth() - dialogTransliteEditText.getCompoundDrawables()[2].getBounds().width())) {
                        currentInput = pickedTranslite.getSourceText();
                        // Setting the text fires the input watcher, which re-transliterates and
                        // shows the result; the cursor then goes to the end and the page scrolls
                        // to the top so the input is in view.
                        inputSourceEditText.setText(currentInput);
                        inputSourceEditText.setSelection(currentInput.length());
                        mainScrollView.smoothScrollTo(0, 0);
                        dialog.dismiss();
                        return true;
                    }
                }
                // Other touches return false so the field still handles them as usual.
                return false;
            }
        });

        dialogCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and 7000 ms reset as the main copy button, but no history entry is
                // added since the entry already exists.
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
                    Toast.makeText(MainActivity.this, getResources().getText(R.string.transliteCopied), Toast.LENGTH_SHORT).show();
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
                            Drawable myIcon = getResources().getDrawable(R.drawable.ic_copy);
                            int h = myIcon.getIntrinsicHeight();
                            int w = myIcon.getIntrinsicWidth();
                            myIcon.setBounds(0, 0, w, h);
                            dialogCopyButton.setCompoundDrawables(myIcon, null, null, null);
                            dialogCopyButton.setTextColor(getResources().getColorStateList(R.color.accentTeal));
                            dialogCopyIsClickable = true;
                        }
                    }, 7000);
                }
            }
        });

        dialogDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the shown list is enough because loadLatestTranslites re-sorts by
                // timestamp, so its newest-first order does not matter in storage.
                displayedTranslites.remove(pickedTranslite);
                adapter.notifyDataSetChanged();
                saver.updateTranslites(displayedTranslites);
                Toast.makeText(MainActivity.this, getResources().getText(R.string.transliteDeleted), Toast.LENGTH_SHORT).show();
                // Reloading rebuilds the adapter and list height, or shows the placeholder when
                // the last entry was removed.
                loadLatestTranslites();
                dialog.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    private void loadLatestTranslites() {
        ArrayList<Translite> loadedTranslites = saver.getTranslites();
        // A null or empty store shows the placeholder and hides delete-all.
        if (loadedTranslites != null && !loadedTranslites.isEmpty()) {
            noLatestPlaceholderLinearLayout.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.VISIBLE);
            // Sorted oldest first, then reversed, so the newest shows on top.
            loadedTranslites = sort(loadedTranslites);
            displayedTranslites = reverse(loadedTranslites);
            adapter = new TransliteListViewAdapter(MainActivity.this, displayedTranslites);
            latestListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Recomputed on every reload because the list sits inside mainScrollView and must be
            // as tall as its rows.
            setListViewHeightBasedOnChildren(latestListView);
        } else {
            noLatestPlaceholderLinearLayout.setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * A new entry is appended only if no stored entry has the same source text.
     */
    private void addNewTranslite(Translite translite) {
        // Reads the stored list rather than displayedTranslites, so the new entry is checked
        // against and added to what is saved.
        ArrayList<Translite> translites = saver.getTranslites();
        if (translites == null) {
            translites = new ArrayList<>();
        }
        boolean thisIsDuplicate = false;
        for (Translite t : translites) {
            // Only the source text is compared, so copying the same input again keeps the first
            // entry with its older timestamp and its place in the list.
            if (t.getSourceText().equals(translite.getSourceText())) {
                thisIsDuplicate = true;
            }
        }
        if (!thisIsDuplicate) {
            translites.add(translite);
        }
        // Saves and reloads even for a duplicate, which leaves the shown list as it was.
        saver.updateTranslites(translites);
        loadLatestTranslites();
    }

    private void defineViews() {
        infoButton = findViewById(R.id.mainInfoButton);
        inputSourceEditText = findViewById(R.id.mainInputSourceEditText);
        resultFromSourceEditText = findViewById(R.id.mainResultFromSourceEditText);
        InnerScroll.enable(inputSourceEditText);
        InnerScroll.enable(resultFromSourceEditText);
        copyButton = findViewById(R.id.mainCopyButton);
        clearButton = findViewById(R.id.mainClearButton);
        latestListView = findViewById(R.id.mainLatestListView);
        noLatestPlaceholderLinearLayout = findViewById(R.id.mainNoLatestPlaceholderLinearLayout);
        deleteAllButton = findViewById(R.id.mainDeleteAllButton);
        mainScrollView = findViewById(R.id.mainScrollView);
    }

    private void hideResultEntities() {
        // Emptied so a later copy never reads a result that is no longer shown.
        currentInput = "";
        currentOutput = "";
        resultFromSourceEditText.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    private ArrayList<Translite> reverse(ArrayList<Translite> translites) {
        // Reverses in place by moving the last element to position i each step, with j fixed at
        // the last index: [a,b,c,d] becomes [d,a,b,c], then [d,c,a,b], then [d,c,b,a].
        for(int i = 0, j = translites.size()-1; i < j; i++){
            translites.add(i, translites.remove(j));
        }
        return translites;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so whichever mode screen came to the front last is the one
        // recorded.
        saver.saveLastMode(SaveToMemory.MODE_RUSSIAN_ALTERNATE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A null code means none is stored yet; then nothing is compared and the screen is kept.
        String languageCode = saver.getLanguageCode();
        if (languageCode != null) {
            // Recreated in the language that was changed on another screen.
            if (!languageCode.equals(createdLanguageCode)) {
                // recreate runs attachBaseContext again, so the new code takes effect on the
                // rebuilt screen.
                recreate();
            }
        }
    }
}
