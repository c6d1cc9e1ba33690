/*
 * Holds one history entry: the text the user entered, its transliteration and a timestamp kept as
 * a string. SaveToMemory stores lists of these as JSON through Gson.
 */
package com.mivovex.transliterator;

import java.io.Serializable;

public class Translite implements Serializable {
    private String sourceText;
    private String timestamp;
    private String translite;

    public Translite() {
    }

    /**
     * The argument order is source, result, timestamp, which differs from the field order.
     */
    public Translite(String sourceText, String translite, String timestamp) {
        this.sourceText = sourceText;
        this.translite = translite;
        this.timestamp = timestamp;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getTranslite() {
        return this.translite;
    }

    public void setTranslite(String translite) {
        this.translite = translite;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
