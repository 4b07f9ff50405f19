/*
 * The backend stand-in's actions: one handler per `do` value the app sends (lbs.php: act=search),
 * each reading and writing BackendServer's table store and answering in the JSON shape the app reads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class AppActions {

    private final BackendServer db;

    private AppActions(BackendServer db) {
        this.db = db;
    }

    static void register(BackendServer db) {
        AppActions a = new AppActions(db);
        a.general();
        a.infos();
        a.users();
        a.shops();
        a.merchant();
        a.extras();
    }

    // ---- shared pieces ----

    private JsonObject share(String url) {
        JsonObject s = db.config().getAsJsonObject("share").deepCopy();
        if (!url.isEmpty()) s.addProperty("url", url);
        return s;
    }

    private JsonObject user(String userid) {
        return db.find("users", "userid", userid);
    }

    private JsonObject shop(String shopid) {
        return db.find("shops", "shopid", shopid);
    }

    private JsonObject loginBean(JsonObject u) {
        return obj("userid", s(u, "userid"), "email", s(u, "email"), "username", s(u, "username"),
                "shopid", s(u, "shopid"), "catid", s(u, "catid"), "gpcatid", s(u, "gpcatid"),
                "headimgurl", s(u, "headimgurl"), "userphone", s(u, "userphone"), "iscorp", s(u, "iscorp"),
                "openid", s(u, "openid"));
    }

    private JsonObject userAnswer(JsonObject u, String msg) {
        JsonObject out = ok(msg);
        out.add("info", loginBean(u));
        out.add("data", loginBean(u));
        return out;
    }

    private JsonObject pay(String no, int fee, String subject) {
        return obj("out_trade_no", no, "total_fee", fee, "subject", subject, "msg", subject);
    }

    private JsonObject infoItem(JsonObject row) {
        JsonObject o = row.deepCopy();
        int fee = (int) d(row, "fee");
        o.addProperty("redb", "2".equals(s(row, "upgrade_type")) ? 1 : 0);
        o.add("click_money", pay(fee > 0 ? "CALL" + s(row, "id") + "-" + now() : "", fee, "查看联系电话"));
        o.addProperty("text", s(row, "content"));
        o.addProperty("add_vip_tel", s(db.config().getAsJsonObject("kefu"), "mob"));
        o.addProperty("imgurl", s(row, "img_path"));
        return o;
    }

    /** Top posts first, then the newest. */
    private List<JsonObject> sortedInfo(List<JsonObject> rows) {
        rows.sort(desc("begintime"));
        rows.sort((x, y) -> s(y, "upgrade_type").compareTo(s(x, "upgrade_type")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(infoItem(r));
        return out;
    }

    private JsonObject infoList(List<JsonObject> rows, Req r, int perpage) {
        JsonObject out = page(obj("status", 1, "voice", ""), "info", sortedInfo(rows), r.i("page", 1), perpage, false);
        out.add("fenxiang", share(""));
        return out;
    }

    private JsonObject shopItem(JsonObject row, String xy) {
        JsonObject o = row.deepCopy();
        o.remove("pwd");
        o.addProperty("id", s(row, "shopid"));
        o.addProperty("shopname", s(row, "tname"));
        o.addProperty("prelogo", s(row, "logo"));
        o.addProperty("status", s(row, "statu"));
        o.addProperty("money", String.valueOf(row.get("recharge")));
        double m = distance(xy, s(row, "mappoint"));
        o.addProperty("juli", m < 0 ? "0" : String.valueOf(Math.round(m)));
        o.addProperty("redb", 0);
        o.addProperty("info_type", 0);
        return o;
    }

    private JsonObject shopList(List<JsonObject> rows, Req r, String xy, int perpage) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) items.add(shopItem(row, xy));
        JsonObject out = page(obj("status", 1, "type", "shop"), "shop", items, r.i("page", 1), perpage, false);
        out.add("fenxiang", share(""));
        out.add("list", new JsonArray());
        return out;
    }

    private JsonObject coupon(JsonObject row) {
        JsonObject o = row.deepCopy();
        JsonObject sh = shop(s(row, "shopid"));
        o.addProperty("couponid", s(row, "id"));
        o.addProperty("tname", s(sh, "tname"));
        o.addProperty("shopname", s(sh, "tname"));
        o.addProperty("address", s(sh, "address"));
        o.addProperty("tel", s(sh, "tel"));
        o.addProperty("mobile", s(sh, "mobile"));
        o.addProperty("imgurl", s(row, "picture"));
        o.addProperty("msday", "3");
        o.addProperty("redb", 0);
        return o;
    }

    private JsonObject goodsItem(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("oldpric", s(g, "oldprice"));
        o.addProperty("oldpric1", s(g, "oldprice"));
        o.addProperty("nowprice1", s(g, "nowprice"));
        o.addProperty("danjia", s(g, "nowprice"));
        o.addProperty("logo", s(g, "pre_picture"));
        o.addProperty("ol_pay", "1");
        return o;
    }

    private void adjust(JsonObject row, String key, double delta) {
        row.addProperty(key, (int) Math.round(d(row, key) + delta));
    }

    // ---- home, city, config ----

    private void general() {
        db.on("city", r -> {
            JsonObject out = obj("status", db.config().get("cityver"), "msg", "");
            out.add("data", arr(db.rows("cities")));
            return out;
        });
        db.on("topads", r -> {
            JsonObject out = obj("status", 1);
            out.add("ads", arr(db.where("ads", a -> inCity(a, r.s("cityid")) || s(a, "cityid").equals(r.s("cityid")))));
            out.add("menu", db.config().get("places"));
            return out;
        });
        db.on("newsjifen", r -> db.config().getAsJsonObject("newsjifen").deepCopy());
        db.on("kefu", r -> {
            JsonObject k = db.config().getAsJsonObject("kefu");
            JsonObject release = obj("title", s(k, "title"));
            release.add("allmob", k.get("allmob"));
            return obj("status", 1, "delivery", s(k, "delivery"),
                    "kefu", obj("home", obj("mob", s(k, "mob"), "msg", s(k, "msg")), "release", release));
        });
        for (String name : new String[]{"home_share", "share", "info_page", "infoshare", "techan_share", "newspro_share"}) {
            db.on(name, r -> share(""));
        }
        db.on("different_places", r -> {
            JsonObject out = ok("");
            out.add("menu", db.config().get("places"));
            return out;
        });
        db.on("version", r -> db.config().getAsJsonObject("version").deepCopy());
        db.on("zhengfu", r -> {
            for (JsonElement m : db.config().getAsJsonArray("zhengfu")) {
                if (m.getAsString().equals(r.s("mob"))) return ok("验证通过");
            }
            return fail("验证失败,不能发布");
        });
    }

    // ---- info posts ----

    private void infos() {
        db.on("hunqi", r -> {
            List<JsonObject> rows = db.where("info", i -> inCity(i, r.s("city"))
                    && ("205".equals(s(i, "catid")) || "206".equals(s(i, "catid"))));
            rows.sort(desc("begintime"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject i : rows) items.add(obj("id", s(i, "id"), "title", s(i, "title"), "img_path", s(i, "img_path")));
            return page(obj("status", 1), "hunqilist", items, r.i("page", 1), r.i("perpage", 4), false);
        });
        db.on("home_infolist", r -> infoList(db.where("info", i -> inCity(i, r.s("city"))), r, r.i("perpage", 12)));
        db.on("info", r -> {
            if ("list".equals(r.s("type"))) {
                String cat = r.s("id"), area = r.s("area");
                return infoList(db.where("info", i -> inCity(i, r.s("city"))
                        && (cat.isEmpty() || cat.equals(s(i, "catid")) || cat.equals(s(i, "pcatid")))
                        && (area.isEmpty() || "0".equals(area) || area.equals(s(i, "areaid")))), r, r.i("perpage", 12));
            }
            JsonObject row = db.find("info", "id", r.s("id"));
            if (row == null) return fail("信息不存在");
            adjust(row, "hit", 1);
            JsonObject o = infoItem(row);
            o.addProperty("status", 1);
            o.addProperty("renshu", db.where("shares", x -> s(x, "infoid").equals(s(row, "id"))).size());
            o.addProperty("cjli", db.where("toudi", x -> s(x, "infoid").equals(s(row, "id"))).size());
            o.addProperty("click", (int) d(row, "click"));
            o.addProperty("upgrade_time", s(row, "endtime"));
            o.addProperty("re_header", "已有");
            o.addProperty("re_footer", "人分享");
            o.addProperty("mianze", "本信息由用户发布，请自行核实。");
            o.add("fenxiang", share("http://mob.site.example/info.php?id=" + s(row, "id")));
            JsonArray rec = new JsonArray();
            for (JsonObject x : db.where("info", x -> s(x, "catid").equals(s(row, "catid")) && x != row)) {
                rec.add(obj("id", s(x, "id"), "title", s(x, "title"), "content", s(x, "content")));
            }
            o.add("list", rec);
            return o;
        });
        db.on("search", r -> {
            String kw = r.s("keywords");
            if (!r.p.containsKey("isuser")) {
                return shopList(db.where("shops", x -> inCity(x, r.s("cityid")) && contains(x, kw, "tname", "stags", "address")),
                        r, "", r.i("perpage", 20));
            }
            String cat = r.s("catid");
            JsonObject out = infoList(db.where("info", i -> inCity(i, r.s("cityid")) && contains(i, kw, "title", "content")
                    && (cat.isEmpty() || cat.equals(s(i, "catid")) || cat.equals(s(i, "pcatid")))), r, r.i("perpage", 18));
            out.addProperty("type", "info");
            return out;
        });
        db.on("info_post", r -> {
            if (!r.has("title") || !r.has("content") || !r.has("tel")) return fail("请填写标题、内容和电话");
            JsonObject row = obj("title", r.s("title"), "catid", r.s("catid"), "pcatid", r.s("catid"), "catname", "",
                    "modid", "", "cityid", r.s("cityid"), "areaid", r.s("areaid"), "content", r.s("content"),
                    "tel", r.s("tel"), "userid", r.s("userid"), "contact_who", r.s("contact_who"), "begintime", now(),
                    "endtime", now(), "hit", "0", "img_path", r.s("mymps_img_0"), "certify", "0", "upgrade", "1",
                    "upgrade_type", "1", "info_level", "1", "ifred", "0", "ifbold", "0", "mappoint", r.s("mappoint"),
                    "address", r.s("address").isEmpty() ? r.s("mapaddress") : r.s("address"),
                    "manage_pwd", r.s("manage_pwd"), "redid", 0, "fee", 0);
            for (JsonObject same : db.where("info", x -> s(x, "catid").equals(r.s("catid")))) {
                row.addProperty("catname", s(same, "catname"));
                row.addProperty("modid", s(same, "modid"));
            }
            db.insert("info", "id", row);
            JsonObject money = db.config().getAsJsonObject("info_money");
            JsonObject out = ok("发布成功");
            out.addProperty("id", s(row, "id"));
            out.addProperty("cityid", s(row, "cityid"));
            out.addProperty("alert_share", "分享信息可获得更多浏览");
            out.add("zf", obj("is_zf", 1, "pay_config", pay("INFO" + s(row, "id"), 0, "信息置顶")));
            out.add("info_money", money.deepCopy());
            return out;
        });
        db.on("mianfei", r -> {
            JsonObject row = db.find("info", "id", r.s("id"));
            if (row == null) return fail("信息不存在");
            adjust(row, "endtime", Math.max(r.i("day", 0), 30) * 86400.0);
            return ok("发布成功");
        });
        db.on("share_zhiding", r -> {
            JsonObject row = db.find("info", "id", r.s("info_id"));
            if (row == null) return fail("信息不存在");
            row.addProperty("upgrade_type", "2");
            row.addProperty("begintime", now());
            return ok("分享成功，信息已置顶");
        });
        db.on("click_info_qc", r -> {
            JsonObject row = db.find("info", "id", r.s("id"));
            if (row == null) return fail("信息不存在");
            adjust(row, "click", 1);
            db.insert("clicks", "id", obj("infoid", r.s("id"), "userid", r.s("userid"), "dateline", now()));
            return ok("");
        });
        db.on("jubao", r -> {
            if (db.find("info", "id", r.s("infoid")) == null) return fail("信息不存在");
            if (!r.has("des")) return fail("请填写举报理由");
            db.insert("reports", "id", obj("infoid", r.s("infoid"), "jtype", r.s("jtype"), "mobile", r.s("mobile"),
                    "des", r.s("des"), "dateline", now()));
            return ok("举报成功，我们会尽快处理");
        });
        db.on("info_code", r -> {
            for (JsonElement c : db.config().getAsJsonArray("vipcode")) {
                if (c.getAsString().equals(r.s("code"))) return ok("会员验证成功");
            }
            return fail("会员ID不正确");
        });
        db.on("share_info", r -> {
            if (db.find("info", "id", r.s("infoid")) == null) return fail("信息不存在");
            for (JsonObject x : db.where("shares", x -> s(x, "infoid").equals(r.s("infoid")))) {
                if (s(x, "openid").equals(r.s("openid"))) return fail("您已分享过该信息");
            }
            db.insert("shares", "id", obj("infoid", r.s("infoid"), "openid", r.s("openid"), "dateline", now()));
            JsonObject ru = db.find("redusers", "openid", r.s("openid"));
            if (ru != null) ru.addProperty("recharge", d(ru, "recharge") + r.i("m", 0) / 100.0);
            return ok("分享成功");
        });
        // resumes
        db.on("pwdjl", r -> {
            JsonObject row = db.find("info", "id", r.s("infoid"));
            return row != null && r.has("password") && r.s("password").equals(s(row, "manage_pwd")) ? ok("") : fail("密码错误");
        });
        db.on("showjl", r -> {
            JsonObject row = db.find("info", "id", r.s("infoid"));
            if (row == null || !r.s("password").equals(s(row, "manage_pwd"))) return fail("密码错误");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject t : db.where("toudi", t -> s(t, "infoid").equals(r.s("infoid")))) {
                JsonObject j = db.find("jianli", "id", s(t, "jid"));
                if (j == null) continue;
                JsonObject o = j.deepCopy();
                o.addProperty("id", s(t, "id"));
                o.addProperty("dateline", s(t, "dateline"));
                o.add("workfor", obj("zhiwei", s(j, "zhiwei"), "xinzi", s(j, "xinzi"), "diqu", s(j, "diqu"), "xueli", s(j, "xueli")));
                items.add(o);
            }
            return page(ok(""), "list", items, r.i("page", 1), r.i("perpage", 20), false);
        });
        db.on("deljl", r -> db.rows("toudi").removeIf(t -> s(t, "id").equals(r.s("id"))) ? ok("删除成功") : fail("简历不存在"));
        db.on("jianli", r -> {
            JsonObject j = r.has("userid") ? db.find("jianli", "uid", r.s("userid")) : null;
            if (j == null) return fail("还没有简历");
            JsonObject out = ok("");
            JsonObject o = j.deepCopy();
            o.add("workfor", obj("zhiwei", s(j, "zhiwei"), "xinzi", s(j, "xinzi"), "diqu", s(j, "diqu"), "xueli", s(j, "xueli")));
            out.add("jianli", o);
            JsonArray toudi = new JsonArray();
            for (JsonObject t : db.where("toudi", t -> s(t, "jid").equals(s(j, "id")))) {
                toudi.add(obj("id", s(t, "infoid"), "title", s(db.find("info", "id", s(t, "infoid")), "title"), "dateline", s(t, "dateline")));
            }
            out.add("toudi", toudi);
            return out;
        });
        db.on("jianli_update", r -> {
            if (!r.has("userid") || !r.has("uname") || !r.has("mobile")) return fail("请填写姓名和手机号");
            if (db.find("info", "id", r.s("infoid")) == null) return fail("信息不存在");
            JsonObject j = db.find("jianli", "uid", r.s("userid"));
            if (j == null) j = db.insert("jianli", "id", obj("uid", r.s("userid"), "hit", "0"));
            for (String k : new String[]{"uname", "usex", "uage", "address", "mobile", "email", "worksta", "workmed",
                    "memo", "zhiwei", "xinzi", "diqu", "xueli"}) j.addProperty(k, r.s(k));
            j.addProperty("dateline", now());
            String jid = s(j, "id");
            if (db.where("toudi", t -> s(t, "jid").equals(jid) && s(t, "infoid").equals(r.s("infoid"))).isEmpty()) {
                db.insert("toudi", "id", obj("jid", jid, "infoid", r.s("infoid"), "dateline", now()));
            }
            return ok("简历投递成功");
        });
    }

    // ---- accounts ----

    /** A WeChat sign-in: the account of the openid, made on first sign-in; a phone given binds it. */
    private JsonObject openidLogin(Req r) {
        JsonObject u = db.find("users", "openid", r.s("openid"));
        if (u == null) {
            u = db.insert("users", "userid", obj("username", r.s("username"), "pwd", "", "iscorp", "0", "shopid", "0",
                    "userphone", "", "mobile", "", "cname", "", "nickname", r.s("username"), "sex", r.s(""), "address", "",
                    "email", "", "openid", r.s("openid"), "headimgurl", r.s("headimgurl"), "jifen", "0",
                    "cityid", r.s("city"), "catid", "", "gpcatid", ""));
        }
        if (r.has("userphone")) {
            u.addProperty("userphone", r.s("userphone"));
            u.addProperty("mobile", r.s("userphone"));
        }
        return userAnswer(u, "登录成功");
    }

    private void users() {
        db.on("login", r -> {
            if (r.has("openid")) return openidLogin(r);
            JsonObject u = db.find("users", "username", r.s("user"));
            if (u == null) u = db.find("users", "userphone", r.s("user"));
            if (u == null || !r.has("") || !s(u, "pwd").equals(r.s(""))) return fail("用户名或密码错误");
            return userAnswer(u, "登录成功");
        });
        db.on("register", r -> {
            if (!r.has("user") || r.s("pwd").length() < 6) return fail("请填写账号和至少6位密码");
            if (db.find("users", "username", r.s("user")) != null) return fail("该账号已注册");
            boolean corp = "1".equals(r.s("corp"));
            if (corp && !r.has("tname")) return fail("请填写店铺名称");
            JsonObject u = obj("username", r.s("user"), "pwd", r.s("pwd"), "iscorp", corp ? "1" : "0", "shopid", "0",
                    "userphone", corp ? "" : r.s("user"), "mobile", "", "cname", "", "nickname", r.s("user"), "sex", "",
                    "address", "", "email", r.s("email"), "openid", "", "headimgurl", "", "jifen", "0",
                    "cityid", r.s("city"), "catid", "", "gpcatid", "");
            db.insert("users", "userid", u);
            if (corp) {
                JsonObject c = db.rows("cities").stream().filter(x -> inCity(x, r.s("city"))).findFirst().orElse(new JsonObject());
                JsonObject sh = db.insert("shops", "shopid", obj("tname", r.s("tname"), "cname", "", "tel", "", "mobile", "",
                        "address", "", "mappoint", "", "logo", "", "statu", "0", "hit", "0", "is_xdb", "0",
                        "cityid", s(c, "cityid"), "citylong", s(c, "longcity"), "pid", "", "subid", "", "type", "",
                        "introduce", "", "stags", "", "qq", "", "email", r.s("email"), "recharge", 0, "smsmoney", 0,
                        "charging", 0, "click_money", 0, "click_fwl", "0", "paytype", 0, "pwd", r.s("pwd"), "dingcan", 0,
                        "redid", 0, "fenxiangliang", "0", "dianjiliang", "0"));
                u.addProperty("shopid", s(sh, "shopid"));
            }
            return userAnswer(u, "注册成功");
        });
        db.on("pwd_find", r -> {
            JsonObject u = db.find("users", "userphone", r.s("user"));
            if (u == null) u = db.find("users", "username", r.s("user"));
            return u == null ? fail("该账号不存在") : ok("密码已发送到手机" + s(u, "userphone"));
        });
        db.on("chgpwd", r -> {
            JsonObject u = r.has("shopid") ? db.find("users", "shopid", r.s("shopid")) : user(r.s("userid"));
            if (u == null) return fail("用户不存在");
            if (r.s("newpass").length() < 6) return fail("密码至少6位");
            u.addProperty("pwd", r.s("newpass"));
            return ok("密码修改成功");
        });
        db.on("base", r -> {
            JsonObject sh = r.has("shopid") ? shop(r.s("shopid")) : null;
            JsonObject u = sh != null ? db.find("users", "shopid", r.s("shopid")) : user(r.s("userid"));
            if (sh == null && u == null) return fail("用户不存在");
            JsonObject out = ok("");
            if (u != null) {
                for (String k : new String[]{"userid", "username", "nickname", "mobile", "cname", "sex", "address", "headimgurl"}) {
                    out.addProperty(k, s(u, k));
                }
            }
            if (sh != null) {
                for (Map.Entry<String, JsonElement> e : shopItem(sh, "").entrySet()) out.add(e.getKey(), e.getValue());
                out.addProperty("status", 1);
                out.addProperty("introduce", base64(s(sh, "introduce"))); // read as base64 HTML, as on the shop page
            }
            return out;
        });
        db.on("base_update", r -> {
            if (r.has("shopid")) {
                JsonObject sh = shop(r.s("shopid"));
                if (sh == null) return fail("店铺不存在");
                if (!r.has("tname") || !r.has("mobile")) return fail("请填写完整");
                for (String k : new String[]{"tname", "cname", "mobile", "tel", "address", "stags", "qq", "mappoint"}) {
                    sh.addProperty(k, r.s(k));
                }
                if (r.has("content")) sh.addProperty("introduce", r.s("content"));
                if (r.has("perlogo")) sh.addProperty("logo", r.s("perlogo"));
                return ok("修改成功");
            }
            JsonObject u = user(r.s("userid"));
            if (u == null) return fail("用户不存在");
            if (!r.has("cname") || !r.has("mobile")) return fail("请填写完整");
            for (String k : new String[]{"cname", "sex", "nickname", "mobile", "address"}) u.addProperty(k, r.s(k));
            u.addProperty("userphone", r.s("mobile"));
            return ok("修改成功");
        });
        db.on("base_logo", r -> {
            if (!r.has("perlogo")) return fail("请选择图片");
            String logo = "uploads/" + r.s("perlogo").replaceAll(".*/", "");
            JsonObject sh = shop(r.s("shopid"));
            if (sh != null) sh.addProperty("logo", logo);
            JsonObject out = ok("上传成功");
            out.addProperty("logo", logo);
            return out;
        });
        // favourites kept on the server
        db.on("store_get", r -> {
            List<JsonObject> rows = db.where("store", x -> s(x, "userid").equals(r.s("userid"))
                    && (!r.has("icgtype") || s(x, "icgtype").equals(r.s("icgtype"))));
            rows.sort(desc("dateline"));
            JsonObject out = ok("");
            out.add("store", arr(rows));
            return out;
        });
        db.on("store_put", r -> {
            if (!r.has("userid") || !r.has("icgid")) return fail("请先登录");
            if (!db.where("store", x -> s(x, "userid").equals(r.s("userid")) && s(x, "icgid").equals(r.s("icgid"))
                    && s(x, "icgtype").equals(r.s("icgtype"))).isEmpty()) return fail("已收藏");
            db.insert("store", "id", obj("userid", r.s("userid"), "icgid", r.s("icgid"), "icgtype", r.s("icgtype"),
                    "title", r.s("title"), "dateline", now()));
            return ok("收藏成功");
        });
        db.on("store_del", r -> db.rows("store").removeIf(x -> s(x, "id").equals(r.s("id"))) ? ok("删除成功") : fail("删除失败"));
        db.on("infosc", r -> {
            JsonArray store = new JsonArray();
            for (String id : r.s("ids").split(",")) {
                JsonObject i = db.find("info", "id", id.trim());
                if (i != null) store.add(obj("id", id.trim(), "icgid", id.trim(), "icgtype", "1", "dateline", s(i, "begintime"), "title", s(i, "title")));
            }
            JsonObject out = ok("");
            out.add("store", store);
            return out;
        });
        db.on("my_house", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.s("shopid").split(",")) {
                JsonObject sh = shop(id.trim());
                if (sh != null) list.add(shopItem(sh, ""));
            }
            JsonObject out = ok("");
            out.add("list", arr(list));
            return out;
        });
        db.on("user_share", r -> {
            db.insert("shares", "id", obj("type", r.s("type"), "userid", r.s("userid"), "cityid", r.s("cityid"),
                    "shopid", r.s("shopid"), "infoid", r.s("infoid"), "dateline", now()));
            JsonObject sh = "shop".equals(r.s("type")) ? shop(r.s("shopid")) : null;
            if (sh != null) adjust(sh, "fenxiangliang", 1);
            return ok("分享成功");
        });
        db.on("share_coupon", r -> {
            if (!r.has("openid")) return fail("授权失败");
            db.insert("shares", "id", obj("type", "coupon", "openid", r.s("openid"), "redid", r.s("redid"),
                    "couponid", r.s("couponid"), "mob", r.s("mob"), "dateline", now()));
            return ok("分享成功");
        });
    }

    // ---- shops, goods, coupons, orders (buyer side) ----

    private void shops() {
        db.on("shop", r -> {
            String pid = r.s("pid"), sub = r.s("id");
            List<JsonObject> rows = db.where("shops", x -> inCity(x, r.s("city"))
                    && ("waimai".equals(r.s("type")) ? "waimai".equals(s(x, "type"))
                    : (pid.isEmpty() || pid.equals(s(x, "pid"))) && (sub.isEmpty() || sub.equals(s(x, "subid")))));
            rows.sort(desc("hit"));
            JsonObject out = shopList(rows, r, r.s("xy"), r.i("perpage", 20));
            out.add("classify", arr(db.where("shopcats", c -> pid.isEmpty() || pid.equals(s(c, "pid")))));
            return out;
        });
        db.on("shop_all", r -> shopList(db.where("shops", x -> contains(x, r.s("keywords"), "tname", "stags", "address")),
                r, "", r.i("perpage", 20)));
        db.on("lbs:search", r -> {
            boolean infos = r.p.containsKey("isuser");
            String cat = r.s("catid");
            double radius = r.i("radius", 1000);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject x : db.rows(infos ? "info" : "shops")) {
                double m = distance(r.s("location"), s(x, "mappoint"));
                boolean catOk = cat.isEmpty() || "0".equals(cat) || cat.equals(s(x, "catid")) || cat.equals(s(x, "pid"));
                if (m < 0 || m > radius || !catOk) continue;
                items.add(obj("uid", s(x, infos ? "id" : "shopid"), "title", s(x, infos ? "title" : "tname"),
                        "address", s(x, "address"), "location", s(x, "mappoint"), "tags", s(x, "stags"),
                        "distance", String.valueOf(Math.round(m)), "shopid", s(x, "shopid"), "infoid", s(x, "id"),
                        "tel", s(x, "tel"), "mobile", s(x, "mobile"), "imgurl", infos ? s(x, "img_path") : s(x, "logo"),
                        "catid", s(x, infos ? "catid" : "pid"), "cityid", s(x, "cityid"), "city", s(x, "cityid"),
                        "create_time", s(x, "begintime"), "dateline", s(x, "begintime"), "type", "0", "weight", "0"));
            }
            items.sort((a, b) -> Double.compare(d(a, "distance"), d(b, "distance")));
            JsonObject out = page(obj("status", "0"), "contents", items, r.i("page", 0), r.i("p_size", 10), !infos);
            out.addProperty("total", String.valueOf(items.size()));
            out.addProperty("size", String.valueOf(out.getAsJsonArray("contents").size()));
            return out;
        });
        db.on("member_gdcp", r -> {
            JsonObject sh = shop(r.s("shopid"));
            if (sh == null) return fail("店铺不存在");
            adjust(sh, "hit", 1);
            adjust(sh, "dianjiliang", 1);
            JsonObject base = shopItem(sh, r.s("xy"));
            base.addProperty("fangwenliang", s(sh, "hit"));
            base.addProperty("goumai", "1");
            base.addProperty("renshu", db.where("shares", x -> s(x, "shopid").equals(s(sh, "shopid"))).size());
            base.addProperty("re_header", "已有");
            base.addProperty("re_footer", "人分享");
            base.addProperty("voice", "");
            base.add("qqmob", new JsonArray());
            base.add("fenxiang", share("http://mob.site.example/shop.php?id=" + s(sh, "shopid")));
            // the shop page's details tab reads the introduction as base64 HTML
            base.addProperty("introduce", base64(s(sh, "introduce")));
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (JsonObject g : db.where("goods", g -> s(g, "shopid").equals(s(sh, "shopid")) && contains(g, r.s("search"), "goodsname"))) {
                JsonObject c = cats.computeIfAbsent(s(g, "catid"), k -> obj("id", k, "catname", s(g, "catname"), "list", new JsonArray()));
                c.getAsJsonArray("list").add(goodsItem(g));
            }
            JsonObject out = obj("status", 1, "base", base, "goods", arr(new ArrayList<>(cats.values())));
            List<JsonObject> cps = new ArrayList<>();
            for (JsonObject c : db.where("coupons", c -> s(c, "shopid").equals(s(sh, "shopid")))) cps.add(coupon(c));
            JsonObject cp = page(obj(), "coupon", cps, 1, 100, false);
            cp.add("menu", new JsonArray());
            out.add("coupon", cp);
            return out;
        });
        db.on("goods", r -> {
            JsonObject g = db.find("goods", "goodsid", r.s("id"));
            if (g == null) return fail("商品不存在");
            JsonObject o = goodsItem(g);
            // the detail page reads mode as one array of names per specification (fname)
            Map<String, JsonArray> families = new LinkedHashMap<>();
            JsonArray mode = new JsonArray();
            for (JsonElement m : g.has("mode") ? g.getAsJsonArray("mode") : new JsonArray()) {
                if (!m.isJsonObject()) { mode.add(m); continue; }
                JsonObject f = m.getAsJsonObject();
                families.computeIfAbsent(s(f, "fname"), k -> { JsonArray names = new JsonArray(); mode.add(names); return names; }).add(s(f, "name"));
            }
            o.add("mode", mode);
            JsonObject sh = shop(s(g, "shopid"));
            for (String k : new String[]{"address", "mobile", "tel", "mappoint", "cityid"}) o.addProperty(k, s(sh, k));
            o.addProperty("shopname", s(sh, "tname"));
            o.addProperty("newtitle", s(g, "goodsname"));
            o.addProperty("is_yf", d(g, "yunfei") > 0 ? "1" : "0");
            o.addProperty("fenxiang", s(g, "goodsname") + " " + s(g, "nowprice") + "元");
            o.addProperty("$pay_set", "1");
            o.addProperty("status", 1);
            return o;
        });
        db.on("coupon", r -> {
            JsonObject c = db.find("coupons", "id", r.s("id"));
            if (c == null) return fail("促销不存在");
            adjust(c, "pv", 1);
            JsonObject o = coupon(c);
            o.add("fenxiang", share("http://mob.site.example/coupon.php?id=" + s(c, "id")));
            JsonArray tel = new JsonArray();
            for (JsonObject x : db.where("corders", x -> s(x, "couponid").equals(s(c, "id")))) {
                tel.add(obj("mobile", s(x, "mobile"), "status", s(x, "status")));
            }
            o.add("tel", tel);
            o.addProperty("status", 1);
            return o;
        });
        db.on("shop_cp_tel", r -> {
            JsonObject c = db.find("coupons", "id", r.s("cpid"));
            if (c == null) return fail("促销不存在");
            if (!r.s("mobile").matches("1\\d{10}")) return fail("请输入正确的手机号");
            if (!db.where("corders", x -> s(x, "couponid").equals(s(c, "id")) && s(x, "mobile").equals(r.s("mobile"))).isEmpty()) {
                return fail("该手机号已参与");
            }
            if (d(c, "sup") > 0 && d(c, "prints") >= d(c, "sup")) return fail("已抢完");
            adjust(c, "prints", 1);
            JsonObject u = user(r.s("userid"));
            String sno = String.valueOf(100000 + db.rows("corders").size() + 1);
            String pass = String.valueOf(1000 + (sno.hashCode() & 0x1fff) % 9000);
            JsonObject o = db.insert("corders", "id", obj("couponid", s(c, "id"), "shopid", s(c, "shopid"),
                    "userid", r.s("userid"), "username", s(u, "username"), "mobile", r.s("mobile"), "status", "0",
                    "luck", "0", "dateline", now(), "cpsno", sno, "snopass", pass));
            int fee = (int) Math.round(d(c, "money") * 100);
            JsonObject out = ok("领取成功");
            out.add("info", obj("jifen", 0));
            out.add("fenxiang", share("http://mob.site.example/coupon.php?id=" + s(c, "id")));
            out.add("zf", obj("is_zf", fee > 0 ? 1 : 0, "pay_config", pay("CP" + s(o, "id"), fee, s(c, "title"))));
            out.addProperty("cpurlid", 0);
            out.addProperty("cptitle", "");
            out.addProperty("validation", base64(sno + "&" + pass));
            out.addProperty("code", sno);
            out.addProperty("share_money", "0");
            out.addProperty("redid", 0);
            out.addProperty("show_msg", "");
            return out;
        });
        db.on("mslist", r -> {
            List<JsonObject> rows = db.where("coupons", c -> "ms".equals(s(c, "kind")) && inCity(c, r.s("city")));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : rows) items.add(obj("id", s(c, "id"), "money", s(c, "money"), "imgurl", s(c, "picture"),
                    "title", s(c, "title"), "jindu", s(c, "jindu")));
            JsonObject out = page(obj("status", 1), "list", items, r.i("page", 1), r.i("perpage", 20), false);
            out.addProperty("pagenum", String.valueOf(out.get("pagenum").getAsInt()));
            out.add("fenxiang", share(""));
            return out;
        });
        Action coupons = r -> {
            boolean here = "ms_list".equals(r.s("do"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : db.where("coupons", c -> inCity(c, r.s("cityid")) == here)) {
                JsonObject o = coupon(c);
                JsonObject sh = shop(s(c, "shopid"));
                double m = distance(r.s("xy"), s(sh, "mappoint"));
                o.addProperty("juli", m < 0 ? "0" : String.valueOf(Math.round(m)));
                o.addProperty("statu", s(sh, "statu"));
                o.addProperty("btn", s(c, "qianggou"));
                o.addProperty("goumai", "1");
                o.addProperty("fangwenliang", s(sh, "hit"));
                o.addProperty("fenxiangliang", s(sh, "fenxiangliang"));
                o.addProperty("dianjiliang", s(sh, "dianjiliang"));
                o.addProperty("xianliang", s(c, "sup"));
                items.add(o);
            }
            JsonObject out = page(obj("status", 1), "coupon", items, r.i("page", 1), r.i("perpage", 20), false);
            out.add("fenxiang", share(""));
            out.add("menu", db.config().get("places"));
            return out;
        };
        db.on("ms_list", coupons);
        db.on("yidi_list", coupons);
        Action newsGoods = r -> {
            String kind = "techanpro".equals(r.s("do")) ? "techan" : "newspro";
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : db.where("goods", g -> kind.equals(s(g, "kind")) && contains(g, r.s("keywords"), "goodsname")
                    && (!r.has("pid") || r.s("pid").equals(s(g, "pid"))))) {
                JsonObject o = goodsItem(g);
                o.addProperty("cuxiao", (int) d(g, "cuxiao"));
                items.add(o);
            }
            JsonObject out = page(obj("status", 1), "goods", items, r.i("page", 1), r.i("perpage", 20), false);
            List<JsonObject> classify = new ArrayList<>();
            for (JsonObject c : db.where("goodscats", c -> kind.equals(s(c, "kind")))) {
                JsonObject o = c.deepCopy();
                o.add("list", new JsonArray());
                classify.add(o);
            }
            out.add("classify", arr(classify));
            return out;
        };
        db.on("techanpro", newsGoods);
        db.on("newspro", newsGoods);
        db.on("quickbuy_cate", r -> {
            List<JsonObject> cats = new ArrayList<>();
            for (JsonObject c : db.rows("goodscats")) {
                cats.add(obj("urllogo", "", "catid", s(c, "id"), "catname", s(c, "catname"), "smaill", new JsonArray()));
            }
            List<JsonObject> ads = new ArrayList<>();
            for (JsonElement p : db.config().getAsJsonArray("places")) {
                ads.add(obj("urllogo", s(p.getAsJsonObject(), "path"), "displayorder", String.valueOf(ads.size())));
            }
            JsonObject out = ok("");
            out.add("data", obj("catlist", arr(cats), "guangg", arr(ads)));
            return out;
        });
        db.on("quickbuy_goods", r -> {
            List<JsonObject> items = new ArrayList<>();
            String cate = r.s("search_shop_type");
            for (JsonObject g : db.where("goods", g -> (cate.isEmpty() || "0".equals(cate) || cate.equals(s(g, "pid")))
                    && contains(g, r.s("name"), "goodsname") && inCity(shop(s(g, "shopid")), r.s("cate_long_ids")))) {
                JsonObject o = goodsItem(g);
                o.addProperty("userid", s(g, "shopid"));
                items.add(o);
            }
            JsonObject data = page(obj(), "gdlist", items, r.i("page", 1), r.i("perpage", 20), false);
            JsonObject out = ok("");
            out.add("data", data);
            return out;
        });
        db.on("is_pay", r -> {
            JsonObject sh = shop(r.s("shopid"));
            return sh == null ? fail("店铺不存在") : obj("status", (int) d(sh, "paytype"), "msg", "");
        });
        db.on("order", r -> {
            JsonObject info;
            JsonArray lines;
            try {
                info = JsonParser.parseString(r.s("info")).getAsJsonObject();
                lines = JsonParser.parseString(r.s("order")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail("订单数据错误");
            }
            if (lines.size() == 0 || s(info, "mobile").isEmpty()) return fail("订单数据错误");
            double total = 0;
            JsonArray ginfo = new JsonArray();
            String shopid = "";
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                JsonObject g = db.find("goods", "goodsid", s(l, "goodsid"));
                if (g == null) return fail("商品不存在");
                shopid = s(g, "shopid");
                total += d(g, "nowprice") * Math.max(1, d(l, "ordernum"));
                ginfo.add(obj("goodsid", s(g, "goodsid"), "goodsname", s(g, "goodsname"), "price", s(g, "nowprice"),
                        "ordernum", s(l, "ordernum"), "mark", s(l, "omark"), "dateline", now(), "plmsg", "", "picture", s(g, "pre_picture")));
            }
            JsonObject o = db.insert("orders", "orderid", obj("shopid", shopid, "openid", "", "userid", s(info, "userid"),
                    "telman", s(info, "telman"), "mobile", s(info, "mobile"), "address", s(info, "address"), "msn", "",
                    "totalfee", String.format("%.2f", total), "paytype", s(info, "paytype"),
                    "states", "2".equals(s(info, "paytype")) ? "0" : "2", "dateline", now(), "orderhash", "", "ginfo", ginfo));
            JsonObject out = ok("下单成功");
            out.addProperty("status", "0".equals(s(info, "paytype")) ? 2 : 1);
            out.addProperty("total_fee", String.format("%.2f", total));
            out.addProperty("out_trade_no", s(o, "orderid"));
            out.addProperty("subject", s(shop(shopid), "tname"));
            return out;
        });
        db.on("sche_order", r -> {
            if (!r.has("mobile") || !r.has("telman") || !r.has("openid")) return fail("请填写联系人和手机号");
            JsonObject sh = shop(r.s("shopid"));
            if (sh == null) return fail("店铺不存在");
            JsonObject list;
            try {
                list = JsonParser.parseString(r.s("goodslist")).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail("请选择商品");
            }
            double total = 0;
            JsonArray ginfo = new JsonArray();
            for (Map.Entry<String, JsonElement> e : list.entrySet()) {
                JsonObject g = db.find("goods", "goodsid", e.getKey());
                if (g == null || !s(g, "shopid").equals(r.s("shopid"))) return fail("商品不存在");
                total += d(g, "nowprice") * e.getValue().getAsDouble();
                ginfo.add(obj("goodsid", e.getKey(), "goodsname", s(g, "goodsname"), "price", s(g, "nowprice"),
                        "ordernum", e.getValue().getAsString(), "mark", "", "dateline", now(), "plmsg", "", "picture", s(g, "pre_picture")));
            }
            if (ginfo.size() == 0) return fail("请选择商品");
            String hash = Integer.toHexString((r.s("openid") + now() + db.rows("orders").size()).hashCode()).toUpperCase();
            JsonObject o = db.insert("orders", "orderid", obj("shopid", r.s("shopid"), "openid", r.s("openid"), "userid", "",
                    "telman", r.s("telman"), "mobile", r.s("mobile"), "address", r.s("address"), "msn", r.s("msn"),
                    "peoplenum", r.s("peoplenum"), "totalfee", String.format("%.2f", total), "paytype", "2", "states", "0",
                    "dateline", now(), "orderhash", hash, "ginfo", ginfo));
            JsonObject out = ok("下单成功");
            out.addProperty("orderid", s(o, "orderid"));
            out.addProperty("money", String.format("%.2f", total));
            out.addProperty("tname", s(sh, "tname"));
            out.addProperty("validation", hash);
            out.addProperty("code", hash);
            return out;
        });
        db.on("duobao_list", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : db.where("duobao", g -> inCity(g, r.s("cityid")))) items.add(duobao(g));
            JsonObject out = page(obj("status", 1), "list", items, r.i("page", 1), r.i("perpage", 12), false);
            out.add("fenxiang", share(""));
            return out;
        });
        db.on("duobao", r -> {
            JsonObject g = db.find("duobao", "goodsid", r.s("id"));
            return g == null ? fail("商品不存在") : duobao(g);
        });
    }

    private JsonObject duobao(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("involved", String.valueOf(db.where("dbjoin", j -> s(j, "goodsid").equals(s(g, "goodsid"))).size()));
        o.addProperty("status", 1);
        return o;
    }

    // ---- merchant and member screens ----

    private void merchant() {
        db.on("shop_recharge", r -> {
            JsonObject sh = shop(r.s("shopid"));
            if (sh == null) return fail("店铺不存在");
            return obj("status", 1, "recharge", (int) d(sh, "recharge"), "smsmoney", (int) d(sh, "smsmoney"),
                    "charging", (int) d(sh, "charging"), "click_money", (int) d(sh, "click_money"), "click_fwl", s(sh, "click_fwl"));
        });
        Action buy = r -> {
            boolean sms = "shop_sms".equals(r.s("do"));
            JsonObject sh = shop(r.s("shopid"));
            int num = r.i(sms ? "charging" : "click_fwl", 0);
            if (sh == null || num <= 0) return fail("请输入正整数");
            JsonObject o = db.insert("payments", "id", obj("shopid", r.s("shopid"), "kind", r.s("do"), "num", num, "dateline", now()));
            JsonObject out = ok("");
            for (Map.Entry<String, JsonElement> e : pay("PAY" + s(o, "id"), num * (sms ? 10 : 5), sms ? "促销短信" : "查询量").entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
            return out;
        };
        db.on("shop_fwl", buy);
        db.on("shop_sms", buy);
        db.on("shop_tixian", r -> {
            JsonObject sh = shop(r.s("shopid"));
            double cents = r.i("money", 0);
            if (sh == null) return fail("店铺不存在");
            if (!r.has("telname")) return fail("请填写姓名");
            if (cents < 100 || cents > d(sh, "recharge")) return fail("提现金额不正确");
            adjust(sh, "recharge", -cents);
            db.insert("current", "id", obj("shopid", r.s("shopid"), "money", String.format("-%.2f", cents / 100), "mob",
                    r.s("telname"), "msg", "提现", "createtime", now()));
            return ok("提现申请已提交");
        });
        db.on("user_yhq_used", r -> {
            JsonObject o = db.find("corders", "cpsno", r.s("cpsno"));
            if (o == null || !s(o, "snopass").equals(r.s("snopass")) || !s(o, "shopid").equals(r.s("shopid"))) return fail("券号或验证码错误");
            if ("1".equals(s(o, "status"))) return fail("该券已使用");
            o.addProperty("status", "1");
            return ok("验证成功");
        });
        db.on("coupon_list", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : db.where("coupons", c -> s(c, "shopid").equals(r.s("shopid")))) items.add(coupon(c));
            return page(ok(""), "goods", items, r.i("page", 1), r.i("perpage", 20), false);
        });
        db.on("coupon_save", r -> {
            if (!r.has("title") || !r.has("des") || shop(r.s("shopid")) == null) return fail("请填写完整");
            JsonObject c = r.has("oid") ? db.find("coupons", "id", r.s("oid")) : null;
            if (c != null && "1".equals(s(c, "status"))) return fail("已审核的促销不可修改");
            JsonObject sh = shop(r.s("shopid"));
            if (c == null) {
                c = db.insert("coupons", "id", obj("shopid", r.s("shopid"), "cityid", s(sh, "cityid"), "citylong", s(sh, "citylong"),
                        "money", "0", "prints", "0", "pv", "0", "status", "0", "kind", "local", "smstpl", "", "tishi", "",
                        "qianggou", "立即领取", "show", "", "color", "#FF5722", "jindu", "0", "bsort", "0", "picture", ""));
            }
            for (String k : new String[]{"title", "des", "ctype", "sup", "enddate"}) c.addProperty(k, r.s(k));
            if (r.has("content")) c.addProperty("content", base64(r.s("content")));
            if (r.has("perlogo")) c.addProperty("picture", r.s("perlogo"));
            return ok("保存成功");
        });
        db.on("coupon_order", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : db.where("corders", o -> s(o, "couponid").equals(r.s("couponid")) && contains(o, r.s("mobile"), "mobile"))) {
                JsonObject x = o.deepCopy();
                x.addProperty("tel", s(o, "mobile"));
                items.add(x);
            }
            return page(ok(""), "order", items, r.i("page", 1), r.i("perpage", 20), false);
        });
        Action records = r -> {
            boolean ms = "user_miaosha".equals(r.s("do"));
            String used = r.s("used");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : db.rows("corders")) {
                JsonObject c = db.find("coupons", "id", s(o, "couponid"));
                if (c == null || ("ms".equals(s(c, "kind")) != ms)) continue;
                if (!r.s("userid").equals(s(o, "username")) && !r.s("userid").equals(s(o, "userid"))) continue;
                if (!used.isEmpty() && !used.equals(s(o, "status"))) continue;
                items.add(obj("resid", s(o, "id"), "shopid", s(o, "shopid"), "couponid", s(o, "couponid"), "dateline", s(o, "dateline"),
                        "dlsno", s(o, "cpsno"), "dlpwd", s(o, "snopass"), "title", s(c, "title"), "ctype", s(c, "ctype"),
                        "sup", s(c, "sup"), "sub", s(c, "des"), "enddate", s(c, "enddate"), "pre_picture", s(c, "picture")));
            }
            return page(ok(""), "list", items, r.i("page", 1), r.i("perpage", 20), false);
        };
        db.on("user_coupon", records);
        db.on("user_miaosha", records);
        db.on("my_cy_yz", r -> {
            JsonObject o = db.find("corders", "id", r.s("resid"));
            JsonObject sh = shop(r.s("shopid"));
            if (o == null || sh == null || !s(o, "couponid").equals(r.s("coupon"))) return fail("记录不存在");
            if (!s(sh, "pwd").equals(r.s("pwd"))) return fail("商家密码错误");
            if ("1".equals(s(o, "status"))) return fail("已使用");
            o.addProperty("status", "1");
            return ok("验证成功");
        });
        db.on("goods_order", r -> {
            boolean corp = "1".equals(r.s("iscorp"));
            String yz = r.s("yz"), keys = r.s("keys");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : db.where("orders", o -> (corp ? s(o, "shopid").equals(r.s("shopid")) : s(o, "openid").equals(r.s("openid")))
                    && ("1".equals(yz) ? "4".equals(s(o, "states")) : !"2".equals(yz) || !"4".equals(s(o, "states")))
                    && contains(o, keys, "orderid", "telman", "mobile", "orderhash"))) {
                JsonObject x = o.deepCopy();
                String st = s(o, "states");
                x.addProperty("st", st);
                x.addProperty("state", "0".equals(st) ? "待付款" : "2".equals(st) ? "待发货" : "3".equals(st) ? "已发货" : "4".equals(st) ? "已完成" : "已取消");
                x.add("zfurl", pay(s(o, "orderid"), (int) Math.round(d(o, "totalfee") * 100), s(shop(s(o, "shopid")), "tname")));
                x.addProperty("url", "");
                items.add(x);
            }
            items.sort(desc("dateline"));
            JsonObject out = page(ok(""), "order", items, r.i("page", 1), r.i("perpage", 20), false);
            out.addProperty("pagenum", String.valueOf(out.get("pagenum").getAsInt()));
            return out;
        });
        db.on("ent_order", r -> {
            JsonObject o = db.find("orders", "orderid", r.s("orderid"));
            if (o == null || !s(o, "states").equals(r.s("st"))) return fail("订单状态已变化");
            if (!"2".equals(r.s("st")) && !"3".equals(r.s("st"))) return fail("订单状态不正确");
            o.addProperty("states", "2".equals(r.s("st")) ? "3" : "4");
            return ok("操作成功");
        });
        db.on("order_del", r -> {
            JsonObject o = db.find("orders", "orderid", r.s("orderid"));
            if (o == null || !"0 3 9".contains(s(o, "states"))) return fail("该订单不能删除");
            db.rows("orders").remove(o);
            return ok("删除成功");
        });
        db.on("shop_memberlist", r -> {
            List<JsonObject> rows = db.where("members", m -> s(m, "shopid").equals(r.s("shopid")) && contains(m, r.s("keys"), "cname", "userid"));
            return page(ok(""), "list", rows, r.i("page", 1), r.i("perpage", 20), false);
        });
        db.on("member_current", r -> {
            JsonObject m = db.find("members", "id", r.s("id"));
            if (m == null || !s(m, "shopid").equals(r.s("shopid"))) return fail("会员不存在");
            if (!"1".equals(s(m, "status"))) return fail("会员未审核");
            double money = d(obj("v", r.s("money")), "v");
            if (money == 0) return fail("请输入金额");
            if (d(m, "money") + money < 0) return fail("余额不足");
            m.addProperty("money", String.valueOf(Math.round((d(m, "money") + money) * 100) / 100.0));
            db.insert("current", "id", obj("shopid", r.s("shopid"), "userid", s(m, "userid"), "money", r.s("money"),
                    "mob", s(m, "cname"), "msg", r.s("msg"), "createtime", now()));
            return ok(money > 0 ? "充值成功" : "消费成功");
        });
        db.on("shop_memberstatus", r -> {
            JsonObject m = db.find("members", "id", r.s("id"));
            if (m == null) return fail("会员不存在");
            m.addProperty("status", r.s("status"));
            return ok("审核成功");
        });
        db.on("list_current", r -> {
            List<JsonObject> rows = db.where("current", c -> s(c, "shopid").equals(r.s("shopid")));
            rows.sort(desc("createtime"));
            return page(ok(""), "list", rows, r.i("page", 1), r.i("perpage", 20), false);
        });
        db.on("list_xiaofei", r -> {
            List<JsonObject> rows = db.where("current", c -> s(c, "userid").equals(r.s("userid")) && r.has("userid"));
            rows.sort(desc("createtime"));
            JsonObject out = page(ok(""), "list", rows, r.i("page", 1), r.i("perpage", 20), false);
            out.addProperty("pagenum", String.valueOf(out.get("pagenum").getAsInt()));
            return out;
        });
        db.on("shop_msg", r -> {
            List<JsonObject> rows = db.where("msgs", m -> s(m, "shopid").equals(r.s("shopid")));
            rows.sort(desc("pubtime"));
            return page(ok(""), "msg", rows, r.i("page", 1), r.i("perpage", 20), false);
        });
        db.on("shop_reply", r -> {
            JsonObject m = db.find("msgs", "id", r.s("msgid"));
            if (m == null) return fail("留言不存在");
            if (!r.has("content")) return fail("请填写回复内容");
            m.addProperty("reply", r.s("content"));
            m.addProperty("retime", now());
            return ok("回复成功");
        });
        db.on("news_list", r -> {
            List<JsonObject> rows = db.where("news", n -> s(n, "shopid").equals(r.s("shopid")));
            rows.sort(desc("pubtime"));
            return page(ok(""), "new", rows, r.i("page", 1), r.i("perpage", 20), false);
        });
        db.on("news_info", r -> {
            JsonObject n = db.find("news", "id", r.s("nid"));
            return n == null ? fail("新闻不存在") : n.deepCopy();
        });
        db.on("my_duobao", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : db.where("duobao", g -> s(g, "shopid").equals(r.s("id")))) {
                JsonObject o = duobao(g);
                o.addProperty("logo", s(g, "pre_picture"));
                o.addProperty("canyu", s(o, "involved"));
                items.add(o);
            }
            JsonObject out = ok("");
            out.add("list", arr(items));
            return out;
        });
        db.on("my_db_list", r -> page(ok(""), "list", db.where("dbjoin", j -> s(j, "goodsid").equals(r.s("id"))),
                r.i("page", 1), r.i("perpage", 20), false));
        db.on("dblist", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject j : db.where("dbjoin", j -> s(j, "userid").equals(r.s("id")))) {
                JsonObject g = db.find("duobao", "goodsid", s(j, "goodsid"));
                items.add(obj("dateline", s(j, "dateline"), "state", s(j, "state"), "goodsname", s(g, "goodsname"),
                        "kai", s(g, "kai"), "pre_picture", s(g, "pre_picture")));
            }
            return page(ok(""), "list", items, r.i("page", 1), r.i("perpage", 20), false);
        });
    }

    // ---- red packets, points, shares of stock ----

    private void extras() {
        db.on("redurl", r -> {
            JsonObject ru = db.find("redusers", "openid", r.s("openid"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : db.where("redpackets", p -> inCity(p, r.s("city")))) {
                JsonObject o = p.deepCopy();
                boolean got = !db.where("redgot", g -> s(g, "redid").equals(s(p, "id")) && s(g, "openid").equals(r.s("openid"))).isEmpty();
                o.addProperty("is_qg", got ? 1 : 0);
                items.add(o);
            }
            JsonObject out = page(ok(""), "list", items, r.i("page", 0), r.i("perpage", 12), true);
            out.add("base", obj("id", ru == null ? 0 : (int) d(ru, "id"), "recharge", ru == null ? 0.0 : d(ru, "recharge")));
            out.add("fenxiang", share(""));
            return out;
        });
        db.on("join_partners", r -> {
            if (!r.s("mobile").matches("1\\d{10}")) return fail("请输入正确的手机号");
            if (!r.has("openid")) return fail("授权失败");
            JsonObject ru = db.find("redusers", "openid", r.s("openid"));
            if (ru == null) db.insert("redusers", "id", obj("openid", r.s("openid"), "mobile", r.s("mobile"), "city", r.s("city"), "recharge", 0.0));
            else ru.addProperty("mobile", r.s("mobile"));
            return ok("绑定成功");
        });
        db.on("red_huode", r -> {
            JsonObject p = db.find("redpackets", "id", r.s("redid"));
            JsonObject ru = db.find("redusers", "openid", r.s("openid"));
            if (p == null) return fail("红包不存在");
            if (ru == null) return fail("请先绑定手机号");
            if (!inCity(p, r.s("city"))) return fail("该活动只限当前地区");
            if (!db.where("redgot", g -> s(g, "redid").equals(s(p, "id")) && s(g, "openid").equals(r.s("openid"))).isEmpty()) {
                return fail("您已领取过");
            }
            if (d(p, "quota") <= 0) return fail("红包已领完");
            adjust(p, "quota", -1);
            double money = Math.round((d(p, "min_m") + d(p, "max_m")) * 50) / 100.0;
            db.insert("redgot", "id", obj("redid", s(p, "id"), "openid", r.s("openid"), "money", money, "dateline", now()));
            ru.addProperty("recharge", Math.round((d(ru, "recharge") + money) * 100) / 100.0);
            return ok("恭喜获得" + money + "元");
        });
        db.on("uid_tixian", r -> {
            JsonObject ru = db.find("redusers", "id", r.s("uid"));
            if (ru == null) return fail("请先绑定手机号");
            if (!r.has("uname")) return fail("请填写姓名");
            double whole = Math.floor(d(ru, "recharge"));
            if (whole < 1) return fail("满1元才能提现");
            ru.addProperty("recharge", Math.round((d(ru, "recharge") - whole) * 100) / 100.0);
            db.insert("current", "id", obj("userid", "", "money", String.valueOf(-whole), "mob", r.s("uname"), "msg", "红包提现", "createtime", now()));
            return ok("提现" + (int) whole + "元已提交");
        });
        db.on("xdb_list", r -> {
            List<JsonObject> rows = db.where("xdb", x -> s(x, "mob").equals(r.s("mob"))
                    && (!r.has("shopid") || "0".equals(r.s("shopid")) || s(x, "shopid").equals(r.s("shopid")) || "0".equals(s(x, "power"))));
            double all = 0, cur = 0;
            for (JsonObject x : rows) {
                all += d(x, "money");
                if ("0".equals(s(x, "status"))) cur += d(x, "money");
            }
            JsonObject u = db.find("users", "userphone", r.s("mob"));
            JsonObject out = obj("status", 1, "power", r.has("shopid") && !"0".equals(r.s("shopid")) ? "1" : "0",
                    "all_money", String.valueOf(all), "cur_money", String.valueOf(cur), "jifen", s(u, "jifen"));
            out.add("xdb", arr(rows));
            return out;
        });
        db.on("xdb_yz", r -> {
            JsonObject x = db.find("xdb", "xdbid", r.s("xdbid"));
            if (x == null || !s(x, "mob").equals(r.s("mob"))) return obj("status", "fail", "alert", "券不存在");
            if (!"0".equals(s(x, "status"))) return obj("status", "fail", "alert", "该券已消费");
            if ("1".equals(s(x, "power")) && !s(x, "shopid").equals(r.s("shopid"))) return obj("status", "fail", "alert", "非本店券");
            x.addProperty("status", "1");
            x.addProperty("shopid", r.s("shopid"));
            return obj("status", "ok", "alert", "");
        });
        db.on("user_jifen_cfg", r -> obj("status", 1, "ratio", db.config().get("jifen_ratio").getAsString()));
        db.on("user_jifen_duih", r -> {
            JsonObject u = db.find("users", "userphone", r.s("mobile"));
            int jifen = r.i("jifen", 0), ratio = Integer.parseInt(db.config().get("jifen_ratio").getAsString());
            if (u == null) return obj("msg", "该手机号未注册");
            if (jifen <= 0 || jifen % ratio != 0) return obj("msg", "积分须为" + ratio + "的整数倍");
            if (d(u, "jifen") < jifen) return obj("msg", "积分不足");
            adjust(u, "jifen", -jifen);
            int xdb = jifen / ratio;
            db.insert("xdb", "xdbid", obj("mob", r.s("mobile"), "money", String.valueOf(xdb), "power", "0", "status", "0",
                    "dateline", now(), "tname", "", "shopid", "0", "cityid", ""));
            return obj("msg", "yes", "xdb", String.valueOf(xdb), "jifen", String.valueOf(jifen));
        });
        db.on("guquan", r -> {
            JsonObject g = db.find("guquan", "card_id", r.s("card_id"));
            if (g == null || !inCity(obj("cityid", s(g, "city")), r.s("city"))) return fail("没有查到股权信息");
            JsonObject out = ok("");
            out.add("list", g.deepCopy());
            return out;
        });
    }
}
