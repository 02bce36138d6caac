/*
 * Declares a source that returns contact items matching a text query.
 */
package app.contact;

import com.welreno.uikit.business.contact.core.query.TextQuery;

import java.util.List;

import contactdata.ContactItem;

public interface ContactProvider {

    List<ContactItem> provide(TextQuery query);

}
