/*
 * Receives progress ticks without counts, then either completion or a CommonError.
 */
package com.obrora.modbase;

public interface IProgressUpdateListener
{
	public void onProgress();

	public void onFinished();

	public void onFailed(CommonError error);
}
