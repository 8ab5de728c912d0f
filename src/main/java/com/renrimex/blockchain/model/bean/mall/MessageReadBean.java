/*
 * Serializable holder for one read count, which stays 0 until setReadCount is called.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;

public class MessageReadBean implements Serializable {
    private int readCount;

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
