/*
 * Extends TypeProvider with a second non-null value type exposed as the underlying type.
 */
package app.types;

import typesystem.ValueType;

import org.jetbrains.annotations.NotNull;

public interface TypeCarrier extends TypeProvider {

    @NotNull ValueType getUnderlyingType();

}
