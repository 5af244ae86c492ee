/*
 * Piecewise-linear lookup: finds the two neighbouring keys around the query key and blends their
 * matching values by the key's position between them.
 */
package app.geometry;

import com.norratec.sggl.core.SGException;

import java.util.ArrayList;

import app.animation.ListUtils;

public abstract class LinearInterpolator2
{
    public static float interpolate(ArrayList<Float> keyArray, ArrayList<Float> valueArray, Float key) throws SGException
    {
        if (key < keyArray.get(0) || key > (Float) ListUtils.getFromEnd(keyArray, 1))
        {
            throw new SGException("SGMath异常:key不在第一个 key~最后一个key区间内");
        }
        else if (keyArray.size() != valueArray.size())
        {
            throw new SGException("SGMath异常:keyArray 和 valueArray 的元素个数不同");
        }

        int leftIndex = 0;
        int rightIndex = 1;
        // Picks the first key at or above the query, which assumes ascending keys; with keys
        // [0,10,20], values [0,100,50] and key 15, indices 1 and 2 give ratio 0.5 and value 75.
        for (int i = 1; i < keyArray.size(); i++)
        {
            if (key <= keyArray.get(i))
            {
                leftIndex = i - 1;
                rightIndex = i;
                break;
            }
        }

        // Two equal neighbouring keys make keyRange zero.
        float keyRange = keyArray.get(rightIndex) - keyArray.get(leftIndex);
        float keyRatio = (key - keyArray.get(leftIndex)) / keyRange;
        float valueRange = valueArray.get(rightIndex) - valueArray.get(leftIndex);
        float value = keyRatio * valueRange + valueArray.get(leftIndex);

        return value;
    }
}
