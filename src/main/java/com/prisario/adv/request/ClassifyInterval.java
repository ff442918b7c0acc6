/*
 * Plain holder pairing a classify string with a main count and an extra count, each with a getter
 * and setter and a toString listing all three for logging.
 */
package com.prisario.adv.request;

public final class ClassifyInterval {

    private String classify;
    private int mainCount;
    private int extraCount;

    public final int getMainCount() {
        return this.mainCount;
    }

    public final void setMainCount(int count) {
        this.mainCount = count;
    }

    public final void setClassify(String classify) {
        this.classify = classify;
    }

    public final int getExtraCount() {
        return this.extraCount;
    }

    public final void setExtraCount(int count) {
        this.extraCount = count;
    }

    public final String getClassify() {
        return this.classify;
    }

    @Override
    public final String toString() {
        return "ClassifyInterval{classify='" + this.classify + '\'' + ", mainCount=" + this.mainCount + ", extraCount=" + this.extraCount + '}';
    }
}
