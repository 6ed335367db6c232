/*
 * Hashes a string with MD5 and returns the digest as lowercase hex; BigInteger.toString drops
 * leading zeros, so a result can have fewer than 32 digits.
 */
package com.britedex.imagemanager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyUtils {
	/*
	 * Hash input string using MD5 hashing
	 */
    public static String toMD5String(String input)
    {
    	String hashString = "";
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            BigInteger number = new BigInteger(1, digest.digest());
            hashString = number.toString(16);
        } catch(NoSuchAlgorithmException e) {
        }
        return hashString;
    }
}
