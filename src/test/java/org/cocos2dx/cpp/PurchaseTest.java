/*
 * Robolectric tests of the purchase flow: call Purchase.doPurchase, drain the main looper so
 * posted work and the SDK's handler message run, then check the order in Payment.mOrderInfo and
 * what ShadowPurchase recorded. All of that state is static, so each test relaunches the activity
 * and clears it first, and the SDK is set back to answer unpaid afterwards.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.skymobi.pay.sdk.SkyPayServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import game.ShadowPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Before
	public void launch() {
		Robolectric.buildActivity(AppActivity.class).setup();
		Purchase.isPaying = false;
		Payment.mOrderInfo = null;
		ShadowPurchase.TOLD.clear();
	}

	@After
	public void answerUnpaid() throws Exception {
		setSdkAnswersPaid(false);
	}

	@Test
	public void buyingSendsTheSignedOrderAndReportsItUnpaid() {
		Purchase.doPurchase(1);
		runMainLooper();

		Map<String, String> order = pairs(Payment.mOrderInfo);
		assertEquals("sms", order.get("payMethod"));
		assertEquals("1", order.get("payPointNum"));
		// Pay point 1 costs 6.0 in ShadowPayment's table, so the order carries it a hundredfold,
		// as 600.
		assertEquals("600", order.get("price"));
		assertEquals("120 diamonds", order.get("orderDesc"));
		assertEquals("88_zhiyifu_", order.get("channelId"));
		assertEquals("1", order.get("appVersion"));
		assertEquals("Zimon", order.get("appName"));
		assertEquals("YOUR_MERCHANT_ID", order.get("merchantId"));
		assertTrue(order.get("sign").matches("[0-9a-f]{32}"));
		assertFalse(Payment.mOrderInfo.contains("YOUR_MERCHANT_PASSWORD"));
		// The SDK is left at its unpaid answer, so index 1 is reported failed and the paying flag
		// is released.
		assertEquals(Arrays.asList("failed 1"), ShadowPurchase.TOLD);
		assertFalse(Purchase.isPaying);
	}

	@Test
	public void aPaidAnswerIsReportedAsSuccess() throws Exception {
		setSdkAnswersPaid(true);
		Purchase.doPurchase(0);
		runMainLooper();

		assertEquals(Arrays.asList("success 0"), ShadowPurchase.TOLD);
		assertFalse(Purchase.isPaying);
	}

	@Test
	public void aPurchaseAskedWhilePendingIsDroppedWithItsIndex() {
		Purchase.doPurchase(0);
		// Asked before the looper runs, while index 0 is still pending: only index 0's order goes
		// out, and nothing at all is reported for index 1.
		Purchase.doPurchase(1);
		runMainLooper();

		assertEquals("0", pairs(Payment.mOrderInfo).get("payPointNum"));
		assertEquals(Arrays.asList("failed 0"), ShadowPurchase.TOLD);
	}

	@Test
	public void anOrderTheSdkRefusesIsReportedAndTheNextPurchaseStarts() {
		// Pay point 2's text, Gold & gems, puts an '&' into the order and leaves a pair without
		// '=', which the SDK refuses; the failure must still be reported and the flag released for
		// index 0 to start.
		Purchase.doPurchase(2);
		runMainLooper();
		Payment.mOrderInfo = null;
		Purchase.doPurchase(0);
		runMainLooper();

		assertEquals("0", pairs(Payment.mOrderInfo).get("payPointNum"));
		assertEquals(Arrays.asList("failed 2", "failed 0"), ShadowPurchase.TOLD);
	}

	private static void runMainLooper() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	private static Map<String, String> pairs(String orderInfo) {
		Map<String, String> pairs = new HashMap<>();
		for (String pair : orderInfo.split("&")) {
			// A limit of 2 keeps any '=' inside a value; a pair with no '=' would throw here.
			String[] keyValue = pair.split("=", 2);
			pairs.put(keyValue[0], keyValue[1]);
		}
		return pairs;
	}

	private static void setSdkAnswersPaid(boolean paid) throws Exception {
		Field answerPaid = SkyPayServer.class.getDeclaredField("sAnswerPaid");
		answerPaid.setAccessible(true);
		answerPaid.set(null, paid);
	}
}
