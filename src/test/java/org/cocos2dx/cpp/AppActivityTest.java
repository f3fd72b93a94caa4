/*
 * Robolectric check that launching AppActivity through setup publishes the same instance in
 * AppActivity.STATIC_REF and Payment.activity, and that Purchase then reports the expected channel
 * id.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void launchHandsTheActivityOnAndReadsTheChannel() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		assertSame(activity, AppActivity.STATIC_REF);
		assertSame(activity, Payment.activity);
		assertEquals("88_zhiyifu_", Purchase.getChannel());
	}
}
