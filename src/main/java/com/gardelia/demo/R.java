package com.gardelia.demo;

public final class R {
    private R() {
    }
}
