package com.belvalin.util;

public interface IHandler<I, O> {
    public O handle(I in);
}
