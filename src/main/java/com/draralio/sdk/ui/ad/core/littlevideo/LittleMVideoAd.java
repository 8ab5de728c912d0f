/*
 * Inserts copies of magic-video ad configs into a data list after a clicked position and returns
 * the config entry last placed. request finds the previous ad, either a passed cover ad or the
 * last matching ad in the list. When there is none, it places the first config at the first idx +
 * 1 step at or after the click. It then walks the configs from the slot after the previous one,
 * putting each copy idx + 1 items past the last through addNewAd, which bumps count. Once count
 * reaches the config size it cycles the configs or repeats the common ad, per the loop flag.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.text.TextUtils;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.List;
import java.util.UUID;

/**
 * Description：小视频魔术视频广告
 */

public class LittleMVideoAd {
    private AdListener mAdListener;
    private Activity mActivity;
    private List<AdEntity> adEntities;
    private AdEntity commonEntity;//通用广告
    private boolean isLoop;//是否循环
    /**
     * Reset only when no cover ad is passed, so with covers it keeps counting across calls.
     */
    private int count=0;//广告加载计数
    /**
     * @param adListener
     * @param activity
     * @param datas 数据列表
     * @param position 该点击item的位置
     * @param coverAdentity 备用缓存广告
     * @return 返回当前生成广告
     */
    public AdEntity request(AdListener adListener, Activity activity, List datas, int position, AdEntity coverAdentity) {
        mAdListener = adListener;
        mActivity = activity;
        if(coverAdentity==null){//没有缓存广告时重新读取配置
            adEntities=null;
        }
        // Config entries are reused across calls only while a cover ad is passed; their position
        // fields are written below and carry the last placement.
        if (adEntities==null) adEntities=AdConfig.getInstance().getLittleMVideoAd();
        AdEntity currentAdentity=coverAdentity;
        commonEntity=AdConfig.getInstance().getLittleMVCommonAd();
        if (adEntities == null || adEntities.isEmpty()) return null;
        isLoop=AdConfig.getInstance().isLittleMVideoLoop();
        if (datas == null || datas.isEmpty())
            return null;
        // Stays 0 when no config slot matches, so the next slot is then 1.
        int coverIndex=0;
        if (currentAdentity==null){
            count=0;//重置广告加载计数
            AdEntity lastEntity = null;
            // Walks back over "magic_video" ads. A match on no config entry keeps the scan going,
            // so lastEntity may end on an earlier ad.
            for (int i = datas.size() - 1; i >= 0; i--) {
                Object o = datas.get(i);
                if (o instanceof AdEntity && TextUtils.equals(((AdEntity) o).getAdPos(),"magic_video")) {
                    lastEntity = (AdEntity) o;
                    boolean matched = false;
                    for (int j=0;j<adEntities.size();j++){
                        if (lastEntity.getAdSlotId().equals(adEntities.get(j).getAdSlotId())){
                            coverIndex=j;
                            matched = true;
                            break;
                        }
                    }
                    if (matched)
                        break;
                }
            }
            currentAdentity = lastEntity;
        }else {//已有缓存广告 , 查找其在配置中的位置
            for (int j=0;j<adEntities.size();j++){
                if (currentAdentity.getAdSlotId().equals(adEntities.get(j).getAdSlotId())){
                    coverIndex=j;
                    break;
                }
            }
        }

        if (currentAdentity==null){//列表中还没有魔术视频广告
            AdEntity firstEntity = adEntities.get(0);
            int index = firstEntity.getIdx();
            // Each step adds idx + 1, e.g. idx 3 with position 10 goes 3, 7, 11.
            while (index < position) {
                index += (1 + firstEntity.getIdx());
            }
            //原始位置超过datas的长度
            if (index > datas.size()) {
                return currentAdentity;
            }
            //直接在index的位置插入
            addNewAd(datas, index, firstEntity);
            firstEntity.setPosition(index); //将index 设为广告位置
            currentAdentity=firstEntity;
        }
        //接下来index=当前广告位置 + 下一个广告的idx + 1
        //如果index 大于等于datas size 跳出循环
        int nextSlot = (coverIndex + 1) % adEntities.size();
        // Runs while the last ad lies inside the list and has a positive idx, so an idx of 0 stops
        // after that ad.
        while (currentAdentity.getPosition() < datas.size()&&currentAdentity.getIdx()>0)
        {
            if(count>=adEntities.size()){
                if (isLoop){
                    AdEntity entity = adEntities.get(nextSlot);
                    if (nextSlot == 0) {
                        // Each wrap to slot 0 overwrites that config's idx with the value from
                        // AdConfig.
                        entity.setIdx(AdConfig.getInstance().getLittleIdx());
                    }
                    int index = currentAdentity.getPosition() + entity.getIdx() + 1;
                    // Steps past the click: last ad at 8, idx 3, click at 14 gives 12 then 16,
                    // placed only if 16 is below the size.
                    while (index <= position) {
                        index += (entity.getIdx() + 1);
                    }
                    if (index < datas.size()) {
                        addNewAd(datas, index, entity);
                        entity.setPosition(index);
                        nextSlot++;
                        nextSlot %= adEntities.size();
                        currentAdentity = entity;
                        continue;
                    }
                    break;
                }else {
                    if (commonEntity!=null){
                        // The common entity is the same object every round, so its position field
                        // moves with each copy placed.
                        AdEntity entity = commonEntity;
                        int index = currentAdentity.getPosition() + entity.getIdx() + 1;
                        while (index <= position) {
                            index += (entity.getIdx() + 1);
                        }
                        if (index < datas.size()) {
                            addNewAd(datas, index, entity);
                            entity.setPosition(index);
                            currentAdentity = entity;
                            continue;
                        }
                    }
                    break;
                }
            }
            // Before count reaches the config size, each round places the next slot and stops at
            // the first one that would land at or past the end.
            AdEntity entity = adEntities.get(nextSlot);
            int index = currentAdentity.getPosition() + entity.getIdx() + 1;
            while (index <= position) {
                index += (entity.getIdx() + 1);
            }
            if (index < datas.size()) {
                addNewAd(datas, index, entity);
                // Position is stored on the config entry, not on the copy in the list, and that
                // entry becomes the anchor for the next round.
                entity.setPosition(index);
                nextSlot++;
                nextSlot %= adEntities.size();
                currentAdentity = entity;;
            } else
                break;
        }
        return currentAdentity;
    }

    /**
     * 添加广告到顺位
     * @param datas
     * @param index
     * @param ad
     */
    private void addNewAd(List datas, int index, AdEntity ad) {
        // An index above the size is skipped without counting; up to the size the copy is
        // inserted, shifting later items by one.
        if(index <= datas.size()) {
            count++;
            AdEntity entity=new AdEntity();
            entity.setAdSlotId(ad.getAdSlotId());
            entity.setIdx(ad.getIdx());
            entity.setIndex(0);
            entity.setAd_effect(ad.getAd_effect());
            entity.setIs_loop(ad.getIs_loop());
            entity.setSources(ad.getSources());
            entity.setAdPos(ad.getAdPos());
            //增加requestID
            entity.setReqId(UUID.randomUUID().toString());
            entity.setPosition(index);
            datas.add(index, entity);
        }
    }

}
