/*
 * Shows the fragment matching the selected tab of a VerticalTabLayout and hides the rest. Both
 * constructors register a listener that calls showSelected on each selection; only the one taking
 * a container id adds fragments and shows the current one at once. showSelected runs one
 * transaction and executes it immediately. release removes every fragment, unregisters the
 * listener and drops all references, so it must be the last call.
 */
package tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtenia.ydlcommon.view.verticaltablayout.TabView;
import com.obtenia.ydlcommon.view.verticaltablayout.VerticalTabLayout;

import java.util.List;

public class FragmentSwitcher {

	private FragmentManager fragmentManager;

	private int containerId;

	private List<Fragment> fragments;

	private VerticalTabLayout tabLayout;

	private VerticalTabLayout.OnTabSelectedListener tabListener;


	/**
	 * containerId stays 0 here, so showSelected never adds fragments and they must already be in
	 * fm.
	 */
	public FragmentSwitcher(FragmentManager fm, List<Fragment> fragments, VerticalTabLayout tabLayout){
		this.fragmentManager = fm;
		this.fragments = fragments;
		this.tabLayout = tabLayout;
		tabListener = new TabSelectListener();
		this.tabLayout.addOnTabSelectedListener(tabListener);
	}

	public FragmentSwitcher(FragmentManager fm, int containerId, List<Fragment> fragments,
							VerticalTabLayout tabLayout) {
		this.fragmentManager = fm;
		this.containerId = containerId;
		this.fragments = fragments;
		this.tabLayout = tabLayout;
		tabListener = new TabSelectListener();
		this.tabLayout.addOnTabSelectedListener(tabListener);
		showSelected();
	}

	private class TabSelectListener implements VerticalTabLayout.OnTabSelectedListener {

		@Override
		public void onTabReselected(TabView tab, int position) {

		}

		@Override
		public void onTabSelected(TabView tab, int position) {
			showSelected();
		}
	}

	public void showSelected() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		int selectIndex = tabLayout.getSelectedTabPosition();
		//所有通过 add 方式添加的 fragment
		List<Fragment> fragmentAllAdded = fragmentManager.getFragments();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// Fragments already in the manager are not added twice, and adding happens only when a
			// container id was given.
			if (fragmentAllAdded == null || !fragmentAllAdded.contains(fragment)){
				if(containerId != 0) {
					ft.add(containerId, fragment);
				}
			}


			// An out-of-range selection shows the last fragment: with 3 fragments and selection 5,
			// index 2 is shown and 0 and 1 hidden; a negative selection hides all of them.
			if(fragments.size() > selectIndex){
				if (i == selectIndex) {
					ft.show(fragment);
				} else {
					ft.hide(fragment);
				}
			}else if(fragments.size() > 0){//选中位置超出范围时显示最后一个tab的内容
				if (i == fragments.size()-1) {
					ft.show(fragment);
				} else {
					ft.hide(fragment);
				}
			}
		}
		ft.commit();
		// Runs the committed show/hide now instead of on a later pass, so fragment state is
		// updated when this returns.
		fragmentManager.executePendingTransactions();
	}

	public void release() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			ft.remove(fragment);
		}
		ft.commit();
		fragmentManager.executePendingTransactions();
		// Later showSelected or tab events would hit these null fields.
		fragmentManager = null;
		fragments = null;
		tabLayout.removeOnTabSelectedListener(tabListener);
		tabListener = null;
		tabLayout = null;
	}
}
