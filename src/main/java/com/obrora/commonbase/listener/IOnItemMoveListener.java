/*
 * Callback that reports an item moving from one position index to another.
 */
package com.obrora.commonbase.listener;

public interface IOnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
