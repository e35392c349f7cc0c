/*
 * Part of the stand-in server for the app's backend, which can't be had here: the state it keeps in
 * memory (users, sessions, orders, wallet ledgers, favourites, payments) and the seed it starts from.
 */
package ir.cylanor.map.stub;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    static final ZoneId ZONE = ZoneId.of("Asia/Tehran");

    /** How long a texted verification code stays good. */
    static final long CODE_SECONDS = 10 * 60;

    private static final String REFERRAL_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    final Seed seed;
    final SecureRandom random = new SecureRandom();
    final Map<String, User> usersByMobile = new HashMap<>();
    final Map<Integer, User> usersById = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Payment> payments = new HashMap<>();
    final Map<String, Driver> driversByMobile = new HashMap<>();

    /** Set by the test hook: the service is closed (appConfig 4) or shows a notice (appConfig 5). */
    String closedMessage;
    String noticeMessage;

    private int nextUserId = 1;
    private int nextOrderId = 1001;
    private int nextFavoriteId = 1;
    private int nextLedgerId = 1;
    private int nextPaymentId = 5001;
    private int nextDriverId = 301;

    Store(File dataDir) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dataDir, "data/seed.json").toPath()),
                StandardCharsets.UTF_8)) {
            seed = Http.GSON.fromJson(in, Seed.class);
        } catch (JsonSyntaxException e) {
            throw new IOException("data/seed.json: " + e.getMessage(), e);
        }
    }

    // ----------------------------------------------------------------------------- seed model

    static final class Seed {
        Versions versions;
        Settings settings;
        List<OrderType> orderTypes;
        List<CarType> carTypes;
        Rates pricing;
        List<Coupon> coupons;
    }

    static final class Versions {
        int minSupported;
        int latest;
    }

    static final class Settings {
        int lastNameId;
        List<NameValue> nameValues;
    }

    static final class NameValue {
        String name;
        String value;
    }

    static final class OrderType {
        int id;
        int isActive;
        String title;
        String descriptions;
        int price;
        int priceZarib;
        int thresholdGet;
        int thresholdDeliver;
    }

    static final class CarType {
        int id;
        String title;
        int base;
        int perKm;
        int minFare;
    }

    static final class Rates {
        int roundTo;
        int codFee;
    }

    static final class Coupon {
        String code;
        int percent;
        int max;
        int amount;
        boolean active;
        String des;
    }

    String setting(String name) {
        for (NameValue nv : seed.settings.nameValues) {
            if (nv.name.equals(name)) return nv.value;
        }
        return null;
    }

    int intSetting(String name, int def) {
        try {
            return Integer.parseInt(setting(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    OrderType orderType(int id) {
        for (OrderType t : seed.orderTypes) {
            if (t.id == id) return t;
        }
        return null;
    }

    CarType carType(int id) {
        for (CarType c : seed.carTypes) {
            if (c.id == id) return c;
        }
        return null;
    }

    // ----------------------------------------------------------------------------- state model

    static final class User {
        int id;
        String mobile;
        String fullName = "";
        String address = "";
        String tel1 = "";
        String email = "";
        String shaba = "";
        String nPezeshki;
        Double lat;
        Double lon;
        boolean verified;
        boolean blocked;
        String moarefCode;
        String agentCode;
        String pushKey;
        String deviceId;
        long registeredAt;
        String code;
        long codeExpiresAt;
        int prescriptions;
        final List<Favorite> favorites = new ArrayList<>();
        final List<LedgerRow> ledger = new ArrayList<>();

        int balance() {
            int sum = 0;
            for (LedgerRow row : ledger) sum += row.bes - row.bed;
            return sum;
        }

        /** 2: the name is missing (must be filled now); 1: address or email missing; 0: complete. */
        int profileLevel() {
            if (fullName.trim().isEmpty()) return 2;
            if (address.trim().isEmpty() || email.trim().isEmpty()) return 1;
            return 0;
        }

        /** The IBAN is kept with its "IR" prefix; the app sends a bare "IR" for an empty field. */
        boolean hasShaba() {
            return shaba.replaceFirst("^(?i)IR", "").trim().length() > 0;
        }
    }

    static final class Session {
        final String token;
        final User user;
        /** Set once the code texted for this login is entered: only then the token opens the API. */
        boolean verified;

        Session(String token, User user) {
            this.token = token;
            this.user = user;
        }
    }

    static final class Favorite {
        int id;
        String title;
        String address;
        String pelak;
        String vahed;
        String fullName;
        String mobile;
        double latitude;
        double longitude;
    }

    /** A wallet ledger row: bes (credit) raises the balance, bed (debit) lowers it. */
    static final class LedgerRow {
        int id;
        long time;
        int accType;
        String accTypeStr;
        Integer orderId;
        String des;
        int bed;
        int bes;
    }

    static final class Point {
        double lat;
        double lon;
        String address;
        String name;
        String phone;
        String des;
    }

    static final class Driver {
        int id;
        String fullName;
        String mobile;
    }

    static final class Order {
        int id;
        int parentId;
        int userId;
        String customCode;
        OrderType type;
        CarType carType;
        int status;
        int payType;
        int darHave;
        int darAmount;
        int darStatus;
        Point src;
        Point dst;
        double km;
        String coupon;
        int baseFare;
        int typeExtra;
        int codFee;
        int discount;
        /** What the wallet paid for this order and gets back if it is cancelled. */
        int walletPaid;
        boolean codCredited;
        long registeredAt;
        long updatedAt;
        long deliveredAt;
        Driver driver;

        int finalPrice() {
            return baseFare + typeExtra + codFee - discount;
        }
    }

    static final class Payment {
        int id;
        int userId;
        int amount;
        String successUrl;
        String authority;
        long createdAt;
    }

    // ----------------------------------------------------------------------------- state changes

    User newUser(String mobile) {
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.registeredAt = now();
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(REFERRAL_CHARS.charAt(random.nextInt(REFERRAL_CHARS.length())));
            u.moarefCode = sb.toString();
        } while (userByMoarefCode(u.moarefCode) != null);
        usersByMobile.put(mobile, u);
        usersById.put(u.id, u);
        return u;
    }

    User userByMoarefCode(String code) {
        for (User u : usersById.values()) {
            if (u.moarefCode.equalsIgnoreCase(code)) return u;
        }
        return null;
    }

    Session newSession(User u) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        Session s = new Session(Base64.getUrlEncoder().withoutPadding().encodeToString(bytes), u);
        sessions.put(s.token, s);
        return s;
    }

    /** A new random 5-digit code, "texted" to the user: printed to the server's output. */
    void textCode(User u) {
        u.code = String.valueOf(10000 + random.nextInt(90000));
        u.codeExpiresAt = now() + CODE_SECONDS;
        System.out.println("SMS to " + u.mobile + ": code " + u.code);
    }

    Favorite newFavorite(User u) {
        Favorite f = new Favorite();
        f.id = nextFavoriteId++;
        u.favorites.add(f);
        return f;
    }

    void post(User u, int accType, String accTypeStr, Integer orderId, String des, int bed, int bes) {
        LedgerRow row = new LedgerRow();
        row.id = nextLedgerId++;
        row.time = now();
        row.accType = accType;
        row.accTypeStr = accTypeStr;
        row.orderId = orderId;
        row.des = des;
        row.bed = bed;
        row.bes = bes;
        u.ledger.add(row);
    }

    Order newOrder(User u) {
        Order o = new Order();
        o.id = nextOrderId++;
        o.userId = u.id;
        o.customCode = String.valueOf(100000 + o.id);
        o.registeredAt = now();
        o.updatedAt = o.registeredAt;
        orders.put(o.id, o);
        return o;
    }

    Payment newPayment(User u, int amount, String successUrl) {
        Payment p = new Payment();
        p.id = nextPaymentId++;
        p.userId = u.id;
        p.amount = amount;
        p.successUrl = successUrl;
        p.authority = "A" + Long.toString(Math.abs(random.nextLong()), 36);
        p.createdAt = now();
        payments.put(p.id, p);
        return p;
    }

    Driver driver(String fullName, String mobile) {
        String key = mobile == null ? "" : mobile;
        Driver d = driversByMobile.get(key);
        if (d == null) {
            d = new Driver();
            d.id = nextDriverId++;
            d.mobile = key;
            driversByMobile.put(key, d);
        }
        d.fullName = fullName;
        return d;
    }

    // ----------------------------------------------------------------------------- helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Jalali (Solar Hijri) date of an instant in Tehran as yyyymmdd, e.g. 14030101. */
    static int jalaliDate(long epochSeconds) {
        LocalDate d = Instant.ofEpochSecond(epochSeconds).atZone(ZONE).toLocalDate();
        int[] j = toJalali(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        return j[0] * 10000 + j[1] * 100 + j[2];
    }

    /** The same date as text, e.g. 1403/01/01. */
    static String jalaliText(long epochSeconds) {
        int d = jalaliDate(epochSeconds);
        return String.format(Locale.US, "%04d/%02d/%02d", d / 10000, d / 100 % 100, d % 100);
    }

    static String clock(long epochSeconds) {
        ZonedDateTime t = Instant.ofEpochSecond(epochSeconds).atZone(ZONE);
        return String.format(Locale.US, "%02d:%02d", t.getHour(), t.getMinute());
    }

    static String isoTime(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).toString();
    }

    /** Gregorian to Jalali by day count: 33-year cycles of 12053 days, 4-year runs of 1461. */
    static int[] toJalali(int gy, int gm, int gd) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + daysBeforeMonth[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    static String money(int amount) {
        return String.format(Locale.US, "%,d", amount) + " ریال";
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
