/*
 * Pairs a value type, kept by TypeHolder, with the extension descriptor it comes from. The
 * descriptor is used only by toString, and with no equals override instances compare by identity.
 */
package app.types;

import typesystem.ValueType;
import descriptors.ExtensionDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtensionType extends TypeHolder implements ConcreteType {

    private final ExtensionDescriptor extension;

    public ExtensionType(@NotNull ExtensionDescriptor extension, @NotNull ValueType type, @Nullable TypeProvider original) {
        super(type, original);
        this.extension = extension;
    }

    @Override
    public String toString() {
        return getType() + ": Ext {" + extension + '}';
    }
}
