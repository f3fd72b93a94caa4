/*
 * Tracks one pending purchase and passes its outcome to native code. doPurchase sets isPaying and
 * g_sgIndex before handing off to Payment.skymobiPay. paySuccess and payFailed clear isPaying,
 * store the index, and post a native callback to the GL thread. That callback reads g_sgIndex when
 * it runs.
 */
package org.cocos2dx.cpp;

public class Purchase {
	private static String TAG = Purchase.class.getSimpleName();
	
	public static int g_sgIndex;
	/**
	 * While true, doPurchase ignores new requests; only paySuccess and payFailed clear it.
	 */
	public static boolean isPaying = false;
	/**
	 * A call made while a payment is pending is dropped, and leaves g_sgIndex as it is.
	 */
	public static void doPurchase(final int nSgIndex) {
		if(!isPaying) {
			g_sgIndex = nSgIndex;
			isPaying = true;
			Payment.skymobiPay(nSgIndex, false);
		}
	}
	
	public static void paySuccess(final int nSgIndex){
		isPaying = false;
		g_sgIndex = nSgIndex;
		AppActivity.STATIC_REF.runOnGLThread(new Runnable(){

			@Override
			public void run() {
				purchaseSuccess(Purchase.g_sgIndex);
			}
			
		});
	}
	public static void payFailed(final int nSgIndex){
		isPaying = false;
		g_sgIndex = nSgIndex;
		AppActivity.STATIC_REF.runOnGLThread(new Runnable(){

			@Override
			public void run() {
				purchaseFailed(Purchase.g_sgIndex);
			}
			
		});
	}
	public static native void purchaseSuccess(int nSgIndex);
	public static native void purchaseFailed(int nSgIndex);
	/**
	 * Holds the default prefix until Payment.initPayInfo has run.
	 */
	public static String getChannel(){
		return Payment.CHANNELID;
	}
}
