/*
 * Callback contract with two argument-free hooks, open and close.
 */
package com.melbelio.mall.ifunction;

public interface IClickFillter {
    void open();

    void close();
}
