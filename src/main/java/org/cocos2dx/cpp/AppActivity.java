/*
 * Game activity that, once created, stores itself in STATIC_REF and Payment.activity, then has
 * Payment set up its pay info.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	public static AppActivity STATIC_REF = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		STATIC_REF = this;
		Payment.activity = this;
		Payment.initPayInfo();
	}
}
