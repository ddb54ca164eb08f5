/*
 * Holds the argument key that names the maximum number of images a user may select.
 */
package com.obrora.flutterbase;

public class ArgumentKeyConstants {
    //图片支持的最大选择数量
    public static final String MaxImgSelectNumber_Key = "MaxImgSelectNumber_Key";
}
