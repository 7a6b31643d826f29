/*
 * Plain static fields with no synchronisation, written by the pay screens and tasks on the main
 * thread and read wherever VIP status or prices are needed.
 */
package com.solnerel.pay;

// VIP and payment state shared by every screen; "myflag" keeps it across starts
public class PayConfig {
    public static boolean isVip = false;
    public static String vipEndDate = null;
    // 9.8 also means "not loaded from the preferences yet"
    public static Float alipayPrice = 9.8f;
    public static float wechatPrice = 12.8f;
    // 0 none, 1 Alipay, 2 WeChat
    public static int payType = 0;
    // 1 once Alipay has answered success; read by the result screen
    public static int payCount = 0;
    public static int moneyMode = 0;
    public static String payWord = "";
}
