/*
 * Starts an SMS payment through the SkyPay SDK for a pay point chosen by native code. skymobiPay
 * posts the pay point to a main-looper Handler, which calls showPay. showPay asks native code for
 * the price and text and converts the price to fen. pay then signs the order with the merchant
 * fields, builds the key=value order string and starts the SDK activity. activity must be set, and
 * initPayInfo must run to fill VERSION and CHANNELID, before any payment; if the SDK fails to
 * start, Purchase.payFailed is told.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.io.IOException;
import java.io.InputStream;

public class Payment {
	private static final String TAG = Payment.class.getSimpleName();
	
	// 游戏定义
	private static final String GAMETYPE = "0";
	
	private static final String PAYTYPE = "0";
	
	// 支付定义
	private static final String MERCHANTID = "YOUR_MERCHANT_ID";
	private static final String MERCHANTPASSWD = "YOUR_MERCHANT_PASSWORD";
	private static final String APPID = "YOUR_APP_ID";
	private static final String SYSTEMID = "300021";
	/**
	 * Filled only by initPayInfo from versionCode, so it is null until then.
	 */
	private static String VERSION;
 
	
	/**
	 * Default channel, replaced by initPayInfo with the whole "channel" asset when that asset
	 * exists and is not empty; Purchase.getChannel returns it.
	 */
	public static String CHANNELID = "88_zhiyifu_";
	
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	public static final String ORDER_INFO_PRODUCT_NAME = "productName";
	public static final String ORDER_INFO_PAY_PRICE = "price";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	public static String mOrderInfo = null;
	/**
	 * Used for package lookups and as the context the SDK activity starts from, so it must be set
	 * before initPayInfo or any payment.
	 */
	public static Activity activity;
	
	public static void initPayInfo() {
		String packageName = activity.getPackageName();
		Payment.CHANNELID = getChannelId(activity, CHANNELID);
		Log.i("pay", "Channel id = " + Payment.CHANNELID);
		try {
			packageManager = activity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(packageName,0);
			
			// A versionCode of 12 becomes "12", which pay later passes to the signer as the app
			// version.
			Payment.VERSION = String.valueOf(packInfo.versionCode);
			
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,0);
			String appName = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private static void showPay(int purchaseIndex) {
		// The pay point index goes in as its decimal string, and the price is converted to fen by
		// truncating the scaled float, so a price of 6.0 becomes (int)600.0, giving "600".
		pay("sms", String.valueOf(purchaseIndex), String.valueOf((int)(getPayPrice(purchaseIndex)*100)), getPayText(purchaseIndex));
	}
	/**
	 * Any thread may call this, because the SDK start always runs later on the main thread through
	 * mHandler with what 1.
	 */
	public static void skymobiPay(final int nPayPoint, final boolean isSecondConfirm){
		Message message = new Message();
		PayParams pp = new PayParams();
		pp.isSecondConfirm = isSecondConfirm;
		pp.payPoint = nPayPoint;
		message.what = 1;
		message.obj = pp;
		mHandler.sendMessage(message);
	}

	private static Payhandle mPayHandler = null;
	public static SkyPayServer mSkyPayServer = null;
	private static PackageManager packageManager = null;
	private static PackageInfo packInfo = null;
	/**
	 * Each call makes a fresh Payhandle, passes it to SkyPayServer.init, and replaces the shared
	 * mSkyPayServer and mOrderInfo.
	 */
	private static void pay(String PAYMETHOD, String PAYPOINTNUM, String PRICE, String ORDERDESC){
		mPayHandler = new Payhandle();
		mSkyPayServer = SkyPayServer.getInstance();
		mSkyPayServer.init(mPayHandler);

		String merchantPasswd = MERCHANTPASSWD;
        String merchantId = MERCHANTID;

        if (merchantId == null || merchantPasswd == null) {
                return;
        }

        String appId = APPID;
        String paymethod = PAYMETHOD;

        // Milliseconds since boot serve as the order id, so two orders made in the same
        // millisecond would share one.
        String orderId = String.valueOf(SystemClock.elapsedRealtime());
        packageManager = activity.getPackageManager();
        try {
                packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }
        String appName = packInfo.applicationInfo.loadLabel(packageManager).toString();
        String appVersion = VERSION;

        String systemId = SYSTEMID;
        // price单位是分，10代表1毛
        String price = PRICE;
        String channelId = CHANNELID;

        String payType = PAYTYPE;

        // Only these fields are signed, and getSignOrderString returns the signed fragment that
        // ends up inside the order string.
        SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
        skyPaySignerInfo.setMerchantPasswd(merchantPasswd);
        skyPaySignerInfo.setMerchantId(merchantId);
        skyPaySignerInfo.setAppId(appId);
        skyPaySignerInfo.setAppName(appName);
        skyPaySignerInfo.setAppVersion(appVersion);
        skyPaySignerInfo.setPayType(payType);
        skyPaySignerInfo.setPrice(price);
        skyPaySignerInfo.setOrderId(orderId);

        String payPointNum = PAYPOINTNUM;
        String gameType = GAMETYPE;

        String signOrderInfo = mSkyPayServer.getSignOrderString(skyPaySignerInfo);
        // With pay point 3 the string starts
        // payMethod=sms&systemId=300021&channelId=<CHANNELID>&payPointNum=3&useAppUI=true&gameType=0&,
        // then the signed fragment, then orderDesc.
        mOrderInfo = ORDER_INFO_PAY_METHOD + "=" + paymethod + "&" +
		        ORDER_INFO_SYSTEM_ID + "=" + systemId + "&" +
		        ORDER_INFO_CHANNEL_ID + "=" + channelId + "&" +
		        ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&" +
		        "useAppUI" + "=" + "true" + "&" +
		        ORDER_INFO_GAME_TYPE + "=" + gameType + "&" +
		        signOrderInfo;
        // showPay always passes "sms", so its calls take the else branch, which adds only
        // orderDesc.
        if ("3rd".equals(paymethod)) {
	        mOrderInfo = mOrderInfo + "&" + ORDER_INFO_PRODUCT_NAME + "=" + "\u95b2\u6223\u7734" + "&" + ORDER_INFO_ORDER_DESC
			        + "=" + ORDERDESC;
        } else {
        	mOrderInfo = mOrderInfo + "&" + ORDER_INFO_ORDER_DESC
	                + "=" + ORDERDESC;
        }
        int ret = mSkyPayServer.startActivityAndPay(activity, mOrderInfo);
        // A nonzero return means the SDK did not start. It is reported failed for the index
        // stored by Purchase.doPurchase, which ends the payment and tells native code on the GL thread.
        if (ret != 0) {
                                Purchase.payFailed(Purchase.g_sgIndex);
        }

	}
	
	/**
	 * Bound to the main looper so the SDK activity is started from the UI thread; a message whose
	 * what is not 1 is ignored.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 1:
            	PayParams pp = (PayParams)msg.obj;
            	showPay(pp.payPoint);
            	break;
            }
        }
    };
    static class PayParams{
    	public boolean isSecondConfirm;
    	public int payPoint;
    }
	/**
	 * Both are implemented natively; the text becomes orderDesc, and the price is in units that
	 * showPay multiplies by 100 to get fen.
	 */
	public native static String getPayText(int payPoint);
	public native static float getPayPrice(int payPoint);
	// Reads the channel id from the "channel" asset, falling back to the given default.
	private static String getChannelId(Context context, String prefix) {
		String fileName = "channel";
        InputStream is;
        try {
            is = context.getAssets().open(fileName);
            if (is.available() == 0) {
                return prefix;
            }
            byte[] buff = new byte[is.available()];
            is.read(buff);
            // The asset bytes are used verbatim as UTF-8, so a trailing newline in the file stays
            // part of the channel id.
            String channel = new String(buff, "utf-8");
            return channel;
        } catch (IOException e) {
            return prefix;
        }
	}
}
