// Part of the stand-in for the app's backend server, which can't be had (see BackendServer).
package standin.server;

import standin.server.BackendServer.Html;
import standin.server.BackendServer.Request;
import standin.server.DataSet.AdSlot;
import standin.server.DataSet.Article;
import standin.server.DataSet.Video;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.listOf;
import static standin.server.BackendServer.map;
import static standin.server.BackendServer.ok;
import static standin.server.BackendServer.okFlat;
import static standin.server.BackendServer.page;

/**
 * The app config ("app/"), news feeds and videos ("feeds/"), community ("bbs/") and own ad
 * ("ad/") endpoints, the web pages ("h5/...", plain HTML) and the placeholder images ("img/...",
 * a PNG of one colour worked out from the path).
 */
class AppRoutes {

    /**
     * The codes of every bottom tab MainActivityViewModel builds a page for, in the order the
     * main-screen config lists them (mall home first, mine last).
     */
    static final String[][] TABS = {
            {"13", "首页"}, {"33", "省钱"}, {"34", "卖场"}, {"14", "省钱购"}, {"29", "分享赚"}, {"-1", "资讯"},
            {"6", "视频"}, {"7", "小视频"}, {"1", "赚钱"}, {"3", "大厅"}, {"5", "活动"}, {"10", "红包"}, {"11", "领红包"},
            {"15", "网页"}, {"16", "淘宝"}, {"17", "天猫"}, {"4", "商品"}, {"23", "会场"}, {"12", "工具"}, {"2", "我的"}};

    /**
     * The system property naming the codes of the tabs the config serves (comma-separated, shown
     * in TABS's order); without it, DEFAULT_TABS.
     */
    static final String TABS_PROPERTY = "standin.tabs";

    /**
     * The tabs served by default, few enough for the bottom bar: the ones other parts jump to (the
     * tasks and tips, long push, games and the save-money entries) and the ones the tests start from.
     */
    static final String DEFAULT_TABS = "13,14,29,-1,6,1,5,4,12,2";

    /** The news channels by id. */
    private static final Map<String, String> CHANNELS = new java.util.LinkedHashMap<>();

    static {
        String[] names = {"推荐", "美食", "数码", "家居", "穿搭"};
        for (int i = 0; i < names.length; i++) {
            CHANNELS.put(String.valueOf(i + 1), names[i]);
        }
    }

    private final DataSet d;
    /** The news channel ids each user (guid) saved, in their order. */
    private final Map<String, List<String>> channelOrders = new java.util.HashMap<>();

    AppRoutes(DataSet data) {
        this.d = data;
    }

    void register(BackendServer s) {
        // ----- app config -----
        s.route("app/mainTab/config", r -> mainConfig());
        // the splash ad, shown for 3 s with a skip button: the splash slots in turn, one a start
        s.route("app/splash", r -> {
            List<AdSlot> slots = d.adSlotsOf("splash");
            AdSlot slot = slots.get((d.add("splash", 1) - 1) % slots.size());
            return okFlat("type", "ad", "duration", 3000, "enableClose", "true", "adInfo", slot.own()
                    ? map("id", slot.positionId, "adid", slot.positionId, "adPositionId", slot.positionId, "source", "server",
                    "title", slot.title, "url", d.page("splash"), "images", listOf(d.image("splash")))
                    : adInfo(slot));
        });
        s.route("app/splash/ip", r -> okFlat());
        s.route("app/upgrade/check", r -> {
            // Offered only to an app that sends a version older than the latest (none is not older).
            String sent = r.str("appVersion");
            boolean upgrade = sent.matches("\\d.*") && compareVersions(sent, LATEST_VERSION) < 0;
            return ok(map("title", "发现新版本 " + LATEST_VERSION, "content", "修复已知问题，体验更流畅", "download", d.base + "download/app.apk",
                    "version", LATEST_VERSION, "imgs", d.image("upgrade"), "upgrade", upgrade, "chanId", r.str("channelId"), "force", false));
        });
        s.route("app/exit/data", r -> ok(listOf(
                map("title", "再看一篇资讯", "coin", "10", "target", map("type", "tab", "id", "-1", "targetText", "去看看")),
                map("title", "逛逛今日好货", "coin", "20", "target", map("type", "tab", "id", "13", "targetText", "去逛逛")))));
        s.route("app/dialog/common", r -> ok(map("title", "每日福利", "content", "签到领金币", "url", d.page("user/signIn"))));
        s.route("app/lockScreen/material", r -> {
            List<Object> list = new ArrayList<>();
            for (Article a : d.articles) {
                list.add(map("id", a.aid, "title", a.title, "image", d.image("article/" + a.aid), "url", d.page("article?aid=" + a.aid)));
            }
            return ok(list);
        });
        s.route("app/miniCode/generate", r -> r.str("page").isEmpty() ? fail(1001, "缺少页面")
                : ok(map("url", d.image("miniCode/" + Math.abs((r.str("scene") + r.str("page")).hashCode())))));
        s.route("app/push/channel/report", r -> {
            d.report("pushChannel", r.str("channel") + ":" + r.str("token"));
            return okFlat();
        });
        s.route("app/push/dialog/state", r -> ok(map("content", "打开通知，及时收到返现和秒杀提醒", "openTitle", "去开启", "closeTitle", "暂不")));
        s.route("app/push/state/report", r -> {
            d.report("pushState", r.str("pushId") + ":" + r.str("pushType"));
            return ok(map());
        });

        // ----- feeds and videos -----
        s.route("feeds/channel/config", r -> {
            // The user's channels in the order last saved (推荐, 美食, 数码 at first), then the others.
            List<String> order = channelOrders.getOrDefault(r.str("guid"), listOf("1", "2", "3"));
            List<Object> mine = new ArrayList<>();
            List<Object> others = new ArrayList<>();
            for (String id : order) {
                mine.add(map("id", id, "name", CHANNELS.get(id)));
            }
            for (Map.Entry<String, String> channel : CHANNELS.entrySet()) {
                if (!order.contains(channel.getKey())) {
                    others.add(map("id", channel.getKey(), "name", channel.getValue()));
                }
            }
            return okFlat("data", map("myChannels", mine, "unselectedChannels", others));
        });
        s.route("feeds/channel/order/update", r -> {
            if (r.str("channels").isEmpty()) {
                return fail(1001, "缺少频道");
            }
            List<String> order = new ArrayList<>();
            for (Object channel : BackendServer.GSON.fromJson(r.str("channels"), List.class)) {
                order.add(MallRoutes.str((Map<String, Object>) channel, "id"));
            }
            channelOrders.put(r.str("guid"), order);
            return ok("已保存" + order.size() + "个频道");
        });
        s.route("feeds/channel/list", r -> {
            String channelId = r.str("channelId");
            if (!CHANNELS.containsKey(channelId)) {
                return fail(1001, channelId.isEmpty() ? "缺少频道" : "没有这个频道");
            }
            List<Object> items = channelFeed(channelId);
            return ok(withAdRows(page(items, r.num("pageNo", 1), r.num("pageSize", 20)), channelId));
        });
        s.route("feeds/push/list", r -> ok(feeds(r)));
        s.route("feeds/remind/message", r -> ok(feeds(r)));
        s.route("feeds/video/detail", r -> {
            Video v = d.video(r.str("videoId"));
            return v == null ? fail(1002, "视频不存在") : ok(videoItem(v));
        });
        s.route("feeds/video/relative", r -> {
            List<Object> list = new ArrayList<>();
            for (Video v : d.videos) {
                if (!v.id.equals(r.str("newsId"))) {
                    list.add(videoItem(v));
                }
            }
            return ok(list);
        });
        s.route("feeds/detail/adSdkConfig", r -> okFlat());
        s.route("feeds/search/hotWords", r -> ok(map("word", d.hotWords, "url", d.page("search?q=%s"), "searchTaskPageUrl", d.page("search/task"))));
        // five rewarded searches a user: each word searched uses one up
        s.route("feeds/search/coin", r -> {
            int left = Math.max(0, 5 - d.searchHistory.getOrDefault(r.str("guid"), new ArrayList<>()).size());
            return ok(map("coin", left > 0 ? 10 : 0, "count", left));
        });

        // ----- community -----
        s.route("bbs/channel/config", r -> okFlat("data", listOf(map("id", "1", "name", "推荐"), map("id", "2", "name", "好物"))));
        s.route("bbs/comment/preset", r -> ok(listOf(map("title", "说得好", "voiceUrl", d.base + "media/voice1.mp3", "itemType", 0),
                map("title", "学到了", "voiceUrl", d.base + "media/voice2.mp3", "itemType", 0))));
        s.route("bbs/topic/subscribe", r -> r.str("topicName").isEmpty() ? fail(1001, "缺少话题") : okFlat());
        s.route("bbs/user/interest", r -> ok(map("profession", listOf("学生", "上班族", "自由职业"), "ageGroup", listOf("00后", "90后", "80后"))));
        s.route("bbs/user/point", r -> {
            d.report("bbsPoint", r.str("contentId") + ":" + r.str("pointType"));
            return okFlat();
        });
        s.route("bbs/admin/info", r -> ok(map("labelId", "1")));

        // ----- the app's own ad server: the own ad of the position asked for, an image or a video -----
        s.route("ad/boring", r -> {
            AdSlot slot = d.adSlot(r.str("adPositionId"));
            return slot == null || !slot.page.equals("boring") ? fail(1001, "广告位不存在")
                    : ok(listOf(map("adId", "ad-" + slot.positionId, "adPositionId", slot.positionId, "type", slot.video ? "video" : "image",
                    "source", "boring", "adStyle", "1", "adTitle", slot.title, "showFrom", "广告",
                    "creatives", listOf(map("url", slot.video ? adVideo(slot) : d.image("ad/" + slot.positionId))))));
        });

        // ----- web pages and images -----
        // the user's orders on one platform: taobao (tb and tmall) unless type is jd or pdd
        s.route("h5/order", r -> {
            String type = r.str("type").isEmpty() ? "tb tmall" : r.str("type");
            StringBuilder rows = new StringBuilder();
            for (DataSet.Order o : d.orders) {
                DataSet.Goods g = d.goods(o.goodsId);
                if (o.guid != null && o.guid.equals(r.str("guid")) && type.contains(g.platform)) {
                    rows.append("<li>").append(g.title).append("<br>订单号 ").append(o.orderNo).append(" 实付 ¥").append(o.amount)
                            .append(" 返现 ¥").append(Math.round(o.amount * g.rate)).append("</li>");
                }
            }
            return new Html("我的订单", rows.length() == 0 ? "<p>暂无订单</p>" : "<ul>" + rows + "</ul>");
        });
        // the search results for q: the articles, videos and goods whose titles hold it
        s.route("h5/search", r -> {
            String q = r.str("q").trim();
            List<String[]> all = new ArrayList<>();
            d.articles.forEach(a -> all.add(new String[]{a.title, d.page("article?aid=" + a.aid)}));
            d.videos.forEach(v -> all.add(new String[]{v.title, d.page("video?id=" + v.id)}));
            d.goods.forEach(g -> all.add(new String[]{g.title, d.page("goods?id=" + g.id)}));
            StringBuilder rows = new StringBuilder();
            for (String[] found : all) {
                if (!q.isEmpty() && found[0].contains(q)) {
                    rows.append("<li><a href=\"").append(found[1]).append("\">").append(found[0]).append("</a></li>");
                }
            }
            String word = q.replace("&", "&amp;").replace("<", "&lt;");
            return new Html("搜索：" + word, rows.length() == 0 ? "<p>没有找到“" + word + "”的结果</p>" : "<ul>" + rows + "</ul>");
        });
        s.routePrefix("h5/", r -> {
            // an article's page is titled with the article's title
            Article a = r.path.equals("h5/article") ? d.article(r.str("aid")) : null;
            return new Html(a != null ? a.title : r.path.substring(3), "<p>stand-in page " + r.path + "</p><p>" + r.params + "</p>");
        });
        // the app's statistics reports (MultiAppsConfig.getStatsUrl), kept by their event
        s.routePrefix("stats/", r -> {
            d.report("stats", BackendServer.GSON.toJson(r.params));
            return okFlat();
        });
        // the files the answers link for download (the upgrade's APK): some bytes to save
        s.routePrefix("download/", r -> ("stand-in file " + r.path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // the media files the answers link (videos, voices): a second of sound each
        s.routePrefix("media/", r -> wav(1));
        s.routePrefix("img/", r -> {
            byte[] uploaded = d.uploads.get(r.path.substring(4, r.path.length() - 4));
            return uploaded != null ? uploaded : png(r.path.hashCode());
        });
    }

    /** The tabs that show a web page: they get the address of a stand-in page. */
    private static final List<String> WEB_TABS = listOf("1", "3", "5", "10", "11", "15", "16", "17", "23");

    static final String LATEST_VERSION = "1.0.0";

    /** The main-screen config: the tabs served, the switches, the user-centre entries. */
    private Map<String, Object> mainConfig() {
        List<Object> tabs = new ArrayList<>();
        List<String> served = listOf(System.getProperty(TABS_PROPERTY, DEFAULT_TABS).split(","));
        for (String[] tab : TABS) {
            if (!served.contains(tab[0])) {
                continue;
            }
            String url = WEB_TABS.contains(tab[0]) ? d.page("tab/" + tab[0]) : "";
            tabs.add(map("code", tab[0], "name", tab[1], "url", url, "bageText", "2".equals(tab[0]) ? "0" : ""));
        }
        List<Object> functions = listOf(
                map("action_id", "wallet", "name", "我的钱包", "url", d.page("user/wallet/info"), "navigationType", "web", "statusBarStyle", 0,
                        "target", map("type", "web", "url", d.page("user/wallet/info"))),
                map("action_id", "order", "name", "我的订单", "url", d.page("order"), "navigationType", "web", "statusBarStyle", 0,
                        "target", map("type", "web", "url", d.page("order"))));
        return okFlat("config", map("tab", tabs, "account", true, "channelType", "", "message", "", "splashInterval", 0,
                "popAdDelay", 0, "hideAdNotify", false, "showItem", map("sms", true, "notification", true),
                "showGuideItem", map("smsGuidePre", false),
                "rewardVideoFailJump", map("title", "视频加载失败", "description", "去逛逛商城", "button", "去看看", "target", map("type", "tab", "id", "13")),
                "gameBeans", listOf(map("id", "g1", "type", "h5", "name", "消消乐", "icon", d.image("game/1"), "url", d.page("game/1")),
                        map("id", "g2", "type", "cpl", "name", "三国志", "icon", d.image("game/2"), "url", d.page("game/cpl"),
                                "detailUrl", d.page("game/2?from=app"), "secret", "s2", "activityId", "a2", "totalReward", "最高赚50元")),
                "banner", map("interval", 3000, "data", listOf(map("img", d.image("banner/user"), "url", d.page("user/guide"), "name", "新手指南",
                        "target", "web", "id", "b1"))),
                "usercenterTopIcons", listOf(map("icon", d.image("icon/wallet"), "title", "钱包", "stats", "wallet",
                        "target", map("type", "web", "url", d.page("user/wallet/info")))),
                "loginGuide", map("type", 1, "tips", "新人礼包", "coin", 100, "coinUnit", "金币", "btnDesc", "登录领取", "cancelDesc", "关闭"),
                "usercenterIcons", functions, "usercenterFunctions", functions));
    }

    /**
     * The row an article takes in the feed, by its place in the data set, so that it keeps it in
     * every channel: three images, one image on the right, text only, a big image, a three-line
     * title beside the image.
     */
    private static final int[] NEWS_ROWS = {79, 78, 77, 80, 85};
    /** The row a video takes: a big video, the video on the right, a three-line title beside it. */
    private static final int[] VIDEO_ROWS = {81, 86, 87};

    /**
     * A news channel's feed: the articles of its label and the videos of its makers (by name);
     * 推荐 has them all, under a banner, with the community posts and the game, article, novel and
     * game-scroll cards between them and the invisible row at the end.
     */
    private List<Object> channelFeed(String channelId) {
        String name = CHANNELS.get(channelId);
        boolean all = "1".equals(channelId);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < d.articles.size(); i++) {
            Article a = d.articles.get(i);
            if (all || a.labels.equals(name)) {
                items.add(newsRow(a, NEWS_ROWS[i % NEWS_ROWS.length]));
            }
        }
        for (int i = 0; i < d.videos.size(); i++) {
            Video v = d.videos.get(i);
            if (all || d.providers.get(v.providerId).name.contains(name)) {
                items.add(videoRow(v, VIDEO_ROWS[i % VIDEO_ROWS.length]));
            }
        }
        if (all) {
            List<Object> cards = listOf(gameRow(), articleScroll(), videoPost(d.videos.get(0)), novelScroll(),
                    voicePost(d.articles.get(1)), gameScroll());
            for (int k = 0; k < cards.size(); k++) {
                items.add(Math.min(items.size(), 2 + 3 * k), cards.get(k));
            }
            items.add(0, map("id", "banner-news", "type", "web", "itemType", 90, "title", "今日专题",
                    "url", d.page("topic/today"), "imgs", listOf(d.image("banner/news"))));
            items.add(map("id", "invisible-1", "type", "news", "itemType", 76));
        }
        return items;
    }

    private Map<String, Object> newsRow(Article a, int row) {
        List<String> imgs = new ArrayList<>();
        if (row != 77) {
            imgs.add(d.image("article/" + a.aid));
        }
        if (row == 79) {
            imgs.add(d.image("article/" + a.aid + "-2"));
            imgs.add(d.image("article/" + a.aid + "-3"));
        }
        return map("id", a.aid, "type", "news", "itemType", row, "title", a.title, "url", d.page("article?aid=" + a.aid),
                "imgs", imgs, "coin", 10, "rotateTime", 30, "tags", listOf(map("id", "t1", "text", a.labels)));
    }

    private Map<String, Object> videoRow(Video v, int row) {
        // A video's url is its clip: the video detail page plays it.
        return map("id", v.id, "type", "video", "itemType", row, "title", v.title, "url", d.base + "media/" + v.id + ".mp4",
                "imgs", listOf(d.image("video/" + v.id)), "coin", 10, "rotateTime", 30, "videoDisplayDuration", duration(v.duration));
    }

    /** A game row of the games grid's first game. */
    private Map<String, Object> gameRow() {
        return map("id", "g1", "type", "game", "title", "消消乐", "coin", 5, "gameScene", "feed", "url", d.page("game/1"),
                "extItem", map("id", "g1", "title", "消消乐", "subTitle", "休闲益智，每天三局", "button", "开始玩", "source", "standin",
                        "iconUrl", d.image("game/1"), "url", d.image("game/1-cover"),
                        "exp", listOf(d.base + "stats/feed?event=gameinview&id=g1"), "click", listOf(d.base + "stats/feed?event=gameclick&id=g1")));
    }

    /** A community post of a video's clip. */
    private Map<String, Object> videoPost(Video v) {
        return map("id", "post-" + v.id, "type", "bbs", "title", v.title, "community", map("id", "post-" + v.id, "type", 2,
                "video", map("videoUrl", d.base + "media/" + v.id + ".mp4", "coverUrl", d.image("video/" + v.id),
                        "width", 1280, "height", 720, "duration", v.duration * 1000)));
    }

    /** A community voice post: an article's author telling of it. */
    private Map<String, Object> voicePost(Article a) {
        return map("id", "post-" + a.aid, "type", "bbs", "title", d.user(a.authorGuid).nickName + "：我写了《" + a.title + "》",
                "community", map("id", "post-" + a.aid, "type", 1));
    }

    /** A card scrolling through the articles, each opening its page. */
    private Map<String, Object> articleScroll() {
        List<Object> cards = new ArrayList<>();
        for (Article a : d.articles) {
            cards.add(map("id", a.aid, "title", a.title, "subTitle", a.labels, "iconUrl", d.image("avatar/" + a.authorGuid),
                    "backgroundUrl", d.image("article/" + a.aid), "targetPage", map("type", "web", "url", d.page("article?aid=" + a.aid))));
        }
        return map("id", "scroll-articles", "type", "news", "title", "热门文章", "scrollItems", cards);
    }

    private Map<String, Object> novelScroll() {
        List<Object> cards = new ArrayList<>();
        String[] novels = {"长安食肆", "小镇医生", "星河旅人"};
        for (int i = 0; i < novels.length; i++) {
            cards.add(map("id", "n" + (i + 1), "title", novels[i], "backgroundUrl", d.image("novel/" + (i + 1)),
                    "targetPage", map("type", "web", "url", d.page("novel/" + (i + 1)))));
        }
        return map("id", "scroll-novels", "type", "novel", "title", "免费小说", "scrollItems", cards);
    }

    /** A card scrolling through the games grid's games. */
    private Map<String, Object> gameScroll() {
        return map("id", "scroll-games", "type", "game", "title", "热门游戏", "scrollItems", listOf(
                map("id", "g1", "title", "消消乐", "subTitle", "休闲益智", "iconUrl", d.image("game/1"), "backgroundUrl", d.image("game/1-cover"),
                        "targetPage", map("type", "web", "url", d.page("game/1"))),
                map("id", "g2", "title", "三国志", "subTitle", "最高赚50元", "iconUrl", d.image("game/2"), "backgroundUrl", d.image("game/2-cover"),
                        "targetPage", map("type", "web", "url", d.page("game/2?from=app")))));
    }

    /** Feed items: the articles as news and the videos. */
    private List<Object> feeds(Request r) {
        List<Object> items = new ArrayList<>();
        for (Article a : d.articles) {
            items.add(map("id", a.aid, "type", "news", "title", a.title, "url", d.page("article?aid=" + a.aid),
                    "imgs", listOf(d.image("article/" + a.aid)), "coin", 10, "rotateTime", 30,
                    "tags", listOf(map("id", "t1", "text", a.labels))));
        }
        for (Video v : d.videos) {
            // A video's url is its clip: the video detail page plays it.
            items.add(map("id", v.id, "type", "video", "title", v.title, "url", d.base + "media/" + v.id + ".mp4",
                    "imgs", listOf(d.image("video/" + v.id)), "coin", 10, "rotateTime", 30, "videoDisplayDuration", duration(v.duration)));
        }
        return page(items, r.num("pageNo", 1), r.num("pageSize", 20));
    }

    /** The ad info naming the SDK that loads the slot's ad, at the SDK's position id. */
    private static Map<String, Object> adInfo(AdSlot slot) {
        return map("id", slot.positionId, "adid", slot.positionId, "adPositionId", slot.sdkPositionId, "adSdkVendor", slot.source,
                "source", slot.source);
    }

    /**
     * The rows an own news ad takes, with images or with a video: its three images, a big image,
     * the image on the right, and the same in the Toutiao-styled rows; its video big, and Toutiao-styled.
     */
    private static final int[] IMAGE_AD_ROWS = {89, 84, 83, 94, 92, 95};
    private static final int[] VIDEO_AD_ROWS = {88, 93};

    /**
     * A page of the news feed with the ad rows of the news slots: the first as its third row, then
     * one after every two items. Each page a channel answers shows the own ads in their next rows.
     */
    private List<Object> withAdRows(List<Object> items, String channelId) {
        int turn = d.add("newsAds:" + channelId, 1) - 1;
        int at = 2;
        for (AdSlot slot : d.adSlotsOf("news")) {
            if (at > items.size()) {
                break;
            }
            items.add(at, slot.own() ? ownAdRow(slot, slot.video ? VIDEO_AD_ROWS[turn % VIDEO_AD_ROWS.length]
                    : IMAGE_AD_ROWS[turn % IMAGE_AD_ROWS.length])
                    : map("id", slot.positionId, "type", "ad", "title", "", "extItem", adInfo(slot)));
            at += 3;
        }
        return items;
    }

    /** An own ad's row: its title, its images (a video's cover) or its video, its page, and what reports its showing and clicks. */
    private Map<String, Object> ownAdRow(AdSlot slot, int row) {
        String id = slot.positionId;
        List<String> imgs = slot.video ? listOf(d.image("ad/" + id))
                : listOf(d.image("ad/" + id + "-1"), d.image("ad/" + id + "-2"), d.image("ad/" + id + "-3"));
        return map("id", id, "type", "ad", "itemType", row, "title", slot.title, "imgs", imgs, "extItem", map("id", id, "adid", "ad-" + id,
                "adPositionId", id, "source", "server", "simpleTitle", slot.title, "title", "广告", "url", d.page("ad?slot=" + id),
                "videoUrl", slot.video ? adVideo(slot) : null, "images", imgs,
                "exp", listOf(d.base + "stats/ad?event=adinview&slot=" + id), "click", listOf(d.base + "stats/ad?event=adclick&slot=" + id)));
    }

    /** The address of an own video ad's video, a media file. */
    private String adVideo(AdSlot slot) {
        return d.base + "media/ad/" + slot.positionId + ".wav";
    }

    private Map<String, Object> videoItem(Video v) {
        return map("id", v.id, "url", d.page("video?id=" + v.id), "title", v.title, "showFrom", d.providers.get(v.providerId).name,
                "from", d.providers.get(v.providerId).name, "source", "standin", "images", listOf(d.image("video/" + v.id)),
                "videoUrl", d.base + "media/" + v.id + ".mp4", "avatarUrl", d.image("cp/" + v.providerId), "coin", 10, "shareCoin", 5,
                "rotateTime", 30, "commentNum", v.comments.size(), "praiseTreadStatus", "0");
    }

    private static String duration(long seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Negative when a is an older version than b ("1.2.3" style). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(x, i) - number(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A 64x64 PNG of one colour taken from seed. */
    static byte[] png(int seed) throws IOException {
        int size = 64;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                int at = row * (size * 3 + 1) + 1 + col * 3;
                raw[at] = (byte) (0x80 | (seed >> 16));
                raw[at + 1] = (byte) (0x80 | (seed >> 8));
                raw[at + 2] = (byte) (0x80 | seed);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A WAV file of the given seconds of silence: 8 kHz, 8-bit, mono. */
    static byte[] wav(int seconds) {
        int samples = 8000 * seconds;
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(samples);
        while (out.hasRemaining()) {
            out.put((byte) 0x80);
        }
        return out.array();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] name = type.getBytes("US-ASCII");
        o.write(name);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
