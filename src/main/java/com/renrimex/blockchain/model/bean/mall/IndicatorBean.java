/*
 * Public-field holder for a name, set by the constructor, and an isSelected flag that starts
 * false.
 */
package com.renrimex.blockchain.model.bean.mall;

public class IndicatorBean {
    public boolean isSelected;
    public String name;

    public IndicatorBean(String name) {
        this.name = name;
    }
}
