/*
 * Checks a time limit: a "Key" value read from a configuration source is treated as milliseconds
 * since the epoch and compared with the current time.
 */
package com.ixlaro.api.util;

import java.util.Date;

public final class License {

    private static Config config = null;
    private long key = 0l;

    public License(String uri) {
        config = new Config(uri);
        // Throws NumberFormatException if "Key" is missing or not a whole number.
        key = new Long(config.getProperty("Key")).longValue();
    }

    public boolean checkLicense() {
        Date date = new Date();
        long SysTime = date.getTime();
        // Valid only while now is strictly before the key; at or after it, the result is false.
        if(SysTime < key){
            return true;
        }
        return false;
    }

    /**
     * Returns the current time in milliseconds as decimal text, the same form that "Key" is parsed
     * from.
     */
    public static String getLicense(){
        Date date = new  Date();
        return (new Long(date.getTime())).toString();
    }
    
    /**
     * Started the Test.
     */

    public static void main(String args[]){
        License license = new License("file:d:/temp/license.xml");
        System.out.println(getLicense());
        System.out.println(license.checkLicense());
    }

}
