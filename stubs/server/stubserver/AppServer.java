// Stand-in for the app's server (see SERVER-API.md): state in memory, catalogue from catalogue.json.
// Run: java -cp <classes>:<android-all jar> stubserver.AppServer [port]; the app reaches it through
// http.proxyHost=127.0.0.1 / http.proxyPort=<port>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves three kinds of request from one handler: app API calls named by the last path segment,
 * the treasure game for hosts starting with server.example, and made-up files for everything else.
 * All mutable state sits in the maps and lists below and is touched only inside synchronized
 * methods, because requests run concurrently on the cached pool.
 */
public class AppServer {

    /**
     * One energy point comes back every two hours (7 200 000 ms), up to five points.
     */
    static final int MAX_ENERGY = 5, REGEN_MS = 7200 * 1000;
    /**
     * Streak lengths that unlock a sign-in reward: a streak of 6 days unlocks 1, 2, 3 and 5.
     */
    static final int[] STREAKS = {1, 2, 3, 5, 7, 10, 15, 25};
    /**
     * Contact fields copied from request parameters into orders and contacts, and from a stored
     * contact into a lottery record.
     */
    static final String[] CONTACT = {"ContactName", "ContactAddress", "ContactPhoneNum"};

    /**
     * One guest or phone account, reachable through guests (by Mac), phones, keys (every login key
     * it was given) and sessions (its treasure session).
     */
    static class User {
        final int id;
        String phone, psw, ses;
        /**
         * mult starts at 2 so extra, computed as gain * mult / 2 - gain, is 0 until a gather rolls
         * a real multiplier.
         */
        int money, energy = MAX_ENERGY, cnt, mult = 2, extra;
        long energyAt = System.currentTimeMillis();
        boolean extraPaid = true;
        /**
         * Empty so the first month() call always clears the sets and records the current month.
         */
        String month = "";
        /**
         * signed holds days of the current month, reached the streak lengths unlocked, received
         * those already paid; month() clears all three together.
         */
        final TreeSet<Integer> signed = new TreeSet<>(), reached = new TreeSet<>(), received = new TreeSet<>();
        /**
         * PushIDs reported through APIPushReach; APIGetPushList leaves these out.
         */
        final Set<Integer> pushesReached = new HashSet<>();
        final JSONObject profile = new JSONObject(Map.of("NickName", "", "Birthday", "", "AddressZone", "",
                "Address", "", "PhoneNum", ""));
        final List<JSONObject> orders = new ArrayList<>(), lotteries = new ArrayList<>(), contacts = new ArrayList<>();

        User(int id, int money) {
            this.id = id;
            this.money = money;
        }
    }

    /**
     * One per phone, replaced on every send; at is the send time in ms and used is set only when a
     * register or reset succeeds.
     */
    static class Sms {
        String code;
        long at;
        boolean used;
    }

    /**
     * One buyable combination of a good; id is GoodID * 100 + position + 1, so GoodID 7 with two
     * combinations gives 701 and 702.
     */
    static class Spec {
        JSONObject good;
        boolean cowry;
        String key;
        int id, remain, original;
    }

    final JSONObject cat;
    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Random random = new Random();
    final Map<String, User> guests = new HashMap<>(), phones = new HashMap<>(), keys = new HashMap<>(),
            sessions = new HashMap<>();
    final Map<String, Sms> codes = new HashMap<>();
    final Map<Integer, Spec> specs = new LinkedHashMap<>();
    final List<String> reports = new ArrayList<>();
    /**
     * users starts at 10000 so the first account is 10001; seq numbers both contact Ids and
     * DeliveryIDs, so the two never repeat each other; trades feeds no().
     */
    int users = 10000, seq = 1000, trades;

    /**
     * Reads the catalogue from the stubserver.data property or the default path, then expands
     * every good and cowry into one Spec per attribute combination.
     */
    AppServer(int port) throws Exception {
        cat = new JSONObject(Files.readString(Path.of(System.getProperty("stubserver.data",
                "stubs/server/stubserver/catalogue.json"))));
        for (String list : new String[]{"goods", "cowries"}) {
            JSONArray goods = cat.getJSONArray(list);
            for (int i = 0; i < goods.length(); i++) {
                JSONObject g = goods.getJSONObject(i);
                List<String> combos = combos(g.getJSONArray("attrparms"), 0);
                Object stock = g.get("Stock");
                for (int k = 0; k < combos.size(); k++) {
                    Spec s = new Spec();
                    s.good = g;
                    s.cowry = list.equals("cowries");
                    s.key = combos.get(k);
                    s.id = g.getInt("GoodID") * 100 + k + 1;
                    // Stock is either one number shared by every combination or an object keyed by
                    // the combination string, where a missing key gives 0 through optInt.
                    s.remain = s.original = stock instanceof JSONObject ? ((JSONObject) stock).optInt(s.key) : g.getInt("Stock");
                    specs.put(s.id, s);
                }
            }
        }
        // Binds to loopback only; port 0 lets the system pick a free port, which port() then
        // reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static AppServer start(int port) throws Exception {
        return new AppServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // Delay 0 stops at once without waiting for open exchanges; shutdownNow then interrupts
        // the handler threads.
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS gateway stand-in: the last code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        Sms s = codes.get(phone);
        return s == null ? null : s.code;
    }

    /** Makes the last code sent to this phone older, as if ms had passed (resend window, expiry). */
    public synchronized void ageCode(String phone, long ms) {
        // Throws NullPointerException if no code was sent to this phone; moving at back by 60000
        // ms lifts the resend block, by more than 600000 ms it expires the code.
        codes.get(phone).at -= ms;
    }

    /** What the app reported (APIStart, APITabClick, APIAdvShow, ...), one line each: name, user, fields. */
    public synchronized List<String> reports() {
        // A copy, so the caller's list does not change as later reports arrive.
        return new ArrayList<>(reports);
    }

    /** Sets the notice APIHomeNoticePage answers. */
    public synchronized void setNotice(String title, String url) throws JSONException {
        // APIHomeNoticePage copies this object and adds result to the copy.
        cat.put("notice", o("title", title, "url", url));
    }

    /** Sets the latest version APIGetAppVersion answers, and whether updating to it is a must. */
    public synchronized void setVersion(int code, boolean must) throws JSONException {
        // Changed in place; APIGetAppVersion returns this same object, so the next call sees it.
        cat.getJSONObject("version").put("APPVersionCode", code).put("UpdateIsMust", must ? 1 : 0);
    }

    /** Seeds the random source the draws (APIChouJiang) take, for a test that needs a given prize. */
    public synchronized void seed(long seed) {
        random.setSeed(seed);
    }

    /** The server's clock for energy: each user short of energy gets the next point in this many seconds. */
    public synchronized void energyDueIn(int seconds) {
        // Only users who already hold a treasure session are moved; energyAt is set so REGEN_MS
        // minus seconds have already passed, e.g. seconds 30 gives the next point 30 s later.
        for (User u : sessions.values())
            u.energyAt = System.currentTimeMillis() - REGEN_MS + seconds * 1000L;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("AppServer on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // name is the last path segment, e.g. /a/b/APIStart gives APIStart.
            String path = uri.getPath(), name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = form(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod()))
                p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            JSONObject reply;
            // String.valueOf turns a missing Host header into "null" instead of throwing; this
            // check comes first, so the treasure host never reaches api whatever its path.
            if (String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("server.example"))
                reply = treasure(p);
            else if (name.startsWith("API"))
                reply = api(name, p);
            else {
                file(ex, path);
                return;
            }
            // A null reply means an unknown API name: 404 with result -1.
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                    (reply == null ? r(-1) : reply).toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            // Always closes the exchange, which also finishes the body that send wrote.
            ex.close();
        }
    }

    /**
     * A UserKey that is sent but unknown gives 599 even for calls that need no user; the first
     * switch holds calls that work without a user, the second those that need one.
     */
    synchronized JSONObject api(String name, Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("PhoneNum", "");
        User u = keys.get(p.get("UserKey"));
        if (p.containsKey("UserKey") && u == null)
            return r(599);
        switch (name) {
            case "APIStart":
                // TreeMap orders parameters by name, so report lines come out in a stable order.
                reports.add(name + " " + new TreeMap<>(p));
                return r(1);
            case "APILoginPhone":
                // With no phone the caller logs in as a guest kept per Mac, so the same Mac gets
                // the same user back; a missing Mac shares one guest keyed by "".
                if (phone.isEmpty())
                    u = guests.computeIfAbsent(p.getOrDefault("Mac", ""), m -> newUser());
                else if (!phone.matches("\\d{11}"))
                    return r(360);
                else if ((u = phones.get(phone)) == null)
                    return r(506);
                else if (!u.psw.equals(p.get("Psw")))
                    return r(504);
                return login(u);
            case "APISendPhoneVerificationCode": {
                if (!phone.matches("\\d{11}"))
                    return r(360);
                // ActionType 2 requires an already registered phone; any other ActionType sends to
                // any valid phone.
                if ("2".equals(p.get("ActionType")) && !phones.containsKey(phone))
                    return r(506);
                Sms s = codes.get(phone);
                // A second send within 60 s of the last one gives 302, whether or not the earlier
                // code was used.
                if (s != null && System.currentTimeMillis() - s.at < 60000)
                    return r(302);
                s = new Sms();
                // Six digits padded with zeros, e.g. 4821 becomes 004821; the draws use the same
                // Random, so seed() also fixes these codes.
                s.code = String.format("%06d", random.nextInt(1000000));
                s.at = System.currentTimeMillis();
                codes.put(phone, s);
                System.out.println("SMS to " + phone + ": " + s.code);
                return r(1);
            }
            case "APIRegisterPhone":
            case "APIReSetPswPhone": {
                boolean register = name.equals("APIRegisterPhone");
                if (!phone.matches("\\d{11}"))
                    return r(360);
                if (!register && !phones.containsKey(phone))
                    return r(506);
                Sms s = codes.get(phone);
                // The order matters: a wrong code gives 306 before a used one gives 305 and an
                // expired one (over 600 s) gives 304, and an already registered phone (520) is
                // refused only after the code checks pass.
                if (s == null || !s.code.equals(p.get("IdentifyCode")))
                    return r(306);
                if (s.used)
                    return r(305);
                if (System.currentTimeMillis() - s.at > 600000)
                    return r(304);
                if (register && phones.containsKey(phone))
                    return r(520);
                // The code is used up only here, so a request refused above can retry with the
                // same code.
                s.used = true;
                if (!register) {
                    // A reset only changes the password; it returns no key, and keys handed out
                    // earlier stay valid.
                    phones.get(phone).psw = p.get("Psw");
                    return r(1);
                }
                u = newUser();
                u.phone = phone;
                u.psw = p.get("Psw");
                phones.put(phone, u);
                return login(u);
            }
            case "APIHomeNoticePage":
                // Copied so adding result leaves the catalogue's notice unchanged.
                return new JSONObject(cat.getJSONObject("notice").toString()).put("result", 1);
            case "APIGetAppVersion":
                return o("result", 1, "data", cat.getJSONObject("version"));
            case "APIGetAppList":
                return o("result", 1, "data", cat.getJSONArray("apps"));
        }
        // Every call below needs a known UserKey.
        if (u == null)
            return r(599);
        JSONObject ads = cat.getJSONObject("ads");
        switch (name) {
            case "APIPushReach":
                // num turns a missing or non-numeric PushID into -1, which is then stored.
                u.pushesReached.add(num(p.get("PushID"))); // and recorded as a report below
            case "APIRemain":
            case "APITabClick":
            case "APIAdvShow":
            case "APIAdvClick":
            case "APIAppDownload":
            case "APIAppStart":
            case "APIPushClick":
            case "APIJuBao":
            case "APIUserAttrTag1Update":
                // One line per call: name, user id and the parameters sorted by name.
                reports.add(name + " " + u.id + " " + new TreeMap<>(p));
                return r(1);
            case "APIGetUserInfo":
                // Guests have no phone, so profile reads and writes give 599 for them.
                return u.phone == null ? r(599) : o("result", 1, "data", u.profile);
            case "APIUserInfoUpdate":
                if (u.phone == null)
                    return r(599);
                // Only fields sent are overwritten; the others keep their earlier values.
                for (String k : new String[]{"NickName", "Birthday", "PhoneNum", "AddressZone", "Address"})
                    if (p.containsKey(k))
                        u.profile.put(k, p.get(k));
                if (p.containsKey("Sex"))
                    u.profile.put("Sex", num(p.get("Sex")));
                return r(1);
            case "APIGetJuBaoAdvList":
                return o("result", 1, "top", ads.getJSONObject("top"), "bottom", ads.getJSONArray("bottom"));
            case "API_CSD_Adv_LandPage":
                return o("result", 1, "data", pick(ads.getJSONObject("top"), "ID", "Url", "LandImgPath"));
            case "APIGetPushList": {
                JSONArray pushes = cat.getJSONArray("pushes"), data = new JSONArray();
                for (int i = 0; i < pushes.length(); i++)
                    if (!u.pushesReached.contains(pushes.getJSONObject(i).getInt("PushID")))
                        data.put(pushes.getJSONObject(i));
                return o("result", 1, "data", data);
            }
            case "APIGetGoodShangChengList":
            case "APIGetGoodBaoBeiList":
                // BaoBei names read the cowries list, all other names the goods list; each entry
                // keeps only the four listed keys.
                return o("result", 1, "data", picks(cat.getJSONArray(name.contains("BaoBei") ? "cowries" : "goods"),
                        "GoodID", "GoodName", "GoodPrice", "GoodImg"));
            case "APIGetGoodShangCheng":
            case "APIGetGoodBaoBei": {
                JSONArray stock = new JSONArray();
                // Collects every Spec of the good from the matching list; a missing GoodID becomes
                // -1, matches nothing and gives 400.
                for (Spec s : specs.values())
                    if (s.cowry == name.contains("BaoBei") && s.good.getInt("GoodID") == num(p.get("GoodID")))
                        stock.put(o("AttrKey", s.key, "AttrGoodCountRemain", s.remain,
                                "AttrGoodCountOriginal", s.original, "AttrGoodID", s.id));
                if (stock.length() == 0)
                    return r(400);
                // All collected Specs share one good, so the first one's good serves for all.
                JSONObject g = specs.get(stock.getJSONObject(0).getInt("AttrGoodID")).good;
                return o("result", 1, "attrparms", g.getJSONArray("attrparms"), "data", stock, "good",
                        pick(g, "GoodName", "GoodPrice", "GoodStyle", "GoodDescrib", "GoodImgBig", "ApplyCount"));
            }
            case "APIShangChengBuy": {
                // Neither charges nor touches stock; it only refuses with 401 while the good's
                // SeckillTime, a local date-time, is still ahead; no SeckillTime gives 1.
                Spec s = specs.get(num(p.get("AttrGoodID")));
                if (s == null)
                    return r(400);
                String at = s.good.optString("SeckillTime");
                return r(!at.isEmpty() && LocalDateTime.now().isBefore(LocalDateTime.parse(at)) ? 401 : 1);
            }
            case "APIFaHuo":
            case "APIShenQing": {
                Spec s = specs.get(num(p.get("AttrGoodID")));
                // FaHuo accepts only goods and ShenQing only cowries; anything else gives 400.
                if (s == null || s.cowry != name.equals("APIShenQing"))
                    return r(400);
                // Cowries are free; money is checked (404) before stock (403), so a short user
                // asking for a sold-out good gets 404.
                int price = s.cowry ? 0 : s.good.getInt("GoodPrice");
                if (u.money < price)
                    return r(404);
                if (s.remain < 1)
                    return r(403);
                u.money -= price;
                s.remain--;
                if (s.cowry)
                    s.good.put("ApplyCount", s.good.optInt("ApplyCount") + 1);
                // GoodName joins the good's name and its combination key, e.g. "name RedS"; the
                // contact fields come from this request, "" where missing.
                u.orders.add(contact(o("GoodStyle", s.good.getInt("GoodStyle"),
                        "GoodName", s.good.getString("GoodName") + " " + s.key, "GoodTradeNo", no(), "GoodTradeDate", date(),
                        "GoodTradeStatus", 1, "GoodTradeNote", p.getOrDefault("Note", ""), "LogisticsNo", ""), p));
                return r(1);
            }
            case "APIFaJiang":
            case "APIFaJiangBuChong": {
                JSONObject l = find(u.lotteries, "DeliveryID", p.get("DeliveryID"));
                // FaJiang takes the contact fields straight from the request, BuChong copies them
                // from the stored contact named by ContactID; either way the lottery must exist,
                // else 400.
                JSONObject c = name.endsWith("BuChong") ? find(u.contacts, "Id", p.get("ContactID")) : new JSONObject(p);
                if (l == null || c == null)
                    return r(400);
                for (String k : CONTACT)
                    l.put(k, c.optString(k));
                // Status 1 is set whether the lottery started at 1 or 100.
                l.put("LotteryStatus", 1);
                return r(1);
            }
            case "APIGetGoodDeliveryList":
                return o("result", 1, "data", new JSONArray(u.orders));
            case "APIGetPrizeDeliveryList":
            // Both names answer the same lottery list.
            case "APIGetLotteryList":
                return o("result", 1, "data", new JSONArray(u.lotteries));
            case "APIContactAdd":
            case "APIContactUpDate": {
                JSONObject c;
                if (name.equals("APIContactAdd")) {
                    // At the catalogue's contactLimit a new contact gives 402.
                    if (u.contacts.size() >= cat.getInt("contactLimit"))
                        return r(402);
                    u.contacts.add(c = o("Id", ++seq));
                } else if ((c = find(u.contacts, "Id", p.get("ContactID"))) == null)
                    return r(400);
                // A new default first clears every other contact's flag, so at most one contact
                // has status 1; an update without IsDefault 1 clears this contact's own flag.
                boolean isDefault = "1".equals(p.get("IsDefault"));
                if (isDefault)
                    for (JSONObject other : u.contacts)
                        other.put("ContactStatus", 0);
                contact(c, p).put("ContactStatus", isDefault ? 1 : 0);
                // Sorting by descending status puts the default first; List.sort is stable, so the
                // rest keep their order.
                u.contacts.sort(Comparator.comparingInt(other -> -other.optInt("ContactStatus")));
                return r(1);
            }
            case "APIGetContactList":
                return o("result", 1, "data", new JSONArray(u.contacts));
            case "APIGetPrizeList":
                return o("result", 1, "data", o("adv", pick(ads.getJSONObject("luck"), "ID", "ImgPath", "Url"),
                        "lottery", picks(cat.getJSONArray("prizes"), "ID", "Name", "Describ", "ImgPath")));
            case "APIChouJiang": {
                // The cost is taken before the draw, and a short balance gives 404.
                int cost = cat.getInt("drawCost");
                if (u.money < cost)
                    return r(404);
                u.money -= cost;
                JSONArray prizes = cat.getJSONArray("prizes");
                int total = 0, i = 0;
                for (int k = 0; k < prizes.length(); k++)
                    total += prizes.getJSONObject(k).getInt("Weight");
                // Weighted pick: x is uniform in [0, total) and weights are subtracted until x
                // goes negative; weights 5, 3, 2 with x 6 give 1, then -2, so prize 1. A total of
                // 0 makes nextInt throw and the request ends in 500.
                for (int x = random.nextInt(total); (x -= prizes.getJSONObject(i).getInt("Weight")) >= 0; )
                    i++;
                JSONObject prize = prizes.getJSONObject(i);
                int style = prize.getInt("GoodStyle");
                // A Money prize is credited at once; other prizes add 0.
                u.money += prize.optInt("Money");
                int id = ++seq;
                // Prizes of GoodStyle 1 start at LotteryStatus 100, all others at 1; the contact
                // fields stay empty until FaJiang fills them.
                JSONObject l = o("DeliveryID", id, "GoodStyle", style, "LotteryStatus", style == 1 ? 100 : 1,
                        "LotteryPrizeName", prize.getString("Name"), "LotteryNo", no(), "LotteryDate", date(),
                        "LotteryNote", "", "LogisticsNo", "", "ContactName", "", "ContactPhoneNum", "", "ContactAddress", "");
                u.lotteries.add(l);
                // PrizeIndex is the prize's position in the catalogue list, the same order
                // APIGetPrizeList returns.
                return o("result", 1, "DeliveryID", id, "data", o("PrizeIndex", i, "GoodStyle", style));
            }
        }
        return null;
    }

    /**
     * code selects the action: 7 needs no user, 0 opens a session from a login key, and 2 to 5
     * need that session id in ses. Here result 0 means success, unlike api's 1, and an unknown
     * code or session gives 2011.
     */
    synchronized JSONObject treasure(Map<String, String> p) throws JSONException {
        JSONObject t = cat.getJSONObject("treasure");
        int code = num(p.get("code"));
        if (code == 7)
            return o("result", 0, "base", t.getInt("signReward") + "元宝");
        User u;
        if (code == 0) {
            if ((u = keys.get(p.get("token"))) == null)
                return r(2011);
            // A session id is made once per user; later code 0 calls return the same one.
            if (u.ses == null)
                sessions.put(u.ses = UUID.randomUUID().toString().replace("-", ""), u);
            regen(u);
            // Seconds until the next point: REGEN_MS minus the time since energyAt, e.g. energyAt
            // 30 min ago gives 5400; 0 when energy is full.
            long left = u.energy < MAX_ENERGY ? (REGEN_MS - System.currentTimeMillis() + u.energyAt) / 1000 : 0;
            return signs(u, o("result", 0, "ses", u.ses, "money", u.money, "energy", u.energy,
                    "lefttime", (int) left, "cnt", u.cnt));
        }
        if ((u = sessions.get(p.get("ses"))) == null)
            return r(2011);
        switch (code) {
            case 2:
                regen(u);
                // With no energy the gather fails with result 1.
                if (u.energy < 1)
                    return r(1);
                u.energy--;
                // gain and mult are drawn from the catalogue's inclusive ranges; extra = gain *
                // mult / 2 - gain, so gain 10 with mult 3 gives 15 - 10 = 5, and mult 2 gives 0.
                int gain = between(t.getJSONArray("gather"));
                u.money += gain;
                u.cnt++;
                u.mult = between(t.getJSONArray("mult"));
                u.extra = gain * u.mult / 2 - gain;
                // The extra waits for code 3; a new gather replaces an unpaid one.
                u.extraPaid = false;
                return o("result", 0, "money", gain, "cnt", u.cnt);
            case 3:
                // Repeating code 3 returns the same mult and extra but pays only once.
                if (!u.extraPaid)
                    u.money += u.extra;
                u.extraPaid = true;
                return o("result", 0, "mult", u.mult, "money", u.extra);
            case 4:
                month(u);
                // Signing twice on the same day gives 1.
                if (!u.signed.add(LocalDate.now().getDayOfMonth()))
                    return r(1);
                int days = streak(u);
                // Unlocks every streak length up to the current streak, e.g. 5 days unlocks 1, 2,
                // 3 and 5.
                for (int s : STREAKS)
                    if (s <= days)
                        u.reached.add(s);
                return signs(u, r(0));
            case 5:
                month(u);
                int streak = num(p.get("reward"));
                // Pays only a streak that is reached and not yet received; each length pays the
                // same signReward once a month.
                if (!u.reached.contains(streak) || !u.received.add(streak))
                    return r(1);
                u.money += t.getInt("signReward");
                return o("result", 0, "money", t.getInt("signReward"));
        }
        return r(2011);
    }

    User newUser() {
        // startMoney is optional in the catalogue and counts as 0 when absent.
        return new User(++users, cat.optInt("startMoney"));
    }

    JSONObject login(User u) throws JSONException {
        // Each login adds a new random key and keeps the old ones, so one user can hold several
        // valid keys.
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, u);
        return o("result", 1, "GUI", String.valueOf(u.id), "Sign", key);
    }

    /** Energy comes back one point per REGEN_MS up to MAX_ENERGY; energyAt is when the next point began. */
    static void regen(User u) {
        // Energy 2 with energyAt 5 h ago: 2 points give energy 4 and energyAt moves on 4 h,
        // keeping the last hour of progress; reaching 5 resets energyAt to now.
        long now = System.currentTimeMillis(), points = (now - u.energyAt) / REGEN_MS;
        u.energy = (int) Math.min(MAX_ENERGY, u.energy + points);
        u.energyAt = u.energy == MAX_ENERGY ? now : u.energyAt + points * REGEN_MS;
    }

    static void month(User u) {
        // A new calendar month clears all sign-in sets together, so streaks and rewards never
        // carry over.
        if (!YearMonth.now().toString().equals(u.month)) {
            u.month = YearMonth.now().toString();
            u.signed.clear();
            u.reached.clear();
            u.received.clear();
        }
    }

    /** Days signed in a row up to today, or up to yesterday while today is not signed yet. */
    static int streak(User u) {
        // Signed days 3, 4 and 5 with today the 6th and unsigned start from 5 and count 5, 4, 3,
        // giving 3; the count stops at day 0, which is never signed.
        int day = LocalDate.now().getDayOfMonth(), n = 0;
        if (!u.signed.contains(day))
            day--;
        while (u.signed.contains(day - n))
            n++;
        return n;
    }

    static JSONObject signs(User u, JSONObject reply) throws JSONException {
        month(u);
        // Unlocked streaks minus those already paid.
        TreeSet<Integer> open = new TreeSet<>(u.reached);
        open.removeAll(u.received);
        // The sets go out as JSON array text inside string fields, ascending because they are
        // TreeSets.
        return reply.put("signnumber", streak(u)).put("signdate", new JSONArray(u.signed).toString())
                .put("reward_received", new JSONArray(u.received).toString())
                .put("reward_unreceived", new JSONArray(open).toString());
    }

    int between(JSONArray range) throws JSONException {
        // Inclusive range: [5, 10] gives 5 + nextInt(6), so 5 to 10.
        return range.getInt(0) + random.nextInt(range.getInt(1) - range.getInt(0) + 1);
    }

    String no() {
        // A date-time stamp from one Date (%< reuses it) followed by a four-digit counter that
        // wraps after 9999.
        return String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", new Date(), ++trades % 10000);
    }

    static String date() {
        // A timestamp in ms written in the /Date(ms)/ form.
        return "/Date(" + System.currentTimeMillis() + ")/";
    }

    static JSONObject contact(JSONObject record, Map<String, String> p) throws JSONException {
        // Fields not sent are set to "", so every record carries all three.
        for (String k : CONTACT)
            record.put(k, p.getOrDefault(k, ""));
        return record;
    }

    static JSONObject find(List<JSONObject> list, String key, String id) {
        // A missing key reads as 0 and a missing or bad id as -1, so an absent id never matches a
        // record lacking the key.
        for (JSONObject o : list)
            if (o.optInt(key) == num(id))
                return o;
        return null;
    }

    static JSONObject pick(JSONObject from, String... names) throws JSONException {
        // Copies only the listed names; names absent from the source are left out.
        return new JSONObject(from, names);
    }

    static JSONArray picks(JSONArray from, String... names) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < from.length(); i++)
            a.put(pick(from.getJSONObject(i), names));
        return a;
    }

    /** Each combination of one value per attribute, concatenated in attribute order. */
    static List<String> combos(JSONArray attrs, int i) throws JSONException {
        // Attributes [Red, Blue] and [S, M] give RedS, RedM, BlueS, BlueM; no attributes gives one
        // empty key, so such a good gets a single Spec keyed "".
        if (i == attrs.length())
            return List.of("");
        List<String> out = new ArrayList<>();
        JSONArray values = attrs.getJSONObject(i).getJSONArray("AttrValues");
        for (int j = 0; j < values.length(); j++)
            for (String rest : combos(attrs, i + 1))
                out.add(values.getString(j) + rest);
        return out;
    }

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        // Arguments alternate key and value, so their count must be even.
        for (int i = 0; i < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject r(int result) throws JSONException {
        return o("result", result);
    }

    static int num(String s) {
        try {
            // null and non-numbers both give -1, which callers treat as matching nothing.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        // Pairs without a name or without "=" are dropped, a repeated key keeps its last value,
        // and a value with a bad escape is kept undecoded.
        if (s != null)
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    try {
                        m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
                    } catch (IllegalArgumentException e) {
                        m.put(kv.substring(0, i), kv.substring(i + 1));
                    }
            }
        return m;
    }

    /** Images are a 16x16 PNG of a colour taken from the path; an APK is bytes; anything else a page. */
    static void file(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".apk")) {
            // 32 KiB seeded by the path's hash, so the same path always returns the same bytes.
            byte[] apk = new byte[32 * 1024];
            new Random(path.hashCode()).nextBytes(apk);
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++)
                img.setRGB(i % 16, i / 16, path.hashCode());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><p>" + path + "</p></body></html>").getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is sent up front; bodies here are never empty, and a length of 0 would make
        // HttpServer send a chunked body instead.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
