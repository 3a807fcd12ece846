/*
 * Adds and removes a single floating view over an activity's content. SYSDK shows it during init
 * when TEST_MODE is on, and the tests expect logout to remove it.
 */
package com.pelmetia.sdk.flaot;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.sdk.R;

/**
 * 测试模式的悬浮窗
 */
public class FloatUtils {
    private static final FloatUtils instance = new FloatUtils();

    private View floatView;

    public static FloatUtils getInstance() {
        return instance;
    }

    public void showFloat(Activity activity) {
        // Removing the old view first means repeated calls leave only one float, even when the
        // activity changes.
        hideFloat();
        floatView = LayoutInflater.from(activity).inflate(R.layout.sy_float, null);
        // addContentView puts the view into the activity's content frame, which is why the test
        // finds it as a child there.
        activity.addContentView(floatView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideFloat() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
