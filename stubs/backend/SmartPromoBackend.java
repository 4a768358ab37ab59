/*
 * Stand-in for the SmartPromo backend (https://smartpromo.selvenex.com.br) and for the ViaCEP ZIP-code
 * service (https://viacep.com.br), neither of which can be reached here. It runs on the JDK's HttpServer
 * on 127.0.0.1 and keeps its state in memory. It serves the one campaign in stubs/backend/campaign.json,
 * written in the API's own JSON shape; "{base}" in that file becomes this server's URL. Every answer is
 * computed from what was sent and what the server holds.
 * Alone, from the project root: java -cp <gson jar> stubs/backend/SmartPromoBackend.java [port] [accessKey] [secretKey]
 * (or backend.SmartPromoBackend from compiled classes); defaults 8080, ACCESS_KEY, SECRET_KEY.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class SmartPromoBackend {
    public static final String ACCESS_KEY = "smartpromo-ak-16";
    public static final String SECRET_KEY = "smartpromo-secret";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** What the server holds for one opted-in CPF. */
    private static final class Consumer {
        JsonObject profile;
        JsonArray survey;
        final List<JsonObject> receipts = new ArrayList<>(), coupons = new ArrayList<>(), won = new ArrayList<>();
        final Map<String, String> chosen = new HashMap<>(); // gift slot id -> catalogue gift id
        final Set<String> paid = new HashSet<>();
        int plays;
    }

    private record Order(double total, String cpf, boolean share, Map<String, String> gifts) {} // gifts: slot -> gift id

    private record Reply(int status, String type, byte[] body) {}

    private final HttpServer server;
    private final String accessKey, secretKey, base;
    private final JsonObject data, campaign, rules;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Consumer> consumers = new HashMap<>();
    private final Map<String, JsonObject> issued = new HashMap<>(), catalogue = new LinkedHashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> sentKeys = new HashSet<>(), usedFiles = new HashSet<>(), usedQrcodes = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int couponSeq;

    private SmartPromoBackend(int port, String accessKey, String secretKey) throws IOException {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        data = JsonParser.parseString(Files.readString(Path.of("stubs", "backend", "campaign.json")).replace("{base}", base)).getAsJsonObject();
        campaign = data.getAsJsonObject("campaign");
        rules = data.getAsJsonObject("rules");
        for (JsonElement e : data.getAsJsonArray("issued_receipts")) issued.put(str(e, "key"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonObject("gifts").getAsJsonArray("catalogue")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            stock.put(str(g, "id"), g.remove("stock").getAsInt());
            catalogue.put(str(g, "id"), g);
        }
        for (JsonElement e : data.getAsJsonArray("consumers")) seed(e.getAsJsonObject());
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static SmartPromoBackend start(int port, String accessKey, String secretKey) throws IOException {
        SmartPromoBackend backend = new SmartPromoBackend(port, accessKey, secretKey);
        backend.server.start();
        return backend;
    }

    public String baseUrl() { return base; }

    public String campaignId() { return str(campaign, "id"); }

    /** Forgets every issued token, so the next call with an old one gets 401. */
    public void invalidateTokens() { tokens.clear(); }

    public void stop() { server.stop(0); }

    /** For tests: sets one top-level field of the served campaign (e.g. status FINISHED, capture_action QRCODE). */
    public synchronized void setCampaignField(String name, String value) { campaign.addProperty(name, value); }

    /** For tests: drops one field of the served config (e.g. invalid_qrcode_message). */
    public synchronized void removeConfigField(String name) { data.getAsJsonObject("config").remove(name); }

    /** For tests: opts in one more consumer, given as an entry of the data file's "consumers", through the API's steps. */
    public synchronized void addConsumer(String json) { seed(JsonParser.parseString(json).getAsJsonObject()); }

    /** For tests: every instant-prize draw from now on gives the item [id] (the others' weights become 0). */
    public synchronized void drawOnly(String id) {
        for (JsonElement e : data.getAsJsonObject("instant_prize").getAsJsonArray("items"))
            e.getAsJsonObject().addProperty("weight", id.equals(str(e, "id")) ? 1 : 0);
    }

    /** For tests: the survey answers stored for a CPF, as JSON, or null when none was sent. */
    public synchronized String surveyAnswers(String cpf) {
        Consumer c = consumers.get(cpf);
        return c == null || c.survey == null ? null : GSON.toJson(c.survey);
    }

    public static void main(String[] args) throws IOException {
        SmartPromoBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : ACCESS_KEY, args.length > 2 ? args[2] : SECRET_KEY);
        System.out.println("SmartPromo backend replacement on " + b.baseUrl() + ", campaign " + b.campaignId());
    }

    /** Builds a consumer of the data file through the same steps the API takes. */
    private void seed(JsonObject s) {
        JsonObject profile = s.getAsJsonObject("consumer");
        String cpf = str(profile, "cpf");
        check(optIn(cpf, profile));
        Consumer c = consumers.get(cpf);
        for (JsonElement r : s.getAsJsonArray("receipts")) check(receipt(c, r.getAsJsonObject()));
        for (Map.Entry<String, JsonElement> g : s.getAsJsonObject("gifts").entrySet()) check(choose(c, g.getKey(), g.getValue().getAsString()));
        for (JsonElement w : s.getAsJsonArray("instant_prizes_won")) {
            if (c.plays-- <= 0) throw new IllegalStateException("no play left for " + w);
            c.won.add(won(c, instantItem(w.getAsString())));
        }
    }

    private static void check(Reply r) {
        if (r.status() != 200) throw new IllegalStateException("campaign.json seed: " + new String(r.body(), UTF_8));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
        } catch (RuntimeException e) {
            r = error(400, "Requisição inválida", String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private Reply route(String method, String path, Headers h, byte[] body) {
        String[] s = path.substring(1).split("/");
        String call = method + " " + path;
        if (call.equals("POST /auth")) return auth(obj(body));
        if (method.equals("GET") && s[0].equals("img") && path.endsWith(".png")) return png(path);
        if (call.equals("GET /rules")) return html(str(campaign, "title"), str(campaign, "description") + "<p>Até " + str(campaign, "end_date") + "</p>");
        if (method.equals("GET") && s[0].equals("pay") && s.length > 1 && orders.containsKey(s[1])) return payPage(s[1], s.length > 2);
        if (method.equals("GET") && s.length == 3 && s[0].equals("ws") && s[2].equals("json")) return zip(s[1]);
        if (!s[0].equals("api")) return error(404, "Não encontrado", call);

        String auth = h.getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) return error(401, "Não autorizado", "Token ausente ou expirado.");
        String cpf = cpf(h.getFirst("consumerID"));
        Consumer c = cpf == null ? null : consumers.get(cpf);
        if (call.equals("POST /api/v1/receipt/data")) return receiptData(obj(body));
        if (s.length == 5 && path.startsWith("/api/v1/gifts/consumer/") && (method.equals("POST") || method.equals("DELETE"))) {
            if (c == null) return notOptedIn();
            return method.equals("POST") ? choose(c, s[4], str(obj(body), "gift_id")) : unchoose(c, s[4]);
        }
        if (s.length >= 4 && path.startsWith("/api/v1/campaign/")) {
            if (!s[3].equals(campaignId())) return error(404, "Campanha não encontrada", s[3]);
            String sub = method + " " + String.join("/", Arrays.copyOfRange(s, 4, s.length));
            switch (sub) {
                case "GET ": return campaignResponse(cpf, c);
                case "POST optin": return optIn(cpf, obj(body));
                case "POST receipt/upload": return upload(h.getFirst("Content-Type"), body);
                case "POST consumer/survey", "POST receipt", "POST instant_prize", "POST gifts_order", "POST check_gifts_order": {
                    if (c == null) return notOptedIn();
                    switch (sub) {
                        case "POST consumer/survey": {
                            JsonArray answers = JsonParser.parseString(new String(body, UTF_8)).getAsJsonArray();
                            // An empty list is "not now": it is stored, and the survey keeps being offered.
                            c.survey = answers;
                            return ok();
                        }
                        case "POST receipt": return receipt(c, obj(body));
                        case "POST instant_prize": return instantPrize(c, obj(body));
                        case "POST gifts_order": return giftsOrder(cpf, c, obj(body));
                        default: { // settles the slots ordered, if they still hold the gift ordered
                            for (Order o : orders.values()) if (o.cpf().equals(cpf)) o.gifts().forEach((slot, id) -> { if (id.equals(c.chosen.get(slot))) c.paid.add(slot); });
                            return ok();
                        }
                    }
                }
            }
        }
        return error(404, "Não encontrado", call);
    }

    private Reply auth(JsonObject b) {
        if (!accessKey.equals(str(b, "access_key")) || !secretKey.equals(str(b, "secret_key")))
            return error(401, "Não autorizado", "access_key ou secret_key inválida.");
        byte[] t = new byte[24];
        random.nextBytes(t);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(t);
        tokens.add(token);
        return json(200, o("token", token));
    }

    /** The consumerID header in FSPCryptoUtil's scheme: 16-char IV, then Base64 of AES/CBC/PKCS5 with the access key. */
    private String cpf(String header) {
        if (header == null || header.length() <= 16) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(accessKey.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(header.substring(0, 16).getBytes(UTF_8)));
            String cpf = digits(new String(cipher.doFinal(Base64.getMimeDecoder().decode(header.substring(16))), UTF_8));
            return cpf.isEmpty() ? null : cpf;
        } catch (Exception e) {
            return null;
        }
    }

    private Reply campaignResponse(String cpf, Consumer c) {
        JsonObject camp = campaign.deepCopy();
        for (JsonElement e : camp.getAsJsonArray("winners")) {
            JsonObject w = e.getAsJsonObject();
            JsonElement winner = w.remove("cpf");
            w.addProperty("is_current_consumer", winner != null && winner.getAsString().equals(cpf));
        }
        if (c != null && c.survey != null && c.survey.size() > 0) camp.remove("survey");
        return json(200, o("campaign", camp, "consumer", c == null ? null : view(c), "config", data.get("config")));
    }

    private Reply optIn(String cpf, JsonObject body) {
        if (cpf == null || !validCpf(cpf)) return error(400, "CPF inválido", "Confira o CPF.");
        for (JsonElement e : campaign.getAsJsonArray("optin")) {
            JsonObject q = e.getAsJsonObject();
            boolean accepted = false;
            if (body.has("optin")) for (JsonElement a : body.getAsJsonArray("optin"))
                accepted |= str(q, "question").equals(str(a, "question")) && a.getAsJsonObject().get("answer").getAsBoolean();
            if (q.get("required").getAsBoolean() && !accepted) return error(400, "Aceite obrigatório", str(q, "question"));
        }
        JsonObject profile = body.deepCopy();
        profile.addProperty("cpf", cpf);
        consumers.computeIfAbsent(cpf, k -> new Consumer()).profile = profile;
        return ok();
    }

    private JsonObject view(Consumer c) {
        JsonObject v = c.profile.deepCopy();
        JsonObject gifts = gifts(c);
        int perGift = rules.get("coupons_per_gift").getAsInt();
        JsonArray infos = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("infos")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            String type = str(i, "type");
            int count = switch (type) {
                case "RECEIPT" -> c.receipts.size();
                case "COUPON" -> c.coupons.size();
                case "GIFT" -> slots(c);
                default -> c.plays;
            };
            i.addProperty("count", String.valueOf(count));
            if (type.equals("GIFT")) i.addProperty("percentage", c.coupons.size() % perGift * 100 / perGift);
            i.addProperty("colored", type.equals("GIFT") ? gifts.get("pending").getAsInt() > 0 : type.equals("INSTANT_PRIZE") && c.plays > 0);
            infos.add(i);
        }
        v.add("infos", infos);
        v.add("receipts", GSON.toJsonTree(c.receipts));
        v.add("coupons", GSON.toJsonTree(c.coupons));
        v.add("gifts", gifts);
        JsonObject ip = data.getAsJsonObject("instant_prize");
        v.add("instant_prizes", o("qrcode", campaignId() + ":INSTANT_PRIZE:" + str(c.profile, "cpf"), "qrcode_message", ip.get("qrcode_message"),
                "message", ip.get("message"), "items", c.won, "choose_items", new JsonArray(), "pending", c.plays));
        return v;
    }

    /** One gift slot ("gift-N") per coupons_per_gift coupons; chosen gifts wait for payment unless free. */
    private JsonObject gifts(Consumer c) {
        JsonArray items = new JsonArray(), choose = new JsonArray();
        int pending = 0;
        boolean unpaid = false;
        for (int n = 1; n <= slots(c); n++) {
            String slot = "gift-" + n, id = c.chosen.get(slot);
            JsonObject item;
            if (id == null) {
                item = o("title", "Brinde " + n, "detail", "Escolha seu brinde", "status", "CHOOSE");
                pending++;
            } else {
                item = catalogue.get(id).deepCopy();
                item.addProperty("status", settled(c, slot) ? "WAITING" : "CHOSEN");
            }
            item.addProperty("id", slot);
            unpaid |= !str(item, "status").equals("WAITING");
            items.add(item);
        }
        for (JsonObject item : catalogue.values()) {
            JsonObject copy = item.deepCopy();
            if (stock.get(str(item, "id")) <= 0) copy.addProperty("unavailable_message", "Esgotado");
            choose.add(copy);
        }
        JsonObject g = data.getAsJsonObject("gifts");
        return o("qrcode", campaignId() + ":GIFT:" + str(c.profile, "cpf"), "qrcode_message", g.get("qrcode_message"), "message", g.get("message"),
                "items", items, "choose_items", choose, "pending", pending, "needs_payment", unpaid,
                "share_data_to_pay_message", g.get("share_data_to_pay_message"), "choose_item_to_pay_message", g.get("choose_item_to_pay_message"));
    }

    private int slots(Consumer c) { return c.coupons.size() / rules.get("coupons_per_gift").getAsInt(); }

    private double price(String giftId) {
        JsonObject g = catalogue.get(giftId);
        return g.has("price") ? g.get("price").getAsDouble() : 0;
    }

    private boolean settled(Consumer c, String slot) { return c.paid.contains(slot) || price(c.chosen.get(slot)) <= 0; }

    private Reply choose(Consumer c, String slot, String giftId) {
        if (!slot.matches("gift-\\d{1,6}") || Integer.parseInt(slot.substring(5)) < 1 || Integer.parseInt(slot.substring(5)) > slots(c))
            return error(404, "Brinde não encontrado", slot);
        if (c.chosen.containsKey(slot)) return error(409, "Brinde já escolhido", "Remova a escolha atual antes.");
        if (giftId == null || !catalogue.containsKey(giftId)) return error(404, "Brinde não encontrado", String.valueOf(giftId));
        if (stock.get(giftId) <= 0) return error(409, "Esgotado", str(catalogue.get(giftId), "title"));
        stock.merge(giftId, -1, Integer::sum);
        c.chosen.put(slot, giftId);
        return ok();
    }

    private Reply unchoose(Consumer c, String slot) {
        String giftId = c.chosen.get(slot);
        if (giftId == null) return error(404, "Brinde não escolhido", slot);
        if (settled(c, slot)) return error(409, "Brinde já pago", "Este brinde não pode mais ser trocado.");
        c.chosen.remove(slot);
        stock.merge(giftId, 1, Integer::sum);
        return ok();
    }

    private Reply giftsOrder(String cpf, Consumer c, JsonObject b) {
        double total = 0;
        Map<String, String> gifts = new HashMap<>();
        for (String slot : c.chosen.keySet()) if (!settled(c, slot)) gifts.put(slot, c.chosen.get(slot));
        for (String id : gifts.values()) total += price(id);
        if (total <= 0) return json(200, o("error_message", data.getAsJsonObject("gifts").get("choose_item_to_pay_message")));
        String id = UUID.randomUUID().toString();
        orders.put(id, new Order(total, cpf, b.has("share_consumer_data") && b.get("share_consumer_data").getAsBoolean(), gifts));
        return json(200, o("payment_url", base + "/pay/" + id, "payment_received_path", "/pay/" + id + "/received", "payment_received_message",
                o("title", "Pagamento recebido", "body", "Recebemos " + brl(total) + ". Seus brindes serão enviados.")));
    }

    private Reply payPage(String id, boolean received) {
        Order o = orders.get(id);
        if (received) return html("Pagamento recebido", "<p>" + brl(o.total()) + "</p>");
        String buyer = o.share() ? "<p>" + str(consumers.get(o.cpf()).profile, "name") + "</p>" : "";
        return html("Pagamento", buyer + "<p>Total: " + brl(o.total()) + "</p><a href=\"/pay/" + id + "/received\">Pagar</a>");
    }

    /** Stands in for the tax authority's registry: the QR's access key in the issued-receipts table. */
    private Reply receiptData(JsonObject b) {
        String key = digits(keyFromUrl(str(b, "url")));
        JsonObject is = issued.get(key);
        if (is == null) return error(404, "Nota não encontrada", "A SEFAZ não encontrou esta nota.");
        return json(200, o(receiptOf(key), "date", is.get("date"), "amount", is.get("amount"), "url", str(b, "url")));
    }

    private Reply receipt(Consumer c, JsonObject b) {
        String fileId = str(b, "fileID");
        if (fileId != null) {
            if (!files.containsKey(fileId) || !usedFiles.add(fileId)) return error(400, "Foto não encontrada", "Envie a foto da nota novamente.");
            c.receipts.add(o("date", LocalDate.now(ZoneOffset.UTC).toString(), "status", "ANALYZING", "status_message", "Em análise",
                    "message", "A foto da nota será conferida pela nossa equipe."));
            return ok();
        }
        String key = digits(str(b, "key_nf") != null ? str(b, "key_nf") : keyFromUrl(str(b, "url")));
        if (!validKey(key)) return error(400, "Chave inválida", "Confira os 44 dígitos da chave de acesso.");
        if (!sentKeys.add(key)) return error(409, "Nota já cadastrada", "Esta nota já foi enviada.");
        JsonObject is = issued.get(key), r = receiptOf(key);
        String sent = str(b, "date"), date = is != null ? str(is, "date") : sent;
        Double amount = is != null ? is.get("amount").getAsDouble() : b.has("amount") ? b.get("amount").getAsDouble() : null;
        String reject = is == null ? "Nota não encontrada na SEFAZ"
                : !r.has("store_name") ? "Loja não participante"
                : b.has("amount") && Math.abs(b.get("amount").getAsDouble() - amount) > 0.005 ? "Valor não confere"
                : sent != null && !date.startsWith(sent.split(" ")[0]) ? "Data não confere"
                : date.substring(0, 10).compareTo(str(rules, "start_date")) < 0 || date.substring(0, 10).compareTo(str(campaign, "end_date")) > 0 ? "Fora do período"
                : null;
        int coupons = reject == null ? (int) (amount / rules.get("reais_per_coupon").getAsDouble()) : 0;
        o(r, "consumer", str(b, "consumer"), "date", date, "amount", amount, "qr_code", str(b, "qrcode"), "url", str(b, "url"),
                "status", reject == null ? "ACCEPTED" : "REJECTED", "status_message", reject != null ? reject : coupons + (coupons == 1 ? " cupom" : " cupons"));
        c.receipts.add(r);
        if (reject == null) {
            for (int i = 0; i < coupons; i++)
                c.coupons.add(o("title", String.format("Cupom nº %06d", ++couponSeq), "detail", "Nota " + str(r, "number") + " - " + str(r, "store_name")));
            c.plays += rules.get("plays_per_receipt").getAsInt();
        }
        return ok();
    }

    /** What the key itself tells: store (CNPJ at 6..19), number (CF-e "59": 31..36, else 25..33). */
    private JsonObject receiptOf(String key) {
        String cnpj = key.substring(6, 20), store = null;
        for (JsonElement s : campaign.getAsJsonArray("stores")) if (cnpj.equals(str(s, "cnpj"))) store = str(s, "name");
        return o("store_name", store, "store_c_n_p_j", cnpj, "access_key", key,
                "number", String.valueOf(Long.parseLong(key.substring(20, 22).equals("59") ? key.substring(31, 37) : key.substring(25, 34))));
    }

    private Reply upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || !contentType.startsWith("multipart/form-data")) return error(400, "Envio inválido", "Esperado multipart/form-data.");
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String s = new String(body, ISO_8859_1);
        int part = s.indexOf("name=\"file\""), head = part < 0 ? -1 : s.indexOf("\r\n\r\n", part);
        int end = head < 0 ? -1 : s.indexOf("\r\n--" + boundary, head);
        if (end < 0 || !s.substring(part, head).toLowerCase(Locale.ROOT).contains("content-type: image/jpeg")
                || end - head < 6 || (body[head + 4] & 0xff) != 0xFF || (body[head + 5] & 0xff) != 0xD8)
            return error(400, "Foto inválida", "Envie a foto da nota em JPEG.");
        String id = UUID.randomUUID().toString();
        files.put(id, Arrays.copyOfRange(body, head + 4, end));
        return json(200, o("file_id", id));
    }

    private Reply instantPrize(Consumer c, JsonObject b) {
        String qr = str(b, "qrcode");
        if (qr != null && !qr.isEmpty()) {
            if (!qr.startsWith("SMARTPROMO")) return error(400, "QR code inválido", "Este QR code não é da promoção.");
            if (!usedQrcodes.add(qr)) return error(409, "QR code já utilizado", "Este QR code já foi usado.");
            c.plays++;
        }
        if (c.plays <= 0) return error(400, "Sem jogadas", "Envie mais notas para ganhar novas jogadas.");
        c.plays--;
        JsonObject ip = data.getAsJsonObject("instant_prize"), drawn = null;
        int total = 0;
        for (JsonElement e : ip.getAsJsonArray("items")) total += e.getAsJsonObject().get("weight").getAsInt();
        int pick = random.nextInt(total);
        JsonArray items = new JsonArray();
        for (JsonElement e : ip.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            pick -= item.remove("weight").getAsInt();
            if (drawn == null && pick < 0) drawn = item;
            items.add(item);
        }
        if (drawn.get("is_prize").getAsBoolean()) c.won.add(won(c, drawn));
        return json(200, o("title", ip.get("title"), "message", ip.get("message"), "duration", ip.get("duration"),
                "scratch_image", ip.get("scratch_image"), "prize_id", drawn.get("id"), "items", items));
    }

    private JsonObject instantItem(String id) {
        for (JsonElement e : data.getAsJsonObject("instant_prize").getAsJsonArray("items")) if (id.equals(str(e, "id"))) return e.getAsJsonObject();
        throw new IllegalStateException("no instant prize item " + id);
    }

    private static JsonObject won(Consumer c, JsonObject item) {
        return o("id", "ip-" + (c.won.size() + 1), "title", item.get("title"), "detail", "Ganho em " + LocalDate.now(ZoneOffset.UTC),
                "image", item.get("image"), "status", "WAITING");
    }

    private Reply zip(String cep) {
        String d = digits(cep);
        if (d.length() != 8) return error(400, "CEP inválido", cep);
        // Only the CEPs listed in the data file's zipcodes are known here, so any other
        // well-formed eight-digit CEP gets {"erro": true}, whereas ViaCEP answers from its own CEP
        // database.
        for (JsonElement z : data.getAsJsonArray("zipcodes")) if (d.equals(digits(str(z, "cep")))) return json(200, z);
        return json(200, o("erro", true));
    }

    /** A tiny solid PNG, its colour taken from the name, so each image can be told apart. */
    private static Reply png(String path) {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    static boolean validCpf(String cpf) {
        if (!cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1) return false;
        for (int n = 9; n <= 10; n++) {
            int sum = 0;
            for (int i = 0; i < n; i++) sum += (cpf.charAt(i) - '0') * (n + 1 - i);
            if (sum * 10 % 11 % 10 != cpf.charAt(n) - '0') return false;
        }
        return true;
    }

    /** 44 digits, mod-11 check digit over the first 43 with weights 2..9 from the right. */
    static boolean validKey(String key) {
        if (!key.matches("\\d{44}") || key.chars().distinct().count() == 1) return false;
        int sum = 0;
        for (int i = 0; i < 43; i++) sum += (i % 8 + 2) * (key.charAt(42 - i) - '0');
        int r = sum % 11;
        return key.charAt(43) - '0' == (r < 2 ? 0 : 11 - r);
    }

    private static String keyFromUrl(String url) {
        if (url == null) return null;
        int p = url.indexOf("p=");
        return (p < 0 ? url : url.substring(p + 2)).split("\\|")[0];
    }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    private static String brl(double v) { return String.format(Locale.ROOT, "R$ %.2f", v).replace('.', ','); }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static JsonObject obj(byte[] body) {
        return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
    }

    /** Adds key/value pairs to a JSON object (a null value leaves the key out). */
    private static JsonObject o(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject o(Object... kv) { return o(new JsonObject(), kv); }

    private static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(UTF_8));
    }

    private static Reply ok() { return json(200, new JsonObject()); }

    private static Reply notOptedIn() { return error(403, "Cadastro não encontrado", "Participe da promoção antes."); }

    /** The FSPErrorResponse shape: {"error_message": FSPMessage}. */
    private static Reply error(int status, String title, String body) {
        return json(status, o("error_message", o("title", title, "body", body, "primary_action", "OK")));
    }

    private static Reply html(String title, String body) {
        String page = "<!doctype html><meta charset=\"utf-8\"><title>" + title + "</title><h1>" + title + "</h1>" + body;
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }
}
