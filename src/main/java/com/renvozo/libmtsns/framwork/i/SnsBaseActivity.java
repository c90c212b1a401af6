/*
 * Makes sure a shared empty Toast exists, bound to the application context, before subclass code
 * runs. ToastHolder keeps only a weak reference to that context, so a new Toast is made when the
 * context changes, is collected, or no Toast exists yet.
 */
package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import ui.feedback.ToastHolder;

import java.lang.ref.WeakReference;

/**
 * Activity 基类，创建时准备共享的 Toast
 */
public class SnsBaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = this.getApplicationContext();
		// 仅当 application context 变化或 Toast 尚未创建时重新创建
		WeakReference contextRef = ToastHolder.contextRef;
		if (contextRef == null || contextRef.get() != context || ToastHolder.toast == null) {
			ToastHolder.contextRef = new WeakReference<>(context);
			ToastHolder.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
