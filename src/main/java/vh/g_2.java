/*
 * Declares single-letter setters and getters over renderer policy types. These include
 * parameter-name and annotation-argument policies, a rendering format, sets of names and a set of
 * modifiers. The nested helper reads two flags from the AnnotationArgumentsRenderingPolicy that
 * k() returns.
 */
package vh;

import java.util.Set;

import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier;
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy;
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Options that control how declarations are rendered.
 */
public interface g_2 {
    void a(boolean value);

    void b(@NotNull ParameterNameRenderingPolicy policy);

    void c(boolean value);

    boolean d();

    void e(boolean value);

    void f(boolean value);

    void g(@NotNull RenderingFormat format);

    void h(@NotNull AnnotationArgumentsRenderingPolicy policy);

    @NotNull
    Set<th.b_2> i();

    boolean j();

    @NotNull
    AnnotationArgumentsRenderingPolicy k();

    void l(@NotNull Set<th.b_2> names);

    void m(@NotNull Set<? extends DescriptorRendererModifier> modifiers);

    void n(boolean value);

    /**
     * vh.a_2 is the package-level type, not the nested a_2 declared below, which is vh.g_2.a_2.
     */
    void o(@NotNull vh.a_2 value);

    void p(boolean value);

    void q(boolean value);

    void r(boolean value);

    final class a_2 {
        /**
         * Both helpers call k() on the given options and read one boolean from the returned
         * policy, so the options must be non-null.
         */
        public static boolean a(g_2 options) {
            return options.k().getIncludeAnnotationArguments();
        }

        public static boolean b(g_2 options) {
            return options.k().getIncludeEmptyAnnotationArguments();
        }
    }
}
