/*
 * Returns true only for a non-null string of at least one character; whitespace-only strings count
 * as non-empty.
 */
package com.zenvevel.ripple.utils;

public class StringUtils {

    public static boolean StringIsNotEmpty(String string){
        if(string!=null && string.length()!=0 && !string.equals("")){
            return true;
        }else {
            return false;
        }
    }
}
