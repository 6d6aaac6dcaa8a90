/*
 * Regex checks for password, phone and email fields; the check methods also show a toast on
 * failure. \w in these patterns means ASCII letters, digits and underscore.
 */
package com.welrevel.app.util;

import android.content.Context;

import com.welrevel.app.ui.LockApplication;

import java.util.regex.Pattern;

/**
 * 账号表单的格式校验
 */
public class PasswordValidator {

    /** 密码：6 到 16 位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * One or more word, dot, plus or hyphen characters, then @, then a domain label and at least
     * one dot-separated label. A domain with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValid(String password) {
        // abc123 passes; abc12 (too short) and abc_123 (underscore) fail.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 密码不对时提示用户
     */
    public static boolean checkPassword(String password) {
        if (!isValid(password)) {
            // The toast uses LockApplication's application context, not a caller's context.
            ToastUtil.show(LockApplication.appContext, "密码为6到16位字母或数字");
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 手机号不对时提示用户
     */
    public static boolean isValidPhone(String phone, Context context) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            ToastUtil.show(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }
}
