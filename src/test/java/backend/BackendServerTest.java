package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Rules of the backend stand-in that the app's jobs rest on, through HTTP. */
public class BackendServerTest {
    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = new BackendServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginEncodesSuccessWithNowTicksOnlyForTheRightPassword() throws IOException {
        JsonObject ok = post("Login2", "{\"username\":\"driver1\",\"password\":\"Tow@2024\",\"App\":\"ANDROID\"}");
        String status = gunzip(ok.get("Status").getAsString());
        assertTrue(status, status.matches("Success\\|\\d+"));
        long unixMillis = (Long.parseLong(status.substring("Success|".length())) - 621355968000000000L) / 10000;
        assertTrue(Math.abs(unixMillis - System.currentTimeMillis()) < 60000);
        assertEquals("1042", ok.get("Userid").getAsString());

        JsonObject wrong = post("Login2", "{\"username\":\"driver1\",\"password\":\"wrong\"}");
        assertTrue(gunzip(wrong.get("Status").getAsString()).startsWith("Failure|"));
        assertEquals(BackendServer.BAD_LOGIN, wrong.get("Message").getAsString());

        JsonObject temporary = post("Login2", "{\"username\":\"driver2\",\"password\":\"Temp@123\"}");
        assertTrue(gunzip(temporary.get("Status").getAsString()).startsWith("SuccessTemp|"));
    }

    @Test
    public void acceptedOfferIsAmongTheAssignedLoads() throws IOException {
        String credentials = "\"USER\":\"driver1\",\"PASS\":\"Tow@2024\"";
        JsonArray items = post("GetAutoDispatchItems", "{" + credentials
                + ",\"BRANCH_ID\":12,\"DISTANCE\":10000,\"LAT\":52.4862,\"LON\":-1.8904}").getAsJsonArray("ITEMS");
        assertEquals(2, items.size());
        String stock = items.get(0).getAsJsonObject().get("STOCK_ID").getAsString();

        JsonObject accepted = post("AutoDispatchStockItems", "{" + credentials + ",\"STOCK_ID_LIST\":\"" + stock + "\",\"DRIVER_ID\":1042}");
        assertEquals(0, accepted.getAsJsonArray("STOCK_ID_LIST").size());
        assertTrue(stockIds(loads("2")).contains(stock));

        JsonObject again = post("AutoDispatchStockItems", "{" + credentials + ",\"STOCK_ID_LIST\":\"" + stock + "\",\"DRIVER_ID\":1042}");
        assertEquals(1, again.getAsJsonArray("STOCK_ID_LIST").size());
    }

    @Test
    public void pickupMovesTheAssignedLoadToPickedUp() throws IOException {
        assertTrue(loadIds(loads("2")).contains("500101"));
        String pickup = "{\"method\":\"SubmitAssignLoad\",\"id\":\"1\",\"jsonrpc\":\"2.0\",\"params\":{\"username\":\"driver1\","
                + "\"password\":\"Tow@2024\",\"load_id\":\"%s\",\"lat\":\"52.48\",\"lon\":\"-1.89\",\"date\":\"1700000000\",\"CheckinInd\":\"false\"}}";
        // Apache callers send base_url + "/Path": a double slash, any case
        JsonObject done = post("/submitassign", String.format(pickup, "500101"));
        assertEquals("Success", done.get("result").getAsString());
        assertEquals(0, done.getAsJsonObject("error").get("code").getAsInt());
        assertTrue(!loadIds(loads("2")).contains("500101"));
        JsonObject picked = find(loads("8"), "500101");
        assertEquals("1700000000", picked.get("adj_pickup_date").getAsString());

        JsonObject unknown = post("submitAssign", String.format(pickup, "999999"));
        assertEquals("", unknown.get("result").getAsString());
        assertTrue(unknown.getAsJsonObject("error").get("code").getAsInt() != 0);
    }

    private static JsonArray loads(String status) throws IOException {
        return post("GetLoadsListByUser", "{\"UserID\":\"1042\",\"UserName\":\"driver1\",\"PassWord\":\"Tow@2024\",\"Count\":\"50\",\"nstatusId\":\""
                + status + "\"}").getAsJsonArray("result");
    }

    private static String loadIds(JsonArray loads) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement load : loads) ids.append(load.getAsJsonObject().get("id").getAsString()).append(' ');
        return ids.toString();
    }

    private static String stockIds(JsonArray loads) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement load : loads)
            ids.append(load.getAsJsonObject().getAsJsonArray("units").get(0).getAsJsonObject().get("stock_id").getAsString()).append(' ');
        return ids.toString();
    }

    private static JsonObject find(JsonArray loads, String id) {
        for (JsonElement load : loads) if (load.getAsJsonObject().get("id").getAsString().equals(id)) return load.getAsJsonObject();
        throw new AssertionError("load " + id + " not in " + loads);
    }

    private static JsonObject post(String endpoint, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/tow/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return JsonParser.parseString(read(c.getInputStream())).getAsJsonObject();
    }

    private static String gunzip(String base64) throws IOException {
        return read(new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64))));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
