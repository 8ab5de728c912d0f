/*
 * Inserts placeholder ad entries into a feed list at spaced positions, cycling through the
 * little-video ad slots from AdConfig. The spacing comes from a per-count table in mark, or from
 * getLittleNum. Once every slot has been used once, it either loops through the slots again or
 * falls back to the common ad. The placeholders are copies; the config entity whose position was
 * set last is returned, so the next request can continue from it. requestAd then starts a
 * LittleAdItem per placeholder to load the real ad, and destroy tears those items down.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.util.SparseArray;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdNumConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class LittleAd {
    private static final String TAG = LittleAd.class.getSimpleName();
    private AdListener mAdListener;
    /**
     * Keys are thresholds on count; the first key that count does not exceed chooses the spacing
     * range.
     */
    private SparseArray<AdNumConfig> mark;
    private List<AdEntity> adEntities;
    private AdEntity commonEntity;

    private Activity mActivity;

    private final int mCountFirst = 4;
    private final int mCountCommon = 4;

    private List<LittleAdItem> mChildItems;

    private static List<AdEntity> mRemainAdConfigList;
    private static List<AdEntity> mRequestAdList;
    private boolean isLoop = false;

    /**
     * Number of placeholders inserted by addNewAd. It is reset only when request is called without
     * a target entity.
     */
    private int count = 0;

    public LittleAd() {

    }

    /**
     * Returns null when there are no little-video slots, the list is empty, or the first insertion
     * point lies past the end of the list. Otherwise it returns the last entity placed, or the
     * starting entity when nothing new fits.
     */
    public AdEntity request(AdListener adListener, Activity activity, List list, int position, AdEntity target_entity) {
        this.mAdListener = adListener;
        this.mActivity = activity;
        if (mark == null) {
            mark = AdConfig.getInstance().getMarkLittlePos();
        }
        if (target_entity == null) {
            // Without a target the slot list is re-read from AdConfig; with a target the cached
            // slots are kept.
            adEntities = null;
        }
        if (adEntities == null) {
            adEntities = AdConfig.getInstance().getLittleVideoAd();
        }

        commonEntity = AdConfig.getInstance().getLittleCommonAd();
        if (adEntities == null || adEntities.isEmpty()) {
            return null;
        }
        isLoop = AdConfig.getInstance().isLittleLoop();

        if (list == null || list.isEmpty()) {
            return null;
        }

        AdEntity adEntity = target_entity;
        int curIndex = 0;

        // No target: resume from the latest AdEntity already in the list, with curIndex set to its
        // slot.
        if (target_entity == null) {
            // 从列表末尾找最近一次插入的广告
            curIndex = 0;
            count = 0;
            for (int i = list.size() - 1; i >= 0; i--) {
                Object item = list.get(i);
                if (item instanceof AdEntity) {
                    adEntity = (AdEntity) item;
                    boolean matched = false;
                    for (int j = 0; j < adEntities.size(); j++) {
                        if (adEntity.getAdSlotId().equals(adEntities.get(j).getAdSlotId())) {
                            curIndex = j;
                            matched = true;
                            break;
                        }
                    }
                    // A match on no slot keeps the scan going toward earlier items. Whatever
                    // happens, adEntity ends up as the last AdEntity seen, even if its slot
                    // matched nothing.
                    if (matched) {
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < adEntities.size(); i++) {
                if (target_entity.getAdSlotId().equals(adEntities.get(i).getAdSlotId())) {
                    curIndex = i;
                    adEntity = target_entity;
                    break;
                }
            }
        }

        // Still null only when the list holds no AdEntity at all, so the first ad is placed using
        // the first slot's idx.
        if (adEntity == null) {
            // idx 首次触发位置
            adEntity = adEntities.get(0);
            int idx = adEntity.getIdx();
            while (idx < position) {
                // The start index grows by idx + 1 until it reaches position; for example, 3
                // becomes 7 and then 11 when position is 10.
                idx += adEntity.getIdx() + 1;
            }
            // An idx equal to the list size is allowed here and appends at the end.
            if (idx <= list.size()) {
                // 添加占位
                addNewAd(list, idx, adEntity);
                adEntity.setPosition(idx);
            } else {
                return null;
            }
        }


        int marMax = AdConfig.getInstance().getLittleNum();
        // Both limits read the same value, so the loop exits at once only when getLittleNum is 0.
        int marMin = AdConfig.getInstance().getLittleNum();

        // Steps to the slot after the one just found or placed, wrapping to 0.
        curIndex = (curIndex + 1) % adEntities.size();
        while (adEntity.getPosition() < list.size()) {
            if (marMax == 0 && marMin == 0) {
                break;
            }
            // 取 zone 区间
            int zone = marMax;
            // Example: with count 2 and keys 3 and 6, the key-3 entry is used; min 2 and max 5
            // give 2 plus YLMathUtil.randomInt(3). With no key at or above count, zone stays at
            // getLittleNum.
            if (null != mark) {
                for (int i = 0; i < mark.size(); i++) {
                    int key = mark.keyAt(i);
                    if (count <= key) {
                        AdNumConfig num = mark.valueAt(i);
                        if (num.getMax() == num.getMin()) {
                            zone = num.getMax();
                        } else {
                            zone = YLMathUtil.randomInt(num.getMax() - num.getMin());
                            zone += num.getMin();
                        }
                        break;
                    }
                }
            }


            if (count >= adEntities.size()) {// 所有小视频广告用完后 启用 公共固定广告位
                if (isLoop) {
                    AdEntity nextEntity = adEntities.get(curIndex);
                    // Wrapping back to the first slot rewrites that config entity's idx with
                    // getLittleIdx.
                    if (curIndex == 0) {
                        int markIdx = AdConfig.getInstance().getLittleIdx();
                        nextEntity.setIdx(markIdx);
                    }
                    int nextPos = adEntity.getPosition();
                    // Example: previous ad at 5 and zone 4 give 10; with position 12 this steps to
                    // 15. The next ad always lands after position.
                    int nextIdx = nextPos + zone + 1;
                    while (nextIdx <= position) {
                        nextIdx += (zone + 1);
                    }
                    // Unlike the first insertion, this uses >=, so a looped ad is never appended
                    // at the very end.
                    if (nextIdx >= list.size()) {
                        break;
                    }
                    addNewAd(list, nextIdx, nextEntity);
                    nextEntity.setPosition(nextIdx);
                    adEntity = nextEntity;
                    curIndex++;
                    curIndex = curIndex % adEntities.size();
                } else {
                    if (commonEntity != null) {
                        // 存在公共广告
                        int adNextPos = adEntity.getPosition();
                        int nextIdx = adNextPos + zone + 1;
                        while (nextIdx <= position) {
                            nextIdx = nextIdx + zone + 1;
                        }
                        if (nextIdx >= list.size()) {
                            break;
                        }
                        addNewAd(list, nextIdx, commonEntity);
                        // The same commonEntity instance is reused and repositioned for every
                        // common insertion.
                        commonEntity.setPosition(nextIdx);
                        adEntity = commonEntity;
                    } else {
                        break;
                    }
                }
            } else {
                // 还有纯小视频广告, 使用小视频轮播合并
                AdEntity nextEntity = adEntities.get(curIndex);
                int adNextPos = adEntity.getPosition();
                int nextIdx = adNextPos + zone + 1;
                while (nextIdx <= position) {
                    nextIdx = nextIdx + zone + 1;
                }
                if (nextIdx >= list.size()) {
                    break;
                }
                addNewAd(list, nextIdx, nextEntity);
                nextEntity.setPosition(nextIdx);
                adEntity = nextEntity;
                curIndex++;
                curIndex = curIndex % adEntities.size();
            }
        }
        return adEntity;
    }

    /**
     * Walks backward from cycle places before the end, one insert every cycle items, stopping
     * above index 1. Example: size 20 and idx 4 give cycle 5 and inserts at 14, 9 and 4. Going
     * from the end keeps the lower indexes valid after each insert. An idx of 0 inserts nothing.
     */
    public void requestCommonAd(List list) {
        commonEntity = AdConfig.getInstance().getLittleCommonAd();
        if (commonEntity != null) {
            int cycle = commonEntity.getIdx() + 1;
            if (list.size() > cycle && cycle != 1) {
                for (int i = list.size() - 1 - cycle; i > 1; i = i - cycle) {
                    addNewAd(list, i, commonEntity);
                }
            }
        }
    }

    /**
     * Copies only the placement and source fields into a fresh entity with index 0 and a new
     * request id, then inserts it, shifting later items by one. An index past the end is ignored
     * and not counted.
     */
    private void addNewAd(List list, int nextIdx, AdEntity entity) {
        if (nextIdx <= list.size()) {
            count++;
            AdEntity newEntity = new AdEntity();
            newEntity.setIdx(entity.getIdx());
            newEntity.setIndex(0);
            newEntity.setAd_effect(entity.getAd_effect());
            newEntity.setIs_loop(entity.getIs_loop());
            newEntity.setSources(entity.getSources());
            newEntity.setAdPos(entity.getAdPos());

            newEntity.setReqId(UUID.randomUUID().toString());
            newEntity.setPosition(nextIdx);
            list.add(nextIdx, newEntity);
        }
    }

    /**
     * With looping on, slots come straight from AdConfig. Otherwise the shared remaining list is
     * sorted by index and consumed from the front: mCountFirst entries when at least mCountCommon
     * remain, else a single one.
     */
    private List<AdEntity> getAdConfigEntity(String slotId, boolean adLoop) {
        if (adLoop) {
            return AdConfig.getInstance().requestLittleAd(slotId, adLoop, mCountFirst);
        } else {
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            List<AdEntity> list;
            if (mRemainAdConfigList == null || mRemainAdConfigList.isEmpty()) {
                return AdConfig.getInstance().requestLittleAd(slotId, adLoop, mCountFirst);
            }
            int size = mRemainAdConfigList.size();
            list = new ArrayList<>();
            if (size >= mCountCommon) {
                for (int i = 0; i < mCountFirst; i++) {
                    list.add(mRemainAdConfigList.remove(0));
                }
            } else {
                AdEntity entity = mRemainAdConfigList.remove(0);
                list.add(entity);
            }
            return list;
        }
    }

    /**
     * The requesting and success flags stop a placeholder from being loaded twice. Each item is
     * kept so destroy can cancel it.
     */
    public void requestAd(AdEntity entity) {
        if (entity != null && !entity.isSuccess() && !entity.isRequesting()) {
            entity.setRequesting(true);
            LittleAdItem adItem = new LittleAdItem();
            if (mChildItems == null) {
                mChildItems = new ArrayList<>();
            }
            mChildItems.add(adItem);
            adItem.request(mActivity, null, entity, mAdListener);
        }
    }

    /**
     * Adds the entity only if no entry with the same index is present.
     */
    private void addToList(AdEntity entity, List<AdEntity> list) {
        boolean exist = false;
        for (AdEntity adEntity : list) {
            if (adEntity.getIndex() == entity.getIndex()) {
                exist = true;
            }
        }
        if (!exist) {
            list.add(entity);
        }
    }

    /**
     * Only the request list is cleared here; the remaining-config list is left as it is.
     */
    public void destroy() {
        if (mChildItems != null) {
            for (LittleAdItem adItem : mChildItems) {
                adItem.destroy();
            }
            mChildItems.clear();
        }
        if (mRequestAdList != null) {
            mRequestAdList.clear();
        }
    }

}
