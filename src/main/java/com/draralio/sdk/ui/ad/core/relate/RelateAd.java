/*
 * Places related-ad configs into a feed list at spaced positions and loads each ad through its own
 * RelateAdItem. request takes configs from AdConfig on refresh, or otherwise from the leftover
 * pool. It sets each config's position relative to the last ad already in raw_items, inserts those
 * that fit, and moves the rest into the leftover pool. checkAdd walks the request list and inserts
 * loaded ads at the slots their spacing maps to, pushing out-of-range ones back to the pool. Both
 * lists are static, so every instance shares them, and a refresh clears them.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.app.Activity;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RelateAd {
    private static final String TAG = RelateAd.class.getSimpleName();

    // 并发请求列表 和 剩余ADConfig列表均属于静态变量
    private static List<AdEntity> mRemainAdConfigList;// 静态变量，属于多个feed fragment共享资源，应该同步
    /**
     * checkAdd walks this list in order; addToList keeps its index values unique.
     */
    private static List<AdEntity> mRequestAdList;// 当前fragment已经添加到数据中的ad，并且更新每一个的状态，该列表中的ad通过回调，确定其状态后会加入具体的数据
    // 其他是非静态变量
    private AdListener mAdListener;
    private Activity mActivity;

    /**
     * A refresh asks AdConfig for 4 configs; every later top-up takes 2.
     */
    private final int mCountFirst = 4;// 刷新时获取的配置数量
    private final int mCountCommon = 2;// 每次补充的配置数量
    /**
     * Kept so destroy can cancel every item this instance started.
     */
    private List<RelateAdItem> mChildItems;// 反向持有对象，进行一些操作

    /**
     * @param listener  回调
     * @param activity  页面
     * @param posId     广告id
     * @param raw_items 原始数据
     * @param isRefresh 是否刷新
     */
    public void request(AdListener listener, Activity activity, String posId, List raw_items, boolean isRefresh) {
        // An empty or null list returns before activity, listener or lists are set.
        if (raw_items == null || raw_items.isEmpty()) return;
        this.mActivity = activity;
        this.mAdListener = listener;

        if (this.mChildItems == null) this.mChildItems = new ArrayList<>();
        if (mRemainAdConfigList == null) mRemainAdConfigList = new ArrayList<>();
        if (mRequestAdList == null) mRequestAdList = new ArrayList<>();

        // cancel request
        if (isRefresh) {
            // Clearing the static lists here affects every instance, not just this one.
            mRequestAdList.clear();
            mRemainAdConfigList.clear();
        }

        List<AdEntity> entities = getAdConfigEntity(posId, isRefresh);
        if (entities == null) return;

        // 查找原始数据中最后一条ad
        AdEntity lastAdEntity = null;
        // Keeps the last AdEntity found, which is the ad nearest the end of the list.
        for (int i = 0; i < raw_items.size(); i++) {
            Object item = raw_items.get(i);
            lastAdEntity = (item instanceof AdEntity) ? (AdEntity) item : lastAdEntity;
        }
        Iterator<AdEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
            AdEntity entity = iterator.next();
            int position = entity.getIdx();// index
            // With no earlier ad, idx is an absolute slot. With 10 items and idx 3, the entity is
            // inserted at 3, and idx 10 appends at the end.
            if (lastAdEntity == null) {// 第一次位置处理
                entity.setPosition(position);
                if (position <= raw_items.size()) {
                    raw_items.add(position, entity);
                    lastAdEntity = entity;
                } else {
                    mRemainAdConfigList.add(entity);
                    iterator.remove();
                }
            } else {
                // 找到最后一条ad，然后进行position的处理，实际位置为最后一条ad位置+间隔
                final int tartgetPosition = lastAdEntity.getPosition() + position + 1;
                entity.setPosition(tartgetPosition);
                if (tartgetPosition < raw_items.size()) {
                    raw_items.add(tartgetPosition, entity);
                    lastAdEntity = entity;
                } else {
                    mRemainAdConfigList.add(entity);// 添加剩余未请求的ad
                    iterator.remove();
                    // The unplaced entity still becomes the reference, so later configs are spaced
                    // from its computed position.
                    lastAdEntity = entity;
                }
            }
        }
    }

    /**
     * 获取AdEntity
     * @param posId
     * @param isRefresh
     */
    private List<AdEntity> getAdConfigEntity(String posId, boolean isRefresh) {
        List<AdEntity> entities = null;
        if (isRefresh) {
            entities = AdConfig.getInstance().requestRelateAd(posId, isRefresh, mCountFirst);
        } else {
            // 排序取
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();// 均为相对index
                }
            });

            if (mRemainAdConfigList != null && !mRemainAdConfigList.isEmpty()) {
                // 剩余数量
                int remainCount = mRemainAdConfigList.size();
                entities = new ArrayList<>();
                // A pool of 3 hands out 2 and keeps 1; a pool of 1 hands out its only entry.
                // AdConfig is asked for 2 new configs only when the pool is empty.
                if (remainCount >= mCountCommon) {// 剩余数量
                    for (int i = 0; i < mCountCommon; i++) {
                        entities.add(mRemainAdConfigList.remove(0));
                    }
                } else {
                    // 最后一条剩余的，也要删除，避免重复
                    entities.add(mRemainAdConfigList.remove(0));
                }

            } else {
                entities = AdConfig.getInstance().requestRelateAd(posId, isRefresh, mCountCommon);
            }
        }
        return entities;
    }

    /**
     * 请求ad
     *
     * @param activity
     * @param entities
     */
    private void requestNewAds(Activity activity, List<AdEntity> entities, AdListener listener) {
        // Each entity gets its own item and goes into the request list unless an entity with the
        // same index is already there.
        if (entities == null || entities.isEmpty() || listener == null) return;
        for (AdEntity adEntity : entities) {
            RelateAdItem item = new RelateAdItem();
            item.request(activity, null, adEntity, listener);
            addToList(adEntity, mRequestAdList);
            mChildItems.add(item);
        }
    }

    /**
     * 请求广告
     *
     * @param adEntity
     */
    public void requestAd(AdEntity adEntity) {
        // Succeeded or in-flight entities are skipped. The requesting flag is set before the item
        // starts, so repeat calls during loading send nothing. It uses the activity and listener
        // from the last request call.
        if (!adEntity.isSuccess() && !adEntity.isRequesting()) {// 未成功且未在请求中
            // 请求状态
            adEntity.setRequesting(true);
            RelateAdItem item = new RelateAdItem();
            item.request(mActivity, null, adEntity, mAdListener);
            if (mChildItems == null) mChildItems = new ArrayList<>();
            mChildItems.add(item);
        }
    }

    /**
     * 添加到列表
     *
     * @param adEntity
     * @param toList
     */
    private void addToList(AdEntity adEntity, List<AdEntity> toList) {
        // Entities count as duplicates when their getIndex values match; identity is not checked,
        // and the whole list is scanned.
        boolean isExist = false;
        for(AdEntity entity : toList){
            isExist = entity.getIndex() == adEntity.getIndex() ? true : isExist;
        }
        if(!isExist){
            toList.add(adEntity);
        }
    }

    /**
     * Clears the shared request list but leaves the leftover pool and mChildItems as they are.
     */
    public void destroy() {
        if (this.mChildItems != null) {
            for (RelateAdItem item : this.mChildItems) {
                item.destroy();
            }
        }
        if (mRequestAdList != null) {
            mRequestAdList.clear();
        }
    }

    /**
     * 数据插入ad，返回最后一次插入的位置
     *
     * @param raw_items
     */
    public synchronized int checkAdd(List raw_items) {
        // The lock is this instance only, while the lists it touches are static. The method
        // returns -1 when nothing was inserted.
        int targetPosition = -1;

        if (raw_items == null || raw_items.isEmpty() || mRequestAdList == null) return targetPosition;

        int index = 0;// 当前插入位置
        for (AdEntity entity : mRequestAdList) {
            // 计算目标位置：相对位置+当前位置
            int position = index + entity.getIdx();
            if (position >= 0 && position < raw_items.size()) {// 明确添加
                Object obj = raw_items.get(position);
                if (obj instanceof AdEntity) {// 这个位置已经存在ad
                    // An ad already in the slot is stepped over and nothing is inserted.
                    index = position + 1;
                } else if (entity.isSuccess()) {// 这个位置没有ad，则添加
                    raw_items.add(position, entity);
                    index = position + 1;// 目标位置向后移动
                    targetPosition = position;
                } else {
                    // A not-yet-loaded ad still reserves its slot, so the next spacing counts from
                    // here.
                    index = position;
                }
            } else {// 超出最大范围，添加到未请求的有效范围（以便后续补充）
                // The entity goes back into the pool unless its index is already there. It also
                // stays in the request list, and the cursor advances past the range anyway.
                addToList(entity, mRemainAdConfigList);
                index = position;
            }
        }
        return targetPosition;
    }

    /**
     * 请求回调
     */
    public interface OnRequestListener {
        List getRawList();
        void onSuccess(List<AdEntity> success, int index);
    }

}
