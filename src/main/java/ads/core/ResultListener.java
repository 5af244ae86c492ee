/*
 * Callback that receives a raw, untyped List of results.
 */
package ads.core;

import java.util.List;

public interface ResultListener
{
    void onResult(List resultList);
}
