package com.renrimex.blockchain.model.bean.bbs;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

import java.io.Serializable;

/**
 * A preset voice comment: its text and the URL of its audio.
 */
public class VoiceInfo implements ItemTypeEntity, Serializable {

    private static final long serialVersionUID = -4989163574286403127L;

    private String title;
    private String voiceUrl;
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVoiceUrl() {
        return voiceUrl;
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
