// Stand-in for Samsung IAP's payment result, the item bought.
package com.sec.android.iap.lib.vo;

public class PurchaseVo {
}
