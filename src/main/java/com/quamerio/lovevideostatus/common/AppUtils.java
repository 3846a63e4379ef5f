/*
 * Checks through InputMethodManager whether this app's own input method is enabled in system
 * settings and whether it is the selected one.
 */
package com.quamerio.lovevideostatus.common;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class AppUtils {

    /**
     * Returns true as soon as any enabled input method has this app's package name, and false when
     * none does.
     */
    public static boolean isKeyboardEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String appPackageName = context.getPackageName();
        for (InputMethodInfo input : imm.getEnabledInputMethodList()) {
            if (input.getPackageName().equals(appPackageName)) {
                // Here, your own keyboard is enabled.
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when an enabled method belongs to this package and its id equals the
     * DEFAULT_INPUT_METHOD secure setting, so being enabled alone is not enough. The loop checks
     * every method without stopping early.
     */
    public static boolean isKeyboardSwitch(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> methods = imm.getEnabledInputMethodList();
        String currentInputMethodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        boolean yourKeyboardIsCurrentKeyboard = false;
        String appPackageName = context.getPackageName();
        for (InputMethodInfo method : methods) {
            if (method.getPackageName().equals(appPackageName) &&
                    method.getId().equals(currentInputMethodId)) {
                yourKeyboardIsCurrentKeyboard = true;
                // Your keyboard is currently the current Input Method.
            }
        }
        return yourKeyboardIsCurrentKeyboard;
    }


}
