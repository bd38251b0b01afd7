/*
 * Single-method factory like IFactory, whose create may throw an exception of type E.
 */
package com.belvalin.util;

public interface IFactoryThrowing<T, E extends Throwable> {
    public T create() throws E;
}
