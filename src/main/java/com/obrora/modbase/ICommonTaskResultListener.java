/*
 * Signals that a task is over, with no data or status.
 */
package com.obrora.modbase;

public interface ICommonTaskResultListener
{
	void onTaskOver();
}
