/*
 * Marker subtype of TypeProvider that adds no methods; ClassType and ExtensionType implement it.
 */
package app.types;

public interface ConcreteType extends TypeProvider {

}
