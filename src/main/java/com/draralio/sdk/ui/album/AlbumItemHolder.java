/*
 * Binds one album entry in a recycler list: a cover image with 3 dp rounded corners, a title, the
 * duration and like count, and a root background chosen by isSelect. initView looks up the child
 * views once. onBindViewHolder fills them from a MediaInfo that carries album info, and setStyle
 * can resize the cover for the PGC style once the views exist.
 */
package com.draralio.sdk.ui.album;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AlbumItemHolder extends BaseViewHolder<MediaInfo> {

    public static final int STYLE_PGC = 1;
    public static final int STYLE_UGC = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style{}

    private RelativeLayout mRoot;//item的根视图
    private ImageView mImageView;//视频封面
    private TextView mTitle;//视频标题
    private TextView mTime;//视频时长
    private TextView mLikeNumber;//点赞次数

    public AlbumItemHolder(Context context, ViewGroup root, int layoutId) {
        super(context, root, layoutId);
    }

    /**
     * 不同类型的专辑，item的样式略有区别，用于标记专辑类型
     */
    public void setStyle(@Style  int style) {
        // mImageView stays null until initView has run, so a call before that does nothing. Only
        // STYLE_PGC changes anything, fixing the cover at 120 by 68 dp converted to device pixels.
        // STYLE_UGC and any other value keep the size given by the layout.
        if (mImageView != null){
            if (style == STYLE_PGC) {
                ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                layoutParams.width = FSScreen.dip2px(mImageView.getContext(), 120);
                layoutParams.height = FSScreen.dip2px(mImageView.getContext(), 68);
            }
        }
    }

    @Override
    protected void initView() {
        mRoot = itemView.findViewById(R.id.item_root);
        mImageView = itemView.findViewById(R.id.img_album_item);
        mTitle = itemView.findViewById(R.id.item_album_title);
        mTime = itemView.findViewById(R.id.item_album_time);
        mLikeNumber = itemView.findViewById(R.id.item_album_likenum);
    }

    @Override
    public void onBindViewHolder(final MediaInfo data, List<MediaInfo> currentList) {
        // Nothing is rebound when the item or its album info is null, so the views keep what they
        // showed before. The title joins the order description and the video title with no
        // separator. The duration is cast to int before secondTimeToString formats it.
        if (data != null && data.getAlbumInfo() != null){
            ImageLoader.loadRound(mImageView, data.getImage(), FSScreen.dip2px(mImageView.getContext(), 3));
            mTitle.setText(data.getAlbumInfo().getOrder_desc() + data.getTitle());
            mTime.setText(YLMathUtil.secondTimeToString((int) data.getDuration()));
            mLikeNumber.setText(YLMathUtil.toRoundString(data.getLike_num()));
            if (isSelect(data)){
                mRoot.setBackgroundColor(Color.parseColor("#33ffffff"));
            } else {
                mRoot.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

    private boolean isSelect(MediaInfo data){
        MediaInfo currentMedia = null;
        return currentMedia != null && TextUtils.equals(currentMedia.getVideo_id(), data.getVideo_id());
    }
}
