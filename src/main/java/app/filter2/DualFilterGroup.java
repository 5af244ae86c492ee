/*
 * Filter group built from two shader pairs, each wrapped in a GPUImageBaseFilter and added in
 * order, first pair first.
 */
package app.filter2;

import java.util.ArrayList;

public abstract class DualFilterGroup extends GPUImageFilterGroup {
    public DualFilterGroup(String vertex1,String fragment1,String vertex2,String fragment2) {
        super(new ArrayList<>());
        addFilter(new GPUImageBaseFilter(vertex1,fragment1));
        addFilter(new GPUImageBaseFilter(vertex2,fragment2));
    }
}
