/*
 * Stand-in for the Skymobi pay SDK's server, a billing service that is not rebuilt here. It signs
 * the order with the merchant password, reads the order's key=value pairs and answers the handler
 * given to init: always unpaid, since no payment can be made here. Only the tests switch it to
 * answer paid.
 */
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SkyPayServer {
	public static final int PAY_SUCCESS = 1;
	private static final int PAY_FAILED = 2;

	private static final SkyPayServer INSTANCE = new SkyPayServer();
	private static boolean sAnswerPaid = false;

	private Handler mHandler;

	public static SkyPayServer getInstance() {
		return INSTANCE;
	}

	public void init(Handler handler) {
		mHandler = handler;
	}

	/** The signer info's fields, the password left out, and their signature with the password. */
	public String getSignOrderString(SkyPaySignerInfo info) {
		String fields = "merchantId=" + info.merchantId + "&appId=" + info.appId
				+ "&appName=" + info.appName + "&appVersion=" + info.appVersion
				+ "&payType=" + info.payType + "&price=" + info.price + "&orderId=" + info.orderId;
		return fields + "&sign=" + md5(fields + info.merchantPasswd);
	}

	/** Returns nonzero without starting when a pair of the order is malformed, else 0. */
	public int startActivityAndPay(Activity activity, String orderInfo) {
		for (String pair : orderInfo.split("&", -1)) {
			if (pair.indexOf('=') <= 0) {
				return -1;
			}
		}
		mHandler.sendEmptyMessage(sAnswerPaid ? PAY_SUCCESS : PAY_FAILED);
		return 0;
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
