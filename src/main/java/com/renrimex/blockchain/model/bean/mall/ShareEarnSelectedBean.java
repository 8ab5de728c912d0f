/*
 * Pairs a picture URL and a tkl string with a selection flag. The flag's accessors are isSelected
 * and setSelected, so the property is named selected while the field is named isSelected.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;

public class ShareEarnSelectedBean implements Serializable {
    private String pic_url;

    private boolean isSelected;

    private String tkl;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTkl() {
        return tkl;
    }

    public void setTkl(String tkl) {
        this.tkl = tkl;
    }
}
