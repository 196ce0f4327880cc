// Stand-in for Samsung's in-app purchase helper (com.sec.android.iap.lib), which no registry
// serves. There is no Samsung store on this device: the inbox is empty (error 0) and every
// payment fails with a non-zero error.
package com.sec.android.iap.lib.helper;

import android.content.Context;

import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;

import java.util.ArrayList;

public class SamsungIapHelper {

	public static final int IAP_ERROR_COMMON = -1002;

	private SamsungIapHelper() {
	}

	public static SamsungIapHelper getInstance(Context context, int mode) {
		return new SamsungIapHelper();
	}

	public void getItemInboxList(String groupId, int startNum, int endNum, String startDate, String endDate,
			OnGetInboxListener listener) {
		listener.onGetItemInbox(new ErrorVo(0), new ArrayList<InboxVo>());
	}

	public void startPayment(String groupId, String itemId, boolean showSuccessDialog, OnPaymentListener listener) {
		listener.onPayment(new ErrorVo(IAP_ERROR_COMMON), null);
	}
}
