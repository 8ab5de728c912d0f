/*
 * Hands out lock-screen ad items one at a time through a single-slot blocking queue. produce()
 * starts at most one asynchronous ad request, and only while the slot is empty and no request is
 * in flight. Its callback puts one item in the slot: an ad item on success, otherwise a
 * placeholder with id "empty" or "fail". consume() posts an event when the slot is empty, blocks
 * until an item is there, then posts that item in an update event. Both methods synchronize on the
 * same factory instance.
 */
package com.melbelio.lockscreen.product;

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
import com.melbelio.event.MessageEvent;
import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.multiapps.AdConfigManager;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class DataSetFactory {
    /**
     * Capacity 1, so at most one produced item waits; put blocks while the slot is full and take
     * blocks while it is empty.
     */
    private BlockingQueue<FeedsListItemBean> queue;
    /**
     * Counts requests in flight; produce() only raises it from 0 to 1, and each callback path
     * brings it back down.
     */
    private AtomicInteger producingCount;//是否正在在生产

    public boolean isProducing() {
        return producingCount.get() > 0;
    }

    public DataSetFactory() {
        queue = new LinkedBlockingQueue<>(1);
        producingCount = new AtomicInteger(0);
    }

    public synchronized void produce() {
        // Both conditions must hold; for example, with an item already waiting or a request still
        // unanswered, the call only prints a message.
        if (!isProducing() && queue.size() == 0) {
            // Raised before the request is sent, so a second produce() made before the callback
            // arrives is refused.
            producingCount.incrementAndGet();
            AdDataRepository.getInstance().
                    requestBoringAd(AdConfigManager.getBoringConfig().getAdPostionId(RequestType.SCREEN_TOOLS_BANNER),
                            AdConfigManager.getBoringConfig().getAdPostionToken(RequestType.SCREEN_TOOLS_BANNER), null, new GeneralCallback() {

                        @Override
                        public void onSuccess(Object obj) {
                            handleAdResult((AdDataResult) obj);
                        }

                        // Not an override; it is reached only through onSuccess, which casts the
                        // response to AdDataResult.
                        public void handleAdResult(AdDataResult<List<AdData>> result) {
                            // Decremented first, so isProducing() turns false once any result
                            // arrives, but the queued item still blocks new requests until it is
                            // taken.
                            producingCount.decrementAndGet();
                            if (result != null && result.getData() != null && result.getData().size() > 0) {
                                System.out.println("onNoAd=======data=ok");
                                try {
                                    FeedsListItemBean feedsListItemBean = new FeedsListItemBean();
                                    feedsListItemBean.setType("ad");
                                    // Only the first ad in the list is queued; with three ads
                                    // returned, for example, two are dropped.
                                    feedsListItemBean.setBoringAD(result.getData().get(0));
                                    queue.put(feedsListItemBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                System.out.println("onNoAd=======data=empty");
                                try {
                                    FeedsListItemBean feedsListItemBean = new FeedsListItemBean();
                                    // A null or empty list still queues a placeholder with id
                                    // "empty" and no ad, so a consumer blocked in take() is
                                    // released.
                                    feedsListItemBean.setId("empty");
                                    queue.put(feedsListItemBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The empty case is logged under lock_tool with code -1 and
                                // message "empty".
                                LoggerService.commitLogger(MyApplication.getInstance(), LogType.lock_tool, -1, "empty", Config.publishId);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errMsg) {
                            // Failure also lowers the count and queues a placeholder with id
                            // "fail", so a waiting consumer is released on this path too.
                            producingCount.decrementAndGet();
                            try {
                                FeedsListItemBean feedsListItemBean = new FeedsListItemBean();
                                feedsListItemBean.setId("fail");
                                queue.put(feedsListItemBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // clearLockScreenPushData runs only on failure, not when the result is
                            // empty.
                            LockScreenUtils.clearLockScreenPushData(MyApplication.getInstance());
                            System.out.println("onNoAd=======data===errorCode==" + errorCode + "====errMsg=" + errMsg);
                            LoggerService.commitLogger(MyApplication.getInstance(), LogType.lock_tool, errorCode, errMsg, Config.publishId);
                        }
                    });


        } else {
            //仓库数据已满
            if (queue.size() > 0) {
                System.out.println("handFactory======仓库数据已满");
            }
            //数据正在生产中
            if (isProducing()) {
                System.out.println("handFactory======正在生产数据");
            }

        }
    }

    /**
     * Takes exactly one item per call; an interruption or any other exception is printed, and the
     * call then returns without posting an update.
     */
    public synchronized void consume() {
        try {
            // EVENT_PRODUCE_AD_DATA is posted before blocking when the slot is empty; the taken item
            // then goes out in EVENT_UPDATE_AD_DATA.
            if (queue.size() == 0) {
                MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_PRODUCE_AD_DATA);
                EventBus.getDefault().post(messageEvent);
            }
            // 取出一份数据
            FeedsListItemBean product = queue.take();
            if (product != null) {
                MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_UPDATE_AD_DATA);
                // The posted item can be a real ad item or an "empty" or "fail" placeholder.
                messageEvent.setFeedsListItemBean(product);
                EventBus.getDefault().post(messageEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
