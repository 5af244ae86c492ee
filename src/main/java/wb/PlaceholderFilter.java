package wb;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * A filter that only holds a place in the adjust screen's view; the screen swaps it for its base
 * filter before adjusting.
 */
public class PlaceholderFilter extends GPUImageFilter {
}
