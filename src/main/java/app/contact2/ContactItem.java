/*
 * Base for list rows, where each row reports a numeric type and a group key, and rows order by
 * type, lower first.
 */
package app.contact2;

public abstract class ContactItem {
    public abstract int getItemType();

    public abstract String belongsGroup();

    public final int compareType(ContactItem other) {
        return compareType(getItemType(), other.getItemType());
    }

    public static int compareType(int t1, int t2) {
        // Subtraction, so a header (-1) against a message item (4) gives -5 and the header comes
        // first.
        return t1 - t2;
    }
}
