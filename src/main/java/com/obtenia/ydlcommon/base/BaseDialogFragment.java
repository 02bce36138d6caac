package com.obtenia.ydlcommon.base;

import android.app.DialogFragment;

/**
 * Base of the app's dialog fragments, shown through the activity's fragment manager.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
