/*
 * Keeps one privacy policy text per language code in the app's private files directory, plus a
 * hash subfolder for per-language version values. init must run first: it fills the two static
 * directory paths that every other path built here depends on, creates the folders, then starts a
 * background copy of any missing language file from the assets. Later calls read a language's text
 * with getFileContent or overwrite it with updateLocalPrivacyPolicy, and getHashNumber parses a
 * cached version number.
 */
package com.dalrodor.library.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrivacyPolicyFileUtils {


    /**
     * Both paths stay null until initPrivacyPolicyPath runs; each ends with a slash, so file names
     * are appended directly.
     */
    private static String PRIVACY_POLICY_DIR;
    private static String PRIVACY_POLICY_HASH_DIR;

    //隐私文件后缀，如PrivacyPolicy_EN.txt针对英语(English)的隐私政策，PrivacyPolicy_FR.txt针对法语(France)的隐私政策
    private static String PREFIX_PRIVACY_POLICY_FILE_NAME = "PrivacyPolicy_";
    private static String PREFIX_HASH_FILE_NAME = "Hash_";
    /**
     * Language codes the background copy walks through, for example EN maps to
     * PrivacyPolicy_EN.txt both in the assets and on disk.
     */
    private static String[] fileSuffixes = {"DE", "ES", "FR", "EN", "IT", "NL", "PL", "PT"};

    private static String[] hashFileSuffixes = {"DE", "ES", "FR", "EN", "IT", "NL", "PL", "PT"};


    /**
     * Description 初始化
     **/
    public static void init(Context context) {
        // Order matters: the next two calls need the paths, and the folder must exist before the
        // copy opens output files in it.
        initPrivacyPolicyPath(context);
        createDir();
        copyFileFromAssetToLocal(context);
    }

    public static void initPrivacyPolicyPath(Context context){
        PRIVACY_POLICY_DIR = context.getFilesDir().getAbsoluteFile() + "/privacyPolicy/";
        PRIVACY_POLICY_HASH_DIR = context.getFilesDir().getAbsoluteFile() + "/privacyPolicy/hash/";
    }



    /**
     * Description 从asset拷贝隐私原文文本文件
     *
     * @param context 上下文
     **/
    public static void copyFileFromAssetToLocal(final Context context) {

        // The copy runs on its own thread, so init returns before the files exist and
        // getFileContent can return null in the meantime.
        new Thread() {
            @Override
            public void run() {
                // Only missing files are copied, so a text already replaced by
                // updateLocalPrivacyPolicy is kept across launches.
                for (String fileSuffix : fileSuffixes) {
                    //doesn't exist when install this app or reinstall, copy the files from assets directory
                    if (!isFileExist(fileSuffix)) {
                        try {
                            InputStream is = context.getAssets().open("privacyPolicy/" + PREFIX_PRIVACY_POLICY_FILE_NAME + fileSuffix + ".txt");
                            BufferedInputStream bufis = new BufferedInputStream(is);
                            FileOutputStream fos = new FileOutputStream(new File(PRIVACY_POLICY_DIR + PREFIX_PRIVACY_POLICY_FILE_NAME + fileSuffix + ".txt"));

                            byte[] buffer = new byte[1024];
                            int length;
                            // Copies in 1 KB chunks until read returns -1; an IOException for one
                            // language is printed and the loop moves on to the next code.
                            while (-1 != (length = bufis.read(buffer))) {
                                fos.write(buffer, 0, length);
                            }

                            bufis.close();
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }


    /**
     * Description 判断原文文件是否存在
     *
     * @return 文件是否存在
     * @Param fileSuffix 文件后缀，比如法国FR
     **/
    public static boolean isFileExist(String fileSuffix) {
        boolean fileIsExisted;
        // Any exception while building or checking the file is treated as the file being absent.
        try {
            File file = new File(PrivacyPolicyFileUtils.PRIVACY_POLICY_DIR + PREFIX_PRIVACY_POLICY_FILE_NAME + fileSuffix + ".txt");
            fileIsExisted = file.exists();
        } catch (Exception e) {
            return false;
        }

        if (!fileIsExisted) {
            return false;
        }
        return true;
    }


    /**
     * Description 获取隐私政策原文
     *
     * @return content
     */
    public static String getFileContent(String fileSuffix) {
        StringBuilder builder = null;
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        String filePath = PrivacyPolicyFileUtils.PRIVACY_POLICY_DIR + PREFIX_PRIVACY_POLICY_FILE_NAME + fileSuffix + ".txt";
        File file = new File(filePath);

        if (!file.exists()) {//判断文件是否不存在
            return null;
        }

        try {
            //获取数据
            inputStream = new FileInputStream(filePath);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            builder = new StringBuilder("");

            // readLine drops line breaks and the lines are appended without any, so a file holding
            // "a" and "b" on two lines yields "ab".
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when reading failed; the exception has been printed and null is returned,
        // as for a missing file.
        return null;
    }


    /**
     * Description 更新本地隐私原文文本
     *
     * @param content 隐私原文
     * @param fileSuffix 文件后缀，比如法国FR
     */
    public static void updateLocalPrivacyPolicy(String fileSuffix, String content) {

       String filePath = PrivacyPolicyFileUtils.PRIVACY_POLICY_DIR + PREFIX_PRIVACY_POLICY_FILE_NAME + fileSuffix + ".txt";

        File file = new File(filePath);
        //使用如下输出方式，是为了达到覆盖原有内容的目的
        FileOutputStream fileOutputStream;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            fileOutputStream = new FileOutputStream(file);
            // Content is encoded as UTF-8 to match getFileContent's reader; any failure, including
            // a null content, is caught and only logged.
            fileOutputStream.write(content.getBytes("UTF-8"));
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            LogUtils.TGI(e.getMessage());
        }
    }

    /**
     * Description 获取缓存本地服务器返回的隐私版本时间值
     **/
    public static long getHashNumber(String fileSuffix) {

        // Parses the text as a long, with empty or non-numeric text giving 0: "12345" gives 12345
        // and "abc" gives 0.
        String hashString = FileUtils.getFileContent(fileSuffix);
        long localHashNum = 0;

        if (!TextUtils.isEmpty(hashString)) {
            try {
                localHashNum = Long.parseLong(hashString);
            } catch (NumberFormatException e) {
                localHashNum = 0;
            }
        }
        return localHashNum;
    }

    /**
     * Description 获取缓存本地服务器返回的隐私版本时间值路径
     **/
    public static String getHashPath(String fileSuffix) {
        // For FR this is the hash folder followed by Hash_FR.txt.
        return PRIVACY_POLICY_HASH_DIR + PREFIX_HASH_FILE_NAME + fileSuffix + ".txt";
    }

    /* 创建目录 */
    public static void createDir() {
        // mkdir creates one level only, so privacyPolicy must be made before its hash child; an
        // existing folder is left alone.
        File dirFile = new File(PrivacyPolicyFileUtils.PRIVACY_POLICY_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        File hashFile = new File(PrivacyPolicyFileUtils.PRIVACY_POLICY_HASH_DIR);
        if (!hashFile.exists())
            hashFile.mkdir();
    }


}
