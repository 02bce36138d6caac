/*
 * Process-wide singleton that forwards getContext to the ContextProvider last passed to
 * setProvider; until one is set, getContext returns null.
 */
package app.context;

import android.content.Context;

public class ContextHolder implements
        ContextProvider {

    private static ContextHolder instance;

    private ContextProvider provider;

    private ContextHolder() {
        super();
    }

    public static ContextHolder getInstance() {
        // The second check inside the lock keeps two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (ContextHolder.class) {
                if (instance == null) {
                    instance = new ContextHolder();
                }
            }
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return provider == null ?
                null : provider.getContext();
    }

    public ContextProvider getProvider() {
        return provider;
    }

    public void setProvider(ContextProvider provider) {
        this.provider = provider;
    }

}
