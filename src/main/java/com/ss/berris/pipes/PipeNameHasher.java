/*
 * Turns a pipe name into an int by reading lowercased characters 1 to 5 as base-26 digits weighted
 * 26^5 down to 26. Character 0 is skipped, and positions past the end count as 25.
 */
package com.ss.berris.pipes;

public class PipeNameHasher {

    public static int hashName(String pipeName){
        String name = pipeName.toLowerCase();
        int hash = 0;
        double separator;
        for (int i = 1; i < 6; i++){
            if (i < pipeName.length()){
                char a = name.charAt(i);
                double base;
                separator = hash;
                base = a - 'a';
                double factor = Math.pow(26, 6 - i);
                double add =  base * factor;
                hash = (int)(separator + add);
            } else hash += 25 * Math.pow(26, 6 - i);
        }
        return hash;
    }
}
