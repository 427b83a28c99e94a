package com.prilevan.auth;

/**
 * Handed in by the game; Auth calls it with its shared AuthResult.
 */
public interface AuthUserInfoListener {
	void OnUserInfo(AuthResult result);
}
