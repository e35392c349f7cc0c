/*
 * Part of the stand-in server for the app's backend, geocoders and payment gateway, which can't be
 * had here: the small HTTP layer the routes are written on (request, reply, error, router).
 */
package ir.cylanor.map.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    /** Application header value every backend route carries (CylanorService). */
    static final String APPLICATION = "cylanorMobilePrz";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final Pattern FILTER = Pattern.compile("filter\\[(\\w+)\\](>=|<=|>|<|=)(-?\\d+)");

    private Http() {
    }

    /** One incoming request: body read, query decoded, and the groups of the matched route. */
    static final class Req {
        final String method;
        final String path;
        final String rawQuery;
        final String host;
        final HttpExchange exchange;
        final byte[] body;
        private final Map<String, String> params = new LinkedHashMap<>();
        private JsonObject json;
        private String[] groups = new String[0];

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            this.path = exchange.getRequestURI().getRawPath();
            this.rawQuery = exchange.getRequestURI().getRawQuery();
            String h = exchange.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
            this.body = readAll(exchange.getRequestBody());
            if (rawQuery != null) {
                for (String part : rawQuery.split("&")) {
                    if (part.isEmpty()) continue;
                    int eq = part.indexOf('=');
                    String key = decode(eq < 0 ? part : part.substring(0, eq));
                    String value = eq < 0 ? "" : decode(part.substring(eq + 1));
                    if (!params.containsKey(key)) params.put(key, value);
                }
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The decoded value of a query parameter, or null. */
        String param(String name) {
            return params.get(name);
        }

        int intParam(String name, int def) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "پارامتر " + name + " باید عدد باشد");
            }
        }

        double doubleParam(String name) {
            String v = params.get(name);
            try {
                return Double.parseDouble(v.trim());
            } catch (RuntimeException e) {
                throw new ApiError(400, "پارامتر " + name + " باید عدد باشد");
            }
        }

        /**
         * The filters of the query as sent on the wire, e.g. filter[status]%3E=1 and
         * filter[status]%3C100 (brackets plain, '<' and '>' percent-encoded, some without '=').
         */
        List<Filter> filters() {
            List<Filter> out = new ArrayList<>();
            if (rawQuery == null) return out;
            for (String part : rawQuery.split("&")) {
                Matcher m = FILTER.matcher(decode(part));
                if (m.matches()) out.add(new Filter(m.group(1), m.group(2), Integer.parseInt(m.group(3))));
            }
            return out;
        }

        /** The JSON body as an object; an empty body reads as {}. */
        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        if (!e.isJsonObject()) throw new ApiError(400, "بدنه درخواست باید یک شیء JSON باشد");
                        json = e.getAsJsonObject();
                    } catch (JsonParseException e) {
                        throw new ApiError(400, "بدنه درخواست JSON معتبر نیست");
                    }
                }
            }
            return json;
        }

        String group(int i) {
            return groups[i - 1];
        }

        int intGroup(int i) {
            return Integer.parseInt(groups[i - 1]);
        }
    }

    /** A filter[field]OPvalue condition of a list query. */
    static final class Filter {
        final String field;
        final String op;
        final int value;

        Filter(String field, String op, int value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }

        boolean test(int v) {
            switch (op) {
                case ">=": return v >= value;
                case "<=": return v <= value;
                case ">": return v > value;
                case "<": return v < value;
                default: return v == value;
            }
        }
    }

    /** A finished answer: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=UTF-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(int status, String page) {
            return new Reply(status, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * An error answer. Its body always has "error"; the 410 cases add errorId, msg and data1 in the
     * same object, so ErrorResponses, HandledErrorResponses and ExceptionReponses all read it.
     */
    static final class ApiError extends RuntimeException {
        final int status;
        final Map<String, Object> body = new LinkedHashMap<>();

        ApiError(int status, String error) {
            super(error);
            this.status = status;
            body.put("error", error);
        }

        /** A handled error: errorId and msg beside error. */
        static ApiError handled(int status, int errorId, String msg) {
            ApiError e = new ApiError(status, msg);
            e.body.put("errorId", errorId);
            e.body.put("msg", msg);
            return e;
        }

        ApiError with(String key, Object value) {
            body.put(key, value);
            return this;
        }
    }

    /** Thrown for a fault that drops the connection with no answer, as a lost network does. */
    static final class Dropped extends RuntimeException {
    }

    interface Handler {
        /** Returns a Reply, or any value to send as 200 JSON. */
        Object handle(Req r);
    }

    /** Routes by method and path (hosts are not told apart: no two of them share a path). */
    static final class Router {
        private static final class Route {
            final String method;
            final Pattern pattern;
            final boolean backend;
            final Handler handler;

            Route(String method, Pattern pattern, boolean backend, Handler handler) {
                this.method = method;
                this.pattern = pattern;
                this.backend = backend;
                this.handler = handler;
            }
        }

        private final List<Route> routes = new ArrayList<>();
        /** Test faults {method, path pattern, status}: status 0 drops the connection. */
        private final List<Object[]> faults = new ArrayList<>();
        private final Object lock;

        Router(Object lock) {
            this.lock = lock;
        }

        /** A backend route checks the Application header the app sends on every backend call. */
        void add(String method, String pathRegex, boolean backend, Handler handler) {
            routes.add(new Route(method, Pattern.compile(pathRegex), backend, handler));
        }

        /** Until clearFaults(), each request with this method and path gets status and an empty body (0: no answer). */
        synchronized void fail(String method, String pathRegex, int status) {
            faults.add(new Object[]{method, Pattern.compile(pathRegex), status});
        }

        synchronized void clearFaults() {
            faults.clear();
        }

        private synchronized Reply fault(Req r) {
            for (Object[] f : faults) {
                if (!f[0].equals(r.method) || !((Pattern) f[1]).matcher(r.path).matches()) continue;
                if ((Integer) f[2] == 0) throw new Dropped();
                return new Reply((Integer) f[2], "application/json; charset=UTF-8", new byte[0]);
            }
            return null;
        }

        Reply dispatch(Req r) {
            Reply faulty = fault(r);
            if (faulty != null) return faulty;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(r.method)) continue;
                r.groups = new String[m.groupCount()];
                for (int i = 0; i < r.groups.length; i++) r.groups[i] = m.group(i + 1);
                if (route.backend && !APPLICATION.equals(r.header("Application"))) {
                    throw new ApiError(400, "سرآیند Application درخواست معتبر نیست");
                }
                Object out;
                synchronized (lock) {
                    out = route.handler.handle(r);
                }
                return out instanceof Reply ? (Reply) out : Reply.json(200, out);
            }
            throw new ApiError(pathKnown ? 405 : 404, pathKnown ? "این متد برای این مسیر پشتیبانی نمی‌شود" : "مسیر پیدا نشد");
        }
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** A string member, numbers given as text; null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) return def;
        try {
            return (int) Math.round(e.getAsDouble());
        } catch (RuntimeException ex) {
            throw new ApiError(400, "مقدار " + key + " باید عدد باشد");
        }
    }

    static double dbl(JsonObject o, String key, double def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) return def;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            throw new ApiError(400, "مقدار " + key + " باید عدد باشد");
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return false;
        String v = e.getAsString();
        return v.equals("true") || v.equals("1");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiError(400, "رشته پرس‌وجو معتبر نیست");
        }
    }
}
