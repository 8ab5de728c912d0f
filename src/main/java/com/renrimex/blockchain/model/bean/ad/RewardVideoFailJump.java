package com.renrimex.blockchain.model.bean.ad;

import com.renrimex.blockchain.model.bean.TargetPage;

import java.io.Serializable;

/**
 * What the reward-video error dialog shows when no video could be loaded: its title, text and
 * button label, and the page the button opens. Comes with the app config.
 */
public class RewardVideoFailJump implements Serializable {

    private static final long serialVersionUID = 4131208864723502218L;

    private String title;
    private String description;
    private String button;
    private TargetPage target;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getButton() {
        return button;
    }

    public TargetPage getTarget() {
        return target;
    }

    public void setTarget(TargetPage target) {
        this.target = target;
    }
}
