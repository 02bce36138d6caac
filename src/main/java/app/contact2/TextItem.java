/*
 * Free-text row that sorts by name and groups by first letter through ContactUtils, with fixed
 * type -2 placing it before headers and message rows.
 */
package app.contact2;

import android.text.TextUtils;

import app.contact.ContactUtils;

public class TextItem extends ContactItem implements Comparable<TextItem> {
    private final String text;

    public TextItem(String text) {
        // Null text is stored as an empty string, so compareTo, getText and belongsGroup never see
        // null.
        this.text = text == null ? "" : text;
    }

    @Override
    public int compareTo(TextItem another) {
        return ContactUtils.compareName(text, another.text);
    }

    public final String getText() {
        return text;
    }

    @Override
    public String belongsGroup() {
        // Text for which ContactUtils returns an empty or null letter is grouped under "#".
        String firstChar = ContactUtils.getFirstLetter(text);
        if (TextUtils.isEmpty(firstChar)) {
            firstChar = "#";
        }
        return firstChar;
    }

    @Override
    public int getItemType() {
        return -2;
    }
}
