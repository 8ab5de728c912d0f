package standin.server;

import standin.server.BackendServer.Html;
import standin.server.BackendServer.Request;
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
            {"13", "首页"}, {"33", "省钱"}, {"34", "超级卖场"}, {"14", "省钱模式"}, {"29", "分享赚"}, {"-1", "资讯"},
            {"6", "视频"}, {"7", "小视频"}, {"12", "工具"}, {"1", "赚钱"}, {"3", "大厅"}, {"5", "活动"}, {"10", "红包"},
            {"11", "领红包"}, {"15", "网页"}, {"16", "淘宝"}, {"17", "天猫"}, {"4", "商品"}, {"23", "会场"}, {"2", "我的"}};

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
        // a server splash ad: its image, shown for 3 s with a skip button
        s.route("app/splash", r -> okFlat("type", "ad", "duration", 3000, "enableClose", "true",
                "adInfo", map("id", "splash-1", "adid", "splash-1", "adPositionId", "splash", "source", "server",
                        "title", "开屏广告", "url", d.page("splash"), "images", listOf(d.image("splash")))));
        s.route("app/splash/ip", r -> okFlat());
        s.route("app/upgrade/check", r -> {
            boolean upgrade = compareVersions(r.str("appVersion"), LATEST_VERSION) < 0;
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
        s.route("feeds/channel/list", r -> r.str("channelId").isEmpty() ? fail(1001, "缺少频道") : ok(feeds(r)));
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
        s.route("feeds/search/hotWords", r -> ok(map("word", d.hotWords, "url", d.page("search?q="), "searchTaskPageUrl", d.page("search/task"))));
        s.route("feeds/search/coin", r -> ok(map("coin", 10, "count", 5)));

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

        // ----- the app's own ad server: a plain placeholder ad -----
        s.route("ad/boring", r -> r.str("adPositionId").isEmpty() ? fail(1001, "缺少广告位")
                : ok(listOf(map("adPositionType", "feed", "adId", "ad-" + r.str("adPositionId"), "adPositionId", r.str("adPositionId"),
                "type", "image", "source", "boring", "adStyle", "bigImage", "adTitle", "广告", "showFrom", "广告",
                "creatives", listOf(map("url", d.image("ad/" + r.str("adPositionId"))))))));

        // ----- web pages and images -----
        s.routePrefix("h5/", r -> new Html(r.path.substring(3), "<p>stand-in page " + r.path + "</p><p>" + r.params + "</p>"));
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

    /** The main-screen config: every tab, the switches, the user-centre entries. */
    private Map<String, Object> mainConfig() {
        List<Object> tabs = new ArrayList<>();
        for (String[] tab : TABS) {
            String url = WEB_TABS.contains(tab[0]) ? d.page("tab/" + tab[0]) : "";
            tabs.add(map("code", tab[0], "name", tab[1], "url", url, "bageText", "2".equals(tab[0]) ? "0" : ""));
        }
        List<Object> functions = listOf(
                map("action_id", "wallet", "name", "我的钱包", "url", d.page("user/wallet/info"), "navigationType", "web", "statusBarStyle", 0,
                        "target", map("type", "web", "url", d.page("user/wallet/info"))),
                map("action_id", "order", "name", "我的订单", "url", d.page("order"), "navigationType", "web", "statusBarStyle", 0,
                        "target", map("type", "web", "url", d.page("order"))));
        return okFlat("config", map("tab", tabs, "account", true, "channelType", "", "message", "", "splashInterval", 0,
                "popAdDelay", 0, "hideAdNotify", false, "showItem", map("sms", false, "notification", false),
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
