package com.melbelio.main;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.renrimex.blockchain.model.bean.mall.MessageReadBean;
import com.renrimex.blockchain.model.bean.usercenter.MessageCountData;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.melbelio.MyApplication;

/**
 * The user's unread message count, shared by the main screen's badge and the user centre.
 */
public class MessagesViewModel extends AndroidViewModel {

    private static MessagesViewModel sInstance;

    /**
     * Null until the first count has loaded, and again after a logout.
     */
    public MutableLiveData<MessageCountData> messageCountData = new MutableLiveData<>();

    private MessagesViewModel(@NonNull Application application) {
        super(application);
    }

    public static MessagesViewModel getsInstance() {
        if (sInstance == null) {
            sInstance = new MessagesViewModel(MyApplication.getInstance());
        }
        return sInstance;
    }

    /**
     * Asks the server for the unread count and publishes it; a failed request keeps the last
     * count.
     */
    public void updateMessageCount() {
        MallListDataRepository.getInstance().getMessageUnReadCount(new GeneralCallback<MessageReadBean>() {
            @Override
            public void onSuccess(MessageReadBean result) {
                MessageCountData countData = new MessageCountData();
                countData.setTotal(result != null ? result.getReadCount() : 0);
                messageCountData.setValue(countData);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }
}
