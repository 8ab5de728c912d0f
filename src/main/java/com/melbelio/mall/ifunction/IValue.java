/*
 * Single-method callback that hands a string value to its implementer.
 */
package com.melbelio.mall.ifunction;

public interface IValue {
    void setValue(String value);
}
