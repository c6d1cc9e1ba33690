/*
 * Binds each Translite to a row built from item_translite and shows its text with the first
 * sentence drawn in a highlight color. getView looks up the item by position in the list held by
 * the adapter, builds the row and returns it. The two-argument constructor passes a fixed default
 * color to the full one.
 */
package com.mivovex.transliterator;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TransliteListViewAdapter extends ArrayAdapter<Translite> {
    Context context;
    ArrayList<Translite> translites;
    String highlightColor;

    /**
     * Uses a fixed hex color; it is later placed inside a font tag's color attribute, where
     * Html.fromHtml reads it.
     */
    public TransliteListViewAdapter(Context context, ArrayList<Translite> translites) {
        this(context, translites, "#88d3e6");
    }

    public TransliteListViewAdapter(Context context, ArrayList<Translite> translites, String highlightColor) {
        super(context, R.layout.item_translite, translites);
        this.context = context;
        this.translites = translites;
        this.highlightColor = highlightColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Translite translite = translites.get(position);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        convertView = layoutInflater.inflate(R.layout.item_translite, null, false);

        TextView transliteItem = convertView.findViewById(R.id.transliteItemTextView);

        // highlighting first sentence
        if (translite.getTranslite().contains(".") ||
                translite.getTranslite().contains("?") ||
                translite.getTranslite().contains("!")) {
            // Index just past the first '.', '?' or '!'. For "Salem. Qalay?" the loop stops at
            // index 5 and stores 6, so "Salem." is colored and " Qalay?" keeps the default text
            // color.
            int firstSentenceEnd = 0;
            for (int i = 0; i < translite.getTranslite().length(); i++) {
                if (translite.getTranslite().charAt(i) == '.' ||
                        translite.getTranslite().charAt(i) == '?' ||
                        translite.getTranslite().charAt(i) == '!') {
                    firstSentenceEnd = i + 1;
                    break;
                }
            }
            // The text is escaped, so any '<' or '&' in it shows as typed.
            transliteItem.setText(Html.fromHtml("<font color='" + highlightColor + "'>" +
                    TextUtils.htmlEncode(translite.getTranslite().substring(0, firstSentenceEnd)) + "</font>" +
                    TextUtils.htmlEncode(translite.getTranslite().substring(firstSentenceEnd))));
        } else {
            // With no sentence mark, the whole text counts as the first sentence and is colored.
            transliteItem.setText(Html.fromHtml("<font color='" + highlightColor + "'>" +
                    TextUtils.htmlEncode(translite.getTranslite()) + "</font>"));
        }

        return convertView;
    }
}
