/*
 * Parses the app's link scheme. It classifies a string by its NYB prefix and by the word that
 * follows it, takes the last path segment as the target name, and splits the query into a
 * key/value map. All members are static and keep no state. NMEventHandle calls isOld, isNYB and
 * getAction to pick a handler, then getMainStr and getParamsMap to obtain that handler's inputs.
 */
package com.galriza.doya.views.event;

import java.util.HashMap;
import java.util.Map;

public class NMUtil
{
    public final static String NYB = "nanyibang://";
    public static final String ACTION_ACTION_STRING = "action";
    public static final String ACTION_PAGE_STRING = "page";
    public static final int ACTION_NO = 0;// cannot find action
    public static final int ACTION_ACTION = 1;
    public static final int ACTION_PAGE = 2;

    public static boolean getActionClassName(final String action)
    {
        return false;
    }

    public static boolean isNYB(final String str)
    {
        return str.startsWith(NYB);
    }

    public static boolean isOld(final String str)
    {
        // The word tests search the whole string, so a parameter named "page" also disqualifies a
        // link from being old-style.
        return isNYB(str) && !str.contains("action") && !str.contains("page");
    }

    public static int getAction(final String str)
    {
        // These are literal prefix tests: the prefix followed directly by "action" or by "page".
        // Anything else gives ACTION_NO.
        if (str.startsWith(NYB + ACTION_ACTION_STRING))
            return ACTION_ACTION;
        else if (str.startsWith(NYB + ACTION_PAGE_STRING))
        {
            // nanyibang://page/puzzlesList?page=2
            return ACTION_PAGE;
        }
        return ACTION_NO;
    }

    /**
     * format
     * <p>
     * nanyibang://page/existedActivityName?param1=str&param2=100
     *
     * @param str
     * @return
     */
    public static String getMainStr(String str)
    {
        // With no '/' before the '?', lastIndexOf returns -1 and the whole part before '?' is
        // returned.
        final String[] strs = str.split("\\?");
        int index = strs[0].lastIndexOf("/");
        return strs[0].substring(index + 1);
    }

    public static Map<String, String> getParamsMap(final String str)
    {
        Map<String, String> map = new HashMap<String, String>();
        String s = str;
        // item is cut off first so that its JSON, which may contain '&' or '=', is stored whole.
        // It runs from the first "&item=" to the next one, if any.
        if(s.contains("&item=")){
            String tem[] = s.split("&item=");
            s = tem[0];
            if(tem.length > 1){
                map.put("item", tem[1]);
            }
        }
        final String[] strs = s.split("\\?");
        if (strs == null || strs.length < 2) {
            return map;
        }
        // Because strs has at least two parts, s contains '?', so i is the index just after the
        // first '?'. For "a?x=1&y" the pairs are x=1 and y.
        final int i = strs[0].length() == s.length() ? strs[0].length() : strs[0]
                .length() + 1;
        final String[] pStrs = s.substring(i).split("&");
        if (pStrs == null || pStrs.length <= 0)
            return map;
        for (final String string : pStrs) {
            final int index = string.indexOf("=");
            // A pair without '=' or with an empty key is skipped. A repeated key keeps its last
            // value, and values are stored undecoded.
            if (index <= 0)
                continue;
            map.put(string.substring(0, index),
                    string.substring(index + 1));
        }
        return map;
    }
}
