/*
 * Part of the stand-in server for the app's backend and payment gateway, which can't be had here:
 * every backend route the app calls, the image and page hosts, the stand-in gateway page, and the
 * /stub/ test hooks that stand for what happens outside the app (the SMS the user reads, the
 * dispatcher and driver moving an order on, an operator changing an account or the service).
 */
package ir.cylanor.map.stub;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ir.cylanor.map.stub.Http.ApiError;
import ir.cylanor.map.stub.Http.Reply;
import ir.cylanor.map.stub.Http.Req;
import ir.cylanor.map.stub.Store.Order;
import ir.cylanor.map.stub.Store.Session;
import ir.cylanor.map.stub.Store.User;

import static ir.cylanor.map.stub.Http.obj;

/**
 * Each handler reads the request, changes the shared Store and returns either a map built with
 * obj, which is sent as JSON, or a ready Reply. A failure is thrown as an ApiError carrying the
 * HTTP status and a Persian message for the user. Price quotes go through a Pricing built over the
 * same store.
 */
final class Backend {
    /** Host of the stand-in payment gateway page (the backend host). */
    static final String GATEWAY_URL = "http://api.mapservice.example/gateway/";

    private final Store store;
    private final Pricing pricing;
    private final File www;

    Backend(Store store, File dataDir) {
        this.store = store;
        this.pricing = new Pricing(store);
        this.www = new File(dataDir, "www");
    }

    /**
     * Path patterns are regular expressions, and q.group(1) is their first capture group. Because
     * [^/] excludes the slash, PUT /users/([^/]+) cannot match /users/verify/0912..., which has
     * two segments, so the account routes below do not overlap.
     */
    void register(Http.Router r) {
        // connectivity check, images and pages, on whichever host the app names
        r.add("GET", "/ping", false, q -> obj("status", "ok"));
        // The captured path has no leading slash, so GET /images/carType/bike.png reads
        // www/images/carType/bike.png. The [^/]+ part keeps the name inside that one folder.
        r.add("GET", "/(images/carType/[^/]+\\.png)", false, q -> file(q.group(1)));
        r.add("GET", "/(aboutus/[^/]+\\.html)", false, q -> file(q.group(1)));
        // The id in the path is never read: every user gets the same avatar file.
        r.add("GET", "/users/image/(\\d+)/avatar", false, q -> file("images/person.png"));
        r.add("GET", "/orders/image/(\\d+)/driver", false, this::driverImage);
        // A fixed text body sent with the package content type, so a download request gets a 200
        // answer.
        r.add("GET", "/app.apk", false, q -> new Reply(200, "application/vnd.android.package-archive",
                "placeholder: no app package is served here\n".getBytes(StandardCharsets.UTF_8)));
        // This is where payRequest's webGateUrl points: GATEWAY_URL + "12" ends in /gateway/12,
        // which this pattern captures as 12.
        r.add("GET", "/gateway/(\\d+)", false, this::gatewayPage);

        // account
        r.add("POST", "/users/mobile-login", true, this::mobileLogin);
        r.add("PUT", "/users/verify/([^/]+)", true, this::verify);
        r.add("PUT", "/users/send-verify-code/([^/]+)", true, this::sendVerifyCode);
        r.add("POST", "/users/LoginByToken", true, this::loginByToken);
        r.add("POST", "/users/Logout", true, this::logout);
        r.add("POST", "/users/pushKey", true, this::pushKey);
        r.add("POST", "/users/KeyValue", true, this::keyValue);
        r.add("PUT", "/users/([^/]+)", true, this::updateUser);
        r.add("POST", "/appConfigUser/([^/]+)/", true, this::appConfig);

        // wallet
        r.add("GET", "/users/mande/(\\d+)", true, this::mande);
        r.add("GET", "/users/accList/(\\d+)", true, this::accList);
        r.add("POST", "/users/settleRequest/(\\d+)", true, this::settleRequest);
        r.add("POST", "/users/payRequest/(\\d+)", true, this::payRequest);

        // orders
        r.add("GET", "/order-types", true, this::orderTypes);
        r.add("POST", "/orders/registerOrderDetails/", true, this::registerOrderDetails);
        r.add("POST", "/orders/", true, this::registerOrder);
        r.add("GET", "/analytics/users/orders", true, this::listOrders);
        r.add("PUT", "/orders/cancel/(\\d+)", true, this::cancelOrder);
        r.add("GET", "/orders/accRiz/(\\d+)", true, this::accRiz);
        r.add("GET", "/orders/(\\d+)", true, this::getOrder);
        r.add("PUT", "/orders/(\\d+)", true, this::updateOrder);

        // favourite places
        r.add("GET", "/favorites/my", true, this::favorites);
        r.add("POST", "/favorites", true, this::saveFavorite);
        r.add("PUT", "/favorites/(\\d+)", true, this::updateFavorite);
        r.add("DELETE", "/favorites/(\\d+)", true, this::deleteFavorite);

        // test hooks
        r.add("GET", "/stub/code", false, this::hookCode);
        r.add("POST", "/stub/order/(\\d+)/status", false, this::hookOrderStatus);
        r.add("POST", "/stub/user", false, this::hookUser);
        r.add("POST", "/stub/service", false, this::hookService);
        // Passes the body's method, path and status to the router's fail; a missing status is sent
        // as 0.
        r.add("POST", "/stub/fault", false, q -> {
            JsonObject b = q.json();
            r.fail(Http.str(b, "method"), Http.str(b, "path"), Http.integer(b, "status", 0));
            return obj("faults", "set");
        });
        r.add("DELETE", "/stub/fault", false, q -> {
            r.clearFaults();
            return obj("faults", "cleared");
        });
    }

    // ============================================================================ sessions

    /** The session of the accessToken header, which must be verified and not blocked. */
    private Session session(Req r) {
        // Tokens are marked verified per session, not per user. A second login of an already
        // verified user gets an unverified session, and it is refused here until verify succeeds
        // on it.
        Session s = anySession(r);
        if (!s.verified) throw new ApiError(401, "شماره موبایل هنوز تأیید نشده است");
        return s;
    }

    /** The session of the accessToken header, verified or not (for verify and resend). */
    private Session anySession(Req r) {
        // A missing header and an unknown token both end in the same 401.
        String token = r.header("accessToken");
        Session s = token == null ? null : store.sessions.get(token);
        if (s == null) throw new ApiError(401, "نشست شما معتبر نیست؛ دوباره وارد شوید");
        // Checked even on the routes that accept unverified sessions, so a blocked account gets
        // 403 and never 401 for an unverified session.
        if (s.user.blocked) throw new ApiError(403, "حساب کاربری شما مسدود شده است");
        return s;
    }

    private User user(Req r) {
        return session(r).user;
    }

    // ============================================================================ account

    private Object mobileLogin(Req r) {
        JsonObject b = r.json();
        String mobile = Http.str(b, "mobile");
        mobile = mobile == null ? "" : mobile.trim();
        // Only the ends are trimmed. "+989121234567" (12 digits) passes; "0912 123 4567" fails on
        // its inner spaces and gets 400.
        if (!mobile.matches("\\+?[0-9]{10,13}")) throw new ApiError(400, "شماره موبایل معتبر نیست");
        User u = store.usersByMobile.get(mobile);
        // A known mobile reuses its user, so logging in again keeps that user's id, ledger and
        // orders.
        if (u == null) u = store.newUser(mobile);
        if (u.blocked) throw new ApiError(403, "حساب کاربری شما مسدود شده است");
        // Overwritten on every login, with null when the body has no deviceId.
        u.deviceId = Http.str(b, "deviceId");
        String firebase = Http.str(b, "firebaseId");
        // An empty or absent firebaseId keeps the push key stored before.
        if (firebase != null && !firebase.isEmpty()) u.pushKey = firebase;
        // Each login adds a session; earlier tokens of the user stay valid until logout removes
        // them.
        Session s = store.newSession(u);
        store.textCode(u);
        // hash is the token that anySession later looks up. isNewUser stays 1 for a returning user
        // who never verified. forceName is 1 while the name is blank.
        return obj("hash", s.token, "id", String.valueOf(u.id), "isNewUser", u.verified ? 0 : 1,
                "forceName", u.fullName.trim().isEmpty() ? 1 : 0, "moarefCode", u.moarefCode);
    }

    /** The user of a {id} path; unknown → 410 with errorId 501 (back to login). */
    private User pathUser(Req r) {
        User u = null;
        try {
            // A non-numeric or out-of-range group, such as "99999999999", throws
            // NumberFormatException and ends as an unknown user.
            u = store.usersById.get(Integer.parseInt(r.group(1)));
        } catch (NumberFormatException ignored) {
            // not an id: no such user
        }
        // handled(410, 501) carries errorId 501 next to the status.
        if (u == null) throw ApiError.handled(410, 501, "کاربر پیدا نشد؛ دوباره وارد شوید");
        return u;
    }

    private Object verify(Req r) {
        // The path user is resolved before the session, so an unknown id answers 410 even when the
        // token is also bad.
        User u = pathUser(r);
        Session s = anySession(r);
        if (s.user != u) throw new ApiError(401, "نشست شما معتبر نیست؛ دوباره وارد شوید");
        // The code is cleared once verify succeeds, so a second verify with the same code lands
        // here and gets 410. hookUser's expireCode sets codeExpiresAt to 0, which sends the next
        // attempt here too.
        if (u.code == null || Store.now() > u.codeExpiresAt) {
            throw ApiError.handled(410, 501, "کد تأیید منقضی شده است؛ دوباره وارد شوید");
        }
        JsonObject b = r.json();
        String code = Http.str(b, "verifyCode");
        // A wrong code gives 400 but keeps u.code, so the user can try again until it expires.
        if (code == null || !code.trim().equals(u.code)) throw new ApiError(400, "کد تأیید اشتباه است");
        String agentCode = Http.str(b, "agentCode");
        agentCode = agentCode == null ? "" : agentCode.trim();
        // An inviter can only be attached on the first verification. It must exist and must not be
        // the user; the inviter's own moarefCode is stored.
        if (!u.verified && !agentCode.isEmpty()) {
            User inviter = store.userByMoarefCode(agentCode);
            if (inviter == null || inviter == u) throw new ApiError(400, "کد معرف معتبر نیست");
            u.agentCode = inviter.moarefCode;
        }
        String fullName = Http.str(b, "fullName");
        if (fullName != null && !fullName.trim().isEmpty()) u.fullName = fullName.trim();
        u.code = null;
        u.verified = true;
        // Only this session becomes verified; the user's other sessions keep their own flag.
        s.verified = true;
        return obj("isVerified", "1", "username", u.mobile, "registerDate", Store.jalaliText(u.registeredAt),
                "fullName", u.fullName);
    }

    private Object sendVerifyCode(Req r) {
        User u = pathUser(r);
        // Uses anySession so an unverified session can ask for a new code, but only for its own
        // user.
        if (anySession(r).user != u) throw new ApiError(401, "نشست شما معتبر نیست؛ دوباره وارد شوید");
        store.textCode(u);
        return obj();
    }

    private Object updateUser(Req r) {
        User u = user(r);
        // Compared as text: a path of "007" does not equal "7" and is refused with 403.
        if (!r.group(1).equals(String.valueOf(u.id))) throw new ApiError(403, "اجازه ویرایش این کاربر را ندارید");
        setProfile(u, r.json());
        return obj();
    }

    /** Sets the profile fields present in the body. */
    private static void setProfile(User u, JsonObject b) {
        // Only keys present in the body change anything. An explicit JSON null becomes "" for the
        // text fields but stays null for nPezeshki. A null lat or lon clears the coordinate, and
        // any other value is read as a number.
        if (b.has("fullName")) u.fullName = nonNull(Http.str(b, "fullName")).trim();
        if (b.has("address")) u.address = nonNull(Http.str(b, "address"));
        if (b.has("tel1")) u.tel1 = nonNull(Http.str(b, "tel1"));
        if (b.has("email")) u.email = nonNull(Http.str(b, "email"));
        if (b.has("shaba")) u.shaba = nonNull(Http.str(b, "shaba"));
        if (b.has("nPezeshki")) u.nPezeshki = Http.str(b, "nPezeshki");
        if (b.has("lat")) u.lat = b.get("lat").isJsonNull() ? null : Http.dbl(b, "lat", 0);
        if (b.has("lon")) u.lon = b.get("lon").isJsonNull() ? null : Http.dbl(b, "lon", 0);
    }

    private static Map<String, Object> profile(User u) {
        return obj("fullName", u.fullName, "mobile", u.mobile, "nPezeshki", u.nPezeshki, "lat", u.lat, "lon", u.lon,
                "address", u.address, "tel1", u.tel1, "email", u.email, "shaba", u.shaba);
    }

    private Object loginByToken(Req r) {
        // Needs a verified session; answers the same profile fields that hookUser starts from.
        return profile(user(r));
    }

    private Object logout(Req r) {
        // Uses anySession so an unverified session can log out. Only this token is removed.
        store.sessions.remove(anySession(r).token);
        return obj();
    }

    private Object pushKey(Req r) {
        User u = user(r);
        // Always assigned, so a body without "firebase" stores null.
        u.pushKey = Http.str(r.json(), "firebase");
        return obj();
    }

    private Object keyValue(Req r) {
        User u = user(r);
        String key = Http.str(r.json(), "key");
        // moarefCode is the only key answered; any other key gives 400.
        if (!"moarefCode".equals(key)) throw new ApiError(400, "کلید ناشناخته است");
        return obj("key", key, "value", u.moarefCode);
    }

    /**
     * The start-up answer. response: 0 up to date, 2 update on offer, 3 version no longer supported,
     * 4 service closed, 5 notice, 6 account blocked; close 1 = show the message and close. Any or no
     * token is accepted: an unknown one answers as for a logged-out user.
     */
    private Object appConfig(Req r) {
        JsonObject b = r.json();
        String token = r.header("accessToken");
        // Reads the store directly instead of calling anySession, so an unknown token or a blocked
        // account does not throw here but gets an answer instead.
        Session s = token == null ? null : store.sessions.get(token);
        User u = s == null ? null : s.user;
        String firebase = Http.str(b, "firebase");
        if (u != null && firebase != null && !firebase.isEmpty()) u.pushKey = firebase;

        // A missing trueVersion counts as 0, below any positive minimum, so such a client gets
        // response 3.
        int version = Http.integer(b, "trueVersion", 0);
        int response = 0;
        int close = 0;
        String message = "";
        // The order of the branches sets the precedence. With version 5, minSupported 7 and the
        // service closed, the answer is 3, not 4. An update on offer (2) hides a notice (5).
        if (version < store.seed.versions.minSupported) {
            response = 3;
            close = 1;
            message = "این نسخه از برنامه دیگر پشتیبانی نمی‌شود؛ لطفاً نسخه جدید را نصب کنید.";
        } else if (store.closedMessage != null) {
            response = 4;
            close = 1;
            message = store.closedMessage;
        } else if (u != null && u.blocked) {
            response = 6;
            close = 1;
            message = "حساب کاربری شما مسدود شده است. لطفاً با پشتیبانی تماس بگیرید.";
        } else if (version < store.seed.versions.latest) {
            response = 2;
            message = "نسخه جدید برنامه آماده دریافت است.";
        } else if (store.noticeMessage != null) {
            response = 5;
            message = store.noticeMessage;
        }

        int clientNameId;
        try {
            // Sent as text. A missing or non-numeric value becomes "" or fails to parse, falls
            // back to 0, and so gets the full nameValues whenever the server's lastNameId is above
            // 0.
            clientNameId = Integer.parseInt(nonNull(Http.str(b, "lastNameId")).trim());
        } catch (NumberFormatException e) {
            clientNameId = 0;
        }
        // s is non-null whenever verified is true, so u.profileLevel() is only called with a user
        // present. isLogin is 1 for any known token, even an unverified one.
        boolean verified = s != null && s.verified;
        return obj("response", response, "message", message, "close", close,
                "isLogin", u != null ? 1 : 0, "isVerify", verified ? 1 : 0,
                "profile", verified ? u.profileLevel() : 0,
                "lastNameId", store.seed.settings.lastNameId,
                "nameValues", clientNameId < store.seed.settings.lastNameId
                        ? store.seed.settings.nameValues : new ArrayList<>());
    }

    // ============================================================================ wallet

    private Object mande(Req r) {
        return obj("mande", user(r).balance());
    }

    /** Ledger rows newest first, each with the balance after it; count is the total, as text. */
    private Object accList(Req r) {
        // The ledger is walked in stored order while a running balance of bes - bed is kept. Each
        // row is inserted at the front, so the answer lists the latest first, each row with the
        // balance after it. For ledger rows (bes 100) then (bed 30), the answer is the 70 row,
        // then the 100 row.
        User u = user(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        int balance = 0;
        for (Store.LedgerRow row : u.ledger) {
            balance += row.bes - row.bed;
            rows.add(0, obj("id", row.id, "userID", u.id, "username", u.mobile, "fullName", u.fullName,
                    "orderId", row.orderId, "registerUser", u.id, "usernameReg", u.mobile, "fullNameReg", u.fullName,
                    "accType", row.accType, "accTypeStr", row.accTypeStr, "dtInsert", (int) row.time,
                    "dtInsertDt", Store.jalaliText(row.time) + " " + Store.clock(row.time),
                    "tarInsert", Store.jalaliDate(row.time), "des", row.des,
                    "bed", row.bed, "bes", row.bes, "mande", balance));
        }
        // count is taken before paging, so it is the full number of rows.
        return obj("data", page(rows, r), "count", String.valueOf(rows.size()));
    }

    private static <T> List<T> page(List<T> all, Req r) {
        // A negative offset counts as 0, and a missing limit means all rows. With 25 rows, offset
        // 20 and limit 10, the answer is rows 20 to 24. An offset of 25 or more, or a limit of 0
        // or less, gives an empty list.
        int offset = Math.max(0, r.intParam("offset", 0));
        int limit = r.intParam("limit", all.size());
        if (offset >= all.size() || limit <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    /** A withdrawal of the balance to the IBAN on file, less the settle wage. */
    private Object settleRequest(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        if (!u.hasShaba()) {
            String msg = "برای تسویه، شماره شبای خود را در پروفایل وارد کنید";
            // 410 with a msg field. It is checked before the amount, so a user without a shaba
            // gets this answer whatever amount is sent.
            throw new ApiError(410, msg).with("msg", msg);
        }
        int amount = Http.integer(b, "amount", 0);
        if (amount <= 0) throw new ApiError(400, "مبلغ تسویه باید بیشتر از صفر باشد");
        int wage = store.intSetting("codSettleWage", 0);
        // The wage counts against the balance. With a balance of 100000 and a wage of 5000, an
        // amount of 96000 needs 101000 and gets 400, while 95000 passes.
        if (amount + wage > u.balance()) {
            throw new ApiError(400, "مبلغ درخواستی به‌همراه کارمزد (" + Store.money(wage) + ") از موجودی شما بیشتر است");
        }
        String des = Http.str(b, "des");
        // The withdrawal and the wage are posted as two debit rows (types 4 and 5). No wage row is
        // posted when the wage is 0.
        store.post(u, 4, "درخواست تسویه به شبای " + u.shaba, null, des, amount, 0);
        if (wage > 0) store.post(u, 5, "کارمزد تسویه", null, des, wage, 0);
        return obj();
    }

    /** Opens a payment at the stand-in gateway; it never gets paid, so the wallet stays as it is. */
    private Object payRequest(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        int amount = Http.integer(b, "amount", 0);
        if (amount <= 0) throw new ApiError(400, "مبلغ پرداخت باید بیشتر از صفر باشد");
        // successUrl is only stored with the payment. No route here marks a payment paid or
        // credits the wallet.
        Store.Payment p = store.newPayment(u, amount, Http.str(b, "successUrl"));
        return obj("payId", p.id, "payAuthority", p.authority, "webGateUrl", GATEWAY_URL + p.id, "coding", "");
    }

    private Object gatewayPage(Req r) {
        Store.Payment p = store.payments.get(r.intGroup(1));
        // Unknown ids get an HTML 404, not the JSON error the API routes use.
        if (p == null) return Reply.html(404, page("پرداخت پیدا نشد", "<p>چنین درخواست پرداختی ثبت نشده است.</p>"));
        return Reply.html(200, page("درگاه پرداخت آزمایشی",
                "<p>مبلغ: " + Store.money(p.amount) + "</p>"
                        + "<p>این صفحه جایگزین درگاه پرداخت است و در این محیط هیچ پرداختی انجام نمی‌شود. "
                        + "هیچ مبلغی از شما کسر نشد و موجودی کیف پول شما تغییری نکرد.</p>"
                        + "<p>وضعیت: پرداخت نشده</p>"));
    }

    /**
     * Builds a right-to-left Persian page; title and body are inserted as they are, as HTML.
     */
    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>\n";
    }

    // ============================================================================ orders

    private Object orderTypes(Req r) {
        // Called only to require a verified session; its result is unused.
        user(r);
        List<Http.Filter> filters = r.filters();
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.OrderType t : store.seed.orderTypes) {
            boolean keep = true;
            for (Http.Filter f : filters) {
                // Each filter must pass, since the flags are combined with &=. Filters on any
                // field other than isActive and id are ignored.
                if (f.field.equals("isActive")) keep &= f.test(t.isActive);
                else if (f.field.equals("id")) keep &= f.test(t.id);
            }
            if (!keep) continue;
            data.add(obj("id", t.id, "isActive", t.isActive, "title", t.title, "descriptions", t.descriptions,
                    "label", null, "createdAt", null, "price", t.price,
                    "priceText", t.price > 0 ? "+" + Store.money(t.price) : "بدون هزینه اضافه",
                    "priceZarib", t.priceZarib, "thresholdGet", t.thresholdGet, "thresholdDeliver", t.thresholdDeliver));
        }
        return obj("data", data);
    }

    /** The price quote: creates nothing. */
    private Object registerOrderDetails(Req r) {
        User u = user(r);
        // Only quotes: no order, ledger row or coupon use is stored.
        Pricing.Quote q = pricing.quote(r.json());
        int baseFare = 0;
        int typeExtra = 0;
        int codFee = 0;
        for (Pricing.Leg leg : q.legs) {
            baseFare += leg.baseFare;
            typeExtra += leg.typeExtra;
            codFee += leg.codFee;
        }
        int n = q.legs.size();
        List<List<Map<String, Object>>> detail = new ArrayList<>();
        // One breakdown table for the whole request, built from the per-leg fees summed above.
        detail.add(Pricing.rows(q.type, baseFare, typeExtra, codFee, q.discount(),
                q.coupon == null ? null : q.coupon.code, null));
        // The per-order prices are averages as doubles. A 90000 total over 4 legs gives
        // onePriceFinal 22500.0.
        return obj("onePriceFirst", (double) q.totalBeforeDiscount() / n, "onePriceFinal", (double) q.total() / n,
                "allPriceFirst", q.totalBeforeDiscount(), "allPriceFinal", q.total(), "orderCount", n,
                "shortDes", q.coupon == null ? null : q.coupon.des, "priceDetail", detail,
                "userMande", (double) u.balance());
    }

    private Object registerOrder(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        // Type -1 never reaches pricing or the payType checks.
        if (Http.integer(b, "type", 0) == -1) return prescription(u);

        Pricing.Quote q = pricing.quote(b);
        int payType = Http.integer(b, "payType", 0);
        if (payType < 0 || payType > 3) throw new ApiError(400, "نوع پرداخت معتبر نیست");
        int total = q.total();
        // The whole total is checked before any order is made, so a shortfall creates nothing.
        if (payType == 1 && u.balance() < total) throw shortOfMoney(total - u.balance());

        List<Map<String, Object>> data = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        int parentId = 0;
        for (int i = 0; i < q.legs.size(); i++) {
            Pricing.Leg leg = q.legs.get(i);
            Order o = store.newOrder(u);
            // The first leg's own id becomes parentId of every leg, itself included, which ties
            // the group together.
            parentId = parentId == 0 ? o.id : parentId;
            o.parentId = parentId;
            o.type = q.type;
            o.carType = q.carType;
            o.status = 1;
            o.payType = payType;
            o.src = leg.src;
            o.dst = leg.dst;
            o.km = leg.km;
            o.coupon = q.coupon == null ? null : q.coupon.code;
            o.baseFare = leg.baseFare;
            o.typeExtra = leg.typeExtra;
            o.codFee = leg.codFee;
            o.discount = leg.discount;
            // Cash on delivery is attached to the first leg only, with darStatus 11.
            if (i == 0 && q.darHave == 1) {
                o.darHave = 1;
                o.darAmount = q.darAmount;
                o.darStatus = 11;
            }
            // Each wallet-paid leg is debited separately with its own ledger row naming that
            // order.
            if (payType == 1) payFromWallet(u, o, o.finalPrice());
            data.add(datum(o));
            codes.add(o.customCode);
        }
        // One order names its code; several list their count and codes joined with a Persian
        // comma.
        String msg = codes.size() == 1
                ? "سفارش شما با کد " + codes.get(0) + " ثبت شد."
                : codes.size() + " سفارش با کدهای " + String.join("، ", codes) + " ثبت شد.";
        return obj("data", data, "count", String.valueOf(data.size()), "userMsg", msg);
    }

    /** A prescription request (type -1): needs a complete profile to reach the user. */
    private Object prescription(User u) {
        // Proceeds only when profileLevel() is 0. Otherwise the answer is 410 with a shorter msg
        // for display.
        if (u.profileLevel() != 0) {
            throw new ApiError(410, "برای ارسال نسخه، ابتدا پروفایل خود (نام، نشانی و ایمیل) را کامل کنید")
                    .with("msg", "برای ارسال نسخه، ابتدا پروفایل خود را کامل کنید");
        }
        // Only counted: no order is created, so data is empty and count is "0".
        u.prescriptions++;
        return obj("data", new ArrayList<>(), "count", "0",
                "userMsg", "درخواست نسخه شما ثبت شد؛ همکاران ما به‌زودی با شما تماس می‌گیرند.");
    }

    private static ApiError shortOfMoney(int missing) {
        // errorId 701, and data1 carries the shortfall as text. A 50000 total against a 30000
        // balance gives "20000".
        return ApiError.handled(410, 701, "موجودی کیف پول برای این سفارش کافی نیست؛ "
                + Store.money(missing) + " کم دارید.").with("data1", String.valueOf(missing));
    }

    private void payFromWallet(User u, Order o, int amount) {
        store.post(u, 1, "پرداخت هزینه سفارش " + o.customCode, o.id, null, amount, 0);
        // walletPaid adds up every wallet debit of the order, so refundToWallet can return all of
        // it in one row.
        o.walletPaid += amount;
    }

    private void refundToWallet(User u, Order o) {
        // Zeroing below makes a repeated refund post nothing.
        if (o.walletPaid == 0) return;
        store.post(u, 2, "بازگشت هزینه سفارش " + o.customCode, o.id, null, 0, o.walletPaid);
        o.walletPaid = 0;
    }

    private Order ownOrder(Req r, User u) {
        Order o = store.orders.get(r.intGroup(1));
        // Someone else's order gets the same 404 as a missing one.
        if (o == null || o.userId != u.id) throw new ApiError(404, "سفارش پیدا نشد");
        return o;
    }

    private Object listOrders(Req r) {
        User u = user(r);
        List<Http.Filter> filters = r.filters();
        List<Order> mine = new ArrayList<>();
        for (Order o : store.orders.values()) {
            if (o.userId != u.id) continue;
            boolean keep = true;
            for (Http.Filter f : filters) {
                // Only status filters apply here; the rest are ignored.
                if (f.field.equals("status")) keep &= f.test(o.status);
            }
            if (keep) mine.add(o);
        }
        // Newest registration first; orders registered at the same time put the higher id first.
        mine.sort((a, b) -> a.registeredAt != b.registeredAt
                ? Long.compare(b.registeredAt, a.registeredAt) : Integer.compare(b.id, a.id));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Order o : page(mine, r)) data.add(myOrder(o));
        // count is taken before paging, like accList.
        return obj("data", data, "count", String.valueOf(mine.size()));
    }

    private Object cancelOrder(Req r) {
        User u = user(r);
        Order o = ownOrder(r, u);
        // Only in-progress orders, statuses 1 to 99, can be cancelled. 101 marks a cancellation by
        // the user, and moveOrder then refunds the wallet.
        if (o.status < 1 || o.status > 99) throw new ApiError(400, "این سفارش دیگر قابل لغو نیست");
        moveOrder(o, 101);
        return obj("id", o.id, "customCode", o.customCode, "status", o.status);
    }

    private Object accRiz(Req r) {
        Order o = ownOrder(r, user(r));
        // Rebuilds the breakdown from the fees stored on the order, not from a new quote.
        return obj("data", Pricing.rows(o.type, o.baseFare, o.typeExtra, o.codFee, o.discount, o.coupon, o.id));
    }

    private Object getOrder(Req r) {
        User u = user(r);
        Order o = ownOrder(r, u);
        Map<String, Object> m = datum(o);
        // Adds the driver, the place notes and the registerer to the registration keys from datum.
        m.put("driverID", o.driver == null ? null : o.driver.id);
        m.put("source_des", o.src.des);
        m.put("destination_des", o.dst.des);
        m.put("driverInfo", o.driver == null ? null
                : obj("id", String.valueOf(o.driver.id), "fullName", o.driver.fullName, "mobile", o.driver.mobile));
        m.put("registererInfo", obj("fullName", u.fullName, "mobile", u.mobile));
        return m;
    }

    /** Edits an in-progress order: {payType}, or {darHave, darAmount} (which re-prices it). */
    private Object updateOrder(Req r) {
        User u = user(r);
        Order o = ownOrder(r, u);
        if (o.status < 1 || o.status > 99) throw new ApiError(400, "فقط سفارش‌های در جریان قابل ویرایش هستند");
        JsonObject b = r.json();
        // payType wins when a body carries both payType and darHave, and darHave is then ignored.
        if (b.has("payType")) {
            int payType = Http.integer(b, "payType", 0);
            if (payType < 0 || payType > 3) throw new ApiError(400, "نوع پرداخت معتبر نیست");
            // Moving to the wallet charges the whole finalPrice at once. Moving away returns
            // everything walletPaid holds. Staying on the same type posts nothing.
            if (payType == 1 && o.payType != 1) {
                if (u.balance() < o.finalPrice()) throw shortOfMoney(o.finalPrice() - u.balance());
                payFromWallet(u, o, o.finalPrice());
            } else if (payType != 1 && o.payType == 1) {
                refundToWallet(u, o);
            }
            o.payType = payType;
        } else if (b.has("darHave")) {
            int darHave = Http.integer(b, "darHave", 0) == 1 ? 1 : 0;
            // Turning cash on delivery off forces the amount to 0, which always passes the ceiling
            // check below unless codMax is negative.
            int darAmount = darHave == 1 ? Http.integer(b, "darAmount", 0) : 0;
            // codMax defaults to 0 when unset, and then any positive amount is refused.
            int codMax = store.intSetting("codMax", 0);
            if (darHave == 1 && darAmount <= 0) throw new ApiError(400, "مبلغ پرداخت در محل معتبر نیست");
            if (darAmount > codMax) {
                throw new ApiError(400, "مبلغ پرداخت در محل از سقف " + Store.money(codMax) + " بیشتر است");
            }
            int codFee = darHave == 1 ? store.seed.pricing.codFee : 0;
            // Only the change in the COD fee moves money, and only for wallet orders. Adding a
            // 5000 fee debits 5000. Removing it credits 5000 back and lowers walletPaid by 5000,
            // since change is negative. Orders paid another way just store the new fee.
            int change = codFee - o.codFee;
            if (o.payType == 1 && change > 0) {
                if (u.balance() < change) throw shortOfMoney(change - u.balance());
                payFromWallet(u, o, change);
            } else if (o.payType == 1 && change < 0) {
                store.post(u, 2, "بازگشت کارمزد پرداخت در محل سفارش " + o.customCode, o.id, null, 0, -change);
                o.walletPaid += change;
            }
            o.codFee = codFee;
            o.darHave = darHave;
            o.darAmount = darAmount;
            o.darStatus = darHave == 1 ? 11 : 0;
        } else {
            throw new ApiError(400, "چیزی برای ویرایش فرستاده نشده است");
        }
        o.updatedAt = Store.now();
        return obj("id", o.id, "customCode", o.customCode, "status", o.status, "payType", o.payType,
                "finalPrice", o.finalPrice());
    }

    /**
     * Moves an order to a status. Cancelled (101-199): what the wallet paid goes back. Delivered
     * (>= 200): the cash the courier collected on delivery is credited to the owner's wallet.
     */
    private void moveOrder(Order o, int status) {
        // Any status is accepted; only the two ranges below move money.
        User owner = store.usersById.get(o.userId);
        o.status = status;
        o.updatedAt = Store.now();
        // 101 to 199 covers cancellation by the user (101) and by support (102 to 199).
        if (status >= 101 && status <= 199) refundToWallet(owner, o);
        if (status >= 200) {
            // The first delivery time is kept if the status is moved again.
            if (o.deliveredAt == 0) o.deliveredAt = o.updatedAt;
            // codCredited makes sure the collected cash is credited once, however many times the
            // order reaches 200 or above.
            if (o.darHave == 1 && !o.codCredited) {
                store.post(owner, 3, "وجه دریافتی در محل سفارش " + o.customCode, o.id, null, 0, o.darAmount);
                o.codCredited = true;
                o.darStatus = 0;
            }
        }
    }

    /** An order in the keys of the order registration answer (Datum). */
    private static Map<String, Object> datum(Order o) {
        // basePrice is baseFare + typeExtra, before the COD fee and discount.
        return obj("id", o.id, "parentId", o.parentId, "customCode", o.customCode, "type", o.type.id,
                "threshold", o.type.thresholdDeliver, "CarTypeId", o.carType.id, "user_id", o.userId,
                "basePrice", o.baseFare + o.typeExtra, "discount_id", null, "finalPrice", o.finalPrice(),
                "payType", o.payType, "driverID", o.driver == null ? null : o.driver.id, "DriverIdDelivery", null,
                "status", o.status,
                "source_latitude", o.src.lat, "source_longitude", o.src.lon, "source_address", o.src.address,
                "source_phone", o.src.phone, "source_name", o.src.name,
                "destination_latitude", o.dst.lat, "destination_longitude", o.dst.lon,
                "destination_address", o.dst.address, "destination_phone", o.dst.phone,
                "destination_name", o.dst.name,
                "registeredAt", (int) o.registeredAt, "OrderTar", Store.jalaliDate(o.registeredAt),
                "getTime", null, "deliverTime", null, "updatedAt", Store.isoTime(o.updatedAt),
                "carType", o.carType.title);
    }

    /** An order in the keys of the order lists (MyOrders). */
    private static Map<String, Object> myOrder(Order o) {
        long now = Store.now();
        // Whole minutes since registration. ElapsedHour and TimeLeft are derived from it: with
        // thresholdDeliver 90 and 35 minutes elapsed, TimeLeft is 55. Closed orders get 0.
        int minutes = (int) ((now - o.registeredAt) / 60);
        boolean open = o.status >= 1 && o.status <= 99;
        // statusDes is only set for 102 to 199, support cancellations; a cancellation by the user
        // (101) has none.
        return obj("id", o.id, "customCode", o.customCode, "finalPrice", o.finalPrice(),
                "priceText", Store.money(o.finalPrice()), "status", o.status, "status_text", statusText(o.status),
                "statusDes", o.status > 101 && o.status <= 199 ? "این سفارش از طرف پشتیبانی لغو شد." : null,
                "source_latitude", o.src.lat, "source_longitude", o.src.lon, "source_address", o.src.address,
                "source_name", o.src.name, "source_phone", o.src.phone,
                "destination_latitude", o.dst.lat, "destination_longitude", o.dst.lon,
                "destination_address", o.dst.address, "destination_name", o.dst.name,
                "destination_phone", o.dst.phone,
                "registeredAt", (int) o.registeredAt, "OrderTar", Store.jalaliDate(o.registeredAt),
                "OrderTime", Store.clock(o.registeredAt), "ElapsedHour", minutes / 60,
                "TimeLeft", open ? Math.max(0, o.type.thresholdDeliver - minutes) : 0,
                "deliverTime", o.deliveredAt == 0 ? null : String.valueOf(o.deliveredAt - o.registeredAt),
                "driverID", o.driver == null ? null : o.driver.id,
                "driverName", o.driver == null ? null : o.driver.fullName,
                "driverMobile", o.driver == null ? null : o.driver.mobile,
                "deliverType", o.carType.title + "، " + o.type.title, "couponSerial", o.coupon,
                "thresholdGet", o.type.thresholdGet, "thresholdDeliver", o.type.thresholdDeliver,
                "payType", o.payType, "payTypeStr", payTypeText(o.payType),
                "darHave", o.darHave, "darAmount", o.darAmount, "darStatus", o.darStatus);
    }

    /**
     * Statuses 1 to 5 and 101 have their own text. Any other status from 200 up reads as
     * delivered, 102 to 199 as cancelled by support, and any remaining value, such as 0 or 6 to
     * 100, as in progress.
     */
    private static String statusText(int status) {
        switch (status) {
            case 1: return "در انتظار پیک";
            case 2: return "پیک تعیین شد";
            case 3: return "پیک در راه مبدأ";
            case 4: return "بسته تحویل پیک شد";
            case 5: return "در راه مقصد";
            case 101: return "لغو شده";
            default:
                if (status >= 200) return "تحویل داده شد";
                if (status > 101 && status <= 199) return "لغو شده توسط پشتیبانی";
                return "در جریان";
        }
    }

    /**
     * 0 and any unknown value read as not set.
     */
    private static String payTypeText(int payType) {
        switch (payType) {
            case 1: return "اعتباری";
            case 2: return "نقدی در مبدأ";
            case 3: return "نقدی در مقصد";
            default: return "تعیین نشده";
        }
    }

    // ============================================================================ favourites

    private Object favorites(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Favorite f : user(r).favorites) {
            data.add(obj("id", f.id, "title", f.title, "address", f.address, "fullname", f.fullName,
                    "mobile", f.mobile, "pelak", f.pelak, "vahed", f.vahed,
                    "latitude", f.latitude, "longitude", f.longitude));
        }
        return obj("data", data);
    }

    private Object saveFavorite(Req r) {
        Store.Favorite f = store.newFavorite(user(r));
        // Created first, then filled. The answer carries the new id the client uses for PUT and
        // DELETE.
        setFavorite(f, r.json());
        return obj("id", f.id, "title", f.title);
    }

    private Object updateFavorite(Req r) {
        Store.Favorite f = ownFavorite(r);
        // setFavorite replaces every field, so an update that leaves a field out blanks it.
        setFavorite(f, r.json());
        return obj("id", f.id, "title", f.title);
    }

    private Object deleteFavorite(Req r) {
        User u = user(r);
        // ownFavorite looks only in the caller's list, so another user's favourite id gets 404 and
        // nothing is removed.
        u.favorites.remove(ownFavorite(r));
        return obj();
    }

    private Store.Favorite ownFavorite(Req r) {
        int id = r.intGroup(1);
        for (Store.Favorite f : user(r).favorites) {
            if (f.id == id) return f;
        }
        throw new ApiError(404, "مکان منتخب پیدا نشد");
    }

    /**
     * Absent text fields become "" and absent coordinates 0.
     */
    private static void setFavorite(Store.Favorite f, JsonObject b) {
        f.title = nonNull(Http.str(b, "title"));
        f.address = nonNull(Http.str(b, "address"));
        f.pelak = nonNull(Http.str(b, "pelak"));
        f.vahed = nonNull(Http.str(b, "vahed"));
        f.fullName = nonNull(Http.str(b, "fullname"));
        f.mobile = nonNull(Http.str(b, "mobile"));
        f.latitude = Http.dbl(b, "latitude", 0);
        f.longitude = Http.dbl(b, "longitude", 0);
    }

    // ============================================================================ images

    private Object driverImage(Req r) {
        // No session needed. Every driver gets the same image; a missing order or an order without
        // a driver gets a JSON 404.
        Order o = store.orders.get(r.intGroup(1));
        if (o == null || o.driver == null) return Reply.json(404, obj("error", "راننده‌ای برای این سفارش نیست"));
        return file("images/person.png");
    }

    private Reply file(String relative) {
        File f = new File(www, relative);
        // Also 404 when the path names a folder. The content type comes from the extension alone.
        if (!f.isFile()) return Reply.json(404, obj("error", "فایل پیدا نشد"));
        String type = relative.endsWith(".png") ? "image/png"
                : relative.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
        try {
            return new Reply(200, type, Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            throw new ApiError(500, "خواندن فایل ممکن نشد");
        }
    }

    // ============================================================================ test hooks

    /** GET /stub/code?mobile=M: the code last texted to that mobile (the SMS the user would read). */
    private Object hookCode(Req r) {
        String mobile = r.param("mobile");
        // The mobile is trimmed, as at login. 404 also comes once the code has been used, since
        // verify clears it.
        User u = mobile == null ? null : store.usersByMobile.get(mobile.trim());
        if (u == null || u.code == null) throw new ApiError(404, "کدی برای این شماره فرستاده نشده است");
        return obj("mobile", u.mobile, "code", u.code);
    }

    /**
     * POST /stub/order/{id}/status {status, driverName?, driverMobile?}: the dispatcher and driver
     * moving an order on; a driver name assigns that driver.
     */
    private Object hookOrderStatus(Req r) {
        Order o = store.orders.get(r.intGroup(1));
        if (o == null) throw new ApiError(404, "سفارش پیدا نشد");
        JsonObject b = r.json();
        int status = Http.integer(b, "status", -1);
        // A status is required; a missing one defaults to -1 and is refused.
        if (status < 0) throw new ApiError(400, "status لازم است");
        String driverName = Http.str(b, "driverName");
        // A driver is only assigned when a non-empty name is sent; otherwise the current driver
        // stays.
        if (driverName != null && !driverName.isEmpty()) o.driver = store.driver(driverName, Http.str(b, "driverMobile"));
        // Goes through moveOrder, so a cancellation here refunds the wallet and a delivery credits
        // the cash as it would for the app.
        moveOrder(o, status);
        return myOrder(o);
    }

    /**
     * POST /stub/user?mobile=M {fullName?, address?, tel1?, email?, shaba?, nPezeshki?, lat?, lon?,
     * blocked?, expireCode?}: an operator changing an account (e.g. clearing the name or address so
     * that appConfig asks for the profile, blocking it, or letting the texted code run out). Answers
     * the account as it now is, its push key included.
     */
    private Object hookUser(Req r) {
        String mobile = r.param("mobile");
        User u = mobile == null ? null : store.usersByMobile.get(mobile.trim());
        if (u == null) throw new ApiError(404, "کاربر پیدا نشد");
        JsonObject b = r.json();
        // The same present-key rules as updateUser apply; mobile is not a profile field, so it
        // cannot change here.
        setProfile(u, b);
        if (b.has("blocked")) u.blocked = Http.bool(b, "blocked");
        // Setting codeExpiresAt to 0 makes verify's next check answer 410.
        if (Http.bool(b, "expireCode")) u.codeExpiresAt = 0;
        Map<String, Object> out = profile(u);
        out.put("id", String.valueOf(u.id));
        out.put("blocked", u.blocked);
        out.put("profile", u.profileLevel());
        out.put("pushKey", u.pushKey);
        return out;
    }

    /** POST /stub/service {closed?, notice?}: close the service or show a notice at start-up; null or "" clears. */
    private Object hookService(Req r) {
        JsonObject b = r.json();
        // Only keys present change anything. An empty or null value clears the message, so
        // appConfig stops answering 4 or 5.
        if (b.has("closed")) store.closedMessage = emptyToNull(Http.str(b, "closed"));
        if (b.has("notice")) store.noticeMessage = emptyToNull(Http.str(b, "notice"));
        return obj("closed", store.closedMessage, "notice", store.noticeMessage);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }
}
