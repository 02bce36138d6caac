/*
 * Root contract of the type wrappers: each supplies one value type, declared never null.
 */
package app.types;

import typesystem.ValueType;

import org.jetbrains.annotations.NotNull;

public interface TypeProvider {

    @NotNull ValueType getType();
}
