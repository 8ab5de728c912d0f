/*
 * Presenter between LittleAlbumActivity and LittleAlbumModel. initIntentData runs the base setup,
 * then hands doUITask a task that reads the activity's intent through the ui reference. Both
 * getters return null.
 */
package com.draralio.sdk.ui.album;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.data.entity.MediaInfo;

import java.util.List;

public class LittleAlbumPresenter extends YLPresenter<LittleAlbumActivity, LittleAlbumModel> {


    @Override
    protected void initIntentData() {
        super.initIntentData();
        doUITask(new Runnable() {
            @Override
            public void run() {
               if (ui.get().getIntent() != null){
               }
            }
        });
    }

    public List<Object> getMediaList() {
        return null;
    }

    public MediaInfo getCurrentMediaInfo() {
        return null;
    }
}
