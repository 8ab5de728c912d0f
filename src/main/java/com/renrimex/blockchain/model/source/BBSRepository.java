package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.bbs.AdminInfoResult;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.bbs.UserInterestData;
import com.renrimex.blockchain.model.source.remote.BBSRemoteSource;

/**
 * Community (BBS) data; every call goes to the remote source unchanged.
 */
public class BBSRepository {

    private static BBSRepository instance = new BBSRepository();

    private BBSRemoteSource remoteDataSource = new BBSRemoteSource();

    public static BBSRepository getInstance() {
        return instance;
    }

    public void handleSubTopic(boolean subscribe, String topicName, GeneralCallback<GeneralServerResult> callback) {
        remoteDataSource.handleSubTopic(subscribe, topicName, callback);
    }

    public void userInfoCollectCharacterList(GeneralCallback<UserInterestData> callback) {
        remoteDataSource.userInfoCollectCharacterList(callback);
    }

    public void updateUserPoint(ContentInfo content, String pointType) {
        remoteDataSource.updateUserPoint(content, pointType);
    }

    public void getAdminInfo(GeneralCallback<AdminInfoResult> callback) {
        remoteDataSource.getAdminInfo(callback);
    }
}
