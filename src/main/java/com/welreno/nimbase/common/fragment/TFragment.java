/*
 * Holds the id of the container view the host placed the fragment in; the host sets it through
 * setContainerId.
 */
package com.welreno.nimbase.common.fragment;

import androidx.fragment.app.Fragment;

/** A fragment that knows the container view its host puts it in. */
public class TFragment extends Fragment {
    /**
     * 0 until setContainerId is called.
     */
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
