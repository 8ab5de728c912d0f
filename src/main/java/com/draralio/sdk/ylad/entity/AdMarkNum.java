package com.draralio.sdk.ylad.entity;

/**
 * A range of a marked position, from min to max (0 when the config gives none).
 */
public class AdMarkNum {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
