package com.gallebex.house.configuration.qiniu;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.UrlSafeBase64;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Qiniu upload helpers: the upload token the screens pass to UploadManager.put, and the
 * UploadManager itself. With the setting house.stub.url (the backend stand-in) uploads go to that
 * host over http instead of Qiniu's own zones.
 */
public class QiNiuUtils {

    // Placeholders: the account's keys are not part of the project. The backend stand-in accepts
    // any well-formed token; against Qiniu itself real keys go here.
    private static final String ACCESS_KEY = "house-access-key";
    private static final String SECRET_KEY = "house-secret-key";
    private static final String BUCKET = "house";
    /** Seconds a token stays valid. */
    private static final long EXPIRES = 3600;

    /**
     * A form-upload token for the bucket: accessKey:sign:policy, where policy is the URL-safe
     * base64 of {"scope","deadline"} and sign the URL-safe base64 of its HMAC-SHA1 under the
     * secret key.
     */
    public static String getToken() {
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + EXPIRES) + "}";
        String encoded = UrlSafeBase64.encodeToString(policy);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return ACCESS_KEY + ":" + UrlSafeBase64.encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8))) + ":" + encoded;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The UploadManager to put files with: Qiniu's default one, or one bound to the stand-in. */
    public static UploadManager uploadManager() {
        String stub = System.getProperty("house.stub.url", "");
        if (stub.isEmpty()) return new UploadManager();
        URI uri = URI.create(stub);
        // The SDK's upload statistics would go to Qiniu's log host: off while on the stand-in.
        Config.isRecord = false;
        Config.isUpload = false;
        String host = uri.getHost() + ":" + (uri.getPort() == -1 ? 80 : uri.getPort());
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{host})).useHttps(false).build());
    }
}
