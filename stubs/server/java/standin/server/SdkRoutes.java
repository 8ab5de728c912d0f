// Part of the stand-in for the app's backend server, which can't be had (see BackendServer).
package standin.server;

import standin.server.BackendServer.Request;
import standin.server.DataSet.AdSlot;
import standin.server.DataSet.Provider;
import standin.server.DataSet.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.BackendServer.listOf;
import static standin.server.BackendServer.map;
import static standin.server.BackendServer.page;

/**
 * The draralio SDK's servers, under "ylsdk/": the video API ("ylsdk/api/&lt;path&gt;"), comments
 * ("ylsdk/comment/"), ads ("ylsdk/api/video/ad/config", "ylsdk/ad/s", "ylsdk/ad/yl/s": the data
 * set's ad slots) and statistics
 * reports ("ylsdk/report/&lt;kind&gt;", all accepted). Answers are {code:0, msg, data}; a refused
 * request gets code 1 and a msg. Likes and follows need a user_hash.
 */
class SdkRoutes {

    private static final String API = "ylsdk/api/";

    private final DataSet d;

    SdkRoutes(DataSet data) {
        this.d = data;
    }

    /** The videos a page of the video feed gives. */
    private static final int FEED_PAGE = 3;

    void register(BackendServer s) {
        // A channel's videos (every channel's when it names none), a page at a time. The SDK sends
        // no page, only load_type: 2 (the feed's first load) and 1 (a pull to refresh) answer the
        // first page, 0 (the list near its end) the page after the channel's last one, then none.
        s.route(API + "video/feed", r -> {
            List<Video> list = new ArrayList<>();
            for (Video v : d.videos) {
                if (!v.channel.equals("ugc") && (v.channel.equals(r.str("channel_id")) || !isChannel(r.str("channel_id")))) {
                    list.add(v);
                }
            }
            String pages = "videoFeed:" + r.str("channel_id");
            d.counters.put(pages, "0".equals(r.str("load_type")) ? d.counter(pages) + 1 : 1);
            return ok(medias(page(list, d.counter(pages), FEED_PAGE), r));
        });
        s.route(API + "video/ugc/feed", r -> ok(medias(page(ugc(), 1, r.num("sz", 10)), r)));
        s.route(API + "video/ugc/album", r -> {
            Provider p = d.providers.get(r.str("album_id").replace("al-", ""));
            if (p == null) {
                return refuse("合集不存在");
            }
            int at = r.num("order_num", 0);
            List<Video> list = new ArrayList<>();
            List<Video> album = videosOf(p.id);
            for (int i = 0; i < album.size(); i++) {
                if (r.num("load_type", 1) == 0 ? i < at : i > at) {
                    list.add(album.get(i));
                }
            }
            return ok(medias(list, r));
        });
        s.route(API + "video/cp/videos", r -> d.providers.containsKey(r.str("cp_id"))
                ? ok(medias(page(videosOf(r.str("cp_id")), r.num("pg", 1), r.num("sz", 10)), r)) : refuse("作者不存在"));
        s.route(API + "video/cp/info", r -> {
            Provider p = d.providers.get(r.str("cp_id"));
            return p == null ? refuse("作者不存在") : ok(provider(p, r.str("user_hash")));
        });
        s.route(API + "video/detail", r -> {
            Video v = d.video(r.str("id"));
            return v == null ? refuse("视频不存在") : ok(map("title", v.title, "image", d.image("video/" + v.id),
                    "create_time", "2024-06-01 10:00:00", "share_url", d.page("video?id=" + v.id),
                    "provider", provider(d.providers.get(v.providerId), r.str("user_hash"))));
        });
        s.route(API + "video/search", r -> {
            String keyword = r.str("keyword").trim();
            if (keyword.isEmpty()) {
                return refuse("请输入关键词");
            }
            List<Video> found = new ArrayList<>();
            for (Video v : d.videos) {
                if (v.title.contains(keyword) || d.providers.get(v.providerId).name.contains(keyword)) {
                    found.add(v);
                }
            }
            return ok(medias(page(found, r.num("pg", 1), r.num("sz", 10)), r));
        });
        s.route(API + "video/relate", r -> {
            Video v = d.video(r.str("id"));
            if (v == null) {
                return refuse("视频不存在");
            }
            List<Video> list = new ArrayList<>();
            for (Video other : d.videos) {
                if (other != v && other.channel.equals("ugc") == v.channel.equals("ugc")) {
                    list.add(other);
                }
            }
            return ok(medias(page(list, r.num("pg", 1), r.num("sz", 10)), r));
        });
        s.route(API + "video/play", r -> {
            Video v = d.video(r.str("id"));
            return v == null ? refuse("视频不存在") : ok(map("bitrates", listOf(
                    map("uri", d.base + "media/" + v.id + "-sd.mp4", "definition", "sd", "size", v.duration * 50000),
                    map("uri", d.base + "media/" + v.id + "-hd.mp4", "definition", "hd", "size", v.duration * 120000))));
        });
        s.route(API + "video/ad/config", r -> ok(map("feed_play", 1, "ad_list", listOf(
                adPage("feed", map("channel_id", "1", "first_pos", 2, "interval_num", 1, "is_loop", "0")),
                adPage("pre_player", map("show_time", 3000))))));
        s.route(API + "ugc/like", r -> toggle(d.sdkLikes, r, d.video(r.str("id")) != null, "视频不存在"));
        s.route(API + "commu/user/follow", r -> toggle(d.sdkFollows, r, d.providers.containsKey(r.str("id")), "作者不存在"));
        s.route(API + "ugc/like/check", r -> ok(map("video", states(d.sdkLikes, r))));
        s.route(API + "commu/user/follow/check", r -> ok(map("cp", states(d.sdkFollows, r))));

        // ----- comments -----
        s.route("ylsdk/comment/list", r -> {
            Video v = d.video(r.str("video_id"));
            if (v == null) {
                return refuse("视频不存在");
            }
            List<Object> list = new ArrayList<>();
            boolean after = r.str("last_comment_id").isEmpty();
            for (String[] c : v.comments) {
                if (after) {
                    list.add(map("comment_id", c[0], "content", c[1], "nick_name", c[2], "avatar", d.image("avatar/" + c[2]),
                            "create_time", "2024-06-01 12:00:00", "like_num", 0));
                }
                after |= c[0].equals(r.str("last_comment_id"));
            }
            return ok(map("comment_num", v.comments.size(), "list", page(list, 1, 20)));
        });
        s.route("ylsdk/comment/add", r -> {
            Video v = d.video(r.str("video_id"));
            if (v == null) {
                return refuse("视频不存在");
            }
            if (r.str("content").trim().isEmpty()) {
                return refuse("请输入评论内容");
            }
            v.comments.add(new String[]{"c" + d.add("comment", 1) + "-" + v.id, r.str("content").trim(),
                    r.str("user_hash").isEmpty() ? "游客" : r.str("user_hash")});
            return map("code", 0, "msg", "评论成功");
        });

        // ----- ads: the own ad of the slot asked for; none for a slot an ad SDK fills -----
        s.route("ylsdk/ad/s", r -> ok(ads(r)));
        s.route("ylsdk/ad/yl/s", r -> ok(ads(r)));

        // ----- statistics reports -----
        s.routePrefix("ylsdk/report/", r -> {
            d.report(r.path.substring("ylsdk/report/".length()), r.body.isEmpty() ? BackendServer.GSON.toJson(r.params) : r.body);
            return map("code", 0, "msg", "ok");
        });
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "msg", "ok", "data", data);
    }

    private static Map<String, Object> refuse(String msg) {
        return map("code", 1, "msg", msg);
    }

    private boolean isChannel(String id) {
        for (Video v : d.videos) {
            if (v.channel.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private List<Video> ugc() {
        List<Video> list = new ArrayList<>();
        for (Video v : d.videos) {
            if (v.channel.equals("ugc")) {
                list.add(v);
            }
        }
        return list;
    }

    private List<Video> videosOf(String providerId) {
        List<Video> list = new ArrayList<>();
        for (Video v : d.videos) {
            if (v.providerId.equals(providerId)) {
                list.add(v);
            }
        }
        return list;
    }

    private List<Object> medias(List<Video> videos, Request r) {
        List<Object> list = new ArrayList<>();
        for (Video v : videos) {
            List<Video> album = videosOf(v.providerId);
            Provider p = d.providers.get(v.providerId);
            boolean liked = d.sdkLikes.contains(r.str("user_hash") + ":" + v.id);
            list.add(map("video_id", v.id, "title", v.title, "image", d.image("video/" + v.id), "duration", v.duration,
                    "like_num", v.likeNum + (liked ? 1 : 0), "comment_num", v.comments.size(), "isLike", liked ? 1 : 0,
                    "create_time", "2024-06-01 10:00:00", "share_url", d.page("video?id=" + v.id), "provider", provider(p, r.str("user_hash")),
                    "albumInfo", map("album_id", "al-" + p.id, "display", p.name + "的合集", "icon", d.image("cp/" + p.id),
                            "order_num", album.indexOf(v), "order_desc", "第" + (album.indexOf(v) + 1) + "集")));
        }
        return list;
    }

    /** A creator, with its fans counted from every user's follows and whether userHash follows it. */
    private Map<String, Object> provider(Provider p, String userHash) {
        boolean followed = d.sdkFollows.contains(userHash + ":" + p.id);
        int follows = 0;
        for (String follow : d.sdkFollows) {
            if (follow.endsWith(":" + p.id)) {
                follows++;
            }
        }
        return map("id", p.id, "name", p.name, "avatar", d.image("cp/" + p.id), "aword", p.name + "，每天更新", "type", 1,
                "fans", p.fans + follows, "videos", videosOf(p.id).size(), "followd", followed);
    }

    /** Likes or follows (is_del 1 undoes it) for the user_hash. */
    private Map<String, Object> toggle(java.util.Set<String> set, Request r, boolean known, String unknown) {
        if (r.str("user_hash").isEmpty()) {
            return refuse("请先登录");
        }
        if (!known) {
            return refuse(unknown);
        }
        String key = r.str("user_hash") + ":" + r.str("id");
        if ("1".equals(r.str("is_del"))) {
            set.remove(key);
        } else {
            set.add(key);
        }
        return map("code", 0, "msg", "ok");
    }

    /** [{id, islike}] for the comma-separated ids. */
    private List<Object> states(java.util.Set<String> set, Request r) {
        List<Object> list = new ArrayList<>();
        for (String id : r.str("ids").split(",")) {
            if (!id.isEmpty()) {
                list.add(map("id", id, "islike", set.contains(r.str("user_hash") + ":" + id) ? 1 : 0));
            }
        }
        return list;
    }

    /** The ad SDKs' codes ("alli") in the SDK's ad config. */
    private static final Map<String, Object> ALLI = map("gdt", 22, "baidu", 2, "toutiao", 20, "kuaishou", 23);

    /**
     * One page of the SDK's ad config: its slots' ids, and for each slot an ad SDK fills, that
     * SDK's app id and position id as its bottom.
     */
    private Map<String, Object> adPage(String page, Map<String, Object> config) {
        List<String> ids = new ArrayList<>();
        Map<String, Object> bottoms = map();
        for (AdSlot slot : d.adSlotsOf(page)) {
            ids.add(slot.positionId);
            if (!slot.own()) {
                bottoms.put(slot.positionId, listOf(map("alli", ALLI.get(slot.source), "appid", slot.source + "-app",
                        "psid", slot.sdkPositionId, "style", "6")));
            }
        }
        config.put("position", page);
        config.put("ad_ids", ids);
        config.put("ad_bottom", BackendServer.GSON.toJson(bottoms));
        return config;
    }

    /** The answer to an ad request (the slot in "id" or "pid"): the slot's own ad, or none. */
    private List<Object> ads(Request r) {
        AdSlot slot = d.adSlot(r.str("id").isEmpty() ? r.str("pid") : r.str("id"));
        if (slot == null || !slot.own()) {
            return listOf();
        }
        String id = slot.positionId;
        return listOf(map("pid", id, "materials", listOf(map("title", slot.title, "sub_title", "广告",
                "img_url", d.image("ad/" + id), "land_url", d.page("ad?slot=" + id))),
                "monitor_url", listOf(d.base + "ylsdk/report/monitor?slot=" + id),
                "click_m_url", listOf(d.base + "ylsdk/report/click?slot=" + id), "like_count", 0, "is_like", false));
    }
}
