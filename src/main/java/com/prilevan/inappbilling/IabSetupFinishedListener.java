package com.prilevan.inappbilling;

/**
 * Handed in by the game; told when the purchase setup has finished.
 */
public interface IabSetupFinishedListener {
	void onIabSetupFinished(IabResult result);
}
