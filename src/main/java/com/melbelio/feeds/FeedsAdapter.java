/*
 * Backs the feeds list. It owns the item list and registers each item-type code with a layout and
 * a handler class through the base adapter's addItemType. The data methods change the list in
 * place and call no notify method, so the view only refreshes once the caller notifies the
 * adapter. On each full bind it fires the item's exposure URLs and reports ad exposure for items
 * typed "ad". It also hands the callback, channel id and SDK ad loader to feed holders before the
 * base bind runs.
 */
package com.melbelio.feeds;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseAdapter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.feeds.viewholder.AdSdkVendorViewHandler;
import com.melbelio.feeds.viewholder.BannerHandler;
import com.melbelio.feeds.viewholder.BbsContentAudioHandler;
import com.melbelio.feeds.viewholder.BbsContentVideoHandler;
import com.melbelio.feeds.viewholder.BigImageAdHandler;
import com.melbelio.feeds.viewholder.BigImageAdToutiaoHandler;
import com.melbelio.feeds.viewholder.BigImageHandler;
import com.melbelio.feeds.viewholder.BigVideoAdHandler;
import com.melbelio.feeds.viewholder.BigVideoAdToutiaoHandler;
import com.melbelio.feeds.viewholder.BigVideoHandler;
import com.melbelio.feeds.viewholder.FeedsBaseViewHolder;
import com.melbelio.feeds.viewholder.GameHandler;
import com.melbelio.feeds.viewholder.HorizontalGameScrollViewHandler;
import com.melbelio.feeds.viewholder.HorizontalNovelScrollViewHandler;
import com.melbelio.feeds.viewholder.HorizontalScrollViewHandler;
import com.melbelio.feeds.viewholder.InVisibleHandler;
import com.melbelio.feeds.viewholder.OnlyTextHandler;
import com.melbelio.feeds.viewholder.RightImageLeftTextAdHandler;
import com.melbelio.feeds.viewholder.RightImageLeftTextAdToutiaoHandler;
import com.melbelio.feeds.viewholder.RightImageLeftTextHandler;
import com.melbelio.feeds.viewholder.RightVideoLeftTextHandler;
import com.melbelio.feeds.viewholder.ThreeImagesAdHandler;
import com.melbelio.feeds.viewholder.ThreeImagesAdToutiaoHandler;
import com.melbelio.feeds.viewholder.ThreeImagesHandler;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.ad.ApiAdDataUtil;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

import java.util.List;

public class FeedsAdapter extends BaseAdapter<FeedsListItemBean, BaseViewHolder> {

    public FeedsItemCallback feedsItemCallback;

    public SDKAdLoader sdkAdLoader;

    private String channelId;

    public static class BaseItemViewHolder {
        public View itemView;

        public BaseItemViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public FeedsAdapter(Context context, List<FeedsListItemBean> data, String channelId, FeedsItemCallback callback, SDKAdLoader sdkAdLoader) {
        super(context, data);
        this.channelId = channelId;
        this.feedsItemCallback = callback;
        this.sdkAdLoader = sdkAdLoader;

        // Some handlers serve two layouts: 78 and 85 share one handler, and 86 and 87 share
        // another. Type 76 is the invisible item that insertDataAtHead treats specially.
        addItemType(78, R.layout.feeds_item_right_image_left_text, RightImageLeftTextHandler.class);
        addItemType(85, R.layout.feeds_item_right_image_left_text_three_line, RightImageLeftTextHandler.class);
        addItemType(79, R.layout.feeds_item_three_images, ThreeImagesHandler.class);
        addItemType(89, R.layout.feeds_item_three_images_ad, ThreeImagesAdHandler.class);
        addItemType(94, R.layout.feeds_item_three_images_ad_toutiao, ThreeImagesAdToutiaoHandler.class);
        addItemType(80, R.layout.feeds_item_big_image, BigImageHandler.class);
        addItemType(96, R.layout.feeds_item_game, GameHandler.class);
        addItemType(84, R.layout.feeds_item_big_image_ad, BigImageAdHandler.class);
        addItemType(92, R.layout.feeds_item_big_image_ad_toutiao, BigImageAdToutiaoHandler.class);
        addItemType(81, R.layout.feeds_item_big_video, BigVideoHandler.class);
        addItemType(88, R.layout.feeds_item_big_video_ad, BigVideoAdHandler.class);
        addItemType(93, R.layout.feeds_item_big_video_ad_toutiao, BigVideoAdToutiaoHandler.class);
        // 没图片的资讯
        addItemType(77, R.layout.feeds_item_only_text, OnlyTextHandler.class);
        addItemType(83, R.layout.feeds_item_right_image_left_text_ad, RightImageLeftTextAdHandler.class);
        addItemType(95, R.layout.feeds_item_right_image_left_text_ad_toutiao, RightImageLeftTextAdToutiaoHandler.class);
        addItemType(86, R.layout.feeds_item_right_video_left_text, RightVideoLeftTextHandler.class);
        addItemType(87, R.layout.feeds_item_right_video_left_text_three_line, RightVideoLeftTextHandler.class);
        addItemType(76, R.layout.feeds_item_invisible, InVisibleHandler.class);
        addItemType(90, R.layout.feeds_item_banner, BannerHandler.class);
        addItemType(91, R.layout.feeds_item_ad_sdk_vender, AdSdkVendorViewHandler.class);
        addItemType(98, R.layout.feeds_item_horizental_scroll, HorizontalScrollViewHandler.class);
        addItemType(66, R.layout.feeds_item_bbs_content_video, BbsContentVideoHandler.class);
        addItemType(75, R.layout.feeds_item_bbs_content_audio, BbsContentAudioHandler.class);
        addItemType(104, R.layout.feeds_item_horizental_scroll_novel, HorizontalNovelScrollViewHandler.class);
        addItemType(105, R.layout.feeds_item_horizental_scroll_game, HorizontalGameScrollViewHandler.class);
    }

    /**
     * Counts only data items, with no extra rows.
     */
    @Override
    public int getItemCount() {
        return getData().size();
    }

    /**
     * Drops the first size items only when 0 < size < count, so this never empties the list; with
     * 10 items and size 3, items 3 to 9 remain. The kept list is a subList view of the old one.
     */
    public void removeHeadDatas(int size) {
        if (size < getData().size() && size > 0) {
            setData(getData().subList(size, getData().size()));
        }
    }

    /**
     * Replaces the contents in place, so the adapter keeps the same list object.
     */
    public void addAllDatas(List<FeedsListItemBean> data) {
        getData().clear();
        getData().addAll(data);
    }

    public void appendDatas(List<FeedsListItemBean> data) {

        getData().addAll(data);
    }

    /**
     * Trims the current list before prepending. position ends on the 8th item whose type is not
     * 76, or on the last index if there are fewer such items, and everything after it is removed,
     * including type-76 items past that point. For example, with two type-76 items among the first
     * ten and the 8th visible one at index 9, indices 10 onward go and 10 items remain before data
     * is added at index 0. An empty list skips the trim.
     */
    public void insertDataAtHead(List<FeedsListItemBean> data) {
        if(getData().size() > 0){
            int position = 0;
            int count = 0;
            // Keep invisible items plus the first 8 visible ones, drop the rest
            for(int i=0;i<getData().size();i++){
                if(getData().get(i).getItemType() == 76){
                    position = i;
                    continue;
                }
                count++;
                position = i;
                if(count>=8){
                    break;
                }
            }
            // Removes from the end so that each lower index stays valid during the loop.
            for (int i=getData().size()-1;i>position;i--){
                getData().remove(i);
            }
        }
        getData().addAll(0, data);
    }

    public static int getIsReadTitleDayColor(Context context) {
        return context.getResources().getColor(R.color.feeds_item_title_isread_color);
    }

    public static int getTitleColor(Context context) {
        return context.getResources().getColor(R.color.feeds_item_title_color);
    }

    public static int getTitleColor(Context context, boolean isRead) {
        return isRead ? getIsReadTitleDayColor(context) : getTitleColor(context);
    }

    public void removeDataAtPosition(int pos) {
        getData().remove(pos);
    }

    /**
     * Matches on title, not identity, so an item returns the index of the earliest item sharing
     * its title. TextUtils.equals also treats two null titles as equal. Returns -1 when nothing
     * matches.
     */
    public int getItemIndex(FeedsListItemBean item) {
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(item.getTitle(), (getData().get(i).getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by reference, unlike getItemIndex, and returns -1 when the object is not in the
     * list.
     */
    public int getPosition(FeedsListItemBean currentData) {

        for (int i = 0; i < getData().size(); i++) {
            if (currentData == getData().get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Passes straight to the base class, without the exposure reporting done by the two-argument
     * bind below.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Log.d("FeedsAdapter", "onBindViewHolder no payload");
        // Exposure is sent on every bind of a position, so rebinding the same item sends its URLs
        // again.
        FeedsListItemBean currentData = getData().get(position);
        // 上报曝光
        if (currentData.getInview() != null) {
            for (String exposeUrl : currentData.getInview()) {
                StatisticsManager.getInstance().sendAyncHttpGetRequest(exposeUrl);
            }
        }

        // The match is case-insensitive, so "AD" or "Ad" also counts as an ad item.
        if ("ad".equalsIgnoreCase(currentData.getType())) {
            ApiAdDataUtil.expose(currentData.getExtItem(), currentData.getTitle(), currentData.getAdRequestType(), channelId);
        }

        // Set before the base bind, so the holder already carries them if that bind uses them.
        if (holder instanceof FeedsBaseViewHolder) {
            ((FeedsBaseViewHolder) holder).setFeedsItemCallback(feedsItemCallback);
            ((FeedsBaseViewHolder) holder).setChannelId(channelId);
            ((FeedsBaseViewHolder) holder).setSdkAdLoader(sdkAdLoader);
        }

        super.onBindViewHolder(holder, position);
    }
}
