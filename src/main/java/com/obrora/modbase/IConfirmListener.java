/*
 * Receives a user's answer to a request: either confirmed or not allowed.
 */
package com.obrora.modbase;

public interface IConfirmListener
{
	void onConfirm();
	void onNotAllow();
}
