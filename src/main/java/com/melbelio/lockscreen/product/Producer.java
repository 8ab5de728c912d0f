/*
 * Runnable that makes one produce() call on the shared factory; the request finishes
 * asynchronously, and a null factory does nothing.
 */
package com.melbelio.lockscreen.product;

//生产者和消费者模式（生产一个，消费一个）
public class Producer implements Runnable{
    private DataSetFactory dataSetFactory;

    public Producer(DataSetFactory dataSetFactory) {
        this.dataSetFactory = dataSetFactory;
    }

    @Override
    public void run() {
        if (dataSetFactory!=null){
            dataSetFactory.produce();
        }
    }
}
