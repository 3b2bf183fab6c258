// 백엔드 대체 서버의 데이터와 프로시저 (stand-in): stubs/data/seed.json 을 메모리에 올리고, 앱이 보내는
// psDAM_verCheck / psDAMsn_getList2 / psDAMsn_setData3 / psDAMsn_setPrice2 호출과 Ku·원부·이력 SOAP 호출을
// 그 데이터로 계산해 답하고, 쓰기 호출은 데이터를 바꾼다. 실패 답에는 항상 "Error" 가 들어간다.
// H 모드(숨김 보기): 숨김 점검자(hidden=Y, 테스트 계정)의 완료 점검도 목록·건수에 넣는다. H 가 없으면 뺀다.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class StubData {
    static JSONObject db;
    private static int nextCheck, nextRecord;
    private static final String[] W_LABEL = {"튜닝", "차대번호", "연식", "검사유효 시작", "검사유효 종료", "최초등록일", "원동기형식", "승차정원", "차종", "차명"};
    private static final String[] H_LABEL = {"전손", "침수", "리스", "영업용", "배기량", "data06", "data07", "data08", "data09", "data10"};

    private StubData() { }

    static JSONObject readSeed() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(StubServer.dataDir, "seed.json").toPath()), StandardCharsets.UTF_8));
    }

    static String day(LocalDate d) { return d.format(DateTimeFormatter.BASIC_ISO_DATE); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")); }

    /** 시드를 메모리 데이터로: 점검·원부/이력의 날짜는 오늘부터 ago 일 전, 점검 행은 템플릿 + filled + set. */
    static synchronized void load(JSONObject s) throws JSONException {
        db = s;
        LocalDate today = LocalDate.now();
        JSONArray checks = s.getJSONArray("checks");
        for (int i = 0; i < checks.length(); i++) {
            JSONObject c = checks.getJSONObject(i);
            String date = day(today.minusDays(c.getInt("ago")));
            JSONObject set = new JSONObject(s.getJSONObject("filled").toString());
            for (Iterator<String> k = c.getJSONObject("set").keys(); k.hasNext(); ) { String key = k.next(); set.put(key, c.getJSONObject("set").get(key)); }
            c.put("date", date).put("reg", date + c.getString("time")).put("type", "1").put("domain", StubServer.domain).put("rows", template(set));
            if ("2".equals(c.optString("status"))) c.put("done", date);
            c.remove("ago"); c.remove("time"); c.remove("set");
        }
        nextCheck = checks.length() + 1;
        JSONArray recs = new JSONArray();
        JSONArray seedRecs = s.getJSONArray("records"); // [종류 W|H, 차량번호, ago, HHmmss]
        nextRecord = 1;
        for (int i = 0; i < seedRecs.length(); i++) {
            JSONArray r = seedRecs.getJSONArray(i);
            recs.put(record(r.getString(0), "", find("cars", "sCarProductNum", r.getString(1)), day(today.minusDays(r.getInt(2))) + r.getString(3)));
        }
        s.put("records", recs);
    }

    /** 시드 점검의 사진 {차량코드, 파일명} (reset 이 FTP 폴더에 자리표시 그림을 둔다). */
    static synchronized List<String[]> seedPhotos() throws JSONException {
        List<String[]> out = new ArrayList<>();
        JSONArray checks = db.getJSONArray("checks");
        for (int i = 0; i < checks.length(); i++) {
            JSONArray rows = checks.getJSONObject(i).getJSONArray("rows");
            for (int j = 0; j < rows.length(); j++) {
                String v = rows.getJSONArray(j).getString(2);
                if (v.endsWith(".jpg")) out.add(new String[]{checks.getJSONObject(i).getString("car"), v});
            }
        }
        return out;
    }

    private static JSONArray template(JSONObject set) throws JSONException {
        JSONArray rows = new JSONArray(), t = db.getJSONArray("template"); // [[code2, "code3,code3,..."], ...]
        for (int i = 0; i < t.length(); i++)
            for (String c3 : t.getJSONArray(i).getString(1).split(","))
                rows.put(new JSONArray().put(t.getJSONArray(i).getString(0)).put(c3).put(set.optString(c3, "")));
        return rows;
    }

    // ---- 응답 -----------------------------------------------------------------------------------------------------
    static String fail(String msg) {
        try { return new JSONObject().put("result", "false").put("body", new JSONArray()).put("message", "Error: " + msg).toString(); }
        catch (JSONException e) { return "Error: " + msg; }
    }

    private static String ok(JSONArray body) throws JSONException { return new JSONObject().put("result", "true").put("body", body).toString(); }

    private static String ok(JSONObject row) throws JSONException { return ok(new JSONArray().put(row)); }

    private static JSONObject o(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static JSONObject find(String list, String key, String val) {
        JSONArray a = db.optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i).optString(key).equals(val)) return a.optJSONObject(i);
        return null;
    }

    private static JSONObject who(String store, String checker) {
        JSONObject c = find("checkers", "sCheckerCode", checker);
        return c != null && c.optString("sStoreCode").equals(store) ? c : null;
    }

    private static JSONObject check(String code, String store) {
        JSONObject c = find("checks", "code", code);
        return c != null && c.optString("store").equals(store) ? c : null;
    }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    // ---- Procedure_List_DEC ---------------------------------------------------------------------------------------
    static synchronized String procedure(String q) {
        List<String> a = StubServer.parseCall(q);
        if (a == null) return fail("호출 형식 오류: " + q);
        String proc = a.remove(0);
        try {
            switch (proc) {
                case "psDAM_verCheck": return a.size() == 1 ? verCheck(a.get(0)) : fail("인자 수");
                case "psDAMsn_setPrice2": return a.size() == 16 ? price(a) : fail("인자 수");
                case "psDAMsn_getList2": return a.size() == 7 || a.size() == 6 && a.get(0).equals("snBLOCK") ? getList(a) : fail("인자 수");
                case "psDAMsn_setData3": return a.size() == 11 ? setData(a) : fail("인자 수");
                default: return fail("알 수 없는 프로시저 " + proc);
            }
        } catch (JSONException | RuntimeException e) {
            return fail(e.toString());
        }
    }

    private static JSONObject version(String pkg) throws JSONException {
        JSONObject v = db.getJSONObject("version");
        if (!v.optString("pkg").equals(pkg)) return null;
        return o("sVersionCode", v.optString("sVersionCode"), "sUrl", StubServer.base + v.optString("sUrl"), "sCancelable", v.optString("sCancelable"),
                "sServerDay", day(LocalDate.now().plusDays(v.optInt("serverDayAfter"))));
    }

    private static String verCheck(String pkg) throws JSONException {
        if (db.getJSONObject("version").optBoolean("down")) return "Error: 서버 점검 중";
        JSONObject v = version(pkg);
        return v == null ? fail("패키지 없음") : ok(v);
    }

    private static String getList(List<String> a) throws JSONException {
        String m = a.get(0);
        if (m.equals("snBLOCK")) { // (mode, checker, dealer, ...)
            JSONObject d = find("dealers", "sDealerCode", a.get(2));
            if (find("checkers", "sCheckerCode", a.get(1)) == null || d == null || !"2".equals(d.optString("sDealerBlock"))) return fail("차단 딜러가 아닙니다.");
            db.getJSONArray("messages").put(o("checker", a.get(1), "dealer", a.get(2), "at", now()));
            return ok(o("sDealerCode", a.get(2)));
        }
        String store = a.get(1);
        JSONObject me = who(store, a.get(2));
        if (me == null) return fail("점검자 정보가 없습니다.");
        switch (m) {
            case "NOW_VER": {
                JSONObject v = version(a.get(3));
                return v == null ? fail("패키지 없음") : ok(v);
            }
            case "snCOUNTING": case "snCOUNTINGH":
                return ok(o("sPageCount1", rows("snPAGE1", store, a.get(3), a.get(4)).size(), "sPageCount2", rows("snPAGE2", store, a.get(3), a.get(4)).size(),
                        "sPageCount3", rows(m.endsWith("H") ? "snPAGE3H" : "snPAGE3", store, a.get(3), a.get(4)).size()));
            case "snCHECKER": {
                JSONArray out = new JSONArray(), cs = db.getJSONArray("checkers");
                for (int i = 0; i < cs.length(); i++) {
                    JSONObject c = cs.getJSONObject(i);
                    if (c.optString("sStoreCode").equals(store)) out.put(o("sCheckerCode", c.opt("sCheckerCode"), "sCheckerID", c.opt("sCheckerID"), "sCheckerName", c.opt("sCheckerName")));
                }
                return ok(out);
            }
            case "snTODAY2":
                return ok(o("sTodayCount", rows("snPAGE6", store, "", day(LocalDate.now())).size()));
            case "snQR": {
                JSONObject car = find("cars", "qr", a.get(3));
                return car == null ? fail("QR 코드에 해당하는 차량이 없습니다.") : ok(o("sCarProductNum", car.optString("sCarProductNum")));
            }
            case "setPW2":
                if (!me.optString("pw").equals(a.get(3)) || a.get(4).length() != 32) return fail("현재 비밀번호가 맞지 않습니다.");
                me.put("pw", a.get(4));
                return ok(o("sCheckerCode", a.get(2)));
            case "snCANCEL": {
                JSONObject c = check(a.get(3), store);
                if (c == null || !c.optString("car").equals(a.get(4)) || !"1".equals(c.optString("status"))) return fail("점검중인 기록이 없습니다.");
                JSONArray cs = db.getJSONArray("checks");
                for (int i = 0; i < cs.length(); i++) if (cs.get(i) == c) { cs.remove(i); break; }
                return ok(o("sCarProductCheckCode", a.get(3)));
            }
            case "snBOHUM": {
                JSONArray out = new JSONArray(), ins = db.getJSONArray("insurers");
                for (int i = 0; i < ins.length(); i++) out.put(o("sCarProductCheckItemName", ins.getJSONArray(i).get(0), "sCarProductCheckItemContent", ins.getJSONArray(i).get(1)));
                return ok(out);
            }
            case "IS_INSURANCE": {
                JSONObject t = priceTable(store);
                if (t == null) return fail("적용중인 보험료 조건표가 없습니다.");
                return ok(o("sCarProductCheckPriceCode", t.optString("code"), "sBohumCode", t.optString("bohum"), "sBohumName", insurerName(t.optString("bohum"))));
            }
            case "GET_ITEM_ETC": {
                JSONArray out = new JSONArray(), etc = db.getJSONArray("etc"); // [code, upCode, name, sort]
                for (int i = 0; i < etc.length(); i++) {
                    JSONArray e = etc.getJSONArray(i);
                    out.put(o("sCarProductCheckItemCode", e.get(0), "sCarProductCheckItemUpCode", e.get(1), "sCarProductCheckItemName", e.get(2), "sCarProductCheckItemSet", "Y", "sCarProductCheckItemSort", e.get(3)));
                }
                return ok(out);
            }
            case "snDEFAULT":
                return ok(itemRows(template(new JSONObject())));
            case "snWONBU": case "snCARHIS": {
                List<JSONObject> rs = new ArrayList<>();
                JSONArray recs = db.getJSONArray("records");
                for (int i = 0; i < recs.length(); i++) {
                    JSONObject r = recs.getJSONObject(i);
                    if (r.optString("kind").equals(m.equals("snWONBU") ? "W" : "H") && r.optString("num").equals(a.get(3))) rs.add(r);
                }
                rs.sort((x, y) -> y.optString("date").compareTo(x.optString("date")));
                JSONArray out = new JSONArray();
                for (int i = 0; i < rs.size() && i < 3; i++) {
                    JSONObject r = rs.get(i), row = o("detailCode", r.opt("code"), "detailDate", r.opt("date"));
                    for (int d = 0; d < 10; d++) row.put(String.format("data%02d", d + 1), r.getJSONArray("data").get(d));
                    out.put(row);
                }
                return out.length() == 0 ? fail("조회 내역이 없습니다.") : ok(out);
            }
            case "FTP_INFO":
                if (!a.get(3).equals("NOW") && !a.get(3).equals(StubServer.domain)) return fail("FTP 서버가 없는 도메인: " + a.get(3));
                return ok(o("sDataContent", StubServer.ftpInfo()));
            default:
                if (!m.matches("snPAGE[1-6]H?|snDETAIL")) return fail("알 수 없는 모드 " + m);
                List<JSONObject[]> rs = rows(m, store, a.get(3), a.get(4));
                int off = Math.max(0, num(a.get(5), 0)), size = num(a.get(6), 100);
                JSONArray out = new JSONArray();
                for (int i = off; i < rs.size() && i < off + (size > 0 ? size : 100); i++) out.put(listRow(rs.get(i)[0], rs.get(i)[1]));
                return ok(out);
        }
    }

    /** 목록: snPAGE1 = 판매중 차량(+최근 점검), snDETAIL = 모든 차량·모든 분류로 검색, snPAGE2 = 점검중, 3 = 완료, 4 = 완료(월), 5 = 완료(점검자), 6 = 완료(당일). */
    private static List<JSONObject[]> rows(String m, String store, String cat, String word) throws JSONException {
        boolean h = m.endsWith("H");
        if (h) m = m.substring(0, m.length() - 1);
        List<JSONObject[]> out = new ArrayList<>();
        if (m.equals("snPAGE1") || m.equals("snDETAIL")) {
            JSONArray cars = db.getJSONArray("cars");
            for (int i = 0; i < cars.length(); i++) {
                JSONObject car = cars.getJSONObject(i), ck = latest(car.optString("sCarProductCode"));
                boolean hit = m.equals("snDETAIL") ? match(car, ck, "1", word) || match(car, ck, "2", word) || match(car, ck, "3", word) || match(car, ck, "4", word)
                        : "1".equals(car.optString("sCarStatus")) && !"2".equals(car.optString("sCarProductStatus")) && match(car, ck, cat, word);
                if (hit) out.add(new JSONObject[]{car, ck});
            }
            return out;
        }
        for (JSONObject ck : checksNewestFirst()) {
            if (!ck.optString("store").equals(store)) continue;
            JSONObject car = find("cars", "sCarProductCode", ck.optString("car")), who = find("checkers", "sCheckerCode", ck.optString("checker"));
            boolean done = "2".equals(ck.optString("status")) && (h || who == null || !"Y".equals(who.optString("hidden")));
            boolean hit;
            switch (m) {
                case "snPAGE2": hit = "1".equals(ck.optString("status")) && match(car, ck, cat, word); break;
                case "snPAGE3": hit = done && match(car, ck, cat, word); break;
                case "snPAGE4": hit = done && ck.optString("date").startsWith(word); break;
                case "snPAGE5": hit = done && ck.optString("checker").equals(word); break;
                default: hit = done && ck.optString("done").equals(word); break;
            }
            if (hit && car != null) out.add(new JSONObject[]{car, ck});
        }
        return out;
    }

    private static List<JSONObject> checksNewestFirst() throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray cs = db.getJSONArray("checks");
        for (int i = 0; i < cs.length(); i++) l.add(cs.getJSONObject(i));
        l.sort((x, y) -> y.optString("reg").compareTo(x.optString("reg")));
        return l;
    }

    private static JSONObject latest(String carCode) throws JSONException {
        for (JSONObject ck : checksNewestFirst()) if (ck.optString("car").equals(carCode)) return ck;
        return null;
    }

    // 분류 1 딜러명, 2 차량번호(새 번호 포함), 3 차종/차량명, 4 연식: 검색어가 들어 있으면 맞음
    private static boolean match(JSONObject car, JSONObject ck, String cat, String word) {
        if (word.isEmpty()) return true;
        JSONObject d = find("dealers", "sDealerCode", car.optString("sDealerCode"));
        String col = cat.equals("1") ? (d == null ? "" : d.optString("sDealerName"))
                : cat.equals("2") ? car.optString("sCarProductNum") + " " + (ck == null ? "" : ck.optString("num"))
                : cat.equals("3") ? car.optString("sCarName1") + " " + car.optString("sCarName2") + " " + car.optString("sCarName3")
                : cat.equals("4") ? car.optString("sCarProductYearMonth") : "";
        return col.contains(word);
    }

    private static JSONObject listRow(JSONObject car, JSONObject ck) throws JSONException {
        JSONObject r = new JSONObject();
        for (Iterator<String> k = car.keys(); k.hasNext(); ) { String key = k.next(); if (key.startsWith("sCar") || key.equals("sDealerCode")) r.put(key, car.get(key)); }
        JSONObject d = find("dealers", "sDealerCode", car.optString("sDealerCode"));
        for (Iterator<String> k = d == null ? new JSONObject().keys() : d.keys(); k.hasNext(); ) { String key = k.next(); r.put(key, d.get(key)); }
        JSONObject who = ck == null ? null : find("checkers", "sCheckerCode", ck.optString("checker"));
        String num = ck == null ? "" : ck.optString("num");
        return r.put("sCarProductCheckCode", ck == null ? "" : ck.optString("code"))
                .put("sCarProductCheckDate", ck == null ? "" : ck.optString("date"))
                .put("sCarProductCheckRegDate", ck == null ? "" : ck.optString("reg"))
                .put("sCarProductCheckNowStatus", ck == null ? "" : ck.optString("status"))
                .put("sCarProductCheckImageDomain", ck == null ? "" : ck.optString("domain"))
                .put("sCarProductCheckCarNewNum", num.isEmpty() || num.equals(car.optString("sCarProductNum")) ? "" : num)
                .put("sCheckerStoreCode", ck == null ? "" : ck.optString("store"))
                .put("sCheckerID", who == null ? "" : who.optString("sCheckerID"))
                .put("sCheckerName", who == null ? "" : who.optString("sCheckerName"));
    }

    private static JSONArray itemRows(JSONArray rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONArray r = rows.getJSONArray(i);
            out.put(o("sCarProductCheckItemCode2", r.get(0), "sCarProductCheckItemCode3", r.get(1), "sCarProductCheckItemContent4", r.get(2)));
        }
        return out;
    }

    private static JSONObject priceTable(String store) throws JSONException {
        String today = day(LocalDate.now());
        JSONArray ts = db.getJSONArray("priceTables");
        for (int i = 0; i < ts.length(); i++) {
            JSONObject t = ts.getJSONObject(i);
            if ((t.optString("store").isEmpty() || t.optString("store").equals(store)) && t.optString("since").compareTo(today) <= 0 && t.optString("until").compareTo(today) >= 0) return t;
        }
        return null;
    }

    private static String insurerName(String code) throws JSONException {
        JSONArray ins = db.getJSONArray("insurers");
        for (int i = 0; i < ins.length(); i++) if (ins.getJSONArray(i).getString(0).equals(code)) return ins.getJSONArray(i).getString(1);
        return "";
    }

    // ---- psDAMsn_setData3 (mode, checker, store, ...) -------------------------------------------------------------
    private static String setData(List<String> a) throws JSONException {
        String m = a.get(0);
        if (m.equals("snLOGIN")) {
            JSONObject c = find("checkers", "sCheckerID", a.get(3));
            if (c == null || !c.optString("pw").equals(a.get(4))) return fail("사용자 정보를 찾을 수 없습니다.");
            c.put("lastLogin", o("model", a.get(5), "os", a.get(6), "ver", a.get(10), "at", now()));
            JSONObject row = o("sStoreName", find("stores", "sStoreCode", c.optString("sStoreCode")).optString("sStoreName"),
                    "sING", String.valueOf(rows("snPAGE2", c.optString("sStoreCode"), "", "").size()));
            for (String k : new String[]{"sCheckerID", "sCheckerCode", "sCheckerName", "sUserStampImageFile", "iUserLevel", "sUserLevelName", "sStoreCode"}) row.put(k, c.opt(k));
            return ok(row);
        }
        if (m.equals("CR_TABLE")) {
            JSONObject c = find("checkers", "sCheckerCode", a.get(1));
            if (c == null) return fail("점검자 정보가 없습니다.");
            c.put("table", day(LocalDate.now()));
            return ok(o("sCheckerCode", a.get(1)));
        }
        String chk = a.get(1), store = a.get(2);
        JSONObject me = who(store, chk);
        if (me == null) return fail("점검자 정보가 없습니다.");
        if (m.equals("snEDIT")) { // 3 점검코드, 9 등록일시
            JSONObject c = find("checks", "code", a.get(3));
            if (c == null || !c.optString("reg").equals(a.get(9))) return fail("점검 기록이 없습니다.");
            JSONArray out = itemRows(c.getJSONArray("rows"));
            JSONObject who = find("checkers", "sCheckerCode", c.optString("checker")), st = find("stores", "sStoreCode", c.optString("store"));
            if (out.length() > 0) out.getJSONObject(0).put("sCarProductCheckDate", c.optString("date")).put("sPreCheckerCode", c.optString("checker"))
                    .put("sPreCheckerName", who == null ? "" : who.optString("sCheckerName")).put("sPreCheckerStoreName", st == null ? "" : st.optString("sStoreName"))
                    .put("sPreCheckerStamp", who == null ? "" : who.optString("sUserStampImageFile"));
            return ok(out);
        }
        if (m.equals("CR_CODE")) { // 3 차량번호, 4 차량코드, 5 이전 점검일, 6 구분(1 첫 점검, 2 재점검), 7 eDate, 9 상태
            if (!"9".equals(me.optString("iUserLevel"))) return fail("성능점검자 권한이 없습니다.");
            if (find("cars", "sCarProductCode", a.get(4)) == null || a.get(7).length() != 14) return fail("차량 또는 일시 오류");
            String code = String.format("CK%05d", nextCheck++);
            db.getJSONArray("checks").put(o("code", code, "car", a.get(4), "checker", chk, "store", store, "status", a.get(9), "num", a.get(3), "mileage", "",
                    "date", a.get(7).substring(0, 8), "reg", a.get(7), "type", a.get(6), "prev", a.get(5), "domain", StubServer.domain, "rows", template(new JSONObject())));
            return ok(o("sCarProductCheckCode", code));
        }
        if (m.equals("snSTEP6")) { // 3 차량번호(폼), 4 차명(폼), 5 딜러코드: 이 상사의 그 번호 최근 점검에 차명 기록
            for (JSONObject c : checksNewestFirst()) {
                JSONObject car = find("cars", "sCarProductCode", c.optString("car"));
                if (c.optString("store").equals(store) && c.optString("num").equals(a.get(3)) && car != null && car.optString("sDealerCode").equals(a.get(5))) {
                    c.put("carName", a.get(4));
                    return ok(o("sCarProductCheckCode", c.optString("code")));
                }
            }
            return fail("점검 기록이 없습니다.");
        }
        JSONObject c = check(a.get(3), store);
        if (c == null) return fail("점검 기록이 없습니다.");
        switch (m) {
            case "snSTEP2": { // 4 차량코드, 7 eDate, 8 JSON 행
                if (!c.optString("car").equals(a.get(4))) return fail("차량 코드 불일치");
                JSONArray in = new JSONArray(a.get(8)), rows = new JSONArray();
                for (int i = 0; i < in.length(); i++) {
                    JSONObject r = in.getJSONObject(i);
                    rows.put(new JSONArray().put(r.optString("code2")).put(r.optString("code3")).put(r.optString("content4")));
                }
                if (rows.length() == 0) return fail("점검 항목이 없습니다.");
                c.put("rows", rows).put("app", in.getJSONObject(0).optString("appPackage")).put("edit", a.get(7));
                return ok(o("iRowCount", rows.length()));
            }
            case "snSTEP8": // 5 차량번호(폼), 6 주행거리, 7 eDate, 10 상태
                c.put("num", a.get(5)).put("mileage", a.get(6)).put("status", a.get(10)).put("edit", a.get(7));
                if ("2".equals(a.get(10)) && c.optString("done").isEmpty()) c.put("done", a.get(7).substring(0, 8));
                return ok(o("sCarProductCheckCode", c.optString("code")));
            case "snSTEP9": // 수정 완료
                if (!"2".equals(c.optString("status"))) return fail("완료된 점검이 아닙니다.");
                c.put("edited", a.get(7));
                return ok(o("sCarProductCheckCode", c.optString("code")));
            case "snSTEP7": // 완료 확정
                if (!"2".equals(c.optString("status"))) return fail("완료된 점검이 아닙니다.");
                c.put("closed", now());
                return ok(o("sCarProductCheckCode", c.optString("code")));
            default:
                return fail("알 수 없는 모드 " + m);
        }
    }

    // ---- psDAMsn_setPrice2 (ver, 차량코드, 점검코드, 수입, 대여, 재점검, 차종, 인원, 배기량, 이전주행, 주행, 작성일, 상사, 점검자, 차명, 보험사) --
    private static String price(List<String> a) throws JSONException {
        if (who(a.get(12), a.get(13)) == null) return fail("점검자 정보가 없습니다.");
        JSONObject c = check(a.get(2), a.get(12));
        if (c == null || !c.optString("car").equals(a.get(1))) return fail("점검 기록이 없습니다.");
        JSONObject t = priceTable(a.get(12));
        long premium = t == null ? 0 : t.optLong("base") + t.optLong("perKcc") * ((num(a.get(8), 0) + 999) / 1000)
                + ("Y".equals(a.get(3)) ? t.optLong("imp") : 0) + ("Y".equals(a.get(4)) ? t.optLong("rent") : 0) + ("Y".equals(a.get(5)) ? t.optLong("renew") : 0);
        JSONObject p = o("priceCode", t == null ? "" : t.optString("code"), "bohum", a.get(15), "premium", premium, "cc", a.get(8), "mileage", a.get(10));
        c.put("price", p);
        return ok(o("sCarProductCheckPriceCode", p.optString("priceCode"), "iPremium", premium));
    }

    // ---- 그 밖의 SOAP 메서드 (평평한 JSON) ---------------------------------------------------------------------------
    static synchronized String kuSend(String code, String user) {
        try {
            JSONObject c = find("checks", "code", code);
            if (c == null || find("checkers", "sCheckerCode", user) == null || !"2".equals(c.optString("status")))
                return o("result", "false", "message", "Error: 전송할 완료 점검이 없습니다.").toString();
            c.put("ku", now());
            return o("result", "true", "message", "전송 완료").toString();
        } catch (JSONException e) { return "Error: " + e; }
    }

    /** 원부(W)/이력(H) 신규 조회: 그 차량번호의 차량 데이터로 새 기록을 만든다. */
    static synchronized String newRecord(String kind, String user, String num) {
        try {
            JSONObject car = find("cars", "sCarProductNum", num);
            if (car == null || find("checkers", "sCheckerCode", user) == null) return o("result", "false", "message", "Error: 조회 결과가 없습니다.").toString();
            JSONObject r = record(kind, user, car, now());
            db.getJSONArray("records").put(r);
            return o("result", "true", "message", "조회 완료", kind.equals("W") ? "sCarWonbuDetailCode" : "sCarHistoryCode", r.optString("code")).toString();
        } catch (JSONException e) { return "Error: " + e; }
    }

    // 원부 data01..10: 튜닝, 차대번호, 연식, 검사유효 시작, 끝, 최초등록, 원동기형식, 승차정원, 차종, 차명 (차량의 wb = [튜닝, 원동기, 정원, 차종])
    // 이력 data01..05: 전손, 침수, 리스, 영업용, 배기량 (차량의 ch = [전손, 침수, 리스, 영업용])
    private static JSONObject record(String kind, String user, JSONObject car, String date) throws JSONException {
        JSONArray wb = car.getJSONArray("wb"), ch = car.getJSONArray("ch"), d = new JSONArray();
        String name = car.optString("sCarName1") + " " + (car.optString("sCarName3").isEmpty() ? car.optString("sCarName2") : car.optString("sCarName3"));
        Object[] v = kind.equals("W")
                ? new Object[]{wb.get(0), car.opt("sCarIdNum"), car.opt("sCarProductYearMonth"), car.opt("sCarProductCheckStartDate"), car.opt("sCarProductCheckEndDate"),
                car.opt("sCarProductFirstRegDate"), wb.get(1), wb.get(2), wb.get(3), name}
                : new Object[]{ch.get(0), ch.get(1), ch.get(2), ch.get(3), car.opt("sCarCC"), "", "", "", "", ""};
        for (Object x : v) d.put(x);
        return o("kind", kind, "code", String.format("%s%05d", kind, nextRecord++), "num", car.optString("sCarProductNum"), "date", date, "user", user, "data", d);
    }

    // ---- 웹뷰 페이지 -------------------------------------------------------------------------------------------------
    static synchronized String checkPage(String code) throws JSONException {
        JSONObject c = find("checks", "code", code);
        if (c == null) return null;
        JSONObject car = find("cars", "sCarProductCode", c.optString("car")), who = find("checkers", "sCheckerCode", c.optString("checker"));
        JSONObject st = find("stores", "sStoreCode", c.optString("store")), p = c.optJSONObject("price");
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>성능점검 기록부</title></head><body><h1>성능점검 기록부</h1><table border=\"1\">");
        tr(h, "점검번호", code);
        tr(h, "차량번호", c.optString("num"));
        tr(h, "차명", c.optString("carName", car == null ? "" : car.optString("sCarName1") + " " + car.optString("sCarName2")));
        tr(h, "상태", "1".equals(c.optString("status")) ? "점검중" : "점검완료");
        tr(h, "점검일", c.optString("date"));
        tr(h, "점검자", (st == null ? "" : st.optString("sStoreName")) + " " + (who == null ? "" : who.optString("sCheckerName")));
        tr(h, "주행거리", c.optString("mileage"));
        tr(h, "보험료", p == null ? "" : p.optString("premium") + " (" + p.optString("priceCode") + ")");
        tr(h, "수정", c.optString("edited"));
        tr(h, "확정", c.optString("closed"));
        tr(h, "Ku 전송", c.optString("ku"));
        h.append("</table><table border=\"1\"><tr><th>code2</th><th>code3</th><th>content4</th></tr>");
        JSONArray rows = c.getJSONArray("rows");
        StringBuilder img = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            JSONArray r = rows.getJSONArray(i);
            h.append("<tr><td>").append(r.getString(0)).append("</td><td>").append(r.getString(1)).append("</td><td>").append(StubServer.esc(r.getString(2))).append("</td></tr>");
            if (r.getString(2).matches("[\\w.-]+\\.(jpg|png)"))
                img.append("<img src=\"https://").append(c.optString("domain")).append("/image_product_check/").append(c.optString("car")).append('/').append(r.getString(2)).append("\">");
        }
        return h.append("</table>").append(img).append("</body></html>").toString();
    }

    static synchronized String recordPage(String kind, String code) throws JSONException {
        JSONObject r = find("records", "code", code);
        if (r == null || !r.optString("kind").equals(kind)) return null;
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + (kind.equals("W") ? "원부" : "이력") + "</title></head><body><h1>")
                .append(kind.equals("W") ? "자동차 원부" : "사고 이력").append("</h1><table border=\"1\">");
        tr(h, "조회번호", code);
        tr(h, "차량번호", r.optString("num"));
        tr(h, "조회일시", r.optString("date"));
        for (int d = 0; d < 10; d++) tr(h, (kind.equals("W") ? W_LABEL : H_LABEL)[d], r.getJSONArray("data").getString(d));
        return h.append("</table></body></html>").toString();
    }

    private static void tr(StringBuilder h, String k, String v) {
        h.append("<tr><th>").append(k).append("</th><td>").append(StubServer.esc(v)).append("</td></tr>");
    }

    /** image_product/<차량코드>/<파일>: 그 차량의 사진 파일일 때만. */
    static synchronized boolean carPhoto(String carCode, String file) {
        JSONObject car = find("cars", "sCarProductCode", carCode);
        return car != null && car.optString("sCarProductPhotoImageFile").equals(file);
    }
}
