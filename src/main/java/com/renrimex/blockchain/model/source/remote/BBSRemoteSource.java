package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.apputils.Config.SERVER_URLS;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.bbs.AdminInfoResult;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.bbs.UserInterestData;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.http.callback.ACallback;

import static com.renrimex.common.arch.http.HttpRequestManager.GET;
import static com.renrimex.common.arch.http.HttpRequestManager.POST;

/**
 * Community (BBS) requests of the logged-in user.
 */
public class BBSRemoteSource {

    /**
     * Subscribes the user to a topic, or unsubscribes when subscribe is false.
     */
    public void handleSubTopic(boolean subscribe, String topicName, final GeneralCallback<GeneralServerResult> callback) {
        POST(SERVER_URLS.BBS_TOPIC_SUBSCRIBE.suffix).baseUrl(SERVER_URLS.BBS_TOPIC_SUBSCRIBE.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("topicName", topicName)
                .addForm("subscribe", subscribe ? "1" : "0")
                .setHttpCache(false)
                .request(new ACallback<GeneralServerResult>() {
                    @Override
                    public void onPreSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onSuccess(GeneralServerResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The profession and age group choices the user picks from. A success without data means
     * the user has answered already: it goes to onFail with code 1000.
     */
    public void userInfoCollectCharacterList(final GeneralCallback<UserInterestData> callback) {
        GET(SERVER_URLS.BBS_USER_INTEREST.suffix).baseUrl(SERVER_URLS.BBS_USER_INTEREST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserInterestData>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<UserInterestData> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<UserInterestData> result) {
                        Results.deliverRequiredData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports a user behaviour (point) on a post; nobody waits for the answer.
     */
    public void updateUserPoint(ContentInfo content, String pointType) {
        POST(SERVER_URLS.BBS_USER_POINT.suffix).baseUrl(SERVER_URLS.BBS_USER_POINT.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("contentId", content.getId())
                .addForm("contentType", String.valueOf(content.getType()))
                .addForm("pointType", pointType)
                .setHttpCache(false)
                .request(new ACallback<GeneralServerResult>() {
                    @Override
                    public void onPreSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
    }

    /**
     * The community admin role of the user (the label they manage).
     */
    public void getAdminInfo(final GeneralCallback<AdminInfoResult> callback) {
        GET(SERVER_URLS.BBS_ADMIN_INFO.suffix).baseUrl(SERVER_URLS.BBS_ADMIN_INFO.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<AdminInfoResult>() {
                    @Override
                    public void onPreSuccess(AdminInfoResult result) {
                    }

                    @Override
                    public void onSuccess(AdminInfoResult result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }
}
