// 백엔드 대체 서버 (stand-in): 앱이 부르는 서버(SOAP 프로시저·Ku 전송·원부/이력 조회, 웹뷰 페이지, 이미지)와
// 사진 FTP 서버를 이 컴퓨터(localhost)에서 대신한다. 데이터는 StubData (stubs/data/seed.json) 가 갖는다.
// 사용: StubServer.start() -> "https://localhost:PORT/" (System property sncheck.server 도 설정), StubServer.reset() -> 시드 다시 읽기.
// 설정: stubs.keystore (PKCS12, alias stubs, 비밀번호 changeit), stubs.data (기본 stubs/data), stubs.ftp (기본 target/stub-ftp).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import kr.rendanix.ndam_sncheck.util.AES256;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.UserManager;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final String NS = "http://tempuri.org/";
    private static HttpsServer https;
    private static FtpServer ftp;
    static String base, domain; // https://localhost:PORT/ , localhost:PORT
    static int ftpPort;
    static File dataDir, ftpRoot;

    private StubServer() { }

    /** 서버(HTTPS + FTP)를 한 번만 띄우고 시드를 읽는다. 돌려주는 값 = sncheck.server 로 설정한 기본 주소. */
    public static synchronized String start() throws Exception {
        if (https != null) return base;
        dataDir = new File(System.getProperty("stubs.data", "stubs/data")).getAbsoluteFile();
        ftpRoot = new File(System.getProperty("stubs.ftp", "target/stub-ftp")).getAbsoluteFile();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", StubServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-https"); t.setDaemon(true); return t; }));
        s.start();
        domain = "localhost:" + s.getAddress().getPort();
        base = "https://" + domain + "/";
        JSONObject seed = StubData.readSeed(); // FTP 계정은 시드에서
        startFtp(seed.getJSONObject("ftp").getString("user"), seed.getJSONObject("ftp").getString("pw"));
        https = s;
        reset();
        System.setProperty("sncheck.server", base);
        return base;
    }

    /** 시드를 다시 읽고 FTP 업로드 폴더를 비운다 (시드 점검의 사진만 다시 둔다). */
    public static void reset() throws Exception {
        StubData.load(StubData.readSeed());
        CALLS.clear();
        FAIL.clear();
        HOLD.clear();
        File up = new File(ftpRoot, "image_product_check");
        delete(up);
        up.mkdirs();
        for (String[] p : StubData.seedPhotos()) { // {차량코드, 파일명}
            File f = new File(up, p[0] + "/" + p[1]);
            f.getParentFile().mkdirs();
            Files.copy(new File(dataDir, "img/photo.png").toPath(), f.toPath());
        }
    }

    /** 받은 호출 (프로시저 호출문, 또는 다른 SOAP 메서드 이름) — reset() 때 비운다. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    /** 시험용: 이 글로 시작하는 호출은 서버 오류(soap:Fault, HTTP 500)로 답한다 — reset() 때 비운다. */
    public static final List<String> FAIL = new CopyOnWriteArrayList<>();

    /** 시험용: 이 글로 시작하는 호출의 답은 그 래치가 풀릴 때까지 (길어야 10초) 늦춘다 — reset() 때 비운다. */
    public static final Map<String, CountDownLatch> HOLD = new ConcurrentHashMap<>();

    /** 받은 호출 중 text 로 시작하는 것의 수. */
    public static int calls(String text) {
        synchronized (CALLS) { return (int) CALLS.stream().filter(c -> c != null && c.startsWith(text)).count(); }
    }

    /** 메모리 데이터 (읽기용; 테스트가 결과를 확인할 때). */
    public static JSONObject data() { return StubData.db; }

    public static void main(String[] args) throws Exception {
        System.out.println("sncheck.server=" + start());
        Thread.currentThread().join();
    }

    private static void startFtp(String user, String pw) throws Exception {
        ftpRoot.mkdirs();
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(0);
        DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
        dc.setPassiveAddress("127.0.0.1");
        lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
        sf.addListener("default", lf.createListener());
        UserManager um = new PropertiesUserManagerFactory().createUserManager();
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(pw);
        u.setHomeDirectory(ftpRoot.getPath());
        u.setAuthorities(Collections.singletonList(new WritePermission()));
        um.save(u);
        sf.setUserManager(um);
        ftp = sf.createServer();
        ftp.start();
        ftpPort = ((DefaultFtpServer) ftp).getListener("default").getPort();
    }

    private static void delete(File f) {
        File[] in = f.listFiles();
        if (in != null) for (File x : in) delete(x);
        f.delete();
    }

    // ---- HTTP ----------------------------------------------------------------------------------------------------
    private static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getRawPath();
        int code = 200;
        String type = "text/html; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/sub_asmx/")) {
                type = "text/xml; charset=utf-8";
                String xml;
                try { xml = soap(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)); }
                catch (Exception e) { code = 500; xml = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"); }
                out = xml.getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("_enc.aspx")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String page = path.contains("car_check_m_print") ? StubData.checkPage(decrypt(q.get("sCarProductCheckCode")))
                        : path.contains("car_wonbu_detail") ? StubData.recordPage("W", decrypt(q.get("sCarWonbuDetailCode")))
                        : path.contains("car_history_m_view") ? StubData.recordPage("H", decrypt(q.get("sCarHistoryCode"))) : null;
                if (page == null) { code = 404; page = "<html><body>데이터를 찾을 수 없습니다.</body></html>"; }
                out = page.getBytes(StandardCharsets.UTF_8);
            } else {
                File f = image(URLDecoder.decode(path, StandardCharsets.UTF_8));
                if (f == null || !f.isFile()) { code = 404; out = new byte[0]; }
                else { out = Files.readAllBytes(f.toPath()); type = f.getName().endsWith(".png") ? "image/png" : "image/jpeg"; }
            }
        } catch (Exception e) {
            code = 400;
            out = ("Error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // image_user/<파일>, image_product/<차량코드>/<파일> 은 stubs/data/img, image_product_check/<차량코드>/<파일> 은 FTP 폴더
    private static File image(String path) {
        String[] p = path.substring(1).split("/");
        for (String s : p) if (s.isEmpty() || s.startsWith(".")) return null;
        if (p.length == 2 && p[0].equals("image_user")) return new File(dataDir, "img/" + p[1]);
        if (p.length == 3 && p[0].equals("image_product") && StubData.carPhoto(p[1], p[2])) return new File(dataDir, "img/" + p[2]);
        if (p.length == 3 && p[0].equals("image_product_check")) return new File(ftpRoot, path.substring(1));
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- SOAP ----------------------------------------------------------------------------------------------------
    private static final Pattern BODY = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)[^>]*>(.*)</(?:\\w+:)?\\1>\\s*</(?:\\w+:)?Body>", Pattern.DOTALL);
    private static final Pattern PROP = Pattern.compile("<(?:\\w+:)?(\\w+)[^>]*?(?:/>|>([^<]*)</(?:\\w+:)?\\1>)");

    private static String soap(String path, String xml) throws Exception {
        Matcher m = BODY.matcher(xml);
        if (!m.find()) throw new IllegalArgumentException("no SOAP body");
        String method = m.group(1);
        Map<String, String> p = new LinkedHashMap<>();
        for (Matcher pm = PROP.matcher(m.group(2)); pm.find(); ) p.put(pm.group(1), pm.group(2) == null ? "" : unesc(pm.group(2)));
        String result;
        String q = null;
        if (method.equals("Procedure_List_DEC")) try { q = decrypt(p.get("sQuery")); } catch (Exception e) { q = null; }
        CALLS.add(q != null ? q : method);
        String call = q != null ? q : method;
        for (Map.Entry<String, CountDownLatch> h : HOLD.entrySet()) if (call.startsWith(h.getKey())) h.getValue().await(10, TimeUnit.SECONDS);
        for (String f : FAIL) if (call.startsWith(f)) throw new IllegalStateException("실패하도록 한 호출: " + f);
        if (method.equals("Procedure_List_DEC") && path.endsWith("/asmx_json_query.asmx")) {
            result = q == null ? StubData.fail("쿼리를 복호화할 수 없습니다.") : StubData.procedure(q);
        } else if (method.equals("CarProductCheck_Ku_Send_RYU") && path.endsWith("/asmx_json_dam_to_ku.asmx")) {
            result = StubData.kuSend(p.get("sCarProductCheckCode"), p.get("sUserCode"));
        } else if (method.equals("CarWonbuDetail_Search") && path.endsWith("/asmx_json_dam_to_ku.asmx")) {
            result = StubData.newRecord("W", p.get("sUserCode"), p.get("sCarProductNum"));
        } else if (method.equals("CarHistory_Search") && path.endsWith("/asmx_json_dam_to_carhistory.asmx")) {
            result = StubData.newRecord("H", p.get("sUserCode"), p.get("sCarProductNum"));
        } else throw new IllegalArgumentException("unknown method " + method + " at " + path);
        return envelope("<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + esc(result) + "</" + method + "Result></" + method + "Response>");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unesc(String s) {
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16))));
        m.appendTail(sb);
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** AES256.AES_E 의 역: 앱과 같은 키/IV, 줄바꿈이 든 Base64 ('+' 가 공백으로 바뀐 것도 받음). */
    static String decrypt(String b64) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES256.secretKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(AES256.ivBytes));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(b64.trim().replace(' ', '+'))), StandardCharsets.UTF_8);
    }

    /** 프로시저 호출 문자열 "name 'a','b',..." ('' = 따옴표 하나) -> [name, a, b, ...]; 형식이 틀리면 null. */
    static List<String> parseCall(String q) {
        List<String> out = new ArrayList<>();
        int sp = q.indexOf(' ');
        out.add(sp < 0 ? q : q.substring(0, sp));
        if (sp < 0) return out;
        int i = sp + 1, n = q.length();
        while (true) {
            if (i >= n || q.charAt(i) != '\'') return null;
            StringBuilder v = new StringBuilder();
            for (i++; ; i++) {
                if (i >= n) return null;
                char ch = q.charAt(i);
                if (ch != '\'') v.append(ch);
                else if (i + 1 < n && q.charAt(i + 1) == '\'') { v.append('\''); i++; }
                else break;
            }
            out.add(v.toString());
            i++;
            if (i == n) return out;
            if (q.charAt(i++) != ',') return null;
        }
    }

    static String ftpInfo() {
        JSONObject f = StubData.db.optJSONObject("ftp");
        return "localhost," + ftpPort + "," + f.optString("user") + "," + f.optString("pw");
    }

}
