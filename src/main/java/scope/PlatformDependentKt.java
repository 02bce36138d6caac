/*
 * Holds one FqName for kotlin.internal.PlatformDependent, built once and returned by the getter
 * for FunctionFilter.
 */
package scope;

import names.FqName;

import org.jetbrains.annotations.NotNull;

public final class PlatformDependentKt {

    @NotNull
    private static final FqName platformDependentFqName = new FqName("kotlin.internal.PlatformDependent");

    @NotNull
    public static final FqName getPlatformDependentFqName() {
        return platformDependentFqName;
    }

}
