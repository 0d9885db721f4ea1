/*
 * Static string helpers: URL-safe Base64 without padding, file name and extension from a URL, a
 * SHA-256 digest, an MD5 hex string and word capitalization. When the algorithm or charset is
 * unavailable, the hash helpers return null instead of throwing.
 */
package com.dalrodor.library.util;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils
{
    public static String base64UrlEncode(byte[] input)
    {
        String b64 = Base64.encodeToString(input, Base64.NO_WRAP);
        // "=" padding occurs only at the end of the output, so bs[0] holds all the data. Empty
        // input encodes to "" and splits to [""], giving "".
        String[] bs = b64.split("=");
        // Drops "=" padding and swaps to the URL-safe alphabet. Base64.NO_WRAP keeps the output
        // on one line with no line breaks.
        return bs[0].replace('+', '-').replace('/', '_');
    }

    public static String getExt(String url)
    {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public static String getFileName(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return "";
        } else
        {
            String name = url.substring(url.lastIndexOf("/") + 1);
            if (name.contains("?"))
            {
                name = name.substring(0, name.indexOf("?"));
            }
            return name;
        }
    }

    public static byte[] getHash(String fulldata)
    {
        MessageDigest digester;
        try
        {
            digester = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e)
        {
            LogUtils.TGI("StringUtils-getHash:" + e.getMessage());
            digester = null;
        }
        byte[] bytes = null;
        if (digester != null)
        {
            // getBytes() uses the platform default charset, which is UTF-8 on Android. The digest
            // is 32 bytes long.
            bytes = fulldata.getBytes();
            digester.update(bytes);
            bytes = digester.digest();
        }
        return bytes;
    }

    public static String stringToMD5(String string)
    {
        byte[] hash;

        try
        {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash)
        {
            // toHexString drops leading zeros, so 0x0A becomes "a" and is padded to "0a". The
            // result is always 32 hex characters.
            if ((b & 0xFF) < 0x10)
            {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static String toPascalStringFormat(String content)
    {
        // Splits on single spaces, so each extra space yields an empty token that is re-added as
        // one space. "hello  world" gives "Hello  World", and trim removes the leading and
        // trailing spaces. Only the first character of each word is uppercased.
        String[] content2 = content.split(" ");
        StringBuilder sbTemp = new StringBuilder();
        for (String s : content2)
        {
            if (s.isEmpty())
            {
                sbTemp.append(" ");
                continue;
            }
            sbTemp.append(s.substring(0, 1).toUpperCase());
            sbTemp.append(s.substring(1));
            sbTemp.append(" ");
        }
        return sbTemp.toString().trim();
    }

}
