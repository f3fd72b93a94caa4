/*
 * Stand-in for the game's native library, its purchase side: Robolectric shadows of Purchase's
 * native callbacks, which record and print what the game was told.
 */
package game;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.Purchase;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Purchase.class)
public class ShadowPurchase {
	/** What the game was told, in order, as "success N" or "failed N". */
	public static final List<String> TOLD = new ArrayList<>();

	@Implementation
	protected static void purchaseSuccess(int nSgIndex) {
		tell("success", nSgIndex);
	}

	@Implementation
	protected static void purchaseFailed(int nSgIndex) {
		tell("failed", nSgIndex);
	}

	private static void tell(String outcome, int nSgIndex) {
		TOLD.add(outcome + " " + nSgIndex);
		System.out.println("game told: purchase " + nSgIndex + " " + outcome);
	}
}
