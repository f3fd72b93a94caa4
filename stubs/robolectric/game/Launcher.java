/*
 * Stand-in for Android's launcher: starts AppActivity under Robolectric as Android would, prints
 * the channel id, then plays the game's part for each pay point in -Dbuy (a comma-separated list)
 * and prints the order sent. Run it with: mvn -q test -Dtest=Launcher -Dbuy=0,2
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Payment;
import org.cocos2dx.cpp.Purchase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void launch() {
		Robolectric.buildActivity(AppActivity.class).setup();
		System.out.println("channel id: " + Purchase.getChannel());
		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
		for (String point : System.getProperty("buy", "").split(",")) {
			if (point.trim().isEmpty()) {
				continue;
			}
			Payment.mOrderInfo = null;
			Purchase.doPurchase(Integer.parseInt(point.trim()));
			// The order is made by the first task; the SDK's answer reaches the game after it.
			if (!mainLooper.isIdle()) {
				mainLooper.runOneTask();
			}
			System.out.println("order " + point.trim() + ": " + (Payment.mOrderInfo == null ? "none sent" : Payment.mOrderInfo));
			mainLooper.idleFor(Duration.ofMillis(10));
		}
	}
}
