/*
 * Contact row wrapping a Contact with a type chosen by the caller. It groups by the first letter
 * of the display name and sorts by type first, then by name through ContactUtils.
 */
package app.contact2;

import android.text.TextUtils;

import app.contact.ContactUtils;
import app.model.Contact;

public class ContactItem2 extends ContactItem implements Comparable<ContactItem2> {
    private final Contact contact;
    private final int dataItemType;

    public ContactItem2(Contact contact, int dataItemType) {
        this.contact = contact;
        this.dataItemType = dataItemType;
    }

    private String getCompare() {
        Contact contact = getContact();

        return contact != null ? contact.getDisplayName() : null;
    }

    @Override
    public String belongsGroup() {
        // A missing contact is grouped under "?", and a name for which ContactUtils yields no
        // letter falls back to "#".
        if (getContact() == null) {
            return "?";
        }
        String firstChar = ContactUtils.getFirstLetter(getCompare());
        if (TextUtils.isEmpty(firstChar)) {
            firstChar = "#";
        }
        return firstChar;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public int getItemType() {
        return dataItemType;
    }

    /**
     * Type decides first, so types 1 and 2 compare by type alone. Only equal types compare display
     * names, and either name may be null when its contact is null.
     */
    @Override
    public int compareTo(ContactItem2 another) {
        int typeResult = compareType(another);
        if (typeResult != 0) {
            return typeResult;
        }
        return ContactUtils.compareName(getCompare(), another.getCompare());
    }
}
