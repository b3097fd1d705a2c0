// Stand-in for the sign-in services' token signing: the SDK stand-ins issue tokens, the stub backend verifies them.
package stubserver;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignIn {
    private static final byte[] SECRET = "luna-stub-sign-in".getBytes(StandardCharsets.UTF_8);

    private SignIn() {
    }

    /** A token that names the provider and the account it vouches for, e.g. ("flyverify", phone). */
    public static String issue(String provider, String subject) {
        return provider + ":" + subject + ":" + sign(provider + ":" + subject);
    }

    /** The subject of a token that this provider issued, or null for any other token. */
    public static String verify(String provider, String token) {
        if (token == null) return null;
        int last = token.lastIndexOf(':');
        if (last < 0 || !token.startsWith(provider + ":")) return null;
        String body = token.substring(0, last);
        if (!sign(body).equals(token.substring(last + 1))) return null;
        return body.substring(provider.length() + 1);
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
