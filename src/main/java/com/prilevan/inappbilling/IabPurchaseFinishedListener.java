package com.prilevan.inappbilling;

/**
 * Handed in by the game; told when a purchase has finished. purchase is null on failure.
 */
public interface IabPurchaseFinishedListener {
	void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
