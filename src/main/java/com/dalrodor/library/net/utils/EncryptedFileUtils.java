/*
 * Stores named strings as encrypted files under the app's files directory, using one AES-256
 * master key from the Android keystore. init must run first: it fixes the directory and the paths
 * of the three known names that checkFilePath hands out, and it supplies the Context the
 * encryption builder needs. readFile and deleteFile work at once on the caller's thread. writeFile
 * returns at once and does its work on an io thread, one write at a time under a lock on the
 * singleton. Failures are logged or printed and become an empty result rather than an exception.
 */
package com.dalrodor.library.net.utils;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKeys;

import com.dalrodor.library.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * <pre>
 *  文件加密存储 工具类
 * </pre>
 */


public class EncryptedFileUtils {
    /**
     * Holder class: the JVM builds the single instance the first time getInstance touches this
     * class, lazily and without extra locking.
     */
    private static class EncryptedFileUtilsHolder {
        private static EncryptedFileUtils instance = new EncryptedFileUtils();
    }
    public static EncryptedFileUtils getInstance() {
        return EncryptedFileUtilsHolder.instance;
    }

    private Context context;

    /**
     * Example: with a files directory F, the user config name resolves to
     * F/encryptedFile/user_config.txt. Until this runs, every path field is null.
     */
    public void init(Context context) {
        this.context = context;
        dirPath = this.context.getFilesDir().getAbsoluteFile() + "/encryptedFile";
        userConfigFilePath = dirPath + "/" + EncryptedFilePathManager.FILE_NAME_USER_CONFIG + ".txt";
        tokenDateFilePath = dirPath + "/" + EncryptedFilePathManager.FILE_NAME_TOKEN_DATA + ".txt";
        ssoDateDateFilePath = dirPath + "/" + EncryptedFilePathManager.FILE_NAME_SSO_USER_DATA + ".txt";
    }

    /**
     * 文件目录
     */
    private String dirPath;

    private String userConfigFilePath;

    private String tokenDateFilePath;

    private String ssoDateDateFilePath;


    private String mainKeyAlias;


    private KeyGenParameterSpec keyGenParameterSpec;

    /**
     * The three known names map to the paths fixed in init, and any other name becomes
     * dirPath/name.txt. An empty or null name gives "". Before init the known names map to null,
     * which callers treat as empty through TextUtils.isEmpty.
     */
    private String checkFilePath(String fileName){
        if (TextUtils.isEmpty(fileName)){
            LogUtils.Jacob("file name is empty");
            return "";
        }
        if (EncryptedFilePathManager.FILE_NAME_USER_CONFIG.equals(fileName)){
            return userConfigFilePath;
        } else if (EncryptedFilePathManager.FILE_NAME_TOKEN_DATA.equals(fileName)){
            return tokenDateFilePath;
        } else if (EncryptedFilePathManager.FILE_NAME_SSO_USER_DATA.equals(fileName)){
            return ssoDateDateFilePath;
        } else {
            return dirPath + "/" + fileName + ".txt";
        }
    }

    /**
     * init key alias
     */
    private void createKey() {
        // The alias and spec are kept after the first success. If getOrCreate throws, the alias
        // stays null and the next call tries again.
        if (!TextUtils.isEmpty(mainKeyAlias) && null != keyGenParameterSpec) {
            return;
        }
        keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
        //init key
        try {
            mainKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取加密文件
     * @param fileName 文件名
     */
    public String readFile(String fileName) {
        // Returns "" when the name or path is empty, when the file does not exist, or when
        // decryption or reading fails, so a caller cannot tell a missing file from a failed read.
        String filePath = checkFilePath(fileName);
        if (TextUtils.isEmpty(filePath)){
            LogUtils.Jacob("filePath is empty");
            return "";
        }
        File userFile = new File(filePath);
        if (!userFile.exists()) {
            LogUtils.Jacob("userFile not exists");
            return "";
        }
        // The key must exist before the builder below, which takes its alias.
        createKey();
        //create encryptedFile instance
        String resultString = "";
        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            EncryptedFile encryptedFile = new EncryptedFile.Builder(
                    userFile,
                    context,
                    mainKeyAlias,
                    EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
            ).build();

            inputStream = encryptedFile.openFileInput();
            arrayOutputStream = new ByteArrayOutputStream();
            int nextByte;
            // The decrypted stream is copied one byte at a time into memory, so the whole file is
            // held before it becomes a string.
            while ((nextByte = inputStream.read()) != -1) {
                arrayOutputStream.write(nextByte);
            }
            resultString = arrayOutputStream.toString();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether the read succeeded or failed.
            try {
                if (inputStream != null){
                    inputStream.close();
                }
                if (arrayOutputStream != null){
                    arrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultString;
    }


    /**
     * 写入到加密文件
     * @param fileName 文件名
     * @param content 内容
     */
    public void writeFile(String fileName, String content) {
        // The write runs on an io thread and this method returns before it finishes, so a readFile
        // called right after may still see the old content or no file.
        Single.create(emitter -> {
            // The lock on this instance keeps two writes from interleaving their delete, create
            // and write steps on the same file. readFile and deleteFile do not take it.
            synchronized (EncryptedFileUtils.this) {

                // A null content writes nothing and leaves the old file in place.
                if (null != content) {
                    String filePath = checkFilePath(fileName);
                    if (TextUtils.isEmpty(filePath)){
                        LogUtils.Jacob("filePath is empty");
                        return;
                    }
                    createKey();
                    // The directory is created on the first write; readFile never creates it.
                    File fileDir = new File(dirPath);
                    if (!(fileDir.exists())) {
                        fileDir.mkdirs();
                    }
                    File userConfigFile = new File(filePath);
                    // The old file is deleted first because EncryptedFile will not open output on
                    // a file that already exists.
                    if (userConfigFile.exists()) {
                        userConfigFile.delete();
                    }

                    OutputStream outputStream = null;
                    try {
                        EncryptedFile encryptedFile = new EncryptedFile.Builder(
                                new File(filePath),
                                context,
                                mainKeyAlias,
                                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
                        ).build();

                        // The content is encoded as UTF-8 before encryption.
                        byte[] fileContent = content.getBytes(StandardCharsets.UTF_8);
                        outputStream = encryptedFile.openFileOutput();
                        outputStream.write(fileContent);

                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Flushing and closing finish the encrypted output.
                        if (outputStream != null){
                            try {
                                outputStream.flush();
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Success is emitted from finally, so it is signalled even when encryption
                        // or writing failed.
                        emitter.onSuccess("");
                    }
                } else {
                    LogUtils.Jacob("content is null");
                }

            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new SingleObserver<Object>() {
                // All callbacks are empty, so the outcome of a write, success or error, never
                // reaches the caller.
                @Override
                public void onSubscribe(Disposable d) {

                }


                @Override
                public void onSuccess(Object value) {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
    }

    /**
     * 删除加密文件
     */
    public void deleteFile(String fileName) {
        // Deletes at once on the caller's thread, outside the write lock. A missing file is
        // ignored, and the result of delete is not checked.
        String filePath = checkFilePath(fileName);
        if (TextUtils.isEmpty(filePath)){
            LogUtils.Jacob("delete file path is empty");
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }


}
