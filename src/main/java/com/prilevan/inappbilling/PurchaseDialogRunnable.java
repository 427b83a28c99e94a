/*
 * Calls the dialog's setupViews when run, so that call can be passed wherever a Runnable is taken.
 */
package com.prilevan.inappbilling;

final class PurchaseDialogRunnable implements Runnable {
	private pgmanstore_IAB_dlg dlg;
	
	PurchaseDialogRunnable(pgmanstore_IAB_dlg pd){
		this.dlg = pd;
	}
	
	@Override
	public final void run() {
		dlg.setupViews();
	}
}
