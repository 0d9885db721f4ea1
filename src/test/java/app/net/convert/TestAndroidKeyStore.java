/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore, RSA KeyPairGenerator and AES
 * KeyGenerator services all share one static map from alias to key store entry. The generators put
 * each key they make into the map under the alias from their parameter spec, and Store reads,
 * lists and deletes entries from that same map. The KeyStore setters throw, so only the generators
 * ever add entries. Since the map is static it lasts for the whole JVM: keys outlive a single test
 * and leave only through deleteEntry. install() must run before the first
 * getInstance("AndroidKeyStore") and may be called again without effect.
 */
package app.net.convert;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test helper: Robolectric has no "AndroidKeyStore" provider, so this one keeps generated RSA key
 * pairs (KeyStoreSingleton) and AES keys (the master key of EncryptedFileUtils' encrypted files) in
 * memory under their alias, as the platform key store does.
 */
public final class TestAndroidKeyStore extends Provider {
    /**
     * ConcurrentHashMap accepts no null key, so a generator must have its alias from a parameter
     * spec before it makes a key.
     */
    private static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();

    private TestAndroidKeyStore() {
        // The name has to be exactly "AndroidKeyStore", the provider name the key store code asks
        // for.
        super("AndroidKeyStore", 1.0, "in-memory key store for tests");
        // Each entry maps "type.algorithm" to a class name that JCA creates by reflection, which
        // is why the service classes are public with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /**
     * Synchronized with a lookup first, so test classes that each call install() in their class
     * setup add the provider only once.
     */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new TestAndroidKeyStore());
        }
    }

    /** A certificate that only carries its public key. */
    static final class KeyCertificate extends Certificate {
        /**
         * The only content of the certificate; there is no subject, issuer or signature.
         */
        private final PublicKey publicKey;

        KeyCertificate(PublicKey publicKey) {
            // The type is given as X.509 although getEncoded returns only the public key encoding.
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "KeyCertificate";
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        /**
         * Used when no size is given through initialize.
         */
        private int keySize = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // The size-only form leaves the alias as it was.
            keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // Only KeyPairGeneratorSpec is handled; any other spec type ends in a
            // ClassCastException.
            KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
            alias = spec.getKeystoreAlias();
            // A spec size of zero or below keeps the current size, 2048 unless set before.
            keySize = spec.getKeySize() > 0 ? spec.getKeySize() : keySize;
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Naming SunRsaSign keeps the lookup from resolving to this provider's own RSA
                // generator, so the real key is made by the JDK.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(keySize);
                KeyPair pair = generator.generateKeyPair();
                // A second key under the same alias replaces the first; the certificate chain
                // holds just the public key.
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(),
                        new Certificate[]{new KeyCertificate(pair.getPublic())}));
                return pair;
            } catch (Exception e) {
                // generateKeyPair cannot throw checked exceptions, so failures are wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Makes the AES key of a KeyGenParameterSpec (alias and size) and keeps it under its alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        /**
         * Set only by the spec form of engineInit; engineGenerateKey needs it, the other init
         * forms leave it unset.
         */
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The spec size is in bits: a 256-bit key gives 32 random bytes.
            byte[] key = new byte[spec.getKeySize() / 8];
            new SecureRandom().nextBytes(key);
            SecretKey secretKey = new SecretKeySpec(key, "AES");
            // Stored as a secret key entry so engineGetKey hands it back under the same alias.
            ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.SecretKeyEntry(secretKey));
            return secretKey;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            // The protection parameter is ignored; an unknown alias gives null.
            return ENTRIES.get(alias);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            // A secret entry yields its key, a missing alias null, and any other entry is taken to
            // be a private key entry.
            KeyStore.Entry entry = ENTRIES.get(alias);
            return entry instanceof KeyStore.SecretKeyEntry ? ((KeyStore.SecretKeyEntry) entry).getSecretKey()
                    : entry == null ? null : ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            // Only RSA entries have a chain; AES entries and unknown aliases give null.
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificate() : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No time is stored, so every call answers with the current time.
            return new Date();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Setting entries directly is refused; keys enter the map only through the generators.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            // Removes the entry for every Store instance at once, since all share the static map.
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the map's live key set, so aliases added or removed meanwhile may show
            // up.
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored entry, RSA or AES, counts as a key entry.
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Storing and loading do nothing, so KeyStore.load(null) works but nothing is written
         * anywhere.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
