/*
 * Supplies a value of type T on demand through one create call.
 */
package com.belvalin.util;

public interface IFactory<T> {
    public T create();
}
