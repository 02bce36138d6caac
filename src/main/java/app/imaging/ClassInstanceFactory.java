package app.imaging;

import androidx.annotation.NonNull;

/**
 * {@link Factory} instantiating objects from Class using newInstance method.
 */

public class ClassInstanceFactory<T> implements Factory<T>{

    /**
     * Raw class held so that create() can build a fresh instance on every call.
     */
    private Class<? extends T> type;

    public ClassInstanceFactory(@NonNull Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public T create() throws IllegalAccessException, java.lang.InstantiationException {
        // Needs an accessible no-arg constructor; otherwise the reflective exceptions reach the
        // caller.
        return type.newInstance();
    }
}
