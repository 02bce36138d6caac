/*
 * Adds nothing to CustomAttachmentHolder: the constructor only passes the adapter on, so all
 * display comes from that holder.
 */
package message;

import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import viewholder.CustomAttachmentHolder;

/** The default custom and the filter message: shown by their text. */
public class PayDetail extends CustomAttachmentHolder {
    public PayDetail(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }
}
