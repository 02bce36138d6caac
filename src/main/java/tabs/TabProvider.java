/*
 * Supplies a tab count and, per tab position, its fragment index, badge and indicator.
 */
package tabs;

import com.obtenia.ydlcommon.view.verticaltablayout.TabView;

public interface TabProvider {

   int getCount();

   int getFragmentIndex(int position);

   TabView.TabBadge getTabBadge(int position);

   TabView.TabIndicator getTabIndicator(int position);



}
