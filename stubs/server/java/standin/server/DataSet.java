package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's own small data set (goods in four categories, three users, orders,
 * articles, videos and their providers, ad slots), and what users did while it runs (logins,
 * follows, likes, collections, shares, saved orders, sign-ins, searches), kept in memory.
 * <p>
 * Login codes: the stand-in sends no SMS. The code it "sends" to a phone is the phone number's
 * last four digits ({@link #smsCodeOf}); any other code is refused.
 */
public class DataSet {

    /** The server's base URL, ending with '/'; images and pages are served under it. */
    final String base;

    static class Category {
        final String id;
        final String name;
        /** Sub-category ids are the category id followed by 1 or 2. */
        final String[] subNames;

        Category(String id, String name, String... subNames) {
            this.id = id;
            this.name = name;
            this.subNames = subNames;
        }
    }

    static class Goods {
        final String id;
        final String title;
        final String categoryId;
        final String subId;
        /** Price before the coupon, in yuan. */
        final double price;
        final int coupon;
        final int volume;
        final String shop;
        /** "tb", "tmall", "jd" or "pdd". */
        final String platform;
        /** Share of the paid price paid back to the buyer. */
        final double rate;

        Goods(String id, String title, String categoryId, int sub, double price, int coupon, int volume,
                String shop, String platform, double rate) {
            this.id = id;
            this.title = title;
            this.categoryId = categoryId;
            this.subId = categoryId + sub;
            this.price = price;
            this.coupon = coupon;
            this.volume = volume;
            this.shop = shop;
            this.platform = platform;
            this.rate = rate;
        }

        double finalPrice() {
            return Math.round((price - coupon) * 100) / 100.0;
        }

        double cashback() {
            return Math.round(finalPrice() * rate * 100) / 100.0;
        }
    }

    static class User {
        final String guid;
        String phone;
        String nickName;
        String gender;
        String avatarUrl;
        String token;
        String deviceId;
        /** Seven characters starting with "YK", as the app's invite code input and clipboard check expect. */
        String inviteCode;
        /** Invite code of the master this user is bound to, or null. */
        String masterCode;
        String taobaoOpenid;
        String relationId;
        /** The channel (the app's publish id) the user first came with, or null while unknown. */
        String channelId;
        double coin;
        int level = 1;
        boolean tourist;
        boolean firstLogin = true;
        long registeTs = System.currentTimeMillis();

        User(String guid) {
            this.guid = guid;
        }
    }

    static class Article {
        final String aid;
        final String title;
        final String authorGuid;
        final String labels;
        final List<String> goodsIds;
        int likeNum;
        int collectNum;

        Article(String aid, String title, String authorGuid, String labels, int likeNum, int collectNum, String... goodsIds) {
            this.aid = aid;
            this.title = title;
            this.authorGuid = authorGuid;
            this.labels = labels;
            this.likeNum = likeNum;
            this.collectNum = collectNum;
            this.goodsIds = BackendServer.listOf(goodsIds);
        }
    }

    static class Provider {
        final String id;
        final String name;
        int fans;

        Provider(String id, String name, int fans) {
            this.id = id;
            this.name = name;
            this.fans = fans;
        }
    }

    static class Video {
        final String id;
        final String title;
        final String providerId;
        final long duration;
        /** The channel of the SDK's feed it is shown in; "ugc" for the little-video feed. */
        final String channel;
        int likeNum;
        final List<String[]> comments = new ArrayList<>();

        Video(String id, String title, String providerId, long duration, String channel, int likeNum) {
            this.id = id;
            this.title = title;
            this.providerId = providerId;
            this.duration = duration;
            this.channel = channel;
            this.likeNum = likeNum;
        }
    }

    static class Order {
        final String orderNo;
        final String goodsId;
        /** Paid amount in yuan. */
        final int amount;
        /** The user who saved (claimed) the order, null until then. */
        String guid;

        Order(String orderNo, String goodsId, int amount) {
            this.orderNo = orderNo;
            this.goodsId = goodsId;
            this.amount = amount;
        }
    }

    /**
     * An ad slot: the position id the app asks for, the page that shows it ("splash", "news" for
     * rows of the news feed, "boring" for the app's own ad server, "feed" and "pre_player" for the
     * SDK's video feed and pre-roll), and its source: "own" (the stand-in's own ad, with a title)
     * or the ad SDK that fills it ("gdt", "toutiao", "kuaishou", "baidu") at the SDK's position id
     * (empty when none is set). An own ad is images, or a video (a media file) when video is set.
     */
    static class AdSlot {
        final String positionId;
        final String page;
        final String source;
        final String sdkPositionId;
        final String title;
        final boolean video;

        AdSlot(String positionId, String page, String source, String sdkPositionId, String title) {
            this(positionId, page, source, sdkPositionId, title, false);
        }

        AdSlot(String positionId, String page, String source, String sdkPositionId, String title, boolean video) {
            this.positionId = positionId;
            this.page = page;
            this.source = source;
            this.sdkPositionId = sdkPositionId;
            this.title = title;
            this.video = video;
        }

        boolean own() {
            return "own".equals(source);
        }
    }

    final List<Category> categories = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Article> articles = new ArrayList<>();
    final Map<String, Provider> providers = new LinkedHashMap<>();
    final List<Video> videos = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<AdSlot> adSlots = new ArrayList<>();
    final List<String> hotWords = BackendServer.listOf("耳机", "连衣裙", "坚果", "收纳");

    // ----- what users did, while the server runs -----

    /** The channel (publish id) each device first came with, by device id. */
    final Map<String, String> deviceChannels = new HashMap<>();
    /** Session id of the last SMS code asked for, by phone. */
    final Map<String, String> smsSessions = new HashMap<>();
    /** Operations by guid: "1:<id>" follows a user (or views an article), "2:<aid>" likes, "3:<aid>" collects. */
    final Map<String, Set<String>> actions = new HashMap<>();
    final Map<String, List<String>> searchHistory = new HashMap<>();
    /** Day numbers on which each guid signed in. */
    final Map<String, Set<Long>> signIns = new HashMap<>();
    /** Goods shared, by guid. */
    final Map<String, List<String>> shares = new HashMap<>();
    /** Seckill sessions a guid asked to be reminded of. */
    final Map<String, Set<String>> seckillPushes = new HashMap<>();
    /** The SDK's likes and follows: "user_hash:id". */
    final Set<String> sdkLikes = new LinkedHashSet<>();
    final Set<String> sdkFollows = new LinkedHashSet<>();
    /** Every report posted to the SDK's report and the app's report endpoints, by kind. */
    final Map<String, List<String>> reports = new LinkedHashMap<>();
    /** Images uploaded (avatars), by the name they are served under "img/". */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Counts kept per key, e.g. "luck:<guid>" (luck draw chances), "gift:<guid>" (gift money). */
    final Map<String, Integer> counters = new HashMap<>();
    private int nextId = 100;

    DataSet(String base) {
        this.base = base;
        categories.add(new Category("1", "女装", "连衣裙", "T恤"));
        categories.add(new Category("2", "数码", "耳机", "充电"));
        categories.add(new Category("3", "食品", "坚果", "饮料"));
        categories.add(new Category("4", "家居", "收纳", "厨具"));

        goods.add(new Goods("10001", "夏季碎花连衣裙 女 中长款", "1", 1, 129, 30, 5230, "花语女装店", "tmall", 0.12));
        goods.add(new Goods("10002", "法式复古方领连衣裙", "1", 1, 199, 50, 1840, "花语女装店", "tb", 0.1));
        goods.add(new Goods("10003", "纯棉短袖T恤 女 宽松", "1", 2, 59, 10, 12800, "棉棉家", "tb", 0.15));
        goods.add(new Goods("10004", "蓝牙耳机 无线 降噪", "2", 1, 299, 100, 8700, "声悦数码旗舰店", "tmall", 0.08));
        goods.add(new Goods("10005", "头戴式耳机 游戏电竞", "2", 1, 159, 20, 2100, "声悦数码旗舰店", "jd", 0.06));
        goods.add(new Goods("10006", "20W快充充电器 套装", "2", 2, 49, 10, 20400, "电力十足", "pdd", 0.2));
        goods.add(new Goods("10007", "每日坚果 混合装 30包", "3", 1, 89, 20, 31000, "果仁世家", "tmall", 0.1));
        goods.add(new Goods("10008", "夏威夷果 奶油味 500g", "3", 1, 45, 5, 9600, "果仁世家", "tb", 0.12));
        goods.add(new Goods("10009", "无糖气泡水 12瓶整箱", "3", 2, 39, 10, 15200, "清泉饮品", "jd", 0.05));
        goods.add(new Goods("10010", "桌面收纳盒 多层抽屉", "4", 1, 69, 15, 4300, "整理控", "pdd", 0.18));
        goods.add(new Goods("10011", "衣柜收纳箱 布艺 3只装", "4", 1, 79, 20, 6100, "整理控", "tb", 0.15));
        goods.add(new Goods("10012", "不粘锅 炒锅 家用", "4", 2, 169, 40, 3900, "好厨房旗舰店", "tmall", 0.09));

        addUser("g13800000001", "13800000001", "小明", "1", "YK10001", 120);
        addUser("g13800000002", "13800000002", "小红", "2", "YK10002", 340);
        addUser("g13800000003", "13800000003", "阿强", "1", "YK10003", 0);

        articles.add(new Article("a1", "夏天穿什么？三条连衣裙搭配", "g13800000002", "穿搭", 36, 12, "10001", "10002"));
        articles.add(new Article("a2", "通勤降噪耳机横评", "g13800000001", "数码", 58, 30, "10004", "10005"));
        articles.add(new Article("a3", "办公室零食清单", "g13800000003", "美食", 21, 9, "10007", "10008", "10009"));
        articles.add(new Article("a4", "小户型收纳的五个办法", "g13800000002", "家居", 44, 25, "10010", "10011"));
        articles.add(new Article("a5", "一口好锅怎么挑", "g13800000003", "家居", 12, 4, "10012"));

        providers.put("cp1", new Provider("cp1", "美食日记", 1200));
        providers.put("cp2", new Provider("cp2", "数码小站", 860));
        videos.add(new Video("v1", "三分钟学会番茄炒蛋", "cp1", 180, "1", 320));
        videos.add(new Video("v2", "手冲咖啡入门", "cp1", 240, "1", 150));
        videos.add(new Video("v3", "降噪耳机开箱", "cp2", 300, "2", 210));
        videos.add(new Video("v4", "手机拍照小技巧", "cp2", 120, "2", 95));
        videos.add(new Video("v5", "街边小吃合集", "cp1", 45, "ugc", 560));
        videos.add(new Video("v6", "桌面改造前后", "cp2", 30, "ugc", 410));
        videos.get(0).comments.add(new String[]{"c1", "学会了，谢谢！", "小红"});
        videos.get(0).comments.add(new String[]{"c2", "鸡蛋要先炒吗", "阿强"});
        videos.get(2).comments.add(new String[]{"c3", "音质怎么样", "小明"});

        orders.add(new Order("2024060100001", "10001", 99));
        orders.add(new Order("2024060100002", "10004", 199));
        orders.add(new Order("2024060100003", "10007", 69));
        orders.add(new Order("2024060100004", "10010", 54));
        orders.get(0).guid = "g13800000001";

        // The splash shows its slots in turn, one a start.
        adSlots.add(new AdSlot("splash-own", "splash", "own", "", "开屏广告"));
        adSlots.add(new AdSlot("splash-gdt", "splash", "gdt", "1010000001", ""));
        adSlots.add(new AdSlot("splash-toutiao", "splash", "toutiao", "887000001", ""));
        // Rows of every news channel; the fourth has no position id yet; then an own ad with
        // images and an own video ad.
        adSlots.add(new AdSlot("news-gdt", "news", "gdt", "1020000001", ""));
        adSlots.add(new AdSlot("news-toutiao", "news", "toutiao", "887000002", ""));
        adSlots.add(new AdSlot("news-baidu", "news", "baidu", "7000002", ""));
        adSlots.add(new AdSlot("news-unset", "news", "baidu", "", ""));
        adSlots.add(new AdSlot("news-own", "news", "own", "", "夏日焕新季 全场满199减50"));
        adSlots.add(new AdSlot("news-own-video", "news", "own", "", "新款降噪耳机 30秒看懂", true));
        adSlots.add(new AdSlot("001050000001", "boring", "own", "", "看视频领金币", true));
        adSlots.add(new AdSlot("001020000001", "boring", "own", "", "清理加速，手机快如新"));
        adSlots.add(new AdSlot("001020000002", "boring", "own", "", "今日好货，限时领券"));
        adSlots.add(new AdSlot("yl-feed-1", "feed", "own", "", "好物推荐"));
        adSlots.add(new AdSlot("yl-feed-2", "feed", "kuaishou", "5000001", ""));
        adSlots.add(new AdSlot("yl-pre-1", "pre_player", "own", "", "贴片广告"));
    }

    private void addUser(String guid, String phone, String nickName, String gender, String inviteCode, double coin) {
        User user = new User(guid);
        user.phone = phone;
        user.nickName = nickName;
        user.gender = gender;
        user.inviteCode = inviteCode;
        user.coin = coin;
        user.avatarUrl = image("avatar/" + guid);
        user.firstLogin = false;
        users.put(guid, user);
    }

    // ----- look-ups -----

    /** The address of a placeholder image served by the stand-in. */
    String image(String name) {
        return base + "img/" + name + ".png";
    }

    /** The address of a web page served by the stand-in. */
    String page(String name) {
        return base + "h5/" + name;
    }

    /** The SMS code the stand-in "sends" to a phone: its last four digits. */
    public static String smsCodeOf(String phone) {
        return phone.length() >= 4 ? phone.substring(phone.length() - 4) : phone;
    }

    Goods goods(String id) {
        for (Goods g : goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    User user(String guid) {
        return guid == null ? null : users.get(guid);
    }

    User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** A new account: a phone user, or a tourist tied to a device. */
    User newUser(String phone, String deviceId) {
        User user = new User("g" + (phone.isEmpty() ? "t" + (++nextId) : phone));
        user.phone = phone;
        user.deviceId = deviceId;
        user.channelId = deviceChannels.get(deviceId);
        user.tourist = phone.isEmpty();
        user.nickName = user.tourist ? "游客" + nextId : "用户" + smsCodeOf(phone);
        user.gender = "0";
        user.inviteCode = "YK" + (20000 + users.size());
        user.avatarUrl = image("avatar/" + user.guid);
        users.put(user.guid, user);
        return user;
    }

    /** Starts a session: a new token. */
    String login(User user) {
        user.token = "t" + user.guid + "-" + (++nextId);
        return user.token;
    }

    String nextSession() {
        return "s" + (++nextId);
    }

    Article article(String aid) {
        for (Article a : articles) {
            if (a.aid.equals(aid)) {
                return a;
            }
        }
        return null;
    }

    Video video(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    AdSlot adSlot(String positionId) {
        for (AdSlot slot : adSlots) {
            if (slot.positionId.equals(positionId)) {
                return slot;
            }
        }
        return null;
    }

    List<AdSlot> adSlotsOf(String page) {
        List<AdSlot> list = new ArrayList<>();
        for (AdSlot slot : adSlots) {
            if (slot.page.equals(page)) {
                list.add(slot);
            }
        }
        return list;
    }

    Order order(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    Set<String> actionsOf(String guid) {
        Set<String> set = actions.get(guid);
        if (set == null) {
            set = new LinkedHashSet<>();
            actions.put(guid, set);
        }
        return set;
    }

    /** Whether guid did the operation ("1" follow/view, "2" like, "3" collect) on id. */
    public boolean did(String guid, String type, String id) {
        return actionsOf(guid).contains(type + ":" + id);
    }

    /** Whether the SDK's user userHash follows the creator cpId. */
    public boolean sdkFollowed(String userHash, String cpId) {
        return sdkFollows.contains(userHash + ":" + cpId);
    }

    /** How many users follow the user guid. */
    int fansOf(String guid) {
        int fans = 0;
        for (Set<String> set : actions.values()) {
            if (set.contains("1:" + guid)) {
                fans++;
            }
        }
        return 100 + fans;
    }

    /** Adds delta to a counter and returns its new value. */
    int add(String key, int delta) {
        Integer value = counters.get(key);
        int sum = (value != null ? value : 0) + delta;
        counters.put(key, sum);
        return sum;
    }

    void report(String kind, String body) {
        List<String> list = reports.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            reports.put(kind, list);
        }
        list.add(body);
    }

    /** A counter's value, 0 when never counted (for tests). */
    public int counter(String key) {
        return counters.getOrDefault(key, 0);
    }

    /** The reports of one kind received so far (for tests). */
    public List<String> reports(String kind) {
        List<String> list = reports.get(kind);
        return list != null ? list : new ArrayList<String>();
    }
}
