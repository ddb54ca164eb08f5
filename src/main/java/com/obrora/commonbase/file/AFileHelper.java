/*
 * Declares an empty class with no fields or methods.
 */
package com.obrora.commonbase.file;

public class AFileHelper {
}
