// Part of the stand-in for the app's backend server, which can't be had (see BackendServer).
package standin.server;

import standin.server.BackendServer.Request;
import standin.server.DataSet.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.listOf;
import static standin.server.BackendServer.map;
import static standin.server.BackendServer.ok;
import static standin.server.BackendServer.okFlat;

/**
 * The user centre's endpoints (group "user/") and WeChat's open API (group "weixin/"): SMS code
 * and logins, the account, coins, sign-in, wallet and tasks.
 * <p>
 * Logins: a phone number is 11 digits starting with 1; its SMS code (and its picture code, asked
 * for from the fourth SMS request on) is its last four digits. A phone the stand-in does not know
 * is registered at its first login. One-key login takes the phone number as the operator token.
 * A tourist is tied to the device id.
 */
class UserRoutes {

    private static final String GROUP = "user/";

    private final DataSet d;

    UserRoutes(DataSet data) {
        this.d = data;
    }

    void register(BackendServer s) {
        // ----- login -----
        s.route(GROUP + "smsCode/send", r -> {
            String phone = r.str("phone").trim();
            if (!isPhone(phone)) {
                return fail(1001, "请输入正确的手机号");
            }
            int asked = d.add("sms:" + phone, 1);
            if (asked > 3 && !DataSet.smsCodeOf(phone).equals(r.str("picValidateCode"))) {
                return map("code", 1006, "msg", "请输入图形验证码", "needGraphCaptcha", 1);
            }
            String session = d.nextSession();
            d.smsSessions.put(phone, session);
            return okFlat("needGraphCaptcha", 0, "sessionId", session);
        });
        s.route(GROUP + "picCode/validate", r -> DataSet.smsCodeOf(r.str("phone")).equals(r.str("vCode"))
                ? okFlat() : fail(1002, "图形验证码错误"));
        s.route(GROUP + "login/bySmsCode", r -> {
            Map<String, Object> refused = checkCode(r);
            if (refused != null) {
                return refused;
            }
            User u = d.userByPhone(r.str("phone").trim());
            if (u == null) {
                u = d.newUser(r.str("phone").trim(), r.str("deviceId"));
            }
            return login(u, r);
        });
        s.route(GROUP + "login/byLocalPhone", r -> {
            String phone = r.str("token").trim();
            if (!isPhone(phone)) {
                return fail(1002, "一键登录校验失败");
            }
            User u = d.userByPhone(phone);
            return login(u != null ? u : d.newUser(phone, r.str("deviceId")), r);
        });
        s.route(GROUP + "login/tourist", r -> {
            if (r.str("deviceId").isEmpty()) {
                return fail(1001, "缺少设备号");
            }
            for (User u : d.users.values()) {
                if (u.tourist && r.str("deviceId").equals(u.deviceId)) {
                    return login(u, r);
                }
            }
            return login(d.newUser("", r.str("deviceId")), r);
        });
        s.route(GROUP + "tourist/phone/bind", r -> {
            User u = d.user(r.str("guid"));
            if (u == null) {
                return fail(1004, "用户不存在");
            }
            Map<String, Object> refused = checkCode(r);
            if (refused != null) {
                return refused;
            }
            if (d.userByPhone(r.str("phone").trim()) != null) {
                // 1001: the app then logs into that phone's account instead.
                return fail(1001, "该手机号已绑定其他账号");
            }
            u.phone = r.str("phone").trim();
            u.tourist = false;
            return login(u, r);
        });
        s.route(GROUP + "login/validate", r -> {
            if (r.str("guid").isEmpty()) {
                return fail(1001, "未登录");
            }
            User u = d.user(r.str("guid"));
            return okFlat("valid", u != null && u.token != null && u.token.equals(r.str("token")));
        });
        s.route(GROUP + "logout", r -> withToken(r, u -> {
            u.token = null;
            return okFlat();
        }));
        s.route(GROUP + "taobao/directLogin", r -> {
            String openid = r.str("taobaoOpenid");
            if (openid.isEmpty()) {
                return fail(1001, "缺少淘宝账号");
            }
            User u = null;
            for (User each : d.users.values()) {
                u = openid.equals(each.taobaoOpenid) ? each : u;
            }
            if (u == null) {
                u = d.newUser("", r.str("deviceId"));
                u.tourist = false;
                u.taobaoOpenid = openid;
                u.nickName = r.params.getOrDefault("nickName", u.nickName);
            }
            d.login(u);
            return ok(tbUser(u));
        });
        s.route(GROUP + "taobao/bind", r -> {
            User u = d.user(r.str("guid"));
            if (u == null) {
                return fail(1004, "请先登录");
            }
            if (r.str("tbOpenId").isEmpty()) {
                return fail(1001, "缺少淘宝账号");
            }
            u.taobaoOpenid = r.str("tbOpenId");
            return ok(tbUser(u));
        });

        // ----- account -----
        s.route(GROUP + "info/byGuid", r -> {
            User u = d.user(r.str("guid"));
            return u == null ? fail(1002, "用户不存在") : ok(userInfo(u));
        });
        s.route(GROUP + "info/update", r -> withToken(r, u -> {
            u.gender = r.params.getOrDefault("gender", u.gender);
            u.nickName = r.params.getOrDefault("nickName", u.nickName);
            return okFlat();
        }));
        s.route(GROUP + "info/upload", r -> {
            User u = d.user(r.str("guid"));
            if (u != null && !r.str("deviceId").isEmpty()) {
                u.deviceId = r.str("deviceId");
            }
            if (!r.str("publishid").isEmpty()) {
                d.deviceChannels.putIfAbsent(r.str("deviceId"), r.str("publishid"));
                if (u != null && u.channelId == null) {
                    u.channelId = r.str("publishid");
                }
            }
            return okFlat();
        });
        s.route(GROUP + "headIcon/upload", r -> withToken(r, u -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return fail(1001, "请选择图片");
            }
            String name = "upload/" + u.guid + "-" + d.add("upload", 1);
            d.uploads.put(name, file);
            u.avatarUrl = d.image(name);
            return ok(u.avatarUrl);
        }));
        s.route(GROUP + "report/appInfos", r -> report("appInfos", r.str("appInfos")));
        s.route(GROUP + "report/contactInfos", r -> report("contactInfos", r.str("contactInfo")));

        // ----- coins, sign-in, wallet, tasks -----
        s.route(GROUP + "signIn/state", r -> {
            User u = d.user(r.str("guid"));
            if (u == null) {
                return fail(1002, "用户不存在");
            }
            boolean signed = signIns(u).contains(today());
            return ok(map("state", signed ? 1 : 0, "reward", reward(u), "title", signed ? "今日已签到" : "签到领金币",
                    "target", map("type", "web", "url", d.page("user/signIn"))));
        });
        s.route(GROUP + "signIn", r -> withUser(r, u -> {
            if (!signIns(u).add(today())) {
                return fail(1003, "今天已签到");
            }
            u.coin += reward(u);
            int days = streak(u);
            List<Object> boxes = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                boxes.add(map("icon", d.image("box/" + day), "box", day <= days ? "open" : "closed", "title", "第" + day + "天",
                        "subTitle", (10 * day) + "金币"));
            }
            return ok(map("box", "open", "desc", "连续签到" + days + "天", "btn", "知道了", "pos", days - 1, "boxes", boxes));
        }));
        s.route(GROUP + "signIn/new", r -> withUser(r, u -> {
            if (!signIns(u).add(today())) {
                return fail(1003, "今天已签到");
            }
            int coin = reward(u);
            u.coin += coin;
            return ok(coinResult(1, "签到成功", coin));
        }));
        s.route(GROUP + "redPack/time", r -> withUser(r, u -> {
            long hour = System.currentTimeMillis() / 3600000L;
            if (d.add("redPack:" + u.guid + ":" + r.str("type") + ":" + hour, 1) > 1) {
                return fail(1003, "红包还没准备好，请稍后再来");
            }
            u.coin += 20;
            return ok(coinResult(r.num("type", 0), "领取时段红包", 20));
        }));
        s.route(GROUP + "coin/update", r -> withUser(r, u -> {
            double amount = Double.parseDouble(r.params.getOrDefault("operateAmount", "0"));
            if (amount <= 0) {
                return fail(1001, "金币数不正确");
            }
            u.coin += amount;
            return okFlat("coin", u.coin);
        }));
        s.route(GROUP + "coin/update/general", r -> withUser(r, u -> {
            u.coin += 10;
            return okFlat("coin", u.coin);
        }));
        s.route(GROUP + "coin/update/lightningClean", r -> withUser(r, u -> {
            u.coin += 5;
            return okFlat("coin", u.coin);
        }));
        s.route(GROUP + "coin/limit", r -> withUser(r, u -> {
            double ratio = 0.5;
            boolean limit = u.coin >= 10000;
            return ok(map("title", "金币兑换", "content", "每10000金币约兑换" + (10000 * ratio / 100) + "元", "limit", limit, "ratio", ratio,
                    "list", listOf(map("title", "看视频", "desc", "看视频赚更多金币", "target", map("type", "tab", "id", "6")),
                            map("title", "逛商城", "desc", "购物返现", "target", map("type", "tab", "id", "13")))));
        }));
        s.route(GROUP + "wallet/info", r -> withUser(r, u -> ok(map("coin", u.coin, "amount", Math.round(u.coin / 100.0 * 50) / 100.0,
                "followCount", students(u), "name", u.nickName))));
        s.route(GROUP + "withdraw/list", r -> withUser(r, u -> ok(listOf(map("amount", 0.3, "coin", 3000, "title", "新人专享"),
                map("amount", 1, "coin", 10000, "title", "1元提现")))));
        s.route(GROUP + "invite/coin", r -> withUser(r, u -> ok(map("inventWallet", students(u) * 100L))));
        s.route(GROUP + "master/follow", r -> withUser(r, u -> {
            User master = null;
            for (User m : d.users.values()) {
                master = m.inviteCode.equalsIgnoreCase(r.str("masterCode").trim()) ? m : master;
            }
            if (master == null || master == u) {
                return ok(map("valid", false, "type", "toast", "content", master == null ? "邀请码不存在" : "不能填写自己的邀请码"));
            }
            if (u.masterCode == null) {
                u.masterCode = master.inviteCode;
            }
            return ok(map("valid", true, "type", "dialog", "content", "已关注师傅" + master.nickName, "leftText", "知道了",
                    "rightText", "去赚钱", "targetUrl", d.page("user/master/follower")));
        }));
        s.route(GROUP + "share/income", r -> withUser(r, u -> ok(map("income", d.shares.getOrDefault(u.guid, new ArrayList<>()).size() * 10))));
        s.route(GROUP + "share/income/request", r -> withUser(r, u -> ok("已领取" + d.shares.getOrDefault(u.guid, new ArrayList<>()).size() * 10 + "金币")));
        s.route(GROUP + "level/check", r -> withUser(r, u -> ok(map("levelName", "Lv" + u.level, "nextLevelName", "Lv" + (u.level + 1),
                "nextLevelRewardCount", (int) u.coin, "nextLevelRewardLimit", 500 * u.level))));
        s.route(GROUP + "level/upgrade", r -> withUser(r, u -> {
            if (u.coin < 500 * u.level) {
                return fail(1003, "金币不足，还不能升级");
            }
            u.level++;
            return ok(map("level", u.level));
        }));
        s.route(GROUP + "task/list", r -> {
            // The tasks the user has left today: a stranger is first asked to log in.
            User u = d.user(r.str("guid"));
            List<Object> tasks = new ArrayList<>();
            if (u == null) {
                tasks.add(map("title", "登录领新人礼包", "target", map("type", "login")));
            } else if (!signIns(u).contains(today())) {
                tasks.add(map("title", "每日签到", "target", map("type", "web", "url", d.page("user/signIn"))));
            }
            tasks.add(map("title", "看视频领金币", "target", map("type", "tab", "id", "6")));
            if (u != null && !d.shares.containsKey(u.guid)) {
                tasks.add(map("title", "分享商品赚佣金", "target", map("type", "tab", "id", "29")));
            }
            return ok(tasks);
        });
        s.route(GROUP + "new/state", r -> {
            User u = d.user(r.str("guid"));
            return ok(map("newUser", u == null || u.firstLogin));
        });
        s.route(GROUP + "new/firstCheckIn", r -> withUser(r, u -> ok(d.add("firstCheckIn:" + u.guid, 1) == 1)));
        s.route(GROUP + "new/task/reward", r -> withToken(r, u -> {
            if (d.add("newTaskReward:" + u.guid, 1) > 1) {
                return fail(1003, "新人奖励已领取");
            }
            u.coin += 100;
            return okFlat("coin", u.coin);
        }));
        s.route(GROUP + "water/add", r -> {
            User u = d.user(r.str("userId"));
            return u == null ? fail(1002, "用户不存在") : ok(map("water", d.add("water:" + u.guid, 10)));
        });

        // ----- WeChat's open API: its own shape, errcode on failure -----
        s.route("weixin/sns/oauth2/access_token", r -> r.str("code").isEmpty() ? map("errcode", 40029, "errmsg", "invalid code")
                : map("access_token", "wxat-" + r.str("code"), "expires_in", 7200, "refresh_token", "wxrt-" + r.str("code"),
                "openid", "wxo-" + r.str("code"), "scope", "snsapi_userinfo", "unionid", "wxu-" + r.str("code")));
        s.route("weixin/sns/userinfo", r -> !r.str("access_token").startsWith("wxat-") ? map("errcode", 40001, "errmsg", "invalid access_token")
                : map("openid", r.str("openid"), "nickname", "微信用户", "sex", 1, "province", "浙江", "city", "杭州",
                "headimgurl", d.image("avatar/" + r.str("openid")), "unionid", "wxu-" + r.str("access_token").substring(5)));
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** Null when phone and SMS code match, else the failure answer. */
    private static Map<String, Object> checkCode(Request r) {
        String phone = r.str("phone").trim();
        if (!isPhone(phone)) {
            return fail(1001, "请输入正确的手机号");
        }
        if (!DataSet.smsCodeOf(phone).equals(r.str("smsCode").trim())) {
            return fail(1002, "验证码错误");
        }
        return null;
    }

    private Map<String, Object> login(User u, Request r) {
        d.login(u);
        if (!r.str("deviceId").isEmpty()) {
            u.deviceId = r.str("deviceId");
        }
        if (u.channelId == null) {
            u.channelId = d.deviceChannels.get(u.deviceId);
        }
        Map<String, Object> answer = okFlat("user_info", userInfo(u));
        u.firstLogin = false;
        return answer;
    }

    private Map<String, Object> withUser(Request r, java.util.function.Function<User, Map<String, Object>> action) {
        User u = d.user(r.str("guid"));
        return u == null ? fail(1002, "用户不存在") : action.apply(u);
    }

    /** Runs action for the user whose guid and token match a live session. */
    private Map<String, Object> withToken(Request r, java.util.function.Function<User, Map<String, Object>> action) {
        User u = d.user(r.str("guid"));
        if (u == null || u.token == null || !u.token.equals(r.str("token"))) {
            return fail(1003, "登录已失效，请重新登录");
        }
        return action.apply(u);
    }

    /** A UserLoginInfo. */
    private Map<String, Object> userInfo(User u) {
        return map("registeTs", u.registeTs, "isPass", true, "token", u.token, "avatarUrl", u.avatarUrl, "deviceId", u.deviceId,
                "guid", u.guid, "inviteCode", u.inviteCode, "nickName", u.nickName, "os", "android", "phone", u.phone,
                "gender", u.gender, "signature", "", "district", "浙江 杭州", "level", u.level, "coin", u.coin,
                "taobaoOpenid", u.taobaoOpenid, "firstLogin", u.firstLogin, "channelId", u.channelId);
    }

    /** A TbLoginUserInfo. */
    private Map<String, Object> tbUser(User u) {
        return map("_id", u.guid, "guid", u.guid, "token", u.token, "phone", u.phone, "nickName", u.nickName, "avatarUrl", u.avatarUrl,
                "gender", u.gender, "inviteCode", u.inviteCode, "level", u.level, "coin", (int) u.coin, "taobaoOpenid", u.taobaoOpenid,
                "deviceId", u.deviceId, "os", "android", "registeTs", u.registeTs, "channelId", u.channelId);
    }

    private static Map<String, Object> coinResult(int type, String tips, int coin) {
        return map("type", type, "tips", tips, "coin", coin, "coinUnit", "金币", "btnDesc", "收下", "cancelDesc", "关闭");
    }

    private Map<String, Object> report(String kind, String text) {
        d.report(kind, text);
        return ok("received");
    }

    private Set<Long> signIns(User u) {
        return d.signIns.computeIfAbsent(u.guid, k -> new TreeSet<>());
    }

    private static long today() {
        return java.time.LocalDate.now().toEpochDay();
    }

    /** Days signed in a row, up to today. */
    private int streak(User u) {
        int days = 0;
        while (signIns(u).contains(today() - days)) {
            days++;
        }
        return days;
    }

    /** Coins of today's sign-in: 10 for each day in the row, up to 70. */
    private int reward(User u) {
        int days = streak(u) + (signIns(u).contains(today()) ? 0 : 1);
        return 10 * Math.min(7, Math.max(1, days));
    }

    private int students(User u) {
        int n = 0;
        for (User other : d.users.values()) {
            n += u.inviteCode.equals(other.masterCode) ? 1 : 0;
        }
        return n;
    }
}
