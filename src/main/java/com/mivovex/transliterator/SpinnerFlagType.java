package com.mivovex.transliterator;

import android.graphics.drawable.Drawable;

/**
 * One row of the language spinner: a flag, the language's name and its code.
 */
public class SpinnerFlagType {
    private Drawable flag;
    private String name;
    private String languageCode;

    public SpinnerFlagType(Drawable flag, String name, String languageCode) {
        this.flag = flag;
        this.name = name;
        this.languageCode = languageCode;
    }

    public Drawable getFlag() {
        return this.flag;
    }

    public String getName() {
        return this.name;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }
}
