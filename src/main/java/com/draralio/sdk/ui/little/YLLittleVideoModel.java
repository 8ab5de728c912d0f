/*
 * Backs the little-video pager. List fetching is delegated to an inner model chosen by page type.
 * Results are appended to the shared infos list, and the presenter is told which range changed.
 * The model tracks the visible position. It also sends like, like-check, follow-check,
 * comment-count and follow requests, updating the MediaInfo or Provider in place and then
 * notifying the presenter or posting events. createInnerModel must run, after the presenter is
 * set, before requestLittleVideo can fetch anything.
 */
package com.draralio.sdk.ui.little;

import android.text.TextUtils;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.data.entity.CpIsFollowEntity;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.UgcIsLike;
import com.draralio.sdk.data.entity.comment.CommentListEntity;
import com.draralio.sdk.data.entity.comment.CommentParams;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.event.FollowListEvent;
import com.draralio.sdk.ui.little.model.YLLittleAlbumPlayModel;
import com.draralio.sdk.ui.little.model.YLLittleCpPlayModel;
import com.draralio.sdk.ui.little.model.YLLittleSearchPlayModel;
import com.draralio.sdk.ui.little.model.YLLittleVideoPlayModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YLLittleVideoModel extends YLModel<YLLittleVideoPresenter> {
  public final String TAG = "YL_LITTLE_MODEL";
  public static final int REFRESH_TYPE_UP = 0;//刷新的时候由上到下
  /**
   * DOWN clears infos before appending, so it replaces the whole list as a pull-down refresh.
   */
  public static final int REFRESH_TYPE_DOWN = 1;
  public static final int REFRESH_TYPE_FIRST = 2;//首次刷新
  public static final int REFRESH_TYPE_ALBUM_UP = 3;//专辑页面上翻页

  /**
   * -1 means nothing is selected yet, so updatePosition(0) still counts as a change.
   */
  private int current = -1;
  /**
   * Highest position reached; it is only ever raised, never lowered here.
   */
  private int maxPosition = 0;
  MediaInfo currentInfo;
  /**
   * Raw list: entries may be MediaInfo or other types, which updatePosition tells apart.
   */
  List infos = new ArrayList();
  YLLittleType type = YLLittleType.LITTLE_VIDEO;
  private YLLittleVideoModel innerModel;

  /**
   * A null type leaves both type and innerModel untouched. The inner model gets the presenter held
   * at call time, and its requestVideoData override performs the actual fetch.
   */
  void createInnerModel(YLLittleType type) {
    if (type != null) {
      this.type = type;
      switch (type) {
        case SEARCH:
          innerModel = new YLLittleSearchPlayModel();
          break;
        case CP:
          innerModel = new YLLittleCpPlayModel();
          break;
        case ALBUM:
          innerModel = new YLLittleAlbumPlayModel();
          break;
        default:
          innerModel = new YLLittleVideoPlayModel();
          break;
      }
      innerModel.setPresenter(presenter);
    }
  }

  public int getCurrent() {
    return current;
  }

  /**
   * 刷新数据
   *
   * @param action     刷新模式，是上翻拉取新数据还是下翻拉取新数据
   * @param config 小视频页面类型
   */
  public void requestLittleVideo(final int action, LittlePageConfig config) {
    final YLCallBack<MediaList> callBack = new YLCallBack<MediaList>() {
      @Override
      public void onSuccess(MediaList data) {
        // A null payload keeps the current list and only shows a toast.
        if (data.getData() != null) {
          if (action == REFRESH_TYPE_DOWN) infos.clear();
          // Size before appending is where the new range starts, e.g. 10 items plus 5 loaded gives
          // notifyData(false, 10, 5). After a DOWN clear it is 0.
          int refreshPosition = infos.size();
          presenter.dropShownVideos(data.getData());
          // Count is taken after dropShownVideos, so it matches what is actually appended.
          int newDataCount = data.getData().size();
          infos.addAll(data.getData());
          if (action == REFRESH_TYPE_DOWN) {
            current = -1;
            presenter.notifyData(true, refreshPosition, newDataCount);
          } else if (action == REFRESH_TYPE_FIRST && refreshPosition == 0) {
            current = -1;
            presenter.notifyData(true, refreshPosition, newDataCount);//首次刷新，相当于下拉刷新
          } else {
            presenter.notifyData(false, refreshPosition, newDataCount);
          }
        } else {
          presenter.showToast("没有视频啦～");
        }
      }

      @Override
      public void onError(int code, String msg, String message) {
        // The presenter is told first, then the server message is shown.
        presenter.onDataError();
        presenter.showToast(message);
      }
    };
    requestVideoData(action, callBack, config);
  }

  protected void requestVideoData(int action, YLCallBack<MediaList> callBack, LittlePageConfig config) {
    // Without an inner model no request is made and the callback never fires.
    if (innerModel != null) innerModel.requestVideoData(action, callBack, config);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void updatePosition(int position) {
    // Out-of-range indices and the already-current index are ignored. For example, with current 3
    // and 10 items, 3 does nothing, while 4 sets current and maxPosition to 4 and notifies.
    if (position >= 0 && position < infos.size() && position != current) {
      current = position;
      if (maxPosition < current) maxPosition = current;
      // Non-MediaInfo entries clear currentInfo and report null to the presenter.
      if (infos.get(position) instanceof MediaInfo) {
        currentInfo = (MediaInfo) infos.get(position);
        presenter.onVideoChange(current, currentInfo);
      } else {
        currentInfo = null;
        presenter.onVideoChange(current, null);
      }
    }
  }

  /**
   * Runs only for a logged-in user. `like` is sent as is_del, but on success the local state is
   * toggled from its own current value, not from `like`: isLike 0 with like_num 7 becomes 1 with
   * 8.
   */
  public void likeVideo(final MediaInfo info, int like, final int adapterPosition) {
    if (YLUser.getInstance().isLogin()) {
      Map<String, String> params = new HashMap<>();
      params.put("id", info.getVideo_id());
      params.put("is_del", "" + like);
      params.put("user_hash", YLUser.getInstance().getUserHash());
      String likeUrl = Urls.getCommonUrl(Path.LIKE_UGC_VIDEO);
      requestData(likeUrl, params, new YLCallBack<BaseEntity>() {
        @Override
        public void onSuccess(BaseEntity data) {
          if (info.getIsLike() == 0) {
            info.setIsLike(1);
            info.setLike_num(info.getLike_num() + 1);
          } else {
            info.setIsLike(0);
            info.setLike_num(info.getLike_num() - 1);
          }
          presenter.updateLikeCount(adapterPosition);
        }

        @Override
        public void onError(int code, String msg, String message) {
          presenter.showToast(message);
        }
      });
    }
  }

  /**
   * Logged-in only. The single id goes in "ids", and the first returned islike is copied. The row
   * is refreshed even when the result list is empty; errors are ignored.
   */
  public void checkLike(final int position, final MediaInfo info) {
    if (YLUser.getInstance().isLogin()) {
      Map<String, String> params = new HashMap<>();
      params.put("ids", info.getVideo_id());
      params.put("user_hash", YLUser.getInstance().getUserHash());
      String likeUrl = Urls.getCommonUrl(Path.CHECK_UGC_LIKE);
      requestData(likeUrl, params, new YLCallBack<UgcIsLike>() {
        @Override
        public void onSuccess(UgcIsLike data) {
          if (!data.getData().video.isEmpty()) {
            info.setIsLike(data.getData().video.get(0).islike);
          }
          presenter.updateLikeCount(position);
        }

        @Override
        public void onError(int code, String msg, String detail) {
        }
      });
    }
  }

  /**
   * No login check here; the user hash is sent as is. A null info, or a provider without an id,
   * sends nothing.
   */
  public void checkFollow(final int position, MediaInfo info) {
    if (info != null) {
      final Provider provider = info.getProvider();
      if (provider != null && !TextUtils.isEmpty(provider.getId())) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", provider.getId());
        params.put("user_hash", YLUser.getInstance().getUserHash());
        String url = Urls.getCommonUrl(Path.COMMU_USER_CHECK_FOLLOW);
        requestData(url, params, new YLCallBack<CpIsFollowEntity>() {
          @Override
          public void onSuccess(CpIsFollowEntity data) {
            // The follow flag changes only on an ok response with at least one cp entry.
            if (data.isOk() && data.getData().cp.size() > 0) {
              provider.setFollowd(data.getData().cp.get(0).islike == 1);
              presenter.updateFollow(position);
            }
          }

          @Override
          public void onError(int code, String msg, String detail) {
          }
        });
      }
    }
  }

  /**
   * Fetches the first comment page (pg 1, empty last_comment_id) just to read the total comment
   * count.
   */
  public void getComment(final int position, final MediaInfo info) {
    Map<String, String> map = CommentParams.getBaseParams();
    map.put("video_id", info.getVideo_id());
    map.put("last_comment_id", "");
    map.put("pg", "1");
    // Signing happens after the video and paging fields are put into the map.
    map = CommentParams.getSignedMap(map);
    // Goes through YLCommonRequest with the comment URL rather than requestData.
    YLCommonRequest.request.requestGet(Urls.getCommentUrl(Path.COMMENT_COMMENT_LIST), map, new YLICallBack<CommentListEntity>() {
      @Override
      public void onSuccess(CommentListEntity data) {
        // The row is refreshed only when the server count differs from the local one.
        if (data.getData() != null && data.getData().getComment_num() != info.getComment_num()) {
          info.setComment_num(data.getData().getComment_num());
          presenter.updateComment(position);
        }
      }

      @Override
      public void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg) {
      }

      @Override
      public void onError(int code, String msg, String detail) {
      }
    });
  }

  /**
   * No login check. is_del 1 unfollows a followed provider, and 0 follows one.
   */
  public void follow(final Provider provider, final int position) {
    Map<String, String> params = new HashMap<>();
    int isDel = provider.isFollowd() ? 1 : 0;
    params.put("id", provider.getId());
    params.put("is_del", isDel + "");
    params.put("user_hash", YLUser.getInstance().getUserHash());
    requestData(Urls.getCommonUrl(Path.COMMU_USER_FOLLOW), params, new YLCallBack<BaseEntity>() {
      @Override
      public void onSuccess(BaseEntity data) {
        // On success the local flag flips, and both a FollowEvent carrying the provider and a
        // FollowListEvent are posted. On error the flag stays as it was.
        provider.setFollowd(!provider.isFollowd());
        FollowEvent followEvent = new FollowEvent();
        followEvent.setProvider(provider);
        YLEventEngine.getDefault().post(followEvent);
        YLEventEngine.getDefault().post(new FollowListEvent());
      }

      @Override
      public void onError(int code, String msg, String detail) {
      }
    });
  }
}
