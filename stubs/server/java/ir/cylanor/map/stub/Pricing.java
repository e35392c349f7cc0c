/*
 * Part of the stand-in server for the app's backend, which can't be had here: the price of a
 * delivery, from the seed's rates, the points (great-circle distance of every leg), the vehicle,
 * the order type, a coupon and the cash-on-delivery fee.
 */
package ir.cylanor.map.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static ir.cylanor.map.stub.Http.obj;

final class Pricing {
    /** Riz row types of a price breakdown. */
    static final int ROW_BASE = 1;
    static final int ROW_ORDER_TYPE = 2;
    static final int ROW_COD = 3;
    static final int ROW_COUPON = 4;

    private final Store store;

    Pricing(Store store) {
        this.store = store;
    }

    /** One order to be: a source, a destination and its share of the price. */
    static final class Leg {
        Store.Point src;
        Store.Point dst;
        double km;
        int baseFare;
        int typeExtra;
        int codFee;
        int discount;

        int price() {
            return baseFare + typeExtra + codFee - discount;
        }
    }

    static final class Quote {
        Store.OrderType type;
        Store.CarType carType;
        Store.Coupon coupon;
        int darHave;
        int darAmount;
        final List<Leg> legs = new ArrayList<>();

        int total() {
            int sum = 0;
            for (Leg leg : legs) sum += leg.price();
            return sum;
        }

        int totalBeforeDiscount() {
            return total() + discount();
        }

        int discount() {
            int sum = 0;
            for (Leg leg : legs) sum += leg.discount;
            return sum;
        }
    }

    /**
     * Prices the body of a quote or an order: the first source and destination, plus multiPoints,
     * each one more source (isSrc) delivering to the destination or one more destination served
     * from the source. One leg becomes one order.
     */
    Quote quote(JsonObject b) {
        Quote q = new Quote();
        q.type = store.orderType(Http.integer(b, "type", 0));
        if (q.type == null || q.type.isActive != 2) throw new Http.ApiError(400, "نوع سفارش معتبر نیست");
        q.carType = store.carType(Http.integer(b, "carTypeId", 0));
        if (q.carType == null) throw new Http.ApiError(400, "نوع وسیله نقلیه معتبر نیست");

        String code = Http.str(b, "coupon");
        if (code != null && !code.trim().isEmpty()) {
            for (Store.Coupon c : store.seed.coupons) {
                if (c.active && c.code.equalsIgnoreCase(code.trim())) q.coupon = c;
            }
            if (q.coupon == null) throw new Http.ApiError(400, "کد تخفیف معتبر نیست");
        }

        q.darHave = Http.integer(b, "darHave", 0) == 1 ? 1 : 0;
        if (q.darHave == 1) {
            q.darAmount = Http.integer(b, "darAmount", 0);
            int codMax = store.intSetting("codMax", 0);
            if (q.darAmount <= 0) throw new Http.ApiError(400, "مبلغ پرداخت در محل معتبر نیست");
            if (q.darAmount > codMax) {
                throw new Http.ApiError(400, "مبلغ پرداخت در محل از سقف " + Store.money(codMax) + " بیشتر است");
            }
        }

        Store.Point src = point(b, "source_");
        Store.Point dst = point(b, "destination_");
        q.legs.add(leg(q, src, dst));
        JsonElement multi = b.get("multiPoints");
        if (multi != null && multi.isJsonArray()) {
            for (JsonElement e : multi.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                Store.Point extra = point(p, "");
                q.legs.add(Http.bool(p, "isSrc") ? leg(q, extra, dst) : leg(q, src, extra));
            }
        }
        if (q.darHave == 1) q.legs.get(0).codFee = store.seed.pricing.codFee;
        return q;
    }

    private Leg leg(Quote q, Store.Point src, Store.Point dst) {
        Leg leg = new Leg();
        leg.src = src;
        leg.dst = dst;
        leg.km = Store.km(src.lat, src.lon, dst.lat, dst.lon);
        leg.baseFare = Math.max(q.carType.minFare, roundUp(q.carType.base + q.carType.perKm * leg.km));
        int typed = roundUp(leg.baseFare * q.type.priceZarib / 100.0 + q.type.price);
        leg.typeExtra = typed - leg.baseFare;
        if (q.coupon != null) {
            int off = q.coupon.amount > 0 ? q.coupon.amount
                    : Math.min(typed * q.coupon.percent / 100 / 100 * 100, q.coupon.max);
            leg.discount = Math.min(off, typed);
        }
        return leg;
    }

    private int roundUp(double amount) {
        int step = Math.max(1, store.seed.pricing.roundTo);
        return (int) Math.ceil(amount / step) * step;
    }

    /** A point from the keys prefix+latitude, prefix+longitude, prefix+address, ... of a body. */
    private static Store.Point point(JsonObject o, String prefix) {
        Store.Point p = new Store.Point();
        p.lat = Http.dbl(o, prefix + "latitude", 0);
        p.lon = Http.dbl(o, prefix + "longitude", 0);
        p.address = Http.str(o, prefix + "address");
        p.name = Http.str(o, prefix + "name");
        p.phone = Http.str(o, prefix + "phone");
        p.des = Http.str(o, prefix + "des");
        return p;
    }

    /**
     * The breakdown rows (Riz): the first row's bed is the base fare, the others add (bed) or take
     * off (bes), so that they sum to the price.
     */
    static List<Map<String, Object>> rows(Store.OrderType type, int baseFare, int typeExtra, int codFee,
                                          int discount, String coupon, Integer orderId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row(orderId, ROW_BASE, "کرایه پایه", baseFare, 0));
        if (typeExtra > 0) rows.add(row(orderId, ROW_ORDER_TYPE, "هزینه " + type.title, typeExtra, 0));
        if (typeExtra < 0) rows.add(row(orderId, ROW_ORDER_TYPE, "تخفیف " + type.title, 0, -typeExtra));
        if (codFee > 0) rows.add(row(orderId, ROW_COD, "کارمزد پرداخت در محل", codFee, 0));
        if (discount > 0) rows.add(row(orderId, ROW_COUPON, "کد تخفیف " + coupon, 0, discount));
        return rows;
    }

    private static Map<String, Object> row(Integer orderId, int type, String des, int bed, int bes) {
        return obj("id", orderId == null ? null : orderId * 10 + type, "orderId", orderId, "type", type,
                "typeStr", des, "des", des, "bed", bed, "bes", bes);
    }
}
