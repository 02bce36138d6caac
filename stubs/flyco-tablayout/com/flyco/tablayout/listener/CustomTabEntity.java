// Stand-in for FlycoTabLayout's tab entity interface (com.flyco.tablayout.listener.CustomTabEntity): what a tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
