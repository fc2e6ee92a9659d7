/*
 * Produces lowercase hex digests: MD5 of a string's UTF-8 bytes, SHA-1 of a string's
 * default-charset bytes, and MD5 of a file read in 1024-byte blocks. The MD5 results are 32
 * characters and SHA-1 results are 40. Each method returns an empty string when the digest can't
 * be produced.
 */
package com.calsazo.xfanreadtv.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /**
     * 获取字符串的MD5码
     *
     * @param str
     */
    public static String getMD5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }

        byte[] byteArray = messageDigest.digest();
        StringBuilder md5StrBuff = new StringBuilder();
        for (byte b : byteArray) {
            // Masking with 0xFF maps a signed byte to 0–255, and a single hex digit gets a leading
            // zero, so byte 10 becomes "0a".
            int val = b & 0xFF;
            if (Integer.toHexString(val).length() == 1) {
                md5StrBuff.append("0");
                md5StrBuff.append(Integer.toHexString(val));
            } else {
                md5StrBuff.append(Integer.toHexString(val));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * 获取字符串的SHA码
     *
     * @param strText
     */
    public static String getSHA1(String strText) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // getBytes() with no argument uses the platform default charset, so non-ASCII text can
            // hash differently from the UTF-8 bytes used in getMD5.
            messageDigest.update(strText.getBytes());
            byte byteBuffer[] = messageDigest.digest();
            StringBuilder strSHA1HexString = new StringBuilder();
            for (byte aByteBuffer : byteBuffer) {
                String hex = Integer.toHexString(0xFF & aByteBuffer);
                if (hex.length() < 2)
                    strSHA1HexString.append(0);
                strSHA1HexString.append(hex);
            }
            return strSHA1HexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取文件的MD5码
     *
     * @param file
     */
    public static String getFileMD5(File file) {
        // Directories and missing paths return an empty string before any reading.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            return "";
        }

        // Signum 1 keeps the digest positive; %032x keeps its leading zeros, as the server writes it.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }
}
