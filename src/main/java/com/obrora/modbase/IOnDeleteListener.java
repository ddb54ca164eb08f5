/*
 * Receives confirmation that a delete should go ahead.
 */
package com.obrora.modbase;

public interface IOnDeleteListener
{
	 void onDeleteConfirm();
}
