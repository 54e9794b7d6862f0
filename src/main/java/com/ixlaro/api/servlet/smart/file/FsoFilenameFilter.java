/*
 * Matches file names against a case-sensitive pattern in which '?' takes exactly one character and
 * '*' any run, including none. The constructor collapses repeated stars, and accept(File, String)
 * starts the recursive matcher at the start of both name and pattern. The matcher consumes name
 * characters while walking the pattern; at a '*' it recurses on each candidate position for the
 * rest.
 */
package com.ixlaro.api.servlet.smart.file;

import java.io.File;
import java.io.FilenameFilter;

public class FsoFilenameFilter implements FilenameFilter{
    protected String originalFilter;
    protected String normalizedFilter;

    public FsoFilenameFilter(String filter){
        StringBuffer normalized = new StringBuffer();
        for(int i=0;i<filter.length();i++){
            // Collapses star runs, so "a**b" becomes "a*b"; the '*' case relies on the following
            // pattern character never being another '*'.
            if(filter.charAt(i)!= '*' || !(normalized.length()>0 && normalized.charAt(normalized.length()-1)=='*')){
                normalized.append(filter.charAt(i));
            }
        }
        normalizedFilter = normalized.toString();
        originalFilter = filter;
    }

    public String getFilter() {
        return originalFilter;
    }

    public boolean accept(File dir, String name) {
        // An empty pattern accepts every name.
        if(normalizedFilter.length()>0){
            return this.accept(name,0,0);
        }
        return true;
    }

    protected boolean accept(String name, int fsoIdx, int fltIdx){
        int cursorIdx = fsoIdx;
        for(int i=fltIdx;i<normalizedFilter.length();i++){
            switch(normalizedFilter.charAt(i)){
                case '?':
                    if(cursorIdx<name.length()){
                        cursorIdx++;
                    }else{
                        return false;
                    }
                    break;
                case '*':
                    // A trailing star matches whatever is left of the name.
                    if(i== normalizedFilter.length()-1){
                        return true;
                    }else{
                        char nextFltChar = normalizedFilter.charAt(i+1);
                        // Before a '?', every remaining position is tried; otherwise only where
                        // the next literal occurs. Example: "*.txt" on "a.b.txt" tries index 1,
                        // which fails, then 3, which succeeds.
                        if(nextFltChar=='?'){
                            for(int j=cursorIdx; j<name.length(); j++){
                                if(accept(name,j,i+1)){return true;}
                            }
                            return false;
                        }
                        else{
                            int nextCursorIdx = name.indexOf(nextFltChar,cursorIdx);
                            while (nextCursorIdx<name.length() && nextCursorIdx!= -1){
                                if(accept(name,nextCursorIdx,i+1)){return true;}
                                nextCursorIdx = name.indexOf(nextFltChar,nextCursorIdx+1);
                            }
                            return false;
                        }
                    }
                default:
                    if(cursorIdx<name.length() && normalizedFilter.charAt(i) == name.charAt(cursorIdx)){
                        cursorIdx++;
                        break;
                    }else{
                        return false;
                    }
            }
        }
        // The whole name must be consumed, so "a?" rejects "abc".
        if(cursorIdx == name.length()){return true;}
        return false;
    }
}
