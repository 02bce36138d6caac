/*
 * Gives each ClassKind constant a fixed small case number, so code can branch on a ClassKind
 * through an int switch that does not depend on the enum's declaration order.
 */
package compat.kotlin;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;

public final class ClassKindSwitchMap {
    /**
     * Sized by values().length so every ordinal is a valid index. CLASS through ENUM_ENTRY map to
     * 1 to 6, and any constant not listed below reads 0.
     */
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind = new int[ClassKind.values().length];

    static {
        $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind[ClassKind.CLASS.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind[ClassKind.INTERFACE.ordinal()] = 2;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind[ClassKind.ENUM_CLASS.ordinal()] = 3;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind[ClassKind.OBJECT.ordinal()] = 4;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind[ClassKind.ANNOTATION_CLASS.ordinal()] = 5;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind[ClassKind.ENUM_ENTRY.ordinal()] = 6;
    }
}
