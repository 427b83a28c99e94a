package com.prilevan.auth;

/**
 * Handed in by the game; Auth calls it with its shared AuthResult.
 */
public interface AuthConnectionFailListener {
	void OnConnectionFail(AuthResult result);
}
