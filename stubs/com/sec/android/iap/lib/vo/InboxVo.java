// Stand-in for Samsung IAP's inbox entry, one bought item.
package com.sec.android.iap.lib.vo;

public class InboxVo {
}
