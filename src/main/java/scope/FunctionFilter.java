/*
 * Predicate that decides, per class, whether a function is kept. AcceptAllFilter keeps everything.
 * ExcludePlatformDependentFilter drops functions annotated with the FqName from
 * PlatformDependentKt. Both are singletons with private constructors, and both null-check
 * classDescriptor without otherwise using it.
 */
package scope;

import descriptors.ClassDescriptor;
import descriptors.FunctionDescriptor;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Decides whether a function is kept for a class
 * */
public interface FunctionFilter {

    boolean accept(@NotNull ClassDescriptor classDescriptor,
                   @NotNull FunctionDescriptor functionDescriptor);

    final class AcceptAllFilter implements FunctionFilter {
        public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

        private AcceptAllFilter() { }

        @Override
        public boolean accept(@NotNull ClassDescriptor classDescriptor,
                              @NotNull FunctionDescriptor functionDescriptor) {
            // The checks throw on a null argument even though the result is a constant true.
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            return true;
        }
    }

    final class ExcludePlatformDependentFilter implements FunctionFilter {
        public static final ExcludePlatformDependentFilter INSTANCE = new ExcludePlatformDependentFilter();

        private ExcludePlatformDependentFilter() { }

        @Override
        public boolean accept(@NotNull ClassDescriptor classDescriptor,
                              @NotNull FunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            // Only annotations on the function itself are checked, against the shared FqName.
            return !functionDescriptor.getAnnotations().hasAnnotation(PlatformDependentKt.getPlatformDependentFqName());
        }
    }

}
