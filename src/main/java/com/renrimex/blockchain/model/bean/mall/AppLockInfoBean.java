/*
 * Holds four independent strings, each with its own getter and setter; nothing links or checks
 * them, and a field never set reads as null, so callers must handle null.
 */
package com.renrimex.blockchain.model.bean.mall;

public class AppLockInfoBean  {

    private String huawei;
    private String xiaomi;
    private String oppo;
    private String vivo;

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }

    public String getOppo() {
        return oppo;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public String getVivo() {
        return vivo;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }
}
