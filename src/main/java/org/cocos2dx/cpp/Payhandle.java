/*
 * Turns the pay SDK's result message into the game's callback; any message other than PAY_SUCCESS
 * counts as a failure for the stored index.
 */
package org.cocos2dx.cpp;

import android.os.Handler;
import android.os.Message;

import com.skymobi.pay.sdk.SkyPayServer;

/**
 * Receives the SDK's answer to the order started by Payment.pay and reports it for the index
 * stored by Purchase.doPurchase.
 */
public class Payhandle extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SkyPayServer.PAY_SUCCESS) {
			Purchase.paySuccess(Purchase.g_sgIndex);
		} else {
			Purchase.payFailed(Purchase.g_sgIndex);
		}
	}
}
