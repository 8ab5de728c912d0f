/*
 * Runnable that calls the shared factory's consume(), which can block this thread until an item
 * arrives; a null factory does nothing.
 */
package com.melbelio.lockscreen.product;

public class Consumer implements Runnable {
    private DataSetFactory dataSetFactory;

    public Consumer(DataSetFactory dataSetFactory) {
        this.dataSetFactory = dataSetFactory;
    }

    @Override
    public void run() {
        if (dataSetFactory != null) {
            dataSetFactory.consume();
        }
    }
}
