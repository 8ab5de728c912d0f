/*
 * Fetches one ad for the lock screen tools banner slot and hands it to the tools view holder
 * through a static field. A lazily created single instance sends the request through the ad
 * repository, taking position id and token from the boring ad config. The callback wraps the first
 * returned ad in a feed item on success, or logs an empty or failed result under the lock tool log
 * type.
 */
package com.ixvoro.eshop.ls;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.source.AdDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.logger.LogType;
import com.renrimex.logger.LoggerService;
import com.ixvoro.ad.RequestType;
import com.melbelio.MyApplication;
import com.melbelio.lockscreen.ILockScreenPush;
import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.lockscreen.viewholder.LockScreenAdSDKToolsViewHolder;
import com.melbelio.multiapps.AdConfigManager;

import java.util.List;

public class YiKeLockScreenPushImpl implements ILockScreenPush {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static YiKeLockScreenPushImpl instance = null;

    private YiKeLockScreenPushImpl() {
    }

    public static YiKeLockScreenPushImpl getInstance() {
        if (null == instance) {
            instance = new YiKeLockScreenPushImpl();
        }
        return instance;
    }

    @Override
    public void preFetchToolsData() {
        // Position id and token are both looked up for the same SCREEN_TOOLS_BANNER request type.
        AdDataRepository.getInstance().requestBoringAd(AdConfigManager.getBoringConfig().getAdPostionId(RequestType.SCREEN_TOOLS_BANNER), AdConfigManager.getBoringConfig().getAdPostionToken(RequestType.SCREEN_TOOLS_BANNER), null, new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                onAdDataResult((AdDataResult) o);
            }

            // Helper declared on the anonymous callback, reached only through onSuccess.
            public void onAdDataResult(AdDataResult<List<AdData>> adDataResult) {
                // Null result, null list and empty list all take the empty branch; with three ads
                // returned, only index 0 is kept.
                if (adDataResult != null && adDataResult.getData() != null && adDataResult.getData().size() > 0) {
                    System.out.println("onNoAd=======data=ok");
                    try {
                        FeedsListItemBean boringAD = new FeedsListItemBean();
                        boringAD.setType("ad");
                        boringAD.setBoringAD(adDataResult.getData().get(0));
                        // Overwrites any item stored by an earlier fetch.
                        LockScreenAdSDKToolsViewHolder.itemBean = boringAD;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("onNoAd=======data=empty");
                    // Logs code -1 but, unlike onFail, keeps stored push data.
                    LoggerService.commitLogger(MyApplication.getInstance(), LogType.lock_tool, -1, "empty", Config.publishId);
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                LockScreenUtils.clearLockScreenPushData(MyApplication.getInstance());
                System.out.println("onNoAd=======data===errorCode==" + errorCode + "====errMsg=" + errMsg);
                LoggerService.commitLogger(MyApplication.getInstance(), LogType.lock_tool, errorCode, errMsg, Config.publishId);
            }
        });
    }

}
