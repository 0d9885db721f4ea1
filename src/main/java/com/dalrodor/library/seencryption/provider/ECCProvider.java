/*
 * Signs and verifies through the secure element instead of with software keys. Data goes to the
 * chip as hex, and results come back as hex and are turned back into bytes. The service is given
 * in the constructor. initSE looks it up by name only when called, and only if it is still null.
 */
package com.dalrodor.library.seencryption.provider;

import android.os.IEncryptionChipService;
import android.os.ServiceManager;

import com.dalrodor.library.seencryption.model.SEHardwareModel;
import com.dalrodor.library.seencryption.util.SEUtils;
import com.dalrodor.library.util.HexUtils;
import com.dalrodor.library.util.encrypt.ISignatureProvider;

import java.security.PrivateKey;
import java.security.PublicKey;

public class ECCProvider implements ISignatureProvider {
    private IEncryptionChipService encryptionChipService;

    public ECCProvider(IEncryptionChipService encryptionChipService) {
        this.encryptionChipService = encryptionChipService;
    }

    public void initSE() {
        if (encryptionChipService == null) {
            encryptionChipService = IEncryptionChipService.Stub.asInterface(ServiceManager.getService("EncryptionChipService"));
        }
    }

    @Override
    public byte[] signData(PrivateKey privateKey, byte[] data, String options) {
        return HexUtils.hexStr2Bytes(SEUtils.computeECDSA(encryptionChipService, HexUtils.byte2HexStr(data)));
    }

    @Override
    public boolean verifySignature(PublicKey pubKey, byte[] data, byte[] signature, String options) {
        // pubKey and options are ignored as well; the chip checks the signature against its own
        // key, using the ids that setModelId writes into a new model.
        if (signature == null) {
            return false;
        }
        SEHardwareModel seHardwareModel = new SEHardwareModel();
        SEUtils.setModelId(encryptionChipService, seHardwareModel);
        return SEUtils.verifySignature(encryptionChipService, seHardwareModel, HexUtils.byte2HexStr(signature), data);
    }
}
