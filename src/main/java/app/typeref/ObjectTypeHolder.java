/*
 * Holds a single TypeRef for Object, created once as an anonymous subclass and returned by a
 * static getter.
 */
package app.typeref;

import app.report.ExtensionDescriptor;
import org.jetbrains.annotations.NotNull;

public final class ObjectTypeHolder {
    @NotNull
    private static final ExtensionDescriptor.TypeRef<Object> objectType = new ExtensionDescriptor.TypeRef<>() {
    };

    /**
     * Every call returns the same shared instance.
     */
    @NotNull
    public static final ExtensionDescriptor.TypeRef<Object> getObjectType() {
        return objectType;
    }
}
