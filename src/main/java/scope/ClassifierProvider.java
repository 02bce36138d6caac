/*
 * Lookup contract for class descriptors: list those in a package, test whether a short name exists
 * in a package, or find one by ClassId.
 */
package scope;

import java.util.Collection;

import descriptors.ClassDescriptor;

import names.ClassId;
import names.FqName;
import names.Name;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Find ClassDescriptor
 * */
public interface ClassifierProvider {

    @NotNull
    Collection<ClassDescriptor> getClassDescriptors(@NotNull FqName packageFqName);

    boolean hasClass(@NotNull FqName packageFqName, @NotNull Name classShortName);

    /**
     * Null when no class matches the ClassId.
     */
    @Nullable
    ClassDescriptor findClass(@NotNull ClassId classId);
}
