package com.draralio.sdk.ui.ad.entity;

/**
 * Spacing of the ads from one marked position on: between min and max items. A config with only
 * a min, or a max below the min, spaces by min exactly.
 */
public class AdNumConfig {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    /**
     * Never below min, so max - min is never negative.
     */
    public int getMax() {
        return Math.max(max, min);
    }

    public void setMax(int max) {
        this.max = max;
    }
}
