package com.renrimex.blockchain.model.bean.usertask;

import com.renrimex.blockchain.model.bean.TargetPage;

import java.io.Serializable;

/**
 * One new-user task: its title and the page that does the task.
 */
public class UserGuide implements Serializable {

    private static final long serialVersionUID = -6617398213917012232L;

    private String title;
    private TargetPage target;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TargetPage getTarget() {
        return target;
    }

    public void setTarget(TargetPage target) {
        this.target = target;
    }
}
