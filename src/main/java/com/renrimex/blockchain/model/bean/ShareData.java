package com.renrimex.blockchain.model.bean;

/**
 * What to share: an id for the statistics, title, content text, link and image URL. Built with
 * {@link Builder}; values left unset stay null.
 */
public class ShareData {

    private final String id;
    private final String title;
    private final String content;
    private final String url;
    private final String images;

    private ShareData(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.content = builder.content;
        this.url = builder.url;
        this.images = builder.images;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * URL of the share thumbnail.
     */
    public String getImages() {
        return images;
    }

    public static class Builder {

        private String id;
        private String title;
        private String content;
        private String url;
        private String images;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImages(String images) {
            this.images = images;
            return this;
        }

        public ShareData build() {
            return new ShareData(this);
        }
    }
}
