package com.renrimex.blockchain.model.bean.exit;

import java.io.Serializable;

/**
 * One task row of the exit dialog: its title, the coin text shown beside it and the page its
 * button opens.
 */
public class ExitItem implements Serializable {

    private static final long serialVersionUID = -7424806389061431880L;

    private String title;
    private String coin;
    private Target target;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    /**
     * Where the row's button leads: type is the page kind ("main", "web", "adweb", "detail",
     * "videodetail", "settings"...), id and url its parameters, targetText the button label.
     */
    public static class Target implements Serializable {

        private static final long serialVersionUID = 2261830164797014531L;

        private String type;
        private String id;
        private String url;
        private String targetText;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTargetText() {
            return targetText;
        }
    }
}
