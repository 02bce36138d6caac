/*
 * Generic no-argument creation contract whose failures surface as reflection-style instantiation
 * exceptions.
 */
package app.imaging;

/**
 * Generic Factory interface
 */

public interface Factory<T> {

    T create() throws IllegalAccessException, java.lang.InstantiationException;
}
