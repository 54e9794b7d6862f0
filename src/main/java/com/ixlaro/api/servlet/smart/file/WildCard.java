/*
 * Tests a file name against a pattern of '*' and '?', ignoring case. Format rebuilds the name in
 * the pattern's shape: it keeps the pattern text before the first and after the last '*', and puts
 * between them the part of the name left after removing a matching prefix and suffix. Match then
 * compares that result with the name character by character, '?' on either side matching anything.
 */
package com.ixlaro.api.servlet.smart.file;

public class WildCard{
    private String card=null;

    public WildCard(String fm){
        card=fm.toLowerCase();
    }

    /**
     * Example: "*.txt" with "Notes.TXT" gives head "", tail ".txt" and middle "notes"; "notes.txt"
     * equals the name ignoring case.
     */
    public boolean Match(String fn){
        String ss=Format(fn);
        return equalsIgnoreCase(fn,ss);
    }


    /**
     * Prefix test where '?' in b matches any character of a.
     */
    private boolean startsWith(String a,String b){
        if(b.equals(""))
            return true;
        if(b.length() > a.length())
            return false;
        for(int i=0;i<b.length();i++){
            char cb=b.charAt(i);
            if(cb=='?')
                continue;
            if(cb!=a.charAt(i))
                return false;
        }
        return true;
    }

    private boolean endsWith(String a,String b){
        if(b.equals(""))
            return true;
        if(b.length() > a.length())
            return false;
        // Walks both strings backward from their ends, stepping i with j.
        for(int i=a.length()-1,j=b.length()-1;j>=0;j--){
            char cb=b.charAt(j);
            char ca=a.charAt(i--);
            if(cb=='?')
                continue;
            if(cb!=ca)
                return false;
        }
        return true;
    }

    private boolean equalsIgnoreCase(String a,String b){
        if(a.length() != b.length())
            return false;
        for(int i=0;i<a.length();i++){
            char ca=Character.toLowerCase(a.charAt(i));
            char cb=Character.toLowerCase(b.charAt(i));
            if(ca==cb || ca=='?' || cb=='?')
                continue;
            return false;
        }
        return true;
    }

    private String Format(String name){
        String head,tail,mdl;
        int star1=card.indexOf('*');
        int star2=card.lastIndexOf('*');
        String mname=name.toLowerCase();
        // With no star the pattern itself is returned, so the name must match it length for
        // length.
        if(star1 < 0){
            head="";
            tail=card.substring(0);
            mdl="";
        }
        else{
            if(card.equals("*")){
                head="";
                tail="";
            }
            else{
                head=card.substring(0,star1);
                tail=card.substring(star2+1);
            }
            if(startsWith(mname,head)){
                mdl=mname.substring(head.length());
            }
            else{
                mdl=mname;
            }
            if(endsWith(mdl,tail)){
                mdl=mdl.substring(0,mdl.length()-tail.length());
            }
        }
        // When the parts between the first and last '*' are not found in order, the name is
        // appended. For a non-empty name this makes the lengths differ, so the match fails.
        if(star1 < star2){
            // Example: "a*b*c*d" gives pieces "b" and "c", which must appear in that order within
            // the middle.
            String mcrd=card.substring(star1+1,star2);
            String rest=mdl;
            String[] parts=mcrd.split("\\*");
            for(int i=0;i<parts.length;i++){
                int at=indexOf(rest,parts[i]);
                if(at == -1){
                    mdl=mdl+mname;
                    break;
                }
                rest=rest.substring(at+parts[i].length());
            }
        }
        return head+mdl+tail;
    }
            
    /**
     * First index where b starts in a, with '?' in b matching any character; -1 when there is
     * none, including when a is empty.
     */
    private int indexOf(String a,String b) {
        for(int i=0;i < a.length(); i++){
            String sr=a.substring(i);
            boolean nb=startsWith(sr,b);
            if (nb){
              return i;
            }
        }
        return -1;
    }
}
