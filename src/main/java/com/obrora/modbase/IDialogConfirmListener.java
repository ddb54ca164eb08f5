/*
 * Receives a dialog's confirmation, with no data attached.
 */
package com.obrora.modbase;

public interface IDialogConfirmListener
{
  void onConfirm();
}
