/*
 * Reports a task's success, or its failure as a CommonError.
 */
package com.obrora.modbase;

public interface ITaskListener
{
	void onSuccess();

	void onFailed(CommonError error);
}
