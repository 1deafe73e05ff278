package cn.dranevex.cn.test.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Collections;

public class KeyHelper {

    /**
     * Returns the private key of the first key entry; a wrong password throws IOException.
     */
    public PrivateKey readPrivateKeyfromPKCS12StoredFile(String path, String password) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password.toCharArray());
            for (String alias : Collections.list(keyStore.aliases())) {
                if (keyStore.isKeyEntry(alias)) {
                    return (PrivateKey) keyStore.getKey(alias, password.toCharArray());
                }
            }
            throw new IOException("no private key in " + path);
        } catch (GeneralSecurityException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
