package com.prisario.photoeditor.activity;

final class IntPair {
    int first;
    int second;

    private IntPair() {
    }

    /**
     * The byte argument is ignored; it only leads to the private constructor.
     */
    IntPair(byte unused) {
        this();
    }
}
