/*
 * Receives a single confirmation event, with no data attached.
 */
package com.obrora.modbase;

public interface IOnConfirmListener
{
	void onConfirm();
}
