package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.TargetPage;

/**
 * One top icon of the user centre: icon URL, title, the statistics name of its click, and the
 * page it opens.
 */
public class UserCenterMenu implements ItemTypeEntity {

    private String icon;
    private String title;
    private String stats;
    private TargetPage target;
    private int itemType;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public TargetPage getTarget() {
        return target;
    }

    public void setTarget(TargetPage target) {
        this.target = target;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
