/*
 * Stub.asInterface ignores its binder argument and returns one lazily created SimulatedChip shared
 * by the whole process. That chip draws two secp256r1 key pairs and a random 32-byte id when
 * created, so keys and id differ on every run. computeEcdsa signs with the device key.
 * verifyECDSASignature checks against the hash stored by the last computeMultiBlockHash using the
 * system public key, so the hash must be computed first, and it returns {0} on any bad input or
 * failure. open and close always return 1, and asBinder returns null.
 */
package android.os;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

/**
 * Stand-in for the secure-element chip service of the device's system image ("EncryptionChipService"
 * through ServiceManager), which the SDK doesn't have. {@link Stub#asInterface} hands out one chip
 * simulated in this process: a P-256 device key pair and a system key pair made at start, a fixed
 * 32-byte chip id, and ECDSA signatures laid out as the chip gives them (32-byte nonce, r, s), which
 * SEKeyStore and SEUtils check. Nothing to start: the first lookup creates it.
 */
public interface IEncryptionChipService extends IInterface {

    int open() throws RemoteException;

    int close() throws RemoteException;

    byte[] getId() throws RemoteException;

    byte[] getPublickey() throws RemoteException;

    byte[] computeEcdsa(byte[] data) throws RemoteException;

    byte[] readSysPubKeyX() throws RemoteException;

    byte[] readSysPubKeyY() throws RemoteException;

    byte[] readSysPrivKey() throws RemoteException;

    int computeMultiBlockHash(byte[] data) throws RemoteException;

    byte[] verifyECDSASignature(byte[] signature) throws RemoteException;

    /**
     * Binder glue: the lookup always yields the in-process chip.
     */
    abstract class Stub {
        private static SimulatedChip chip;

        public static synchronized IEncryptionChipService asInterface(IBinder binder) {
            if (chip == null) {
                chip = new SimulatedChip();
            }
            return chip;
        }
    }

    /**
     * The simulated chip.
     */
    final class SimulatedChip implements IEncryptionChipService {
        private final KeyPair deviceKeys;
        private final KeyPair systemKeys;
        private final byte[] id = new byte[32];
        private final SecureRandom random = new SecureRandom();
        private byte[] hash;

        SimulatedChip() {
            deviceKeys = newKeyPair();
            systemKeys = newKeyPair();
            random.nextBytes(id);
        }

        private static KeyPair newKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                return generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int open() {
            return 1;
        }

        @Override
        public int close() {
            return 1;
        }

        @Override
        public byte[] getId() {
            return id.clone();
        }

        @Override
        public byte[] getPublickey() {
            ECPublicKey key = (ECPublicKey) deviceKeys.getPublic();
            return concat(fixed(key.getW().getAffineX()), fixed(key.getW().getAffineY()));
        }

        /**
         * Signs romId | nonce | data (32 bytes) | page 3 | mainId, in the 77-byte message the
         * chip signs (two zero bytes at the end), and returns nonce | r | s.
         */
        @Override
        public byte[] computeEcdsa(byte[] data) throws RemoteException {
            byte[] nonce = new byte[32];
            random.nextBytes(nonce);
            byte[] signed = concat(Arrays.copyOfRange(id, 16, 24), nonce, Arrays.copyOf(data, 32),
                    new byte[]{0x03}, Arrays.copyOfRange(id, 24, 26), new byte[2]);
            try {
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(deviceKeys.getPrivate());
                signature.update(signed);
                BigInteger[] rs = decodeDer(signature.sign());
                return concat(nonce, fixed(rs[0]), fixed(rs[1]));
            } catch (Exception e) {
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public byte[] readSysPubKeyX() {
            return fixed(((ECPublicKey) systemKeys.getPublic()).getW().getAffineX());
        }

        @Override
        public byte[] readSysPubKeyY() {
            return fixed(((ECPublicKey) systemKeys.getPublic()).getW().getAffineY());
        }

        @Override
        public byte[] readSysPrivKey() {
            return fixed(((ECPrivateKey) systemKeys.getPrivate()).getS());
        }

        @Override
        public int computeMultiBlockHash(byte[] data) throws RemoteException {
            try {
                hash = MessageDigest.getInstance("SHA-256").digest(data);
                return 1;
            } catch (Exception e) {
                throw new RemoteException(e.getMessage());
            }
        }

        /**
         * Checks r | s (64 bytes) against the last hash with the system public key: {1} when valid.
         */
        @Override
        public byte[] verifyECDSASignature(byte[] rs) throws RemoteException {
            if (hash == null || rs == null || rs.length < 64) {
                return new byte[]{0};
            }
            try {
                Signature signature = Signature.getInstance("NONEwithECDSA");
                signature.initVerify(systemKeys.getPublic());
                signature.update(hash);
                boolean ok = signature.verify(encodeDer(new BigInteger(1, Arrays.copyOfRange(rs, 0, 32)),
                        new BigInteger(1, Arrays.copyOfRange(rs, 32, 64))));
                return new byte[]{(byte) (ok ? 1 : 0)};
            } catch (Exception e) {
                return new byte[]{0};
            }
        }

        private static byte[] fixed(BigInteger value) {
            byte[] raw = value.toByteArray();
            byte[] out = new byte[32];
            int length = Math.min(raw.length, 32);
            System.arraycopy(raw, raw.length - length, out, 32 - length, length);
            return out;
        }

        private static byte[] concat(byte[]... parts) {
            int length = 0;
            for (byte[] part : parts) {
                length += part.length;
            }
            byte[] out = new byte[length];
            int offset = 0;
            for (byte[] part : parts) {
                System.arraycopy(part, 0, out, offset, part.length);
                offset += part.length;
            }
            return out;
        }

        private static BigInteger[] decodeDer(byte[] der) {
            int offset = 2 + ((der[1] & 0x80) != 0 ? (der[1] & 0x7f) : 0);
            int rLength = der[offset + 1];
            BigInteger r = new BigInteger(1, Arrays.copyOfRange(der, offset + 2, offset + 2 + rLength));
            offset += 2 + rLength;
            int sLength = der[offset + 1];
            BigInteger s = new BigInteger(1, Arrays.copyOfRange(der, offset + 2, offset + 2 + sLength));
            return new BigInteger[]{r, s};
        }

        private static byte[] encodeDer(BigInteger r, BigInteger s) {
            byte[] rb = r.toByteArray();
            byte[] sb = s.toByteArray();
            byte[] out = new byte[6 + rb.length + sb.length];
            out[0] = 0x30;
            out[1] = (byte) (4 + rb.length + sb.length);
            out[2] = 0x02;
            out[3] = (byte) rb.length;
            System.arraycopy(rb, 0, out, 4, rb.length);
            out[4 + rb.length] = 0x02;
            out[5 + rb.length] = (byte) sb.length;
            System.arraycopy(sb, 0, out, 6 + rb.length, sb.length);
            return out;
        }
    }
}
