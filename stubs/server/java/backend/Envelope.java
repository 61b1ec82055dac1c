/*
 * Backend replacement (a stand-in for the unavailable real backend): the reply envelope
 * {"status","msg","data"}, with data = Base64(AES/CBC/PKCS5Padding(UTF-8 JSON)) under the app's key and IV.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Envelope {
    /** The last 16 chars of the app's API_SECRET "sanqing.api.secret:7d3f9a1c5e8b2d64". */
    private static final byte[] KEY = "7d3f9a1c5e8b2d64".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "5a1c7e3b9d2f4a60".getBytes(StandardCharsets.UTF_8);

    private Envelope() {
    }

    /**
     * Status "1" with the data (null = an empty object) sealed, or as plain JSON for the WeChat endpoints the app calls
     * by absolute URL; "{base}" in seed texts becomes the server's URL.
     */
    static String ok(Object data, String base, boolean plain) {
        String json = Json.write(data == null ? Json.obj() : data).replace("{base}", base);
        return Json.write(Json.obj("status", "1", "msg", "成功", "data", plain ? json : seal(json)));
    }

    static String fail(String status, String msg) {
        return Json.write(Json.obj("status", status, "msg", msg, "data", ""));
    }

    static String seal(String json) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
