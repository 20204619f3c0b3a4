/*
 * Static string helpers: reading the app's version name, computing an uppercase MD5 hex digest,
 * formatting a double to at most one decimal place, and testing a string against a signed-digits
 * pattern. The formatters and the pattern are static, so every caller shares one instance of each.
 */
package com.ql.shor.qlive_util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtil  {

	/**
	 * The static block sets HALF_UP on this formatter, so 2.25 formats as "2.3" and 3.0 as "3".
	 */
	private static DecimalFormat sDecimalFormat = new DecimalFormat("#.#");
	/**
	 * The static block sets DOWN, which truncates to two decimals: 1.239 becomes "1.23".
	 */
	private static DecimalFormat sDecimalFormat2 = new DecimalFormat("#.##");
	/**
	 * An optional sign followed by zero or more digits, so "", "+" and "-" also match.
	 */
	private static Pattern sIntPattern = Pattern.compile("^[-\\+]?[\\d]*$");
	private static Random sRandom = new Random();
	private static StringBuilder sStringBuilder = new StringBuilder();
	private static StringBuilder sTimeStringBuilder = new StringBuilder();



	static {
		sDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		sDecimalFormat2.setRoundingMode(RoundingMode.DOWN);
	}



	/**
	 * Returns versionName, not a numeric version code. It returns "" when the context,
	 * PackageManager, package name, PackageInfo or versionName is null, or when the package is not
	 * found.
	 */
	public static String getVersionCode(Context ctx)  {

		if (ctx == null) {
			return "";
		}
		PackageManager packageManager = ctx.getPackageManager();
		if (packageManager == null) {
			return  "";
		}
		PackageInfo packageInfo = null;
		try {
			if (ctx.getPackageName() == null) {
				return  "";
			}
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			if (packageInfo == null) {
				return "";
			}
			return packageInfo.versionName != null ? packageInfo.versionName : "";
		}  catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String md5(String src) {
		if (TextUtils.isEmpty(src)) {
			return "";
		}
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// Hashes the string's bytes in the platform default charset. The result is 16 bytes,
			// which become 32 uppercase hex characters.
			byte[] array = messageDigest.digest(src.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : array) {
				// Masking with 0xff turns a signed byte into the range 0–255, so -1 gives "ff".
				// Values below 16 give one digit and are padded, so 10 becomes "0a".
				String str = Integer.toHexString(b & 0xff);
				if (str.length() == 1) {
					str = "0" + str;
				}
				sb.append(str);
			}
			return sb.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}



	public static String format(double number) {
		return sDecimalFormat.format(number);
	}

	public static boolean isInt(String str) {
		// A null argument throws NullPointerException from matcher.
		return sIntPattern.matcher(str).matches();
	}


}
