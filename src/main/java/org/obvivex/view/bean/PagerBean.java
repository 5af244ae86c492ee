/*
 * Holds the data list for one pager page; each bean is handed to PJBasePagerAdapter.convert.
 */
package org.obvivex.view.bean;

import java.util.List;

public class PagerBean<T> {

    public List<T> dataList;

}
