package com.draralio.sdk.ui.album;

import com.draralio.sdk.common.ui.mvp.YLModel;

/**
 * Model of the little-video album page; its presenter loads nothing yet, so it holds no data.
 */
public class LittleAlbumModel extends YLModel<LittleAlbumPresenter> {
}
