/*
 * Header row holding a title, with no group key; type -1 places it after text rows (-2) and before
 * message rows (4).
 */
package app.contact2;

public class SectionHeaderItem extends ContactItem {
    private final String title;

    public SectionHeaderItem(String title) {
        this.title = title;
    }

    public final String getTitle(){
        return title;
    }

    @Override
    public String belongsGroup() {
        return null;
    }

    @Override
    public int getItemType() {
        return -1;
    }
}
