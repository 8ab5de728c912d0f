/*
 * Turns navigation requests into started Android screens, services or broadcasts, using static
 * helpers that keep no state. Most helpers build an explicit Intent for one screen and attach
 * extras under keys the target reads back, such as "EXTRA_PAGE_PARAMS", "EXTRA_STATS_PARAMS" and
 * "EXTRA_START_PARAMS". Overloads fill in defaults such as null parameters or zero flags, then
 * delegate to the fullest variant, so a change to extras or flags belongs in that last variant.
 * jumpPage is the server-driven entry point: it reads a TargetPage type string and picks a route,
 * a deep link, a broadcast or a statistic. Several routes add FLAG_ACTIVITY_NEW_TASK when the
 * caller is not an Activity, since Android needs that flag to start an activity from any other
 * Context.
 */
package com.melbelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.common.tools.rom.utils.RomUtils;
import com.renrimex.common.tools.system.RomUtil;
import com.melbelio.biz.ShareManager;
import com.melbelio.biz.receiver.RewardBroadcastReceiver;
import com.melbelio.clean.CleanResultActivity;
import com.melbelio.clean.FileCleanActivity;
import com.melbelio.comment.CommentDetailActivity;
import com.melbelio.detail.DetailActivity;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.feeds.FeedsAdActivity;
import com.melbelio.feeds.FeedsListActivity;
import com.melbelio.feeds.ShakeToShakeActivity;
import com.melbelio.feeds.channel.FeedsChannelManagerActivity;
import com.melbelio.gallery.GalleryActivity;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.main.MainSearchActivity;
import com.melbelio.main.MockPingService;
import com.melbelio.mall.floatwindow.perm.ui.HookTaobaoPermissionActivity;
import com.melbelio.mall.shop.NewUserPurchaseActivity;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.mall.ui.AboutGoodsActivity;
import com.melbelio.mall.ui.CollectionAndLikeActivity;
import com.melbelio.mall.ui.EshopGuideActivity;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.mall.ui.MyAttentionActivity;
import com.melbelio.mall.ui.NewShareEarnActivity;
import com.melbelio.mall.ui.NewUserBindMasterAndStudentActivity;
import com.melbelio.mall.ui.RecommendConcernActivity;
import com.melbelio.mall.ui.SaveMoneyTechActivity;
import com.melbelio.mall.ui.VirtualArticleDetailActivity;
import com.melbelio.mall.ui.VirtualUserInfoActivity;
import com.melbelio.shortvideo.ShortVideoCommentDetailActivity;
import com.melbelio.shortvideo.ShortVideoDetailActivity;
import com.melbelio.splash.SplashActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.usercenter.ChangeLockBackgroundActivity;
import com.melbelio.usercenter.GuestHintDialogActivity;
import com.melbelio.usercenter.LockScreenPreviewActivity;
import com.melbelio.usercenter.MessageNotifyListActivity;
import com.melbelio.usercenter.NotificationToolsActivity;
import com.melbelio.usercenter.UserInfoEditActivity;
import com.melbelio.usercenter.UserLoginActivity;
import com.melbelio.usercenter.UserNickNameEditActivity;
import com.melbelio.usercenter.UserOphvActivity;
import com.melbelio.usercenter.UserSettingsActivity;
import com.melbelio.video.RewardVideoActivity;
import com.melbelio.video.VideoDetailActivity;
import com.melbelio.web.WebActivity;
import com.melbelio.web.WebAdActivity;
import com.melbelio.web.WebTaskActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draralio.sdk.ui.little.YLLittleVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and no fields exist, so calls need no setup or order; each call builds a
 * new Intent and starts it at once.
 */
public class ActivityRouter {
    /**
     * The start params travel as one extra under "EXTRA_START_PARAMS". The application context is
     * only used to name the component, while the caller's context does the launch. No task flag is
     * added here, so how the launch behaves depends on the context the caller passes.
     */
    public static void openWebAdActivity(Context context, WebAdActivity.StartParams startParams) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), WebAdActivity.class);
        intent.putExtra("EXTRA_START_PARAMS", startParams);
        context.startActivity(intent);
    }

    /**
     * Passes null start params and, through the next overload, null stats params, so the intent
     * carries no extras apart from the task flag.
     */
    public static void openLoginActivity(Context context) {
        openLoginActivity(context, null);
    }

    public static void openLoginActivity(Context context, UserLoginActivity.StartParams startParams) {
        openLoginActivity(context, startParams, null);
    }


    /**
     * Fullest plain login route. The three start-param fields are written under their own keys
     * only when startParams is non-null; otherwise the login screen reads its defaults. Stats
     * params go in as one Parcelable. The two variants below repeat this body and add their own
     * extras, so a key renamed here must be renamed in all three.
     */
    public static void openLoginActivity(Context context, UserLoginActivity.StartParams startParams, StatsParams statsParams) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), UserLoginActivity.class);
        if (startParams != null) {

            intent.putExtra("KEY_JS_CALLBACK_ID", startParams.jsCallbackId);
            intent.putExtra("KEY_BINDING_TOURIST", startParams.isBindingTourist);
            intent.putExtra("KEY_SHOW_BINDING_TOURIST", startParams.showBindingTourist);
        }
        if (statsParams != null) {
            intent.putExtra("EXTRA_STATS_PARAMS", statsParams);
        }
        // A Service or application context has no task to join, so the new screen needs its own
        // task; an Activity context keeps it in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the three-parameter-set version, plus a boolean under "is_pull_red" that is always
     * written, even when false.
     */
    public static void openLoginActivity(Context context, UserLoginActivity.StartParams startParams, StatsParams statsParams, boolean isShowFahongbao) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), UserLoginActivity.class);
        if (startParams != null) {

            intent.putExtra("KEY_JS_CALLBACK_ID", startParams.jsCallbackId);
            intent.putExtra("KEY_BINDING_TOURIST", startParams.isBindingTourist);
            intent.putExtra("KEY_SHOW_BINDING_TOURIST", startParams.showBindingTourist);
        }
        if (statsParams != null) {
            intent.putExtra("EXTRA_STATS_PARAMS", statsParams);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("is_pull_red", isShowFahongbao);
        context.startActivity(intent);
    }

    /**
     * Same body again, plus "is_from_index_bind" and an int under "type_from_index_bind"; both are
     * always written, so the receiver can tell false or 0 apart from "not sent" only by value.
     */
    public static void openLoginActivity(Context context, UserLoginActivity.StartParams startParams, StatsParams statsParams, boolean isFromIndexBind, int index) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), UserLoginActivity.class);
        if (startParams != null) {
            intent.putExtra("KEY_JS_CALLBACK_ID", startParams.jsCallbackId);
            intent.putExtra("KEY_BINDING_TOURIST", startParams.isBindingTourist);
            intent.putExtra("KEY_SHOW_BINDING_TOURIST", startParams.showBindingTourist);
        }
        if (statsParams != null) {
            intent.putExtra("EXTRA_STATS_PARAMS", statsParams);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("is_from_index_bind", isFromIndexBind);
        intent.putExtra("type_from_index_bind", index);
        context.startActivity(intent);
    }

    public static void openUserInfoEditActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), UserInfoEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the system image picker on external storage. The chosen image's Uri comes back in the
     * activity's onActivityResult under requestCode, which is why an Activity is needed rather
     * than a plain Context.
     */
    public static void openSystemImagePickActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openUserNickNameEditActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), UserNickNameEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the profile-edit routes just above, this adds NEW_TASK for non-Activity callers, so
     * it can be called from a service or receiver.
     */
    public static void openUserSettingsActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), UserSettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Null params are simply left out of the Bundle, so DetailActivity sees them as missing, not
     * as empty objects. The Bundle is then merged into the intent's extras.
     */
    public static void openDetailActivity(Context context, final PageParams pageParams, final StatsParams statsParams) {
        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        if (pageParams != null) {
            bundle.putParcelable("EXTRA_PAGE_PARAMS", pageParams);
        }
        if (statsParams != null) {
            bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openDetailActivity(Context context, Bundle data) {
        openDetailActivity(context, data, 0);
    }

    /**
     * A flags value of 0 means "add none". For example, FLAG_ACTIVITY_SINGLE_TOP is added as
     * given, while 0 leaves the intent's flags unchanged. Every key in data is copied into the
     * intent's extras.
     */
    public static void openDetailActivity(Context context, Bundle data, int flags) {
        Intent intent = new Intent(context, DetailActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    public static void openSplashActivity(Context context) {
        openSplashActivity(context, null);
    }

    /**
     * A non-null uri becomes the intent data, so the splash screen can read the link it was opened
     * with; null starts it with no data.
     */
    public static void openSplashActivity(Context context, Uri uri) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (uri != null) {
            intent.setData(uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only "tabCode" is copied from the incoming intent; its other extras and its data are
     * dropped. SINGLE_TOP reuses the guide screen if it is already on top, and the new intent then
     * goes to that instance instead of a new one.
     */
    public static void openEshopGuideActivity(Context context, Intent intent) {
        Intent guideIntent = new Intent(context, EshopGuideActivity.class);
        if(null != intent){
            guideIntent.putExtra("tabCode", intent.getStringExtra("tabCode"));
        }
        guideIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(guideIntent);
    }

    /**
     * Delegates with an empty Intent, so MainActivity starts with no data and no extras.
     */
    public static void openMainActivity(Context context) {
        openMainActivity(context, new Intent());
    }

    public static void openMainActivity(Context context, Uri uri) {
        Intent intent = new Intent();
        if (uri != null) {
            intent.setData(uri);
        }
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The caller's intent object itself is changed: setClass replaces any component it named and
     * SINGLE_TOP is added to it. Its data and extras pass through unchanged, which lets a
     * deep-link intent be forwarded to MainActivity.
     */
    public static void openMainActivity(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Starts MockPingService with an explicit intent and no extras.
     */
    public static void startMockPingService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MockPingService.class);
        context.startService(intent);
    }

    /**
     * Mirrors openDetailActivity, using the same two keys, but targets VideoDetailActivity.
     */
    public static void openVideoDetailActivity(Context context, final PageParams pageParams, final StatsParams statsParams) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        if (pageParams != null) {
            bundle.putParcelable("EXTRA_PAGE_PARAMS", pageParams);
        }
        if (statsParams != null) {
            bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openVideoDetailActivity(Context context, Bundle data) {
        openVideoDetailActivity(context, data, 0);
    }

    /**
     * As with the detail route, 0 means no extra flags and a null Bundle adds no extras.
     */
    public static void openVideoDetailActivity(Context context, Bundle data, int flags) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the caller's Bundle through unchanged; with null, the list screen gets no extras.
     */
    public static void openFeedsListActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, FeedsListActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    public static void openNotificationToolsActivity(Context context) {
        Intent intent = new Intent(context, NotificationToolsActivity.class);
        context.startActivity(intent);
    }

    public static void openFeedsChannelManangerActivity(Context context) {
        Intent intent = new Intent(context, FeedsChannelManagerActivity.class);
        context.startActivity(intent);
    }

    public static void openChangeLockScreenBackgroundActivity(Context context) {
        Intent intent = new Intent(context, ChangeLockBackgroundActivity.class);
        context.startActivity(intent);
    }

    /**
     * The preview screen gets whatever keys the caller put in data; nothing is added or checked
     * here.
     */
    public static void openLockScreenPreviewActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, LockScreenPreviewActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    public static void openSearchActivity(Context context) {
        Intent intent = new Intent(context, MainSearchActivity.class);
        context.startActivity(intent);
    }

    public static void openCommentDetailActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    /**
     * Chain of defaults: no flags goes to (null data, 0), and data alone goes to (data, 0); every
     * form ends in the four-argument version.
     */
    public static void openShakeToShakeActivity(Context context) {
        openShakeToShakeActivity(context, 0);
    }

    public static void openShakeToShakeActivity(Context context, int flags) {
        openShakeToShakeActivity(context, null, flags);
    }

    public static void openShakeToShakeActivity(Context context, Bundle data) {
        openShakeToShakeActivity(context, data, 0);
    }

    /**
     * Login gate: the screen opens only when CommonSource reports a logged-in user. Otherwise the
     * plain login screen opens, and the caller's data and flags are dropped, so after login the
     * user is not sent on to this screen by this code.
     */
    public static void openShakeToShakeActivity(Context context, Bundle data, int flags) {
        if (CommonSource.hadLogined()) {
            Intent intent = new Intent(context, ShakeToShakeActivity.class);
            if (data != null) {
                intent.putExtras(data);
            }
            if (flags != 0) {
                intent.addFlags(flags);
            }
            context.startActivity(intent);
        } else {
            openLoginActivity(context);
        }
    }

    public static void openShortVideoDetailActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, ShortVideoDetailActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    public static void openShortVideoCommentDetailActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, ShortVideoCommentDetailActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    /**
     * Overloads without params or origin forward nulls into the four-argument variant.
     */
    public static void openBbsLinkPublishActivity(Activity activity, int requestCode) {
        openBbsLinkPublishActivity(activity, null, requestCode, null);
    }

    public static void openBbsLinkPublishActivity(Activity activity, PageParams pageParams, int requestCode) {
        openBbsLinkPublishActivity(activity, pageParams, requestCode, null);
    }

    public static void openBbsLinkPublishActivity(Activity activity, PageParams pageParams, int requestCode, String from) {

    }

    public static void openBbsLinkPublishActivity(Activity activity, int requestCode, String from) {
        openBbsLinkPublishActivity(activity, null, requestCode, from);
    }

    public static void openBbsPicturePublishActivity(Activity activity, int requestCode) {
        openBbsPicturePublishActivity(activity, null, requestCode);
    }

    public static void openBbsPicturePublishActivity(Activity activity, PageParams pageParams, int requestCode) {

    }

    public static void openBbsVideoPublishActivity(Activity activity, int requestCode) {
        openBbsVideoPublishActivity(activity, null, requestCode);
    }

    public static void openBbsVideoPublishActivity(Activity activity, PageParams pageParams, int requestCode) {

    }

    public static void openBbsGifPublishActivity(Activity activity, int requestCode) {
        openBbsGifPublishActivity(activity, null, requestCode);
    }

    public static void openBbsGifPublishActivity(Activity activity, PageParams pageParams, int requestCode) {

    }

    public static void openBbsAudioMaterialListActivityByPush(Context context, StatsParams statsParams, int tabIndex) {

    }

    /**
     * Sends "type" as 1, the same value openNewUserActivityByPush sends; each target screen reads
     * it on its own.
     */
    public static void openSecKillActivityByPush(Context context) {
        Intent intent = new Intent(context, SecKillLimitTimeActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void openNewUserActivityByPush(Context context) {
        Intent intent = new Intent(context, NewUserPurchaseActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Passes a null search type, so the "extra_search_type" key is left out.
     */
    public static void openGoodsDetailActivity(Context context, String goodsId, int intentFrom) {
        openGoodsDetailActivity(context, goodsId, intentFrom, null);
    }

    /**
     * Two extras go straight onto the intent, while the stats params and the optional search type
     * go through a Bundle that putExtras merges in. Both end up in the same extras map.
     */
    public static void openGoodsDetailActivity(Context context, String goodsId, int intentFrom, String searchType) {

        Intent intent = new Intent(context, GoodsDetailActivity.class);
        // 以下两个字段跳转详情使用
        intent.putExtra("type", 1);
        intent.putExtra("EXTRA_FROM", "eshop_normal");
        // The stats record always has ref "eshop_push"; the goods id is stored as its news id and
        // intentFrom as its type. For example, ("123", 2) gives newsId "123" and type 2.
        StatsParams params = new StatsParams();
        Bundle data = new Bundle();
        params.setRef("eshop_push");
        params.setNewsId(goodsId);
        params.setType(intentFrom);
        data.putParcelable("EXTRA_STATS_PARAMS", params);
        if (searchType != null) {
            data.putString("extra_search_type", searchType);
        }
        intent.putExtras(data);

        context.startActivity(intent);
    }

    public static void openBbsAudioMaterialListActivity(Activity activity, StatsParams statsParams, int requestCode) {
        openBbsAudioMaterialListActivity(activity, null, statsParams, requestCode);
    }

    public static void openBbsAudioMaterialListActivity(Activity activity, PageParams pageParams, StatsParams statsParams, int requestCode) {

    }

    public static void openBbsAudioPublishActivity(Activity activity, PageParams pageParams, StatsParams statsParams, int requestCode) {

    }

    public static void openBbsChoiceTopicActivity(Activity activity, Bundle data, int mode) {

    }

    public static void openBbsLocationListActivity(Activity activity, Bundle data, int requestCode) {

    }

    /**
     * Defaults the flags to FLAG_ACTIVITY_SINGLE_TOP for the five-argument variant.
     */
    public static void openContentDetailActivity(Context context, ContentInfo contentInfo, PageParams pageParams, StatsParams statsParams) {
        openContentDetailActivity(context, contentInfo, pageParams, statsParams, Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void openContentDetailActivity(Context context, ContentInfo contentInfo, PageParams pageParams, StatsParams statsParams, int flags) {

    }

    public static void openContentListActivity(Context context, String tuid, String height) {

    }

    public static void openFansListActivity(Context context, PageParams pageParams) {

    }

    public static void openAttentionsListActivity(Context context, PageParams pageParams) {

    }

    public static void openBbsReportActivity(Context context, PageParams pageParams) {

    }

    public static void openGuestHintDialogActivity(Context context) {
        Intent intent = new Intent(context, GuestHintDialogActivity.class);
        context.startActivity(intent);

    }


    /**
     * urls must be non-null, because the for-each loop dereferences it. Each url becomes an
     * ImageInfo holding only that url, in order. For example, ["a", "b"] with position 1 sends two
     * items and "galleryPosition" 1. The position is not checked against the list size here.
     */
    public static void openGalleryActivity(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        Bundle data = new Bundle();
        data.putInt("galleryPosition", position);
        ArrayList<GalleryActivity.ImageInfo> list = new ArrayList<>();
        for (String url : urls) {
            GalleryActivity.ImageInfo imageInfo = new GalleryActivity.ImageInfo();
            imageInfo.url = url;
            list.add(imageInfo);
        }
        data.putParcelableArrayList("galleryList", list);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * A null array becomes an empty list, so the gallery still opens with zero items rather than
     * this method throwing. A non-null array is copied element by element, nulls included.
     */
    public static void openGalleryActivity(Context context, String[] urls, int position) {
        List<String> urlList = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                urlList.add(url);
            }
        }
        openGalleryActivity(context, urlList, position);
    }

    /**
     * The items are copied into an ArrayList because putParcelableArrayList only accepts
     * ArrayList. The ImageInfo objects themselves are reused, and images must be non-null.
     */
    public static void openGalleryActivityWithThumb(Context context, List<GalleryActivity.ImageInfo> images, int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        Bundle data = new Bundle();
        data.putInt("galleryPosition", position);
        ArrayList<GalleryActivity.ImageInfo> list = new ArrayList<>();
        for (GalleryActivity.ImageInfo image : images) {
            list.add(image);
        }
        data.putParcelableArrayList("galleryList", list);
        intent.putExtras(data);
        context.startActivity(intent);
    }


    /**
     * Delegates to the generic openActivity, so the page and stats params go in under the shared
     * keys with no flags.
     */
    public static void openMessageNotifyListActivity(Context context, final PageParams pageParams, final StatsParams statsParams) {
        openActivity(context, MessageNotifyListActivity.class, pageParams, statsParams);
    }

    public static void openRewardListActivity(Context context, final PageParams pageParams, final StatsParams statsParams) {

    }

    public static void openBbsSearchActivity(Context context) {

    }

    public static void openBbsTopicListActivity(Context context, final PageParams pageParams, final StatsParams statsParams) {

    }

    /**
     * The openActivity overloads default the missing arguments to null params and 0 flags.
     */
    public static void openActivity(Context context, Class<?> activityClass) {
        openActivity(context, activityClass, null, null);
    }

    public static void openActivity(Context context, Class<?> classActivity, final PageParams pageParams) {
        openActivity(context, classActivity, pageParams, null);
    }

    public static void openActivity(Context context, Class<?> classActivity, final PageParams pageParams, final StatsParams statsParams) {
        openActivity(context, classActivity, pageParams, statsParams, 0);
    }

    /**
     * Generic route used by jumpPage and others: null params are left out, and flags of 0 add
     * nothing. Extras are put straight on the intent instead of through a Bundle, which gives the
     * same result to the receiver.
     */
    public static void openActivity(Context context, Class<?> classActivity, final PageParams pageParams, final StatsParams statsParams, int flags) {
        Intent intent = new Intent(context, classActivity);
        if (pageParams != null) {
            intent.putExtra("EXTRA_PAGE_PARAMS", pageParams);
        }
        if (statsParams != null) {
            intent.putExtra("EXTRA_STATS_PARAMS", statsParams);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * Shorter jumpPage forms create fresh empty PageParams and StatsParams, so downstream routes
     * get non-null objects. The "web" branch can then write a url into the new PageParams.
     */
    public static void jumpPage(Context context, TargetPage targetPage) {
        jumpPage(context, targetPage, new PageParams());
    }

    public static void jumpPage(Context context, TargetPage targetPage, PageParams pageParams) {
        jumpPage(context, targetPage, pageParams, new StatsParams());
    }

    public static void jumpPage(Context context, TargetPage targetPage, StatsParams statsParams) {
        jumpPage(context, targetPage, new PageParams(), statsParams);
    }

    /**
     * Dispatches on TargetPage.getType(), compared without case, so "Web" and "WEB" both match
     * "web". An unknown type falls through every branch and does nothing. The flag from getFlag()
     * is passed through only on the routes that take one.
     */
    public static void jumpPage(Context context, TargetPage targetPage, PageParams pageParams, StatsParams statsParams) {
        // Returns quietly when there is no context, no target or an empty type, so a bad server
        // entry causes no launch and no error.
        if (context == null || targetPage == null
                || TextUtils.isEmpty(targetPage.getType())) {
            return;
        }
        String type = targetPage.getType();
        if (type.equalsIgnoreCase("web")) {
            if (pageParams != null && TextUtils.isEmpty(pageParams.getUrl())
                    && targetPage != null && !TextUtils.isEmpty(targetPage.getUrl())) {
                pageParams.setUrl(targetPage.getUrl());
            }
            openActivity(context, WebActivity.class, pageParams, statsParams, targetPage.getFlag());
        } else if (type.equalsIgnoreCase("detail")) {
            openActivity(context, DetailActivity.class, pageParams, statsParams, targetPage.getFlag());
        } else if (type.equalsIgnoreCase("videodetail")) {
            openActivity(context, VideoDetailActivity.class, pageParams, statsParams, targetPage.getFlag());
        } else if (type.equalsIgnoreCase("adweb")) {
            // The ad web route ignores the page and stats params the caller passed. It builds new
            // start params from the target's url, coin and rotate time, and uses
            // openWebAdActivity, which adds no flags.
            WebAdActivity.StartParams webAdStartParams = new WebAdActivity.StartParams();
            webAdStartParams.setUrl(targetPage.getUrl());
            webAdStartParams.setCoin(targetPage.getCoin());
            webAdStartParams.setRotateTime(targetPage.getRotateTime());
            openWebAdActivity(context, webAdStartParams);
        } else if (type.equalsIgnoreCase("tab")) {
            // When the context is MainActivity itself, the tab is switched in place and nothing
            // new is started.
            if (context instanceof Activity && (context instanceof MainActivity)) {
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.changeTab(targetPage.getId(), targetPage.getSubTid());
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main?tid=" + targetPage.getId()+"&subTid="+targetPage.getSubTid()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (type.equalsIgnoreCase("main")) {
            Intent intent = new Intent();
            // Same deep-link approach as "tab", but with no tab query, so it only brings up the
            // main screen.
            intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (type.equalsIgnoreCase("login")) {
            openLoginActivity(context);
        } else if (type.equalsIgnoreCase("shaketoshake")) {
            // Goes through the login gate of openShakeToShakeActivity with the target's flag and
            // no extras.
            openShakeToShakeActivity(context, targetPage.getFlag());
        } else if (type.equalsIgnoreCase("settings")) {
            openUserSettingsActivity(context);
        } else if (type.equalsIgnoreCase("rewardvideo")) {
            // Nothing is started here. An implicit broadcast with RewardBroadcastReceiver's
            // sign-in action is sent, and whichever receiver is registered for that action handles
            // it.
            Intent intent = new Intent();
            intent.setAction(RewardBroadcastReceiver.ACTION_SIGN_IN_PLAY);
            context.sendBroadcast(intent);
        } else if (type.equalsIgnoreCase("usermainpage")) {
            if (pageParams != null && !TextUtils.isEmpty(pageParams.getGuid())) {
            }
        } else if ("game".equalsIgnoreCase(type)) {
            // This branch only records a click statistic: the target id as destination, the page
            // id from statsParams (null when statsParams is null), and state yes or no from the
            // login check.
            boolean isLogin = CommonSource.hadLogined();
            new ClickStatistic.Builder()
                    .setDestId(targetPage.getId())
                    .setPageId(statsParams != null ? statsParams.getPageId() : null)
                    .setState(isLogin ? AbstractStatistic.State.yes.toString() : AbstractStatistic.State.no.toString())
                    .build()
                    .sendStatistic();
        } else if ("cleanmemory".equalsIgnoreCase(type)) {
            //清理内存
            PageParams pageParam = new PageParams();
            // The memory and cooling branches differ only in the title literal. Both build new
            // PageParams, ignore the caller's pageParams, and share openCleanResultActivity with
            // the caller's stats params.
            pageParam.setTitle("\u6e05\u7406\u5185\u5b58");
            openCleanResultActivity(context, pageParam, statsParams);
        } else if ("coolcpu".equalsIgnoreCase(type)) {
            //手机降温
            PageParams pageParam = new PageParams();
            pageParam.setTitle("\u624b\u673a\u964d\u6e29");
            openCleanResultActivity(context, pageParam, statsParams);
        } else if ("wasteclean".equalsIgnoreCase(type)) {
            //垃圾清理
            Intent intent = new Intent();
            // Unlike the two branches above, this one passes the caller's own page and stats
            // params through and adds no flags.
            intent.setClass(context, FileCleanActivity.class);
            if (pageParams != null) {
                intent.putExtra("EXTRA_PAGE_PARAMS", pageParams);
            }
            if (statsParams != null) {
                intent.putExtra("EXTRA_STATS_PARAMS", statsParams);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Adds CLEAR_TOP and CLEAR_TASK to every launch of the result screen, and NEW_TASK only for
     * non-Activity callers. Setting the class after the flags has no effect on the outcome,
     * because all of them are applied before startActivity.
     */
    private static void openCleanResultActivity(Context context, PageParams pageParams, StatsParams statsParams) {
        Intent intent = new Intent();
        if (pageParams != null) {
            intent.putExtra("EXTRA_PAGE_PARAMS", pageParams);
        }
        if (statsParams != null) {
            intent.putExtra("EXTRA_STATS_PARAMS", statsParams);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, CleanResultActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转分享记录
     *
     * @param context
     */
    public static void jumpShareRecord(Context context, AbstractStatistic.Ref ref) {
        // Only jumps when ShareManager reports the details page was reached before; otherwise the
        // call does nothing. The route is a "web" target that opens the share-record server url in
        // WebActivity. ref must be non-null, because its toString() becomes the stats ref.
        if (ShareManager.hasJumpedToDetailsPage(context)) {
            TargetPage target = new TargetPage();
            target.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(Config.SERVER_URLS.NEWS_SHARE_RECORD.url);
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(ref.toString());
            jumpPage(context, target, pageParams, statsParams);
        }
    }

    public static void openBbsTopicAuctionOfferListActivity(Context context, String topicId, String orderBy, String ref) {

    }

    /**
     * The ad data is always put in, even when null; the stats params are added only when non-null.
     * The request id goes under the key "EXTERNAL_REQRUST_ID" exactly as spelled, which
     * RewardVideoActivity must match.
     */
    public static void openRewardVideoActivity(Context context, AdData adData, StatsParams statsParams, String extraReqRuestId) {
        Intent intent = new Intent(context, RewardVideoActivity.class);
        intent.putExtra("EXTRA_AD_DATA", adData);
        if (statsParams != null) {
            intent.putExtra("EXTRA_STATS_PARAMS", statsParams);
        }
        intent.putExtra("EXTERNAL_REQRUST_ID", extraReqRuestId);
        context.startActivity(intent);
    }

    /**
     * 跳转小程序
     *
     * @param context
     * @param id
     * @param path
     */
    public static void jumpWeChatMini(final Context context, final String appId, String id, String path, int defaultMiniType) {
        // Both the app id and the mini-program id are required; if either is empty, nothing is
        // sent. path may be null or empty, which per the inline note opens the mini program's home
        // page.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(id)) {
            return;
        } else {
            int miniType;
            // In debug mode the type set on UserOphvActivity overrides the caller's default, so a
            // tester can choose which build to open; release uses defaultMiniType.
            if (TransDialogFragment.isDebug()) {
                miniType = UserOphvActivity.getMiniType();
            } else {
                miniType = defaultMiniType;
            }
            // Creates a WeChat OpenSDK API handle for appId and sends a launch request; sendReq
            // returns whether the request was handed off. That result is only printed in debug
            // mode, and callers learn nothing about success.
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = id;
            req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = miniType; //可选打开 开发版，体验版和正式版
            boolean sent = api.sendReq(req);
            if (TransDialogFragment.isDebug()) {
                System.out.println("jumpWeChatMini===sendReq=" + sent);
            }
        }
    }

    /**
     * Packs the url, the task wall id and the include-recent flag into one StartParams under
     * "EXTRA_START_PARAMS".
     */
    public static void openWebTaskActivity(Context context, String taskWallTaskId, String url, boolean includeRecent) {
        Intent intent = new Intent(context, WebTaskActivity.class);
        WebTaskActivity.StartParams startParams = new WebTaskActivity.StartParams();
        startParams.setUrl(url);
        startParams.setTaskWallTaskId(taskWallTaskId);
        startParams.setIncludeRecent(includeRecent);
        intent.putExtra("EXTRA_START_PARAMS", startParams);
        context.startActivity(intent);
    }


    /**
     * The ad url travels in the PageParams title field, not in its url field, so FeedsAdActivity
     * has to read it with getTitle.
     */
    public static void openFeedsAdActivity(Context context, String adUrl) {
        Intent intent = new Intent(context, FeedsAdActivity.class);
        PageParams params = new PageParams();
        params.setTitle(adUrl);
        intent.putExtra("EXTRA_PAGE_PARAMS", params);
        context.startActivity(intent);
    }

    /**
     * True only when LongPushUtils allows accessibility use and one of the two RomUtil ROM checks
     * passes; any other ROM gives false.
     */
    public static boolean canUseAccessibility() {
        return LongPushUtils.useAccessibility() && (RomUtil.isHUAWEI() || RomUtil.isMIUI());
    }

    /**
     * Uses an empty source string as the "ref" extra.
     */
    public static void jumpToAccessibilityGuideActivity(Activity activity, int requestCode) {
        jumpToAccessibilityGuideActivity(activity, "", requestCode);
    }

    /**
     * Both guide intents carry "count" 1 and "ref" set to source, and name their guide class by
     * string inside the app's own package. The first ROM check that matches wins. If neither
     * matches, nothing starts and the caller gets no result for requestCode. Any exception, for
     * example when the named class is missing, is printed and swallowed. These ROM checks use
     * RomUtils, a different helper from the RomUtil used by canUseAccessibility.
     */
    public static void jumpToAccessibilityGuideActivity(Activity activity, String source, int requestCode) {
        try {
            Bundle data = new Bundle();
            data.putInt("count", 1);
            data.putString("ref", source);
            if (RomUtils.checkIsMiuiRom()) {
                Intent miuiIntent = new Intent("miui.intent.action.PERM_GUIDE");
                miuiIntent.setClassName(activity.getPackageName(), "com.renrimex.perm.MiUiPermissionGuideActivity");
                miuiIntent.putExtras(data);
                activity.startActivityForResult(miuiIntent, requestCode);
            } else if (RomUtils.checkIsHuaweiRom()) {
                Intent huaweiIntent = new Intent("emui.intent.action.PERM_GUIDE");
                huaweiIntent.setClassName(activity.getPackageName(), "com.renrimex.perm.EmuiPermissionGuideActivity");
                huaweiIntent.putExtras(data);
                activity.startActivityForResult(huaweiIntent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the permission guide for a result, which comes back to this activity under
     * requestCode.
     */
    public static void jumpToHandleGuidePermActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HookTaobaoPermissionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到虚拟用户信息页面
     * @param context 上下文
     * @param guid 虚拟用户的guid
     */
    public static void openVirtualUserInfoActivity(Context context,String guid){
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), VirtualUserInfoActivity.class);
        intent.putExtra("guid", guid);
        context.startActivity(intent);
    }

    /**
     * 文章详情
     * @param context
     * @param articleId
     * @param lable
     */
    public static void openArticleDetailActivity(Context context,String articleId,String lable, int listPosition, String title,String imageURL){
        Intent intent = new Intent(context, VirtualArticleDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("lable", lable);
        intent.putExtra("title",title);
        intent.putExtra("imageUrl", imageURL);
        intent.putExtra("list_position", listPosition);
        context.startActivity(intent);
    }
    /**
     * 文章详情
     * @param context
     * @param articleId
     * @param lable
     */
    public static void openArticleDetailActivity(Context context,String articleId,String lable, String title,String imageURL){
        Intent intent = new Intent(context, VirtualArticleDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("lable", lable);
        intent.putExtra("title",title);
        intent.putExtra("imageUrl", imageURL);
        context.startActivity(intent);
    }

    /**
     * 我的收藏/赞
     * @param activity
     * @param type
     */
    public static void openCollectionAndLikeActivity(Activity activity, int type){
        Intent intent = new Intent(activity, CollectionAndLikeActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * 我的关注
     * @param activity
     */
    public static void openAttentionActivity(Activity activity){
        Intent intent = new Intent(activity, MyAttentionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳到以览全屏页面
     * @param mContext
     */
    public static void gotoDraraLioFullScreen(Context mContext) {
        Intent intent = new Intent(mContext, YLLittleVideoActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 跳到推荐关注页
     */
     public static void gotoRecommendConcernPage(Context mContext) {
        Intent intent = new Intent(mContext, RecommendConcernActivity.class);
        mContext.startActivity(intent);
     }

    /**
     * 跳到省钱技巧页面
     *
     * @param context
     */
    public static void gotoSaveMoneyTech(Context context) {
        Intent intent = new Intent(context, SaveMoneyTechActivity.class);
        context.startActivity(intent);
    }

    /**
     * The article id is sent under the short key "aid".
     */
    public static void openAboutGoodsActivity(Activity activity, String articleId) {
        Intent intent = new Intent(activity, AboutGoodsActivity.class);
        intent.putExtra("aid", articleId);
        activity.startActivity(intent);
    }

    public static void openShareEarnActivity(Context context) {
         context.startActivity(new Intent(context, NewShareEarnActivity.class));
    }

    public static void openInviteCodeInputeActivity(Context context) {
         context.startActivity(new Intent(context, NewUserBindMasterAndStudentActivity.class));
    }

    /**
     * Like openGoodsDetailActivity, but the stats type is fixed at 4 and the ref comes from the
     * caller. No "type" extra is put on the intent, so the detail screen sees only "EXTRA_FROM"
     * and the stats params.
     */
    public static void openGoodsDetailByItemId(Context context, String itemId, String ref) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        StatsParams params = new StatsParams();
        Bundle data = new Bundle();
        intent.putExtra("EXTRA_FROM", "eshop_normal");
        params.setNewsId(itemId);
        params.setRef(ref);
        params.setType(4);
        data.putParcelable("EXTRA_STATS_PARAMS", params);

        intent.putExtras(data);
        context.startActivity(intent);
    }
}
