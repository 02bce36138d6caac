/*
 * Base for type providers that store a fixed value type, readable through the public field or
 * getType.
 */
package app.types;

import typesystem.ValueType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TypeHolder implements TypeProvider {

    @NotNull public final ValueType type;
    private final TypeProvider original;

    public TypeHolder(@NotNull ValueType type, @Nullable TypeProvider original) {
        this.type = type;
        // A null original makes the holder its own original, so this field is never null after
        // construction.
        this.original = original != null ? original : this;
    }

    @NotNull
    @Override
    public ValueType getType() {
        return type;
    }
}
