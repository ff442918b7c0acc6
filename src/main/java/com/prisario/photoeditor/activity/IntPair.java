/*
 * Mutable holder for two int values, first and second, which start at zero.
 */
package com.prisario.photoeditor.activity;

final class IntPair {
    int first;
    int second;

    IntPair() {
    }
}
