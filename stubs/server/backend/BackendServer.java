/*
 * Stand-in for the app's backend web API (string resources base_url = http://127.0.0.1:8089/tow/ and
 * base_url_shop_receipt = http://127.0.0.1:8089/shop/) and for the Firebase Remote Config values
 * (GET /remoteconfig), which can't be had here. Plain JDK HttpServer + Gson. It holds drivers, loads,
 * auto-dispatch offers and reference data read from seed.json beside it at every start, answers
 * in the shapes the app's models and webparser/ parsers read, and changes its state from what the
 * app submits. Endpoint names are matched case-insensitively; "//" in a path counts as "/".
 * Start alone from the project root:
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar stubs/server/backend/BackendServer.java
 * In tests: BackendServer s = new BackendServer(); s.start(); ... s.stop();
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class BackendServer {
    public static final int PORT = 8089;
    static final String BAD_LOGIN = "Invalid user name or password";
    static final String NO_LOAD = "No such load for this driver in this state";
    private static final Pattern TIME = Pattern.compile("(fmt:|net:)?now([+-]\\d+)?");

    private HttpServer http;
    /** seed.json as read: drivers, reference data, remote config, app version (drivers change in place). */
    private JsonObject seed;
    /** load id -> {program ("tow"/"cr"), status (2 assigned, 8 picked, 3 delivered), driver, load (as listed), what was submitted}. */
    private final Map<String, JsonObject> loads = new LinkedHashMap<>();
    /** STOCK_ID -> auto-dispatch offer not yet accepted. */
    private final Map<String, JsonObject> offers = new LinkedHashMap<>();
    private JsonArray appLogs;
    private long lastLoadId;

    public static void main(String[] args) throws IOException {
        new BackendServer().start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + PORT + "/ (tow/, shop/, remoteconfig)");
    }

    /** Reads seed.json afresh and listens on 127.0.0.1:8089. */
    public synchronized void start() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/backend/seed.json"));
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = resolveTimes(JsonParser.parseReader(reader)).getAsJsonObject();
        }
        loads.clear();
        offers.clear();
        appLogs = new JsonArray();
        lastLoadId = 0;
        JsonObject template = seed.getAsJsonObject("loadTemplate");
        for (JsonElement e : seed.getAsJsonArray("loads")) {
            JsonObject rec = e.getAsJsonObject();
            rec.add("load", merge(template.deepCopy(), rec.getAsJsonObject("load")));
            String id = str(rec.getAsJsonObject("load"), "id");
            loads.put(id, rec);
            lastLoadId = Math.max(lastLoadId, Long.parseLong(id));
        }
        for (JsonElement e : seed.getAsJsonArray("offers")) offers.put(str(e.getAsJsonObject(), "STOCK_ID"), e.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Not synchronized: HttpServer.stop waits for a request in flight, which needs this lock to finish. */
    public void stop() {
        HttpServer h = http;
        http = null;
        if (h != null) h.stop(0);
    }

    // ---- values a test sets or reads (call after start) ----

    /** The maintenance banner (Remote Config parameter named by seed's bannerParam). */
    public synchronized void setBanner(boolean show, String message) {
        JsonObject banner = new JsonObject();
        banner.addProperty("show_banner", show);
        banner.addProperty("banner_message", message);
        banner.addProperty("banner_color", "red");
        banner.add("branches", new JsonArray());
        banner.addProperty("login_message", message);
        setRemoteConfig(str(seed, "bannerParam"), banner.toString());
    }

    public synchronized void setRemoteConfig(String name, String value) {
        seed.getAsJsonObject("remoteConfig").addProperty(name, value);
    }

    /** The version GetAppVersion reports; above the installed major.minor the app forces an update. */
    public synchronized void setAppVersion(String version) {
        seed.addProperty("appVersion", version);
    }

    public synchronized void setTemporaryPassword(String user, boolean temporary) {
        driverByName(user).addProperty("temporaryPassword", temporary);
    }

    public synchronized void setTermsAccepted(String user, boolean accepted) {
        driverByName(user).addProperty("termsAccepted", accepted);
    }

    /** The most offers a driver may accept at once, as each open offer reports it. */
    public synchronized void setMaxStockToAutoDispatch(int max) {
        for (JsonObject offer : offers.values()) offer.addProperty("MAX_STOCK_TO_AUTO_DISPATCH", max);
    }

    /** Copy of a driver: password, temporaryPassword, termsAccepted, available, equipmentId, deviceToken... */
    public synchronized JsonObject driver(String user) {
        return driverByName(user).deepCopy();
    }

    /** Copy of a load's record: program, status, driver, load (as listed) and pickup, delivery, dryRun,
     *  inventory, receipts, signatures as submitted; null if unknown. */
    public synchronized JsonObject load(String id) {
        return loads.containsKey(id) ? loads.get(id).deepCopy() : null;
    }

    public synchronized JsonArray appLogs() {
        return appLogs.deepCopy();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("(.)/$", "$1").toLowerCase(Locale.ROOT);
            JsonElement body;
            try {
                body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                body = JsonNull.INSTANCE; // a malformed body is read as an empty one: the endpoint's error answer follows
            }
            JsonElement reply;
            synchronized (this) {
                if (path.equals("/remoteconfig")) reply = remoteConfig();
                else if (path.startsWith("/tow/")) reply = tow(path.substring(5), ex.getRequestURI().getQuery(), body);
                else if (path.equals("/shop/api/dispatchupdate/postimage")) reply = postImage(obj(body));
                else reply = null;
            }
            if (reply == null) code = 404;
            out = reply == null ? "{\"error\":\"No such endpoint: " + path + "\"}" : reply.toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JsonElement tow(String name, String query, JsonElement body) {
        JsonObject b = obj(body), p = b.has("params") && b.get("params").isJsonObject() ? b.getAsJsonObject("params") : b;
        switch (name) {
            case "login2": return login(b);
            case "updatepassword": return updatePassword(b);
            case "getappversion": return appVersion(b);
            case "userneedstoagreetermsandconditions": return needsTerms(b);
            case "gettermsandconditions": return seed.get("terms").deepCopy();
            case "submittermsandconditions": return submitTerms(b);
            case "getprograms": return programs(p);
            case "getloadslistbyuser": return loadList(b, "tow");
            case "getloadslistbyuserremotecr": return loadList(b, "cr");
            case "getcatuserdetails": return catDetails(query);
            case "getautodispatchenabledforvendor": return autoDispatchAllowed(b);
            case "getautodispatchuserbranches": return autoDispatchBranches(b);
            case "getautodispatchitems": return autoDispatchItems(b);
            case "autodispatchstockitems": return acceptOffers(b);
            case "getbranches": return seed.get("branches").deepCopy();
            case "submitassign": return pickup(p, "tow");
            case "submitassignremotecr": return pickup(p, "cr");
            case "submitpickup": return delivery(p);
            case "getdryrunreasons": return seed.get("dryRunReasons").deepCopy();
            case "getdryrunreasonsremotecr": return seed.get("dryRunReasonsRemoteCR").deepCopy();
            case "submitloaddryrun": return dryRun(p, "tow");
            case "submitloaddryrunremotecr": return dryRun(p, "cr");
            case "getreviewreceiptreasons": return seed.get("reviewReceiptReasons").deepCopy();
            case "submitcheckinattributes": return inventory(p);
            case "updatepaymentsforload": return payments(b, p);
            case "getfaq": return seed.get("faq").deepCopy();
            case "getuserguide": return userGuide(b);
            case "postapplogs": return postAppLogs(body);
            case "registration": return registration(b);
            case "getequipmentlist": return member("result", seed.get("equipment").deepCopy());
            case "getdriverequipment2": return driverEquipment(p);
            case "updatedriverequipment": return updateEquipment(p);
            case "updatedriveravailability": return updateAvailability(p);
            default: return null;
        }
    }

    private JsonElement remoteConfig() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("remoteConfig").entrySet()) {
            JsonElement v = e.getValue();
            out.addProperty(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return out;
    }

    // ---- login, password, terms, version, programs ----

    private JsonElement login(JsonObject b) {
        JsonObject d = auth(b);
        String status = d == null ? "Failure" : d.get("temporaryPassword").getAsBoolean() ? "SuccessTemp" : "Success";
        return loginReply(encodeStatus(status), d == null ? BAD_LOGIN : "", d);
    }

    private JsonElement updatePassword(JsonObject b) {
        JsonObject d = auth(b);
        String newPassword = str(b, "newpassword");
        if (d == null || newPassword.isEmpty()) return loginReply("Failure", d == null ? BAD_LOGIN : "The new password is empty", d);
        d.addProperty("password", newPassword);
        d.addProperty("temporaryPassword", false);
        return loginReply("Success", "", d);
    }

    /** As models.Login reads it. */
    private static JsonObject loginReply(String status, String message, JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", status);
        r.addProperty("Message", message);
        r.addProperty("Userid", d == null ? "" : str(d, "id"));
        r.addProperty("Companyname", d == null ? "" : str(d, "company"));
        return r;
    }

    /** Base64(GZIP("status|.NET ticks of now")), as utilities/CryptoUtils reads it. */
    static String encodeStatus(String status) {
        long ticks = System.currentTimeMillis() * 10000L + 621355968000000000L;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write((status + "|" + ticks).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private JsonElement appVersion(JsonObject b) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", auth(b) == null ? "Failure" : "Success");
        r.addProperty("Version", str(seed, "appVersion"));
        return r;
    }

    private JsonElement needsTerms(JsonObject b) {
        JsonObject d = auth(b);
        JsonObject r = d == null ? envelope("failure", 401, BAD_LOGIN) : envelope("success", 0, "");
        r.addProperty("needs_terms", d != null && !d.get("termsAccepted").getAsBoolean());
        return r;
    }

    private JsonElement submitTerms(JsonObject b) {
        JsonObject d = auth(b);
        if (d == null) return envelope("failure", 401, BAD_LOGIN);
        d.addProperty("termsAccepted", true);
        return envelope("success", 0, "");
    }

    private JsonElement programs(JsonObject p) {
        JsonObject d = driverById(str(p, "nuser_id")), r = new JsonObject();
        r.addProperty("id", str(p, "nuser_id"));
        r.addProperty("HasAccessToTowApp", d != null && d.get("towApp").getAsBoolean());
        r.addProperty("HasAccessToRemoteCR", d != null && d.get("remoteCR").getAsBoolean());
        return r;
    }

    // ---- loads ----

    private JsonElement loadList(JsonObject b, String program) {
        JsonObject d = auth(b);
        JsonArray result = new JsonArray();
        if (d == null) return member("result", result, envelope("", 401, BAD_LOGIN).get("error"));
        String status = str(b, "nstatusId"), vin = str(b, "LastSixVin").trim().toUpperCase(Locale.ROOT);
        int max = str(b, "Count").matches("\\d+") ? Integer.parseInt(str(b, "Count")) : 50;
        for (JsonObject rec : loads.values()) {
            if (result.size() >= max) break;
            JsonObject load = rec.getAsJsonObject("load");
            if (owns(d, rec) && str(rec, "program").equals(program) && str(rec, "status").equals(status) && vinEndsWith(load, vin))
                result.add(load.deepCopy());
        }
        return member("result", result, envelope("", 0, "").get("error"));
    }

    private static boolean vinEndsWith(JsonObject load, String vin) {
        for (JsonElement u : load.getAsJsonArray("units"))
            if (str(u.getAsJsonObject(), "vin").toUpperCase(Locale.ROOT).endsWith(vin)) return true;
        return false;
    }

    /** submitAssign (tow) and SubmitAssignRemoteCR: an assigned load is picked up (8). */
    private JsonElement pickup(JsonObject p, String program) {
        JsonObject d = auth(p), rec = loadOf(d, str(p, "load_id"), program, 2);
        if (rec == null) return envelope("", d == null ? 401 : 404, d == null ? BAD_LOGIN : NO_LOAD);
        JsonObject load = rec.getAsJsonObject("load");
        String date = unixOrNow(str(p, "date"));
        rec.addProperty("status", 8);
        load.addProperty("adj_pickup_date", date);
        if (program.equals("cr")) {
            load.addProperty("adj_pickup_date_formatted", formatted(Long.parseLong(date)));
            load.addProperty("date_created_formatted", formatted(nowSeconds()));
        }
        rec.add("pickup", kept(p));
        return envelope("Success", 0, "");
    }

    /** SubmitPickup: a picked-up load is delivered (3) at the branch chosen. */
    private JsonElement delivery(JsonObject p) {
        JsonObject d = auth(p), rec = loadOf(d, str(p, "load_id"), "tow", 8);
        if (rec == null) return envelope("", d == null ? 401 : 404, d == null ? BAD_LOGIN : NO_LOAD);
        JsonObject load = rec.getAsJsonObject("load");
        rec.addProperty("status", 3);
        load.addProperty("adj_delivery_date", unixOrNow(str(p, "date")));
        for (JsonElement br : seed.getAsJsonArray("branches"))
            if (str(br.getAsJsonObject(), "BranchId").equals(str(p, "new_branch_id")))
                load.addProperty("BranchName", str(br.getAsJsonObject(), "BranchName"));
        rec.add("delivery", kept(p));
        return envelope("Success", 0, "");
    }

    /** SubmitLoadDryRun: an assigned tow load goes to delivered (3) as a dry run; SubmitLoadDryRunRemoteCR:
     *  an assigned CR load goes to completed short term (8). */
    private JsonElement dryRun(JsonObject p, String program) {
        JsonObject d = auth(p), rec = loadOf(d, str(p, "load_id"), program, 2);
        if (rec == null) return envelope("failure", d == null ? 401 : 404, d == null ? BAD_LOGIN : NO_LOAD);
        JsonObject load = rec.getAsJsonObject("load");
        String when = unixOrNow(str(p, "Eventdatetime")), reason = str(p, "DryRunReasonId");
        for (JsonElement r : seed.getAsJsonArray(program.equals("tow") ? "dryRunReasons" : "dryRunReasonsRemoteCR"))
            if (str(r.getAsJsonObject(), "DryRunReasonId").equals(reason)) reason = str(r.getAsJsonObject(), "DryRunReason");
        load.addProperty("IsDryRuns", true);
        load.addProperty("DryRunReason", reason);
        load.addProperty("DryRunComments", str(p, "Comments"));
        load.addProperty("DryRunEventdatetime", when);
        if (program.equals("tow")) {
            rec.addProperty("status", 3);
            load.addProperty("adj_delivery_date", when);
        } else {
            rec.addProperty("status", 8);
            load.addProperty("adj_pickup_date_formatted", formatted(Long.parseLong(when)));
            load.addProperty("date_created_formatted", formatted(Long.parseLong(when)));
        }
        rec.add("dryRun", kept(p));
        return envelope("success", 0, "");
    }

    private JsonElement inventory(JsonObject p) {
        JsonObject rec = loadOf(auth(p), str(p, "LoadId"), "tow", 0), r = new JsonObject();
        if (rec != null) rec.add("inventory", kept(p));
        r.addProperty("Status", rec != null ? "Success" : "Failure");
        return r;
    }

    /** UpdatePaymentsForLoad: the payments become the load's Payments list. */
    private JsonElement payments(JsonObject b, JsonObject p) {
        JsonObject rec = loadOf(auth(p), str(b, "LoadId"), "tow", 0);
        JsonElement list = p.get("PaymentList");
        if (rec != null && list != null && list.isJsonArray()) {
            JsonArray payments = new JsonArray();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject in = obj(e), out = new JsonObject();
                out.addProperty("PaymentAmount", String.format(Locale.ROOT, "%.2f", num(str(in, "PaymentAmount"))));
                out.addProperty("PaymentType", str(in, "PaymentType"));
                out.addProperty("PaymentTypeID", str(in, "PaymentTypeID"));
                out.addProperty("isExpectedPaymentType", Boolean.parseBoolean(str(in, "isExpectedPaymentType")));
                out.addProperty("IsEditable", Boolean.parseBoolean(str(in, "isEditable")));
                out.addProperty("ChequeNumber", str(in, "ChequeNumber"));
                payments.add(out);
            }
            rec.getAsJsonObject("load").add("Payments", payments);
        }
        return resultReply(rec != null && list != null && list.isJsonArray());
    }

    /** shop/api/DispatchUpdate/Postimage: a signature or shop-receipt record of the driver's load. */
    private JsonElement postImage(JsonObject b) {
        JsonObject rec = loads.get(str(b, "LoadID")), r = new JsonObject();
        boolean ok = rec != null && str(rec, "driver").equals(str(b, "UserID"));
        if (ok) {
            String key = Boolean.parseBoolean(str(b, "IsSignature")) ? "signatures" : "receipts";
            if (!rec.has(key)) rec.add(key, new JsonArray());
            rec.getAsJsonArray(key).add(kept(b));
        }
        r.addProperty("Success", String.valueOf(ok));
        r.addProperty("ErrorMessage", ok ? "" : NO_LOAD);
        return r;
    }

    // ---- auto-dispatch ----

    private JsonElement autoDispatchAllowed(JsonObject b) {
        JsonObject d = auth(b), r = new JsonObject();
        r.addProperty("AUTO_DISPATCH_ALLOWED", d != null && d.get("autoDispatchAllowed").getAsBoolean());
        r.addProperty("ERROR", d == null ? BAD_LOGIN : "");
        return r;
    }

    private JsonElement autoDispatchBranches(JsonObject b) {
        JsonObject d = auth(b), r = new JsonObject();
        r.add("BRANCH_LIST", d == null ? new JsonArray() : d.get("autoDispatchBranches").deepCopy());
        r.addProperty("ERROR", d == null ? BAD_LOGIN : "");
        return r;
    }

    /** Offers of the branch within DISTANCE metres of LAT/LON; the request time is what GetCatUserDetails reports last. */
    private JsonElement autoDispatchItems(JsonObject b) {
        JsonObject d = auth(b), r = new JsonObject();
        JsonArray items = new JsonArray();
        if (d != null) {
            double lat = num(str(b, "LAT")), lon = num(str(b, "LON"));
            for (JsonObject offer : offers.values())
                if (str(offer, "BRANCH_ID").equals(str(b, "BRANCH_ID"))
                        && metres(lat, lon, num(str(offer, "LAT")), num(str(offer, "LON"))) <= num(str(b, "DISTANCE")))
                    items.add(offer.deepCopy());
            if (d.has("cat")) d.getAsJsonObject("cat").addProperty("LastAssignmentRequestTime", String.valueOf(nowSeconds()));
        }
        r.add("ITEMS", items);
        r.addProperty("ERROR", d == null ? BAD_LOGIN : "");
        return r;
    }

    /** AutoDispatchStockItems: each offer still open becomes a load assigned to the driver; the others come back as failed. */
    private JsonElement acceptOffers(JsonObject b) {
        JsonObject d = auth(b), r = new JsonObject();
        JsonArray failed = new JsonArray();
        for (String stock : str(b, "STOCK_ID_LIST").split(",")) {
            if (stock.trim().isEmpty()) continue;
            JsonObject offer = d == null ? null : offers.remove(stock.trim());
            if (offer != null) {
                JsonObject rec = loadFromOffer(offer, d);
                loads.put(str(rec.getAsJsonObject("load"), "id"), rec);
            } else {
                failed.add(member("STOCK_ID", new JsonPrimitive(stock.trim())));
            }
        }
        r.add("STOCK_ID_LIST", failed);
        r.addProperty("ERROR", d == null ? BAD_LOGIN : "");
        return r;
    }

    private JsonObject loadFromOffer(JsonObject offer, JsonObject d) {
        JsonObject load = seed.getAsJsonObject("loadTemplate").deepCopy();
        String id = String.valueOf(++lastLoadId), now = String.valueOf(nowSeconds());
        load.addProperty("id", id);
        load.addProperty("assigned_date", now);
        load.addProperty("Assignment_DateTime", now);
        load.addProperty("BranchName", str(offer, "BRANCH_DESCRIPTION"));
        load.addProperty("LicensePlate", str(offer, "PLATE_NUMBER"));
        load.addProperty("provider", str(offer, "SELLER_DESCRIPTION"));
        load.addProperty("is_eta", Boolean.parseBoolean(str(offer, "IS_ETA_FILE")));
        JsonObject unit = load.getAsJsonArray("units").get(0).getAsJsonObject(), orig = load.getAsJsonObject("orig_location");
        unit.addProperty("id", id + "1");
        unit.addProperty("year_make_model", str(offer, "YEAR") + " " + str(offer, "MAKE") + " " + str(offer, "MODEL"));
        String[][] unitFields = {{"vin", "VIN"}, {"year", "YEAR"}, {"make", "MAKE"}, {"model", "MODEL"}, {"stock_id", "STOCK_ID"},
                {"stock_number", "STOCK_NUM"}, {"color", "COLOUR"}, {"Primary_damage", "PRIMARY_DAMAGE_CODE"},
                {"Secondary_damage", "SECONDARY_DAMAGE_CODE"}};
        for (String[] f : unitFields) unit.addProperty(f[0], str(offer, f[1]));
        String[][] origFields = {{"location", "ORIGIN_LOCATION"}, {"street", "ORIGIN_STREET1"}, {"street2", "ORIGIN_STREET2"},
                {"city", "ORIGIN_CITY"}, {"state", "ORIGIN_PROVINCE"}, {"zip", "ORIGIN_POSTAL_CODE"}};
        for (String[] f : origFields) orig.addProperty(f[0], str(offer, f[1]));
        orig.getAsJsonObject("contact").addProperty("contact1", str(offer, "ORIGIN_CONTACT_NAME"));
        orig.getAsJsonObject("contact").addProperty("phone1", str(offer, "ORIGIN_PHONE_AREA_CODE") + str(offer, "ORIGIN_PHONE_NUMBER"));
        JsonObject rec = new JsonObject();
        rec.addProperty("program", "tow");
        rec.addProperty("status", 2);
        rec.add("driver", d.get("id"));
        rec.add("load", load);
        rec.add("offer", offer);
        return rec;
    }

    private JsonElement catDetails(String query) {
        JsonObject d = null;
        for (String kv : query == null ? new String[0] : query.split("&"))
            if (kv.toLowerCase(Locale.ROOT).startsWith("userid=")) d = driverById(kv.substring(7));
        if (d != null && d.has("cat")) return d.get("cat").deepCopy();
        JsonObject r = new JsonObject();
        r.addProperty("isCATUser", false);
        r.addProperty("isEnabledforCat", false);
        return r;
    }

    // ---- driver settings, guide, logs, push token ----

    private JsonElement driverEquipment(JsonObject p) {
        JsonObject d = auth(p);
        if (d == null) return new JsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("DriverId", str(d, "id"));
        result.addProperty("DriverName", str(d, "name"));
        JsonObject equipment = equipment(str(d, "equipmentId"));
        if (equipment != null) result.add("EquipmentList", arrayOf(equipment)); // absent when none is chosen
        return member("result", result);
    }

    private JsonElement updateEquipment(JsonObject p) {
        JsonObject d = auth(p), equipment = equipment(str(p, "EquipmentId"));
        if (d != null && equipment != null) {
            d.add("equipmentId", equipment.get("Id"));
            d.addProperty("equipmentTime", str(p, "UnixTimeStamp"));
        }
        return resultReply(d != null && equipment != null);
    }

    private JsonElement updateAvailability(JsonObject p) {
        JsonObject d = auth(p);
        String value = str(p, "IsDriverAvailable");
        if (d != null) d.addProperty("available", value.equals("1") || value.equalsIgnoreCase("true"));
        return resultReply(d != null);
    }

    private JsonElement userGuide(JsonObject b) {
        JsonArray files = new JsonArray();
        if (auth(b) != null)
            for (JsonElement g : seed.getAsJsonArray("userGuides")) {
                JsonObject file = new JsonObject();
                file.addProperty("Name", str(g.getAsJsonObject(), "Name"));
                file.addProperty("Base64String", Base64.getEncoder().encodeToString(pdf(str(g.getAsJsonObject(), "Text"))));
                files.add(file);
            }
        return member("files", files);
    }

    /** A one-page PDF showing one line of text (ASCII). */
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 72 720 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefStart = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xrefStart).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private JsonElement postAppLogs(JsonElement body) {
        boolean ok = body.isJsonArray();
        if (ok) appLogs.addAll(body.getAsJsonArray());
        JsonObject r = new JsonObject();
        r.addProperty("result", ok ? "success" : "failure");
        r.addProperty("Status", ok ? "OK" : "Error");
        r.addProperty("Data", ok ? "" : "Expected a JSON array of log entries");
        return r;
    }

    private JsonElement registration(JsonObject b) {
        JsonObject d = driverByName(str(b, "Username"));
        String token = str(b, "Certificate_ID");
        if (d == null || token.isEmpty()) return envelope("", 404, d == null ? "Unknown user" : "No device token");
        d.addProperty("deviceToken", token);
        return envelope("Success", 0, "");
    }

    // ---- state look-ups ----

    /** The driver whose user name (USER, UserName, user_name...) and password (PASS, PassWord, pass_word...) these are. */
    private JsonObject auth(JsonObject p) {
        JsonObject d = driverByName(str(p, "username", "USER"));
        return d != null && str(d, "password").equals(str(p, "password", "PASS")) ? d : null;
    }

    private JsonObject driverByName(String user) {
        for (JsonElement e : seed.getAsJsonArray("drivers"))
            if (!user.isEmpty() && str(e.getAsJsonObject(), "username").equalsIgnoreCase(user)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject driverById(String id) {
        for (JsonElement e : seed.getAsJsonArray("drivers"))
            if (str(e.getAsJsonObject(), "id").equals(id.trim())) return e.getAsJsonObject();
        return null;
    }

    private static boolean owns(JsonObject d, JsonObject rec) {
        return str(rec, "driver").equals(str(d, "id"));
    }

    /** The driver's load of that program, in that status (0 = any); null if there is none. */
    private JsonObject loadOf(JsonObject d, String id, String program, int status) {
        JsonObject rec = loads.get(id);
        return d != null && rec != null && owns(d, rec) && str(rec, "program").equals(program)
                && (status == 0 || rec.get("status").getAsInt() == status) ? rec : null;
    }

    private JsonObject equipment(String id) {
        for (JsonElement e : seed.getAsJsonArray("equipment"))
            if (str(e.getAsJsonObject(), "Id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    // ---- JSON helpers ----

    /** The text of the first member named like one of names, ignoring case and '_'; "" if none. */
    static String str(JsonObject o, String... names) {
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            for (String name : names)
                if (plain(e.getKey()).equals(plain(name)) && !e.getValue().isJsonNull())
                    return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
        return "";
    }

    private static String plain(String key) {
        return key.replace("_", "").toLowerCase(Locale.ROOT);
    }

    private static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A copy of what was submitted, without the password. */
    private static JsonObject kept(JsonObject p) {
        JsonObject copy = p.deepCopy();
        for (String key : p.keySet()) if (plain(key).equals("password") || plain(key).equals("pass")) copy.remove(key);
        return copy;
    }

    private static JsonObject member(String name, JsonElement value) {
        JsonObject r = new JsonObject();
        r.add(name, value);
        return r;
    }

    private static JsonObject member(String name, JsonElement value, JsonElement error) {
        JsonObject r = member(name, value);
        r.add("error", error);
        return r;
    }

    private static JsonArray arrayOf(JsonElement value) {
        JsonArray a = new JsonArray();
        a.add(value.deepCopy());
        return a;
    }

    /** {"result": result, "error": {"code": code, "message": message}}, the submit answer the app reads. */
    private static JsonObject envelope(String result, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return member("result", new JsonPrimitive(result), error);
    }

    /** As models.Result and DriverAvailability read it. */
    private static JsonObject resultReply(boolean ok) {
        return member("result", new JsonPrimitive(ok ? "Success" : "Failure"));
    }

    /** Lays over's members on base; an array of objects over a template array takes each item over the template's first. */
    private static JsonObject merge(JsonObject base, JsonObject over) {
        for (Map.Entry<String, JsonElement> e : over.entrySet()) {
            JsonElement b = base.get(e.getKey()), v = e.getValue();
            if (b != null && b.isJsonObject() && v.isJsonObject()) {
                merge(b.getAsJsonObject(), v.getAsJsonObject());
            } else if (b != null && b.isJsonArray() && b.getAsJsonArray().size() > 0 && v.isJsonArray()) {
                JsonArray items = new JsonArray();
                for (JsonElement item : v.getAsJsonArray())
                    items.add(merge(b.getAsJsonArray().get(0).getAsJsonObject().deepCopy(), item.getAsJsonObject()));
                base.add(e.getKey(), items);
            } else {
                base.add(e.getKey(), v);
            }
        }
        return base;
    }

    /** seed.json's "now+N" values to Unix seconds, "fmt:now+N" to MM/dd/yyyy hh:mm:ss a, "net:now+N" to /Date(ms-0000)/. */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolveTimes(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TIME.matcher(e.getAsString());
            if (m.matches()) {
                long s = nowSeconds() + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)));
                String kind = m.group(1) == null ? "" : m.group(1);
                return new JsonPrimitive(kind.equals("fmt:") ? formatted(s) : kind.equals("net:") ? "/Date(" + s * 1000 + "-0000)/" : String.valueOf(s));
            }
        }
        return e;
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static String unixOrNow(String seconds) {
        return seconds.matches("\\d+") ? seconds : String.valueOf(nowSeconds());
    }

    private static String formatted(long seconds) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    private static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
