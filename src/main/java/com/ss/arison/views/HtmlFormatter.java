/*
 * Turns plain text into a Spanned for a TextView, keeping the leading indentation and the line
 * breaks that HTML rendering would otherwise collapse.
 */
package com.ss.arison.views;

import android.text.Html;
import android.text.Spanned;

public class HtmlFormatter {
    /**
     * Only spaces at the start of a line become non-breaking space entities, and inner spaces pass
     * through unchanged. For example, "  a b\nc" becomes "&#160;&#160;a b<br/>c". split drops
     * trailing empty strings, so trailing newlines are lost.
     */
    public static Spanned toHtml(String old){
        String[] newLines = old.split("\n");
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for(String str: newLines){
            index++;
            if(str.startsWith(" ")){
                int length = str.length();
                boolean allSpaces = true;
                for(int i=0;i<length;i++){
                    char ch = str.charAt(i);
                    if(ch != ' '){
                        str = str.substring(i);
                        allSpaces = false;
                        break;
                    }else{
                        sb.append("&#160;");
                    }
                }
                // a line of only spaces is fully replaced by the entities above
                if(allSpaces){
                    str = "";
                }
            }

            sb.append(str);
            // No separator follows the last piece, and each newline is turned into <br/> only
            // after all lines are joined.
            if(index<newLines.length){
                sb.append("\n");
            }
        }

        return Html.fromHtml(sb.toString().replaceAll("\n", "<br/>"));
    }


}
