// Server replacement for the ID-card OCR host (Baidu AI OCR): the OAuth token path and the idcard path,
// in the form the app reads (words_result / image_status). The card image is read with Debian's tesseract
// (chi_sim + eng) and the recognised text is parsed into the card's fields.
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.Handler;
import static backend.Backend.Req;
import static backend.Backend.obj;

/**
 * Answers the two paths registered by routes(): token() hands out a token built by tokenFor from
 * the client id, and idcard() accepts a token only when validToken rebuilds the same string from
 * the id hex-encoded in its last part. idcard() then checks the side and the image, decodes the
 * Base64 image, reads it with an external tesseract process in recognise(), and passes the text to
 * front() or back(). Those extract the fields by label and regex and wrap them through result(),
 * with a status from status().
 */
final class Ocr {
    static final String TOKEN_PATH = "oauth/2.0/token";
    static final String IDCARD_PATH = "rest/2.0/ocr/v1/idcard";

    void routes(Map<String, Handler> r) {
        r.put(TOKEN_PATH, this::token);
        r.put(IDCARD_PATH, this::idcard);
    }

    // ---- access token ----

    private static String tokenFor(String clientId) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("ygb-ocr:" + clientId).getBytes(StandardCharsets.UTF_8));
            return "24." + HexFormat.of().formatHex(h).substring(0, 32) + "."
                    + HexFormat.of().formatHex(clientId.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A token is valid when it was made for the client id it carries (so it survives restarts). */
    private static boolean validToken(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        try {
            String clientId = new String(HexFormat.of().parseHex(parts[2]), StandardCharsets.UTF_8);
            // Tokens never expire in this stub: the 30-day expires_in that token() reports is not
            // enforced, whereas the real service rejects expired tokens.
            return !clientId.isEmpty() && tokenFor(clientId).equals(token);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private Object token(Req r) {
        if (!"client_credentials".equals(r.p("grant_type"))) {
            return obj("error", "unsupported_grant_type", "error_description", "The authorization grant type is not supported");
        }
        // Only the presence of client_secret is checked, so any client id and secret are accepted,
        // unlike the real service, which rejects an unknown id or a wrong secret with
        // invalid_client.
        if (!r.has("client_id") || !r.has("client_secret")) {
            return obj("error", "invalid_client", "error_description", "unknown client id");
        }
        return obj("access_token", tokenFor(r.p("client_id")), "expires_in", 2592000, "scope", "public vis-ocr_ocr",
                "session_key", "", "session_secret", "");
    }

    // ---- ID card ----

    private static Map<String, Object> error(int code, String msg) {
        return obj("log_id", logId(), "error_code", code, "error_msg", msg);
    }

    private static long logId() {
        return ThreadLocalRandom.current().nextLong(1000000000000L, 9999999999999L);
    }

    private Object idcard(Req r) throws Exception {
        String token = r.query.containsKey("access_token") ? r.query.get("access_token") : r.p("access_token");
        if (!validToken(token == null ? "" : token.trim())) {
            return error(110, "Access token invalid or no longer valid");
        }
        String side = r.p("id_card_side");
        if (!"front".equals(side) && !"back".equals(side)) {
            return error(216101, "param id_card_side not exist");
        }
        if (!r.has("image")) {
            return error(216101, "param image not exist");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.p("image"));
        } catch (IllegalArgumentException e) {
            return error(216201, "image format error");
        }
        String text = recognise(image);
        if (text == null) {
            return error(216201, "image format error");
        }
        return "front".equals(side) ? front(text) : back(text);
    }

    /** Runs tesseract on the image; null when it cannot read it. */
    static String recognise(byte[] image) throws Exception {
        boolean png = image.length > 4 && (image[0] & 0xff) == 0x89 && image[1] == 'P';
        boolean jpg = image.length > 2 && (image[0] & 0xff) == 0xFF && (image[1] & 0xff) == 0xD8;
        // Only PNG and JPEG headers pass here, while the real idcard API also accepts BMP images.
        if (!png && !jpg) {
            return null;
        }
        File in = File.createTempFile("idcard", png ? ".png" : ".jpg");
        try {
            Files.write(in.toPath(), image);
            ProcessBuilder pb = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", "chi_sim+eng", "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: OpenMP's spinning threads make it minutes slower on a busy machine
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = pb.start();
            byte[] out = p.getInputStream().readAllBytes();
            if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroyForcibly();
                return null;
            }
            return new String(out, StandardCharsets.UTF_8);
        } finally {
            Files.deleteIfExists(in.toPath());
        }
    }

    /** The recognised lines with the spaces tesseract puts between Chinese characters taken out. */
    private static List<String> lines(String text) {
        List<String> out = new ArrayList<>();
        for (String line : text.split("\\R")) {
            String t = line.replaceAll("\\s+", "");
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    private static String after(List<String> lines, String label) {
        for (String line : lines) {
            int i = line.indexOf(label);
            if (i >= 0) {
                return line.substring(i + label.length()).replaceAll("^[:：]", "");
            }
        }
        return "";
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : "";
    }

    private static String date(String y, String m, String d) {
        return y + String.format("%02d%02d", Integer.parseInt(m), Integer.parseInt(d));
    }

    /**
     * Each field carries only its words here, whereas the real response also gives each field a
     * location box.
     */
    private static Map<String, Object> words(String w) {
        return obj("words", w);
    }

    private static Map<String, Object> result(String status, Map<String, Object> fields, int numberType) {
        int found = 0;
        for (Object v : fields.values()) {
            if (!((String) ((Map<?, ?>) v).get("words")).isEmpty()) {
                found++;
            }
        }
        Map<String, Object> out = obj("log_id", logId(), "direction", 0, "image_status", status);
        if (numberType != 0) {
            out.put("idcard_number_type", numberType);
        }
        out.put("words_result_num", found);
        out.put("words_result", fields);
        return out;
    }

    static Map<String, Object> front(String text) {
        List<String> lines = lines(text);
        String all = String.join("\n", lines);
        String name = after(lines, "姓名");
        String sex = find(all, "性别([男女])");
        String nation = find(all, "民族([\\u4e00-\\u9fa5]{1,5}?)(?:出生|\\n|$)");
        String birth = "";
        Matcher b = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日").matcher(all);
        if (b.find()) {
            birth = date(b.group(1), b.group(2), b.group(3));
        }
        String number = find(all.replaceAll("[^0-9Xx\\n]", ""), "(\\d{17}[\\dXx])").toUpperCase();
        StringBuilder address = new StringBuilder();
        boolean inAddress = false;
        for (String line : lines) {
            if (line.contains("住址")) {
                inAddress = true;
                address.append(line.substring(line.indexOf("住址") + 2));
            } else if (inAddress && !line.contains("公民身份") && !line.matches(".*\\d{17}[\\dXx].*")) {
                address.append(line);
            } else {
                inAddress = false;
            }
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("住址", words(address.toString()));
        fields.put("公民身份号码", words(number));
        fields.put("出生", words(birth));
        fields.put("姓名", words(name));
        fields.put("性别", words(sex));
        fields.put("民族", words(nation));
        String status = status(fields, all.contains("签发机关") || all.contains("有效期限"));
        return result(status, fields, number.isEmpty() ? -1 : 1);
    }

    static Map<String, Object> back(String text) {
        List<String> lines = lines(text);
        String all = String.join("\n", lines);
        String office = after(lines, "签发机关");
        String issued = "";
        String expires = "";
        Matcher m = Pattern.compile("(\\d{4})[.\\-/](\\d{1,2})[.\\-/](\\d{1,2})[-—~至一]+(?:(\\d{4})[.\\-/](\\d{1,2})[.\\-/](\\d{1,2})|(长期))")
                .matcher(all);
        if (m.find()) {
            issued = date(m.group(1), m.group(2), m.group(3));
            expires = m.group(7) != null ? "长期" : date(m.group(4), m.group(5), m.group(6));
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("失效日期", words(expires));
        fields.put("签发机关", words(office));
        fields.put("签发日期", words(issued));
        String status = status(fields, all.contains("姓名") || all.contains("公民身份"));
        return result(status, fields, 0);
    }

    /** normal when every field was read; reversed_side / non_idcard when none was and the other side's labels were; else unknown. */
    private static String status(Map<String, Object> fields, boolean otherSide) {
        int found = 0;
        for (Object v : fields.values()) {
            if (!((String) ((Map<?, ?>) v).get("words")).isEmpty()) {
                found++;
            }
        }
        if (found == fields.size()) {
            return "normal";
        }
        if (found == 0) {
            return otherSide ? "reversed_side" : "non_idcard";
        }
        return "unknown";
    }
}
