package com.renrimex.blockchain.model.bean.mall;

/**
 * 秒杀场次. seckillStatus is -1 upcoming, 0 running, 1 ended. selected is set locally for the session
 * shown.
 */
public class SessionTime {

    private String time;
    private int seckillStatus;
    private boolean selected;

    public String getTime() {
        return time;
    }

    public int getSeckillStatus() {
        return seckillStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
