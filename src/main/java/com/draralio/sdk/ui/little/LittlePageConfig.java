package com.draralio.sdk.ui.little;

import com.draralio.sdk.data.entity.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a little-video page starts with: its type, the videos already loaded by the page that
 * opened it, the video to start at, and what the type's model needs to load further pages (the
 * provider id, the search keyword and video type, the page already loaded). The models advance
 * nowPage as they load. Travels in the page's Intent.
 */
public class LittlePageConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public YLLittleType littleType = YLLittleType.LITTLE_VIDEO;
    public ArrayList<MediaInfo> mediaList = new ArrayList<>();
    public String nowVideoId;
    public String cpId;
    public String keyword;
    public int videoType;
    public int nowPage;

    public static class Builder {

        private final LittlePageConfig config = new LittlePageConfig();

        public Builder setLittleType(YLLittleType littleType) {
            config.littleType = littleType;
            return this;
        }

        /** The list is copied. */
        public Builder setMediaList(List<MediaInfo> mediaList) {
            config.mediaList = mediaList == null ? new ArrayList<MediaInfo>() : new ArrayList<>(mediaList);
            return this;
        }

        /** The video of mediaList to start at; the first one when unset or absent. */
        public Builder setNowVideoId(String videoId) {
            config.nowVideoId = videoId;
            return this;
        }

        public Builder setCpId(String cpId) {
            config.cpId = cpId;
            return this;
        }

        public Builder setNowPage(int nowPage) {
            config.nowPage = nowPage;
            return this;
        }

        public LittlePageConfig build() {
            return config;
        }
    }

    /**
     * Builder of a provider page's config: the type is CP unless set otherwise.
     */
    public static class CPBuilder extends Builder {
        public CPBuilder() {
            setLittleType(YLLittleType.CP);
        }
    }
}
