// Stand-in for Google Play's billing service interface (IInAppBillingService), which no registry
// serves. Stub.asInterface hands back the service that a binder carries; with none (no store on
// this device) it gives a store that answers unpaid: no purchases, and no buy intent.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService) {
				return (IInAppBillingService) local;
			}
			return new Stub() {
				public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
					Bundle owned = new Bundle();
					owned.putInt("RESPONSE_CODE", 0);
					owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
					owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
					owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
					return owned;
				}

				// BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, and no BUY_INTENT.
				public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", 3);
					return answer;
				}
			};
		}
	}
}
