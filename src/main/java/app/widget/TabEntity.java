/*
 * Holds one tab's title and its selected and unselected icon resources for the tab layout library.
 * Each getter returns the current value of a public field, so changes to those fields show up in
 * later calls.
 */
package app.widget;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * <p>
 * tab的实体类，实现CustomTabEntity，这个实体类只是省事，你大可以自己去实现这个接口
 */

public class TabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;


    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
