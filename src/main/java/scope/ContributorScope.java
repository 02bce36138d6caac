/*
 * Contract for members added to a class beyond its own declarations: functions under a given name,
 * constructors, type aliases returned as ValueType, and function names, each queried by
 * ClassDescriptor. EmptyScope is the null-object version to use when nothing is contributed, so
 * callers need no null checks.
 */
package scope;

import java.util.Collection;

import descriptors.ClassDescriptor;
import descriptors.ConstructorDescriptor;
import descriptors.FunctionDescriptor;

import kotlin.collections.CollectionsKt;

import names.Name;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import types.ValueType;

/**
 * Additional members contributed to a ClassDescriptor
 * */
public interface ContributorScope {

    /**
     * Filtered by both the function name and the class it is contributed to.
     */
    @NotNull
    Collection<FunctionDescriptor> getContributedFunctions(@NotNull Name name,
                                                           @NotNull ClassDescriptor classDescriptor);

    @NotNull
    Collection<ConstructorDescriptor> getConstructors(@NotNull ClassDescriptor classDescriptor);

    @NotNull
    Collection<ValueType> getTypeAliases(@NotNull ClassDescriptor classDescriptor);

    @NotNull
    Collection<Name> getFunctionNames(@NotNull ClassDescriptor classDescriptor);

    /**
     * Stateless singleton, reached only through INSTANCE. Every method returns
     * CollectionsKt.emptyList() whatever the arguments.
     */
    final class EmptyScope implements ContributorScope {
        public static final EmptyScope INSTANCE = new EmptyScope();

        private EmptyScope() { }

        @Override
        @NotNull
        public Collection<FunctionDescriptor> getContributedFunctions(@NotNull Name name,
                                                                      @NotNull ClassDescriptor classDescriptor) {
            // Each argument is checked at runtime and the call throws if it is null, even though
            // the result ignores the arguments, so the @NotNull contract holds for every
            // implementation.
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            // The empty list is read-only, so callers must not add to it.
            return CollectionsKt.emptyList();
        }

        @Override
        @NotNull
        public Collection<ConstructorDescriptor> getConstructors(@NotNull ClassDescriptor classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }

        @Override
        @NotNull
        public Collection<ValueType> getTypeAliases(@NotNull ClassDescriptor classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }

        @Override
        @NotNull
        public Collection<Name> getFunctionNames(@NotNull ClassDescriptor classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }
    }
}
