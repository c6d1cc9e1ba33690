/*
 * Supplies spinner rows that show a language name beside its flag, using the same row layout for
 * the closed spinner and its dropdown.
 */
package com.mivovex.transliterator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerFlagTypeAdapter extends ArrayAdapter<SpinnerFlagType> {
    Context context;
    ArrayList<SpinnerFlagType> spinnerFlagTypes;

    public SpinnerFlagTypeAdapter(Context context, ArrayList<SpinnerFlagType> objects) {
        super(context, R.layout.item_spinner_choose_language, objects);
        this.context = context;
        // The same list is given to ArrayAdapter, so the item count it reports matches the indices
        // looked up here.
        this.spinnerFlagTypes = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return myCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return myCustomView(position, convertView, parent);
    }

    private View myCustomView(int position, View convertView, ViewGroup parent) {
        SpinnerFlagType s = this.spinnerFlagTypes.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // A new row is inflated on every call and convertView is never reused; passing parent with
        // false takes its layout params without attaching the row.
        View v = layoutInflater.inflate(R.layout.item_spinner_choose_language, parent, false);
        TextView name = v.findViewById(R.id.spinnerFlagTextView);
        ImageView icon = v.findViewById(R.id.spinnerFlagImageView);
        name.setText(s.getName());
        icon.setImageDrawable(s.getFlag());
        return v;
    }
}
