/*
 * Interleaves feed ad entities into a content list and later loads each one on demand. request()
 * gets a batch of entities from AdConfig or from entities left over earlier. If the list holds no
 * ad yet, it places the first entity at its idx. It then spaces the rest after the last ad, using
 * the channel's feed count or the mark table. Entities that land past the list's end are kept for
 * the next non-refresh call. requestAd() starts a FeedAdItem for an entity that is neither loaded
 * nor loading, show() displays the view that load attached, and destroy() destroys every item
 * created.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdNumConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FeedAd {
    private static final String TAG = FeedAd.class.getSimpleName();
    /**
     * Counts the ads inserted since the last refresh. It is compared against mark keys to pick a
     * spacing.
     */
    private int count;

    private final int mCountFirst = 4;

    private final int mCountCommon = 4;


    private AdListener mAdListener;
    private Activity mActivity;
    private List<FeedAdItem> mFeedItems;
    private List<AdEntity> mRemainAdConfigList;

    private SparseArray<AdNumConfig> mark;

    public void request(AdListener listener, Activity activity, String channelId, List list, boolean isRefresh) {
        // An empty list returns before the listener and activity are stored.
        if (list == null || list.isEmpty()) {
            return;
        }

        this.mAdListener = listener;
        this.mActivity = activity;

        if (mFeedItems == null) {
            mFeedItems = new ArrayList<>();
        }

        if (mRemainAdConfigList == null) {
            mRemainAdConfigList = new ArrayList<>();
        }

        if (mark == null) {
            // Read once per instance, so later calls with another channelId reuse the first table.
            mark = AdConfig.getInstance().getMarkFeedPos(channelId);
        }

        // A refresh resets the count, so the mark table applies from its first key again.
        if (isRefresh) {
            count = 0;
        }

        List<AdEntity> adEntities = getAdConfigEntity(channelId, isRefresh);

        if (adEntities == null) {
            return;
        }
        AdEntity lastAd = null;
        // get list last ad
        for (int i = list.size() - 1; i >= 0; i--) {
            Object object = list.get(i);
            if (object instanceof AdEntity) {
                lastAd = (AdEntity) object;
                break;
            }
        }

        Iterator<AdEntity> iterator = adEntities.iterator();

        // This applies only when the list has no ad. For example, idx 3 in a list of 10 inserts
        // the ad at 3, while idx 12 defers the entity. An idx of 0 or less inserts nothing, but
        // the entity still becomes the anchor.
        if (iterator.hasNext() && lastAd == null) {
            lastAd = iterator.next();
            if (lastAd.getIdx() > 0) {

                int index = lastAd.getIdx();
                lastAd.setPosition(index);

                // Uses <= here, so the first ad may be appended at the very end.
                if (index <= list.size()) {
                    count++;
                    list.add(index, lastAd);
                    lastAd.setSuccess(false);
                    lastAd.setRequesting(false);
                } else {
                    // 如果广告没有显示 加入下次
                    mRemainAdConfigList.add(lastAd);
                    iterator.remove();
                }
            }
        }

        if (lastAd == null) {
            return;
        }


        final int countConfig = AdConfig.getInstance().getFeedNum(channelId);
        // spacing is the gap to the previous ad; the field count counts ads inserted since the
        // last refresh.
        int spacing = countConfig;
        while (iterator.hasNext()) {
            AdEntity adEntity = iterator.next();
            // A feed count of zero stops placement for the whole batch.
            if (countConfig == 0) {
                return;
            }
            spacing = countConfig;
            // 判断 mark表有没有这个位置需要显示
            if (mark != null) {
                // SparseArray keys are ascending, so the smallest key not below count wins. For
                // example, with keys {2:(3,3), 10:(5,8)}, a count of 1 gives spacing 3 and a count
                // of 4 gives 5 plus randomInt(3).
                for (int i = 0; i < mark.size(); i++) {
                    int key = mark.keyAt(i);
                    if (this.count <= key) {
                        AdNumConfig adNumConfig = mark.valueAt(i);
                        if (adNumConfig.getMax() == adNumConfig.getMin()) {
                            spacing = adNumConfig.getMax();
                        } else {
                            spacing = adNumConfig.getMin() + YLMathUtil.randomInt(adNumConfig.getMax() - adNumConfig.getMin());
                        }
                        break;
                    }

                }
            }

            if (spacing <= 0) {
                return;
            }
            // With an anchor at position 5 and a spacing of 4, index is 10, which leaves four
            // items between the two ads.
            int index = spacing + (lastAd.getPosition()) + 1;

            adEntity.setPosition(index);
            // Uses a strict <, unlike the first placement, so these ads are never appended at the
            // end.
            if (index < list.size()) {
                adEntity.setSuccess(false);
                adEntity.setRequesting(false);
                this.count++;
                list.add(index, adEntity);
            } else {
                // 如果广告没有显示 加入下次
                mRemainAdConfigList.add(adEntity);
                iterator.remove();
            }


            // A deferred entity still becomes the anchor, so every later entity in the batch
            // starts past the end and is deferred as well.
            lastAd = adEntity;
        }
    }


    private List<AdEntity> getAdConfigEntity(String channelId, final boolean isRefresh) {
        List<AdEntity> list;
        final int size = 4;
        if (isRefresh) {
            // A refresh discards the leftovers and asks AdConfig for a fresh batch.
            mRemainAdConfigList.clear();
            list = AdConfig.getInstance().requestFeedAd(channelId, isRefresh, size);
        } else {
            // Leftovers are sorted by index, and when any exist they are used instead of a new
            // config request.
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            if (mRemainAdConfigList == null || mRemainAdConfigList.isEmpty()) {
                list = AdConfig.getInstance().requestFeedAd(channelId, isRefresh, size);
            } else {
                int remainSize = mRemainAdConfigList.size();
                list = new ArrayList<>();
                // Takes four when at least four remain, and otherwise only one. For example, with
                // 3 leftovers it returns 1 and keeps 2.
                if (remainSize >= size) {
                    for (int i = 0; i < size; i++) {
                        list.add(mRemainAdConfigList.remove(0));
                    }
                } else {
                    list.add(mRemainAdConfigList.remove(0));
                }
            }
        }
        return list;
    }

    public void requestAd(AdEntity adEntity) {

        // This guard prevents duplicate loads, and requesting is set before the item starts.
        if (!adEntity.isSuccess() && !adEntity.isRequesting()) {

            adEntity.setRequesting(true);

            FeedAdItem feedAdItem = new FeedAdItem();
            if (mFeedItems == null) {
                mFeedItems = new ArrayList<>();
            }
            mFeedItems.add(feedAdItem);
            // A null root container is passed, so loading attaches the view to the entity without
            // placing it; show() does that later.
            feedAdItem.request(mActivity, null, adEntity, mAdListener);

        }

    }

    public void destroy() {
        if (mFeedItems != null) {
            for (FeedAdItem item : mFeedItems) {
                item.destroy();
            }
        }

    }

    public void show(ViewGroup view, AdEntity adEntity) {
        // Does nothing until loading has attached a view to the entity.
        if (adEntity != null && adEntity.getAdView() != null) {
            adEntity.getAdView().show(view, mAdListener);
        }
    }
}
