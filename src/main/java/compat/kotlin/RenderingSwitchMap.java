/*
 * Holds ordinal-to-case tables for two renderer enums. Four separate RenderingFormat tables carry
 * identical contents, with PLAIN at 1 and HTML at 2. One ParameterNameRenderingPolicy table maps
 * ALL, ONLY_NON_SYNTHESIZED and NONE to 1, 2 and 3. All five are filled in one static block before
 * any reader can see them.
 */
package compat.kotlin;

import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy;
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat;

public final class RenderingSwitchMap {
    /**
     * Only this table is allocated at its declaration. The other four are blank finals, which the
     * language requires the static block to assign exactly once.
     */
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat = new int[RenderingFormat.values().length];
    /**
     * A distinct array with the same contents as the one above. For example, if HTML had ordinal
     * 1, index 1 of each RenderingFormat table would hold 2.
     */
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$$;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$$$;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$ParameterNameRenderingPolicy;

    static {
        // Caching both constants avoids looking them up again for each of the four tables.
        RenderingFormat plain = RenderingFormat.PLAIN;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat[plain.ordinal()] = 1;
        RenderingFormat html = RenderingFormat.HTML;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat[html.ordinal()] = 2;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$ = new int[RenderingFormat.values().length];
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$[plain.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$[html.ordinal()] = 2;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$$ = new int[RenderingFormat.values().length];
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$$[plain.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$$[html.ordinal()] = 2;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$$$ = new int[RenderingFormat.values().length];
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$$$[plain.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$RenderingFormat$$$[html.ordinal()] = 2;
        // Indexed by ParameterNameRenderingPolicy ordinals, not RenderingFormat ones, so its
        // length comes from that enum's own values().
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$ParameterNameRenderingPolicy = new int[ParameterNameRenderingPolicy.values().length];
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$ParameterNameRenderingPolicy[ParameterNameRenderingPolicy.ALL.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$ParameterNameRenderingPolicy[ParameterNameRenderingPolicy.ONLY_NON_SYNTHESIZED.ordinal()] = 2;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$renderer$ParameterNameRenderingPolicy[ParameterNameRenderingPolicy.NONE.ordinal()] = 3;
    }
}
