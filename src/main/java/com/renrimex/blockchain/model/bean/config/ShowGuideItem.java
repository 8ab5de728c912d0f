package com.renrimex.blockchain.model.bean.config;

/**
 * Which guide pages the app shows; smsGuidePre: whether the SMS permission guide comes first.
 * Each app flavour has its own (MultiAppsConfig.getShowGuideItem), and the server config may
 * replace it.
 */
public class ShowGuideItem {

    private boolean smsGuidePre;

    public boolean isSmsGuidePre() {
        return smsGuidePre;
    }

    public void setSmsGuidePre(boolean smsGuidePre) {
        this.smsGuidePre = smsGuidePre;
    }
}
