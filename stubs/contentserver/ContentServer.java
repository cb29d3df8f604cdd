/*
 * Serves the app's JSON requests from a plain HTTP server and a TLS server, both on the loopback
 * address, answering each request by the last segment of its path from the JSON tree given to the
 * constructor, with a 404 and empty body for any other segment. start() must run before
 * tunnelPort(), useAsProxy() or stop(), because they read the server, tunnel socket and SSL
 * context it creates. useAsProxy points this JVM's HTTP proxy at the plain server and its HTTPS
 * proxy at the tunnel, where acceptTunnels skips the CONNECT request up to its blank line, replies
 * 200, and pipes bytes both ways to the TLS server on two daemon threads. Query and form-body
 * parameters merge into one map, the body's value winning on a clash, and list answers are cut
 * into pages by page(). Accounts, sent codes and comments change in memory under the instance
 * lock.
 */
package contentserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's content server (the hosts of BaseConfig and BaseRequestUrl), which can't
 * be had here. A small HTTP server on this machine: the app reaches it as its HTTP proxy
 * (useAsProxy sets http.proxyHost/http.proxyPort), so the app's URLs stay as written. An https URL
 * reaches it through a CONNECT tunnel (https.proxyHost/https.proxyPort) and is served over TLS with
 * the key of stubs/contentserver/contentserver.p12 (made with keytool for portal.example), which useAsProxy makes
 * this JVM trust. Each request
 * is answered by the last segment of its path, computed from the data it was given (a JSON object:
 * "laws", "xxgk", "users", "columns", "infolist", "channels", "messages", "comments" ...), paged and filtered by the
 * request's parameters, in the JSON the app parses. Accounts registered, codes sent and comments added are kept
 * while it runs.
 * Run alone: java contentserver.ContentServer [data.json] [port].
 */
public class ContentServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** 法规分类组(paraid) -> 法规中按分类名筛选的字段 */
    private static final Map<String, String> LAW_GROUP_FIELDS = new HashMap<>();

    static {
        LAW_GROUP_FIELDS.put("348", "lawfljc");
        LAW_GROUP_FIELDS.put("349", "lawszlb");
        LAW_GROUP_FIELDS.put("350", "lawssyh");
        LAW_GROUP_FIELDS.put("351", "lawzsgl");
        LAW_GROUP_FIELDS.put("353", "lawsydx");
        LAW_GROUP_FIELDS.put("390", "lawfljj");
    }

    private final JsonNode data;
    private HttpServer server;
    /** the same handler over TLS, reached through the tunnel */
    private HttpsServer secure;
    /** answers CONNECT and pipes the tunnel to secure */
    private java.net.ServerSocket tunnel;
    private SSLContext tls;
    /** the accounts: those of the data file, then those registered here */
    private final java.util.List<ObjectNode> users = new java.util.ArrayList<>();
    /** the last code sent to each phone or login id */
    private final Map<String, String> codes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    /** the comments: those of the data file, then those added here */
    private final ArrayNode comments;

    public ContentServer(JsonNode data) {
        this.data = data;
        for (JsonNode user : data.path("users")) {
            users.add(((ObjectNode) user).deepCopy());
        }
        comments = data.has("comments") ? ((ArrayNode) data.get("comments")).deepCopy() : MAPPER.createArrayNode();
    }

    /** The last verification code sent to a phone number or login id (what the user would read). */
    public synchronized String sentCode(String to) {
        return codes.get(to);
    }

    public static ContentServer fromFile(File file) throws IOException {
        return new ContentServer(MAPPER.readTree(file));
    }

    public static ContentServer fromJson(String json) throws IOException {
        return new ContentServer(MAPPER.readTree(json));
    }

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        try (InputStream in = new java.io.FileInputStream("stubs/contentserver/contentserver.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "contentserver".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "contentserver".toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", this::handle);
        secure.start();
        tunnel = new java.net.ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTunnels, "content server tunnel");
        accept.setDaemon(true);
        accept.start();
        return server.getAddress().getPort();
    }

    /** The port of the HTTPS proxy (CONNECT). */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                // CONNECT host:443 HTTP/1.1, headers, blank line: then the bytes go both ways
                InputStream in = client.getInputStream();
                int matched = 0;
                while (matched < 4) {
                    int b = in.read();
                    if (b < 0) {
                        break;
                    }
                    matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
                pipe(in, target.getOutputStream(), target);
                pipe(target.getInputStream(), client.getOutputStream(), client);
            } catch (IOException e) {
                // the tunnel was closed by stop(), or one connection failed
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAtEnd) {
        Thread copy = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (IOException e) {
                // the other side closed
            }
            try {
                closeAtEnd.close();
            } catch (IOException e) {
                // already closed
            }
        }, "content server pipe");
        copy.setDaemon(true);
        copy.start();
    }

    /** Points this JVM's HTTP and HTTPS proxies at the server, and trusts its key. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnelPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        JsonNode answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "infolist.do":
                answer = infoList(params);
                break;
            case "chancates.do":
                answer = columns(params.getOrDefault("channelid", ""), false);
                break;
            case "cates.do":
                answer = columns(params.getOrDefault("cateid", ""), true);
                break;
            case "jislogin.do":
                answer = jisLogin(params);
                break;
            case "jisregister.do":
                answer = jisRegister(params);
                break;
            case "login.do":
                answer = login(params);
                break;
            case "regist.do":
                answer = register(params);
                break;
            case "sendcode.do":
                answer = sendCode(params);
                break;
            case "updatepass.do":
                answer = updatePassword(params);
                break;
            case "getTaxLawInfoList.do":
                answer = laws(params);
                break;
            case "getXxgkInfoList.do":
                answer = xxgk(params);
                break;
            case "searchinfolist.do":
                answer = search(params);
                break;
            case "first.do":
                answer = result("true", null).set("channellist", data.path("channels"));
                break;
            case "infocontent.do":
            case "pic.do":
                answer = content(params);
                break;
            case "commentlist.do":
            case "infocount.do":
                answer = comments(params.getOrDefault("titleid", ""));
                break;
            case "commentadd.do":
                answer = addComment(params);
                break;
            case "pushinfolist.do":
                answer = messages(params);
                break;
            case "mybookcateslist.do":
                answer = subscriptions(params.get("loginid"));
                break;
            default:
                answer = null;
                break;
        }
        byte[] body = answer == null ? new byte[0] : MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** 法规：classid 分类名(按type组对应的字段包含它筛选，空为全部)，pagesize 页码，pagenum 每页条数 */
    private JsonNode laws(Map<String, String> params) {
        String classid = params.getOrDefault("classid", "");
        String field = LAW_GROUP_FIELDS.get(params.getOrDefault("type", ""));
        ArrayNode matched = MAPPER.createArrayNode();
        for (JsonNode law : data.path("laws")) {
            if (classid.isEmpty() || field != null && law.path(field).asText().contains(classid)) {
                matched.add(law);
            }
        }
        return page(matched, params.get("pagesize"), params.get("pagenum"));
    }

    /** 政府信息公开：colid 栏目，pagesize 页码，pagenum 每页条数 */
    private JsonNode xxgk(Map<String, String> params) {
        String colid = params.getOrDefault("colid", "");
        ArrayNode matched = MAPPER.createArrayNode();
        for (JsonNode item : data.path("xxgk")) {
            if (item.path("colid").asText().equals(colid)) {
                matched.add(item);
            }
        }
        return page(matched, params.get("pagesize"), params.get("pagenum"));
    }

    /**
     * 信息：resourceid为逗号分隔的栏目；有topid参数时是这些栏目合在一起的第page页(每页type条)，
     * 否则是每个栏目各自的第page页(每栏目type条)
     */
    private JsonNode infoList(Map<String, String> params) {
        java.util.List<String> ids = java.util.Arrays.asList(params.getOrDefault("resourceid", "").split(","));
        int size = number(params.get("type"), 10);
        int page = Math.max(number(params.get("page"), 1), 1);
        ArrayNode list = MAPPER.createArrayNode();
        if (params.containsKey("topid")) {
            ArrayNode all = MAPPER.createArrayNode();
            for (JsonNode item : data.path("infolist")) {
                if (ids.contains(item.path("resourceid").asText())) {
                    all.add(item);
                }
            }
            return page(all, String.valueOf(page), String.valueOf(size));
        }
        for (String id : ids) {
            int index = 0;
            for (JsonNode item : data.path("infolist")) {
                if (item.path("resourceid").asText().equals(id) && index++ >= (page - 1) * size && index <= page * size) {
                    list.add(item);
                }
            }
        }
        ObjectNode answer = result("true", null);
        answer.set("resourcelist", list);
        return answer;
    }

    /** 搜索：resourceid 栏目中标题含 keyword 的信息，第 page 页(每页 num 条) */
    private JsonNode search(Map<String, String> params) {
        String keyword = params.getOrDefault("keyword", "");
        ArrayNode matched = MAPPER.createArrayNode();
        for (JsonNode item : data.path("infolist")) {
            if (item.path("resourceid").asText().equals(params.get("resourceid")) && item.path("infotitle").asText().contains(keyword)) {
                matched.add(item);
            }
        }
        return page(matched, params.get("page"), params.get("num"));
    }

    /** 栏目：父栏目(频道的栏目以频道为父栏目)为id的，deep时连同各级子栏目 */
    private JsonNode columns(String id, boolean deep) {
        ArrayNode list = MAPPER.createArrayNode();
        java.util.Deque<String> parents = new java.util.ArrayDeque<>();
        parents.add(id);
        while (!parents.isEmpty()) {
            String parent = parents.poll();
            for (JsonNode column : data.path("columns")) {
                if (column.path("parid").asText().equals(parent)) {
                    list.add(column);
                    if (deep) {
                        parents.add(column.path("resourceid").asText());
                    }
                }
            }
        }
        ObjectNode answer = result("true", null);
        answer.set("resourcelist", list);
        return answer;
    }

    /** 正文、图集：titleid 的信息，titleid 为空时为 resourceid 栏目的第一条 */
    private JsonNode content(Map<String, String> params) {
        String titleid = params.getOrDefault("titleid", "");
        for (JsonNode item : data.path("infolist")) {
            if (titleid.isEmpty() ? item.path("resourceid").asText().equals(params.get("resourceid"))
                    : item.path("infoid").asText().equals(titleid)) {
                ObjectNode answer = result("true", null);
                answer.set("title", item.path("infotitle"));
                answer.set("time", item.path("time"));
                answer.set("source", item.path("source"));
                answer.set("content", item.path("content"));
                answer.set("piclist", item.path("piclist"));
                return answer;
            }
        }
        return result("false", "信息不存在");
    }

    /** 信息的评论与评论数 */
    private synchronized JsonNode comments(String titleid) {
        ArrayNode list = MAPPER.createArrayNode();
        for (JsonNode comment : comments) {
            if (comment.path("titleid").asText().equals(titleid)) {
                list.add(comment);
            }
        }
        ObjectNode answer = result("true", null);
        answer.set("commentlist", list);
        answer.put("commentnum", String.valueOf(list.size()));
        return answer;
    }

    private synchronized JsonNode addComment(Map<String, String> params) {
        String content = params.getOrDefault("content", "");
        if (content.trim().isEmpty() || !params.containsKey("titleid")) {
            return result("false", "评论内容为空");
        }
        ObjectNode comment = comments.addObject();
        comment.put("titleid", params.get("titleid"));
        comment.put("username", params.getOrDefault("loginname", "游客"));
        comment.put("content", content);
        return result("true", null);
    }

    /** 消息：按sendtime从新到旧，type 2时为sendtime之前的，每页page条 */
    private JsonNode messages(Map<String, String> params) {
        java.util.List<JsonNode> all = new java.util.ArrayList<>();
        String before = params.getOrDefault("sendtime", "");
        for (JsonNode message : data.path("messages")) {
            if (!"2".equals(params.get("type")) || before.isEmpty()
                    || message.path("sendtime").asLong() < Long.parseLong(before)) {
                all.add(message);
            }
        }
        all.sort((a, b) -> Long.compare(b.path("sendtime").asLong(), a.path("sendtime").asLong()));
        return page(MAPPER.createArrayNode().addAll(all), "1", params.get("page"));
    }

    /** 账号订阅的栏目(用户的subscribe为栏目id) */
    private synchronized JsonNode subscriptions(String loginid) {
        ArrayNode list = MAPPER.createArrayNode();
        ObjectNode user = user(loginid);
        for (JsonNode id : user == null ? MAPPER.createArrayNode() : user.path("subscribe")) {
            for (JsonNode column : data.path("columns")) {
                if (column.path("resourceid").asText().equals(id.asText())) {
                    list.add(column);
                }
            }
        }
        ObjectNode answer = result("true", null);
        answer.set("resourcelist", list);
        return answer;
    }

    private ObjectNode user(String loginid) {
        for (ObjectNode user : users) {
            if (loginid != null && (loginid.equals(user.path("loginname").asText()) || loginid.equals(user.path("phone").asText()))) {
                return user;
            }
        }
        return null;
    }

    private static ObjectNode result(String result, String message) {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("result", result);
        if (message != null) {
            answer.put("message", message);
        }
        return answer;
    }

    /** 政务账号登录：成功时返回用户字段(无result)，失败时result与message */
    private synchronized JsonNode jisLogin(Map<String, String> params) {
        ObjectNode user = user(params.get("loginname"));
        if (user == null || !user.path("password").asText().equals(params.get("password"))) {
            return result("false", "用户名或密码错误");
        }
        ObjectNode answer = user.deepCopy();
        answer.remove("password");
        return answer;
    }

    /** 政务账号注册(第三方账号)：已有账号或新注册都为"0" */
    private synchronized JsonNode jisRegister(Map<String, String> params) {
        if (user(params.get("loginname")) == null) {
            ObjectNode user = MAPPER.createObjectNode();
            user.put("loginname", params.get("loginname"));
            user.put("password", params.get("pwd"));
            user.put("name", params.get("name"));
            users.add(user);
        }
        return result("0", null);
    }

    /** 登录：loginid为账号或手机号 */
    private synchronized JsonNode login(Map<String, String> params) {
        ObjectNode user = user(params.get("loginid"));
        if (user == null || !user.path("password").asText().equals(params.get("password"))) {
            return result("false", "账号或密码错误");
        }
        ObjectNode answer = result("true", null);
        answer.put("type", user.path("type").asText(params.getOrDefault("type", "")));
        answer.put("phone", user.path("phone").asText());
        answer.put("email", user.path("email").asText());
        return answer;
    }

    /** 注册：有验证码时须与发给该手机号的一致；第三方账号(无密码)已注册时直接成功 */
    private synchronized JsonNode register(Map<String, String> params) {
        String loginid = params.get("loginid");
        if (params.containsKey("code") && !params.get("code").equals(codes.get(loginid))) {
            return result("false", "验证码错误");
        }
        if (user(loginid) != null) {
            return params.containsKey("password") ? result("false", "该账号已注册") : result("true", null);
        }
        ObjectNode user = MAPPER.createObjectNode();
        user.put("loginname", loginid);
        user.put("phone", "1".equals(params.get("type")) ? loginid : "");
        user.put("password", params.getOrDefault("password", ""));
        user.put("type", params.getOrDefault("type", ""));
        users.add(user);
        return result("true", null);
    }

    /** 发送6位验证码到手机号(phone)或账号(loginid，须已注册) */
    private synchronized JsonNode sendCode(Map<String, String> params) {
        String to = params.containsKey("phone") ? params.get("phone") : params.get("loginid");
        if (to == null || to.isEmpty() || params.containsKey("loginid") && user(to) == null) {
            return result("false", "账号不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        return result("true", null);
    }

    /** 以发给账号的验证码修改密码 */
    private synchronized JsonNode updatePassword(Map<String, String> params) {
        String loginid = params.get("loginid");
        ObjectNode user = user(loginid);
        if (user == null || params.get("code") == null || !params.get("code").equals(codes.get(loginid))) {
            return result("false", "验证码错误");
        }
        user.put("password", params.get("password"));
        codes.remove(loginid);
        return result("true", "修改成功");
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** {"result":"true","resourcelist":[第page页的count条]}，页码从1开始 */
    private static JsonNode page(ArrayNode all, String page, String count) {
        int size = number(count, 10);
        int from = (Math.max(number(page, 1), 1) - 1) * size;
        ArrayNode list = MAPPER.createArrayNode();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            list.add(all.get(i));
        }
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("result", "true");
        answer.set("resourcelist", list);
        return answer;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
                }
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "stubs/contentserver/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        ContentServer server = fromFile(file);
        System.out.println("content server on 127.0.0.1:" + server.start(port) + " (https proxy on "
                + server.tunnelPort() + ") with " + file);
    }
}
