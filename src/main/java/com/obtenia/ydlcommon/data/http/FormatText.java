/*
 * Immutable pair: both fields are set once in the constructor and only read afterwards, with nulls
 * kept as given.
 */
package com.obtenia.ydlcommon.data.http;

/**
 * One request field: its name and its value as text.
 */
public class FormatText {
    private String mKey;
    private String mValue;

    public FormatText(String key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    public String getmKey() {
        return mKey;
    }

    public String getmValue() {
        return mValue;
    }
}
