/*
 * Rates a password as 0, 1 or 2 by counting how many character classes it contains: letters,
 * digits and other symbols.
 */
package com.eldero.common.util;

import java.util.regex.Pattern;

/**
 * <p>Title: 密码强度判断类</p>
 */
public class CheckPwdStrong{
    /**
     * <p>数字</p>
     */
    public final static int PWDSLEVEL_L = 0;
    /**
     * <p>数字+字母</p>
     */
    public final static int PWDSLEVEL_M = 1;
    /**
     * <p>数字+字母+符号</p>
     */
    public final static int PWDSLEVEL_S = 2;
    private static final Pattern letterPattern = Pattern.compile("[a-zA-Z]+"); // 字母模式
    private static final Pattern digitPattern = Pattern.compile("[0-9]+"); // 数字模式
    /**
     * \W matches any non-word character, including whitespace and non-ASCII letters; underscore is
     * added separately because \w includes it.
     */
    private static final Pattern specialCharPattern = Pattern.compile("\\W+|_+"); // 特殊字符模式

    public static Integer check(String pwd){
        // Length is measured after trimming, so "  ab1!  " (trimmed length 4) rates 0. The pattern
        // checks below use the untrimmed string.
        if(pwd == null || pwd.trim().length() < 6){ // 密码长度小于6
            return PWDSLEVEL_L;
        }
        int i = 0;
        if (letterPattern.matcher(pwd).find()){
            i++;
        }
        if (digitPattern.matcher(pwd).find()){
            i++;
        }
        if (specialCharPattern.matcher(pwd).find()){
            i++;
        }
        // One class rates 0, two rate 1, all three rate 2. For example, "abc123" has two classes
        // and rates 1, while "abc12!" has three and rates 2.
        switch (i){
            case 2:
                return PWDSLEVEL_M;
            case 3:
            case 4:
                return PWDSLEVEL_S;
            default:
                return PWDSLEVEL_L;
        }
    }
}
