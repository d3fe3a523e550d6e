package com.bravovex.schoolcricket.helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class ApiUrls {
	
	public static String baseUrl() {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("");
			apiPath = decrypt("") + decrypt("");
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String pathUrl(String path) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + path;
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String pathUrlWithId(String path, String id) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + path + "/" + id;
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String pathUrlWithIdAndKey(String path, String id, String key) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + path + "/" + id + "/" + key;
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String loginUrl() {
		String apiPath = "";
		try {
			apiPath = decrypt("");
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String userUrl(String path) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + path;
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String userItemUrl(String path, String id) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + path + "/" + id;
		} catch (Exception e) {}
		
		return apiPath;
	}

	public static String registerUrl() {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("");
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String searchUrl(String query) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + query;
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String searchUrlWithId(String query, String userToken) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + userToken + "/" + query;
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	public static String sendFriendRequest(String query, String senderId) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + query + "/" + senderId;
		} catch (Exception e) {}
		
		return apiPath;
	}

	public static String getGameServerUrl() {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("");
		} catch (Exception e) {}
		
		return apiPath;
	}

	public static String getPictureBaseUrl() {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("");
		} catch (Exception e) {}
		
		return apiPath;
	}

	public static String getImageKey(String id) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + id;
		} catch (Exception e) {}
		
		return apiPath;
	}

	public static String userActivitiesUrl(String fbUserId) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + fbUserId;
		} catch (Exception e) {}
		
		return apiPath;
	}

	public static String inviteFriendsUrl(String userId, String ids) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("") + userId + "/" + ids;
		} catch (Exception e) {}
		
		return apiPath;
	}

	public static String billingPublicKey() {
		String apiPath = "";
		try {
			apiPath = decrypt("") + decrypt("");
		} catch (Exception e) {}
		
		return apiPath;
	}

	public static String gameUrl(String urlName, String squad) {
		String apiPath = "";
		try {
			apiPath = decrypt("") + urlName + "/" + squad;
		} catch (Exception e) {}
		
		return apiPath;
	}
	
	private static String decrypt(String input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
	    byte[] bytesOfMessage = AppUtil.keyHash.getBytes("UTF-8");

	    MessageDigest md = MessageDigest.getInstance("SHA-1");
	    byte[] thedigest = md.digest(bytesOfMessage);
	    byte[] keyBytes = Arrays.copyOf(thedigest, 16);
	    SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");

	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.DECRYPT_MODE, skey);

	    byte[] plainTextBytes = cipher.doFinal(Base64.decode(input.getBytes(), Base64.DEFAULT));

	    String str = new String(plainTextBytes);
	    
	    return new String(Base64.decode(str, Base64.DEFAULT));
	}
	
	public static String encrypt(String input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		input = Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
	    byte[] bytesOfMessage = AppUtil.keyHash.getBytes("UTF-8");

	    MessageDigest md = MessageDigest.getInstance("SHA-1");
	    byte[] thedigest = md.digest(bytesOfMessage);
	    byte[] keyBytes = Arrays.copyOf(thedigest, 16);
	    SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");

	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.ENCRYPT_MODE, skey);

	    byte[] plainTextBytes = cipher.doFinal(input.getBytes());

	    return Base64.encodeToString(plainTextBytes, Base64.DEFAULT); 
	}
}
