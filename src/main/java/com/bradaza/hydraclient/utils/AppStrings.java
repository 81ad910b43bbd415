package com.bradaza.hydraclient.utils;

/**
 * Holds four process-wide mutable strings that stay empty until other code assigns them.
 */
public class AppStrings {
    public static String valueOne = "";
    public static String valueTwo = "";
    public static String valueThree = "";
    public static String valueFour = "";

}
