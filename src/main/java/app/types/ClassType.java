/*
 * Wraps a class descriptor as a concrete type provider whose value type is the descriptor's
 * default type.
 */
package app.types;

import kotlin.jvm.internal.Intrinsics;
import typesystem.SimpleClassType;
import descriptors.ClassDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Identity rests on the descriptor alone: equals and hashCode ignore original and
 * sourceDescriptor, so instances built from one descriptor with different originals are equal.
 */
public class ClassType implements ConcreteType, DescriptorOwner {

    @NotNull private final ClassDescriptor classDescriptor;
    @NotNull private final ClassDescriptor sourceDescriptor;
    private final ClassType original;

    public ClassType(@NotNull ClassDescriptor classDescriptor, @Nullable ClassType original) {
        this.classDescriptor = classDescriptor;
        // A null original makes the instance its own original.
        this.original = original != null ? original : this;
        this.sourceDescriptor = classDescriptor;
    }

    @NotNull
    @Override
    public SimpleClassType getType() {
        // Fetched from the descriptor on every call rather than stored.
        SimpleClassType type = classDescriptor.getDefaultType();

        return type;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        ClassDescriptor outer = classDescriptor;
        // A non-ClassType argument, including null, yields a null inner, so the result is false
        // while the descriptor is non-null.
        ClassDescriptor inner = o instanceof ClassType ? ((ClassType) o).classDescriptor : null;
        return Intrinsics.areEqual(outer, inner);
    }

    @NotNull
    @Override
    public final ClassDescriptor getDescriptor() {
        return classDescriptor;
    }

    @Override
    public int hashCode() {
        return this.classDescriptor.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "Class{" + getType() + '}';
    }
}
