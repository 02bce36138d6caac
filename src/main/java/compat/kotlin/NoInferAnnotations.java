/*
 * Exposes one shared Set of two annotation names, kotlin.internal.NoInfer and
 * kotlin.internal.Exact, through a singleton.
 */
package compat.kotlin;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import sf.i1_2;

import th.b_2;

/**
 * Holds the names of the NoInfer and Exact annotations.
 */
public final class NoInferAnnotations {
    public static final NoInferAnnotations INSTANCE = new NoInferAnnotations();
    /**
     * Built once when the class loads, and every getter call returns this same Set reference.
     */
    @NotNull
    private static final Set<b_2> annotationNames = i1_2.u(new b_2[]{new b_2("kotlin.internal.NoInfer"),
            new b_2("kotlin.internal.Exact")});

    @NotNull
    public final Set<b_2> getAnnotationNames() {
        return annotationNames;
    }

    private NoInferAnnotations() {
    }
}
