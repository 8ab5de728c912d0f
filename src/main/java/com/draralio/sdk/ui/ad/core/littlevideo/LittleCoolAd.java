/*
 * Attaches Cool ad configs to MediaInfo items of a data list and holds the ones that did not fit
 * for later calls. request takes a batch from getAdConfigEntity and finds the last MediaInfo whose
 * extra entity is already an AdEntity. It then places each ad idx + 1 items after the previous
 * placed one through insert. Ads that run past the list end go to a static leftover list tied to
 * one slot id, which a later non-vertical request uses before asking AdConfig. requestAd loads a
 * single placed entity through a LittleCoolAdItem.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.text.TextUtils;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Description：小视频列表 Cool 广告插入
 */

public class LittleCoolAd {
    private static final String TAG = LittleCoolAd.class.getSimpleName();
    private Activity mActivity;
    private AdListener mAdListener;
    private final int mCountFirst = 4;  //第一次请求的广告个数
    private final int mCountCommon = 4; //接着的广告个数补足
    /**
     * Static, so leftovers are shared by every instance and outlive it; request empties the list
     * whenever the slot id differs from mRemainSlotId.
     */
    private static List<AdEntity> mRemainAdConfigList; //剩余未插入的广告配置
    private static String mRemainSlotId; //剩余广告配置所属的 slotId

    /**
     * @param adListener
     * @param activity
     * @param adSlotId   广告配置的唯一 slotId
     * @param datas      数据列表
     */
    public void request(AdListener adListener, Activity activity, String adSlotId , List datas,boolean vertical) {
        mAdListener = adListener;
        mActivity = activity;

        if ( mRemainAdConfigList == null ) {
            mRemainAdConfigList = new ArrayList<>();
        }
        if (!TextUtils.equals(adSlotId, mRemainSlotId)) {
            mRemainAdConfigList.clear();
            mRemainSlotId = adSlotId;
        }
        List<AdEntity> entities = getAdConfigEntity(adSlotId,vertical);
        if (entities == null) return;


        AdEntity lastEntity = null;
        // Scanned from the end so the anchor is the last ad already placed; with none, the first
        // ad is counted from the list start.
        for (int i = datas.size() - 1; i >= 0; i--) {
            Object o = datas.get(i);
            if (o instanceof MediaInfo && (((MediaInfo) o).getExtraEntity() instanceof AdEntity)) {
                lastEntity = ((MediaInfo) o).getExtraEntity();
                break;
            }
        }


        for (Iterator<AdEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
            AdEntity entity = iterator.next();
            int index = entity.getIdx();
            if (lastEntity != null) {
                // Anchor at 5 with idx 3 targets 9; insert may move it further past items that are
                // not MediaInfo.
                entity.setPosition(index + lastEntity.getPosition() + 1);
                int position = insert(entity, datas);
                if (position < 0) {
                    // A failed ad moves to the leftovers and leaves the batch, and lastEntity
                    // stays put, so the next ad is measured from the same anchor.
                    mRemainAdConfigList.add(entity);
                    iterator.remove();
                } else {
                    entity.setPosition(position);
                    lastEntity = entity;
                }
            } else {
                entity.setPosition(index);
                int position = insert(entity, datas);
                if (position < 0) {
                    mRemainAdConfigList.add(entity);
                    iterator.remove();
                } else {
                    entity.setPosition(position);
                    lastEntity = entity;
                }
            }
        }
    }

    /**
     * 把广告挂到列表中的 MediaInfo 上
     *
     * @param adEntity
     * @param datas
     * @return 挂载的位置 , 超出列表时返回 -1
     */
    private int insert(AdEntity adEntity, List datas) {
        // Recurses one step for each non-MediaInfo item: target 9 holding a header and 10 a
        // MediaInfo attaches at 10; stepping past the end returns -1 with the entity's position
        // left at the last value tried.
        int position = -1;
        if (adEntity.getPosition() < datas.size()) {
            Object o = datas.get(adEntity.getPosition());
            if (o instanceof MediaInfo) {
                ((MediaInfo) o).setCoolEntity(adEntity);
                position = adEntity.getPosition();
            } else {
                adEntity.setPosition(adEntity.getPosition() + 1);
                position = insert(adEntity, datas);
            }
        }
        return position;
    }

    private List<AdEntity> getAdConfigEntity(String adSlotId , boolean vertical) {
        List<AdEntity> entities = null;
        // Vertical mode asks AdConfig for mCountFirst ads and does not read the leftovers.
        if (vertical){
            entities = AdConfig.getInstance().requestVerticalAd(adSlotId,vertical,mCountFirst);
        } else {
            // Leftovers are ordered by index so the lowest ones are placed first.
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            if (mRemainAdConfigList == null || mRemainAdConfigList.isEmpty())
                entities = AdConfig.getInstance().requestVerticalAd(adSlotId,vertical,mCountFirst);
            else {
                int size = mRemainAdConfigList.size();
                entities = new ArrayList<>();
                // At least mCountCommon leftovers give four from the front, fewer give just one: 6
                // stored hand out 4 and keep 2, 3 stored hand out 1 and keep 2.
                if (size >= mCountCommon) {
                    for (int i = 0; i < mCountCommon; i++) entities.add(mRemainAdConfigList.remove(0));
                } else {
                    entities.add(mRemainAdConfigList.remove(0));
                }
            }
        }

        return entities;
    }

    /**
     * 请求广告
     */
    public void requestAd(AdEntity adEntity) {
        // The requesting flag is set before the load starts, so a repeated call while it runs
        // returns at once.
        if (adEntity == null || adEntity.isSuccess() || adEntity.isRequesting()) return;
        adEntity.setRequesting(true);
        new LittleCoolAdItem().request(mActivity, null, adEntity, mAdListener);
    }

    /**
     * 添加广告元素到列表中 , 保证不会重复添加
     *
     * @param mAdEntity
     * @param datas
     */
    private void addToList(AdEntity mAdEntity, List<AdEntity> datas) {
        // Duplicates are judged by getIndex alone; the scan does not stop at the first match.
        boolean repeated = false;
        for (AdEntity entity : datas) {
            if (entity.getIndex() == mAdEntity.getIndex()) {
                repeated = true;
            }
        }

        if (!repeated) {
            datas.add(mAdEntity);
        }
    }

    public void destroy() {

    }
}
