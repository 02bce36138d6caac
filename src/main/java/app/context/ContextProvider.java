/*
 * Single-method source of an Android Context, implemented by ContextHolder and the providers it
 * forwards to.
 */
package app.context;

import android.content.Context;

public interface ContextProvider {

    Context getContext();

}
