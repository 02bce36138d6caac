/*
 * Extends TypeProvider with access to a non-null class descriptor, which ClassType returns.
 */
package app.types;

import org.jetbrains.annotations.NotNull;

import descriptors.ClassDescriptor;

public interface DescriptorOwner extends TypeProvider {

    @NotNull
    ClassDescriptor getDescriptor();
}
