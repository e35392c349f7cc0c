/*
 * Part of the stand-in server for the geocoders the app asks (Nominatim and Neshan), which can't be
 * had here: search and reverse geocoding over a small gazetteer of places around Mashhad.
 */
package ir.cylanor.map.stub;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ir.cylanor.map.stub.Http.Reply;
import ir.cylanor.map.stub.Http.Req;

import static ir.cylanor.map.stub.Http.obj;

final class Geocoder {
    /** Farther than this from every place, a point has no address. */
    private static final double REVERSE_KM = 25;

    static final class Place {
        String name;
        String latin;
        String street;
        String city;
        String county;
        double lat;
        double lon;
    }

    static final class Gazetteer {
        String province;
        String country;
        List<Place> places;
    }

    private final Gazetteer gazetteer;

    Geocoder(File dataDir) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dataDir, "data/places.json").toPath()),
                StandardCharsets.UTF_8)) {
            gazetteer = Http.GSON.fromJson(in, Gazetteer.class);
        } catch (JsonSyntaxException e) {
            throw new IOException("data/places.json: " + e.getMessage(), e);
        }
    }

    void register(Http.Router r) {
        // nominatim.openstreetmap.org
        r.add("GET", "/reverse", false, this::nominatimReverse);
        r.add("GET", "/search", false, this::nominatimSearch);
        // api.neshan.org
        r.add("GET", "/v2/reverse", false, this::neshanReverse);
        r.add("GET", "/v1/search", false, this::neshanSearch);
    }

    // ----------------------------------------------------------------------------- Nominatim

    private Object nominatimReverse(Req r) {
        Place p = nearest(r.doubleParam("lat"), r.doubleParam("lon"));
        if (p == null) return obj("error", "Unable to geocode");
        return obj("place_id", gazetteer.places.indexOf(p) + 1, "lat", String.valueOf(p.lat),
                "lon", String.valueOf(p.lon), "display_name", displayName(p));
    }

    /** A bare JSON array, at most limit places, inside the viewbox when bounded=1. */
    private Object nominatimSearch(Req r) {
        String q = r.param("q");
        // The limit is used here exactly as given, with no upper cap. Nominatim caps search
        // results at 40 however large the limit is.
        int limit = r.intParam("limit", 10);
        double[] box = null;
        String viewbox = r.param("viewbox");
        // Without bounded=1 this stub ignores the viewbox entirely. Nominatim still uses the
        // viewbox in that case to prefer results that fall inside it.
        if ("1".equals(r.param("bounded")) && viewbox != null) {
            String[] v = viewbox.split(",");
            if (v.length != 4) throw new Http.ApiError(400, "viewbox must be x1,y1,x2,y2");
            box = new double[4];
            try {
                for (int i = 0; i < 4; i++) box[i] = Double.parseDouble(v[i].trim());
            } catch (NumberFormatException e) {
                throw new Http.ApiError(400, "viewbox must be x1,y1,x2,y2");
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Place p : match(q)) {
            if (out.size() >= limit) break;
            if (box != null && !inBox(p, box)) continue;
            out.add(obj("place_id", gazetteer.places.indexOf(p) + 1, "lat", String.valueOf(p.lat),
                    "lon", String.valueOf(p.lon), "display_name", displayName(p)));
        }
        return Reply.json(200, out);
    }

    /** Comma-separated from the most to the least precise part, as Nominatim writes it. */
    private String displayName(Place p) {
        List<String> parts = new ArrayList<>();
        parts.add(p.name);
        if (p.street != null && !p.street.equals(p.name)) parts.add(p.street);
        if (!p.city.equals(p.name)) parts.add(p.city);
        parts.add(p.county);
        parts.add(gazetteer.province);
        parts.add(gazetteer.country);
        return String.join(", ", parts);
    }

    private static boolean inBox(Place p, double[] box) {
        return p.lon >= Math.min(box[0], box[2]) && p.lon <= Math.max(box[0], box[2])
                && p.lat >= Math.min(box[1], box[3]) && p.lat <= Math.max(box[1], box[3]);
    }

    // ----------------------------------------------------------------------------- Neshan

    private Object neshanReverse(Req r) {
        Reply refused = checkKey(r);
        if (refused != null) return refused;
        Place p = nearest(r.doubleParam("lat"), r.doubleParam("lng"));
        if (p == null) return Reply.json(404, obj("status", "ERROR", "message", "no address here"));
        List<Map<String, Object>> addresses = new ArrayList<>();
        addresses.add(obj("formatted", neshanAddress(p)));
        return obj("status", "OK", "addresses", addresses);
    }

    /** Places matching term, nearest to (lat, lng) first. */
    private Object neshanSearch(Req r) {
        Reply refused = checkKey(r);
        if (refused != null) return refused;
        final double lat = r.doubleParam("lat");
        final double lng = r.doubleParam("lng");
        List<Place> found = match(r.param("term"));
        found.sort((a, b) -> Double.compare(Store.km(lat, lng, a.lat, a.lon), Store.km(lat, lng, b.lat, b.lon)));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Place p : found) {
            items.add(obj("title", p.name, "address", neshanAddress(p), "region", p.city,
                    "location", obj("x", p.lon, "y", p.lat)));
        }
        return obj("count", items.size(), "items", items);
    }

    private static Reply checkKey(Req r) {
        String key = r.header("api-key");
        // This stub lets any non-blank api-key through. Neshan also refuses a key it does not
        // recognise.
        if (key == null || key.trim().isEmpty()) {
            return Reply.json(401, obj("status", "ERROR", "message", "api-key header missing"));
        }
        return null;
    }

    private static String neshanAddress(Place p) {
        StringBuilder sb = new StringBuilder(p.city);
        if (p.street != null && !p.street.equals(p.name)) sb.append("، ").append(p.street);
        if (!p.name.equals(p.city)) sb.append("، ").append(p.name);
        return sb.toString();
    }

    // ----------------------------------------------------------------------------- gazetteer

    private Place nearest(double lat, double lon) {
        Place best = null;
        double bestKm = REVERSE_KM;
        for (Place p : gazetteer.places) {
            double d = Store.km(lat, lon, p.lat, p.lon);
            if (d <= bestKm) {
                best = p;
                bestKm = d;
            }
        }
        return best;
    }

    /** Places whose names hold every word of the query, those whose name starts with it first. */
    private List<Place> match(String query) {
        String q = normalize(query == null ? "" : query);
        List<Place> starts = new ArrayList<>();
        List<Place> others = new ArrayList<>();
        if (q.isEmpty()) return starts;
        for (Place p : gazetteer.places) {
            String name = normalize(p.name);
            String latin = p.latin == null ? "" : normalize(p.latin);
            String all = name + " " + latin + " " + normalize(p.street == null ? "" : p.street) + " " + normalize(p.city);
            boolean every = true;
            for (String word : q.split(" ")) every &= all.contains(word);
            if (!every) continue;
            if (name.startsWith(q) || latin.startsWith(q)) starts.add(p);
            else others.add(p);
        }
        starts.addAll(others);
        return starts;
    }

    /** Folds Arabic letter forms to Persian ones, zero-width non-joiners and case to plain text. */
    static String normalize(String s) {
        return s.replace('ي', 'ی').replace('ى', 'ی').replace('ك', 'ک').replace('ة', 'ه')
                .replace('أ', 'ا').replace('إ', 'ا').replace('\u200c', ' ')
                .toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }
}
