/*
 * Stand-in for the game's native library, its pay table side: Robolectric shadows of Payment's
 * native methods, answering from a small pay table (text, and price in yuan).
 */
package game;

import org.cocos2dx.cpp.Payment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Payment.class)
public class ShadowPayment {
	public static final String[] PAY_TEXTS = { "Revive", "120 diamonds", "Gold & gems" };
	public static final float[] PAY_PRICES = { 2.0f, 6.0f, 0.1f };

	@Implementation
	protected static String getPayText(int payPoint) {
		return PAY_TEXTS[payPoint];
	}

	@Implementation
	protected static float getPayPrice(int payPoint) {
		return PAY_PRICES[payPoint];
	}
}
