package com.obrora.commonbase.math;

/**
 * Integer point of an IntLine; nothing reads its coordinates yet.
 */
public class IntPoint {
}
