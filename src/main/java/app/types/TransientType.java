/*
 * Holds a value type with no other data. Only the private constructor accepts an original, and the
 * public one passes null, so outside code always gets an instance that is its own original.
 */
package app.types;

import typesystem.ValueType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TransientType extends TypeHolder {


    public TransientType(@NotNull ValueType type) {
        this(type, null);
    }

    @Override
    public String toString() {
        return "{Transient} : " + getType();
    }

    /**
     * Private constructor for transient type.
     */
    private TransientType(@NotNull ValueType type, @Nullable TypeProvider original) {
        super(type, original);
    }

}
