/*
 * Declares the item type code 0 used for simple labels.
 */
package ui.label;

import listitem.LabelledItem;

public interface SimpleItemType extends LabelledItem {

    int SIMPLE_LABEL = 0;

}
