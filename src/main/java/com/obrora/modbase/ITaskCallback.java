/*
 * Reports a task's success, or its failure as a plain message.
 */
package com.obrora.modbase;

public interface ITaskCallback
{
	void onTaskSuccess();
	void onTaskFailed(String msg);
}
