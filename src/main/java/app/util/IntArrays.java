/*
 * Static helpers on int arrays that treat runs of equal adjacent values as groups.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class IntArrays
{
    /**
     * Labels each element with its run number: {5,5,2,2,7} gives {0,0,1,1,2}.
     */
    public static int[] runIndices(int[] a)
    {
        int n = a.length;
        int[] r = new int[n];
        if(n == 0)
            return r;
        int i,k = 0;
        r[0] = 0;
        for(i=1; i < n; i++)
        {
            if(a[i] != a[i-1])
                k++;
            r[i] = k;
        }
        return r;
    }

    public static int[] removeConsecutiveDuplicates(int[] a)
    {
        List<Integer> list = new ArrayList<Integer>();
        int v2,v = -1;
        for (int aa : a)
        {
            v2 = aa;
            // The isEmpty check keeps a leading -1, since v starts at -1.
            if (v != v2 || list.isEmpty())
                list.add(v2);
            v = v2;
        }
        int[] r = new int[list.size()];
        for(int i=0;i<list.size();i++)
            r[i] = list.get(i);
        return r;
    }
}
