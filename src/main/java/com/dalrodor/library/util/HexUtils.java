/*
 * Static helpers that convert between bytes, hex text, binary digit strings, int arrays and
 * Java-serialized objects, plus frame helpers that read a length byte and compute additive
 * checksums. The only shared state is the constant digit table mHexStr and its char array mChars,
 * which the nibble-indexing converters and checkHexStr read. Most hex parsers take two characters
 * per byte; several pad an odd-length string with a leading zero first, while hexStr2Bytes simply
 * drops a trailing odd character. The checksums add bytes as signed values and keep only the low
 * eight bits.
 */
package com.dalrodor.library.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class HexUtils {
    private static final String mHexStr = "0123456789ABCDEF";
    private static final char[] mChars = mHexStr.toCharArray();

    /**
     * Returns 1 for odd and 0 for even, negative values included, since two's complement keeps the
     * low bit: -3 & 1 is 1.
     */
    public static int isOdd(int num) {
        return num & 0x1;
    }

    /**
     * Parses as an int and then narrows, so "FF" gives -1 and only the low eight bits of longer
     * input survive; non-hex text throws NumberFormatException.
     */
    public static byte HexToByte(String inHex) {
        return (byte) Integer.parseInt(inHex, 16);
    }

    public static int HexToInt(String inHex) {
        return Integer.parseInt(inHex, 16);
    }

    public static String ByteToHex(Byte inByte) {
        // For a negative Byte the %x conversion uses the unsigned value, so -1 formats as ff and
        // then becomes FF.
        return String.format("%02x", inByte).toUpperCase();
    }

    public static String ByteArrToHex(byte[] inBytArr) {
        StringBuilder strBuilder = new StringBuilder();
        for (byte b : inBytArr) {
            strBuilder.append(ByteToHex(Byte.valueOf(b)));
        }
        return strBuilder.toString();
    }

    /**
     * Emits byteCount bytes starting at offset; with offset 2 and byteCount 5 it emits bytes 2 to 6.
     */
    public static String ByteArrToHex(byte[] inBytArr, int offset, int byteCount) {
        StringBuilder strBuilder = new StringBuilder();
        // Bounds come only from the array itself, so offset + byteCount past its end throws
        // ArrayIndexOutOfBoundsException.
        for (int j = offset; j < offset + byteCount; j++) {
            strBuilder.append(ByteToHex(Byte.valueOf(inBytArr[j])));
        }
        return strBuilder.toString();
    }

    public static byte[] HexToByteArr(String inHex) {
        byte[] result;
        int hexlen = inHex.length();
        // An odd count gets a leading "0", so "ABC" is read as 0A BC and yields two bytes.
        if (isOdd(hexlen) == 1) {
            hexlen++;
            result = new byte[(hexlen / 2)];
            inHex = "0" + inHex;
        } else {
            result = new byte[(hexlen / 2)];
        }
        int j = 0;
        for (int i = 0; i < hexlen; i += 2) {
            result[j] = HexToByte(inHex.substring(i, i + 2));
            j++;
        }
        return result;
    }

    public static byte[] IntArrToByteArr(int[] inIntArr) {
        byte[] bytArr = new byte[inIntArr.length];
        for (int i = 0; i < inIntArr.length; i++) {
            // Keeps the low eight bits only: 256 becomes 0 and 255 becomes -1.
            bytArr[i] = (byte) inIntArr[i];
        }
        return bytArr;
    }

    public static int[] ByteArrToIntArr(byte[] inBytArr) {
        int[] intarr = new int[inBytArr.length];
        for (int i = 0; i < intarr.length; i++) {
            // Masking with 255 turns each signed byte into 0..255, so -1 becomes 255.
            intarr[i] = inBytArr[i] & 255;
        }
        return intarr;
    }

    public static boolean getBit(int b, int position) {
        // Position 0 is the least significant bit; getBit(5, 2) is true because 5 is binary 101.
        return (b & (1 << position)) != 0;
    }

    public static boolean getBit(String hexString, int position) {
        return getBit(Integer.parseInt(hexString, 16), position);
    }

    /**
     * Returns 0 for an empty array, 1 when neither data[0] nor data[1] is 35, and otherwise the
     * signed value stored at index 2.
     */
    public static int getLength(byte[] data) {
        if (data.length == 0) {
            return 0;
        }
        if (data[0] != 35 && data[1] != 35) {
            return 1;
        }
        return data[2];
    }

    /**
     * Adds indexes 1 to length-1, skipping the first byte, as signed values; for {x, 1, 2, -1} and
     * length 4 the sum is 2 and the result is 2.
     */
    public static final byte getSumVerifyByte(byte[] data, int length) {
        int sum = 0;
        for (int i = 1; i < length; i++) {
            sum += data[i];
        }
        return (byte) (sum & 255);
    }

    public static String toCheckSum(String hexdata) {
        byte[] hexstr;
        int hexlen = hexdata.length();
        if (isOdd(hexlen) == 1) {
            hexlen++;
            hexstr = new byte[(hexlen / 2)];
            hexdata = "0" + hexdata;
        } else {
            hexstr = new byte[(hexlen / 2)];
        }
        int sum = 0;
        int j = 0;
        for (int i = 0; i < hexlen; i += 2) {
            // The cast back to byte undoes the mask, so sum adds signed values and "FF"
            // contributes -1.
            hexstr[j] = (byte) (HexToByte(hexdata.substring(i, i + 2)) & 255);
            sum += hexstr[j];
            j++;
        }
        int ii = 0;
        // Finds the smallest multiple of 256 above sum and returns its distance narrowed to a
        // byte, which is (-sum) mod 256 as two uppercase digits: "0102" sums to 3 and gives "FD",
        // "FF" sums to -1 and gives "01", and a sum of exactly 256 gives "00".
        while (true) {
            ii++;
            if (sum < (ii * 256)) {
                String abc = Integer.toHexString(((byte) ((ii * 256) - sum)) & 255);
                if (abc.length() == 1) {
                    abc = "0" + abc;
                }
                return abc.toUpperCase();
            }
        }
    }

    /**
     * Takes the byte count as half the string length and returns its high byte; a 600-character
     * string is 300 bytes, 0x012C, so this gives "01" and toLlength gives "2C".
     */
    public static String toHlength(String data) {
        String llength = Integer.toHexString((((byte) ((data.length() / 2) >> 8)) & 255) & 255);
        if (llength.length() == 1) {
            llength = "0" + llength;
        }
        return llength.toUpperCase();
    }

    public static String toLlength(String data) {
        String llength = Integer.toHexString((((byte) (data.length() / 2)) & 255) & 255);
        if (llength.length() == 1) {
            llength = "0" + llength;
        }
        return llength.toUpperCase();
    }

    public static byte[] toBytes(String str) {
        String hex = str;
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] b = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length(); i += 2) {
            b[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return b;
    }

    public static int toInt(byte data) {
        return data & 255;
    }

    /**
     * Copies indexes start up to length - offset_front - 1; start 2, length 10 and offset_front 1
     * copy indexes 2 to 8, seven bytes.
     */
    public static byte[] toChangeByteArr(byte[] source, int start, int length, int offset_front) {
        byte[] result = new byte[((length - offset_front) - start)];
        for (int i = start; i < length - offset_front; i++) {
            result[i - start] = source[i];
        }
        return result;
    }

    public static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking before the shift keeps a negative byte's sign bits out of the index, so -1
            // maps to mChars[15] twice, "FF".
            sb.append(mChars[(b[i] & 255) >> 4]);
            sb.append(mChars[b[i] & 15]);
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

    public static String byte2HexStr(byte[] b, int iLen) {
        StringBuilder sb = new StringBuilder();
        // Encodes only the first iLen bytes; an iLen above b.length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < iLen; i++) {
            sb.append(mChars[(b[i] & 255) >> 4]);
            sb.append(mChars[b[i] & 15]);
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

    public static byte[] hexStr2Bytes(String src) {
        // Spaces anywhere are removed, so "0A 1B" is read as 0A1B.
        String _src = src.trim().replace(" ", "").toUpperCase(Locale.US);
        int l = _src.length() / 2;
        byte[] ret = new byte[l];
        for (int i = 0; i < l; i++) {
            // Integer.decode reads "0x" plus the two digits of pair i, so "1B" becomes 27.
            ret[i] = (byte) (Integer.decode("0x" + _src.substring(i * 2, (i * 2) + 1) + _src.substring((i * 2) + 1, ((i * 2) + 1) + 1)).intValue() & 255);
        }
        return ret;
    }

    public static byte str2HexByte(String src) {
        byte[] bs = str2HexBytes(src);
        // An empty src encodes to no bytes, so 0 is returned.
        if (bs == null || bs.length <= 0) {
            return 0;
        }
        return bs[0];
    }

    public static String str2HexStr(String str) {
        StringBuilder sb = new StringBuilder();
        // getBytes encodes with the platform default charset, so non-ASCII text depends on it.
        for (byte bs : str.getBytes()) {
            sb.append(mChars[(bs & 255) >> 4]);
            sb.append(mChars[bs & 15]);
        }
        return sb.toString().trim();
    }

    public static boolean checkHexStr(String _src) {
        String src = _src.toString().trim().replace(" ", "").toUpperCase(Locale.US);
        int l = src.length();
        // After spaces are removed, a length under 2 or an odd length is rejected before any digit
        // is checked.
        if (l <= 1 || l % 2 != 0) {
            return false;
        }
        for (int i = 0; i < l; i++) {
            int j = i + 1;
            // Each character is tested alone against the uppercase digit table, so lowercase input
            // passes once uppercased.
            if (!mHexStr.contains(src.substring(i, j))) {
                return false;
            }
        }
        return true;
    }

    public static byte[] str2HexBytes(String _src) {
        return hexStr2Bytes(str2HexStr(_src));
    }

    public static String strToUnicode(String strText) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strText.length(); i++) {
            char c = strText.charAt(i);
            String strHex = Integer.toHexString(c);
            if (c > 128) {
                builder.append("\\u");
            } else {
                builder.append("\\u00");
            }
            builder.append(strHex);
        }
        return builder.toString();
    }

    public static String hexStr2Str(String hexStr) {
        String str = "0123456789ABCDEF";
        String src = hexStr.toString().trim().replace(" ", "").toUpperCase(Locale.US);
        char[] hexs = src.toCharArray();
        byte[] bytes = new byte[(src.length() / 2)];
        int n = 0;
        for (int i = 0; i < bytes.length; i++) {
            int lowIndex = n + 1;
            // Each digit is looked up in str and pairs combine high nibble then low; the bytes are
            // decoded with the platform default charset.
            bytes[i] = (byte) ((str.indexOf(hexs[n]) << 4) | str.indexOf(hexs[lowIndex]));
            n = lowIndex + 1;
        }
        return new String(bytes);
    }

    public static String binaryString2hexString(String bString) {
        // Null, empty or a length not a multiple of 8 returns null.
        if (bString == null || bString.equals("") || bString.length() % 8 != 0) {
            return null;
        }
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < bString.length(); i += 4) {
            int iTmp = 0;
            for (int j = 0; j < 4; j++) {
                // Folds four binary digits into one lowercase hex digit, most significant first:
                // "00011010" gives "1a".
                iTmp += Integer.parseInt(bString.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }

    public static String hexString2binaryString(String hexString) {
        if (hexString == null || hexString.length() % 2 != 0) {
            return null;
        }
        String bString = "";
        for (int i = 0; i < hexString.length(); i++) {
            // Prefixing "0000" and keeping the last four characters pads each digit to four bits:
            // "A5" gives "10100101".
            String tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            bString = bString + tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    /**
     * Copies the input bytes; when the original order is big-endian the bytes are reversed,
     * otherwise they keep their original order.
     */
    public static byte[] convertToLittleEndian(byte[] data, ByteOrder original) {
        ByteBuffer buffer = ByteBuffer.allocate(data.length);
        buffer.order(original);
        buffer.put(data);
        // array() is the buffer's own storage, so the reversal changes this copy and leaves data
        // as it was.
        byte[] result = buffer.array();
        if (original == ByteOrder.BIG_ENDIAN) {
            for (int i = 0, j = result.length - 1; i < j; i++, j--) {
                byte tmp = result[i];
                result[i] = result[j];
                result[j] = tmp;
            }
        }
        return result;
    }

    /**
     * Returns null when writing fails, including a NotSerializableException for an object that
     * does not implement Serializable.
     */
    public static byte[] toByteArray(Object object) {
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Flushing before toByteArray pushes buffered serialized data into bos so the returned
            // array is complete.
            oos.flush();
            bytes = bos.toByteArray();
            oos.close();
            bos.close();
        } catch (IOException ex) {
            LogUtils.TGI(ex.getMessage());
        }
        return bytes;
    }

    /**
     * Returns null when the bytes can't be read as an object or its class is not found.
     */
    public static Object toObject(byte[] bytes) {
        Object obj = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(bais);
            obj = objectInputStream.readObject();
            objectInputStream.close();
            bais.close();
        } catch (IOException ex) {
            LogUtils.TGI(ex.getMessage());
        } catch (ClassNotFoundException ex) {
            LogUtils.TGI(ex.getMessage());
        }
        return obj;
    }

    public static boolean validateData(byte[] data) {
        boolean result = false;
        // Needs a first byte of -86, a big-endian length in bytes 1 and 2, and the checksum at
        // data[len]; {-86, 0, 4, 1, 5} sums 0+4+1 to 5, matching data[4], so it passes.
        if (data.length >= 3 && data[0] == -86) {
            // The 0xff00 mask drops the sign extension of data[1] once shifted.
            int len = ((data[1] << 8) & 0xff00) | (data[2] & 255);
            if (data.length < len + 1) {
                return false;
            }
            int check = 0;
            for (int i = 1; i < len; i++) {
                check += data[i];
            }
            if (((byte) (check & 255)) == data[len]) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public static final byte[] input2byte(InputStream inStream)
            throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        while (true) {
            // Reads in 100-byte chunks until read returns 0 or -1; the stream is left open for the
            // caller.
            int rc = inStream.read(buff, 0, 100);
            if (rc <= 0) {
                return swapStream.toByteArray();
            }
            swapStream.write(buff, 0, rc);
        }
    }

    public static String unicodeToString(String str) {
        int length = str.length() / 6;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String oneStr = str.substring(i * 6, (i + 1) * 6);
            stringBuilder.append(new String(Character.toChars((Integer.valueOf(oneStr.substring(2, 4), 16).intValue() << 8) | Integer.valueOf(oneStr.substring(4), 16).intValue())));
        }
        return stringBuilder.toString();
    }

    public static String toHexString(String str) {
        String hexString = "";
        for (int i = 0; i < str.length(); i++) {
            // Digits are not padded, so "A\n" becomes "41A" after uppercasing.
            hexString = hexString + Integer.toHexString(str.charAt(i));
        }
        return hexString.toUpperCase();
    }
}
