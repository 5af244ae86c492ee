/*
 * Ordered list of per-model step lists, where index i belongs to the effect's i-th model.
 */
package com.galmerix.libmultieffecter.pre;

import java.util.ArrayList;

public class ProcessListForEffect {

	private ArrayList<ProcessListForModel> mProcessList = new ArrayList<ProcessListForModel>();

	/**
	 * ArrayList.add throws IndexOutOfBoundsException when position exceeds the size, so positions
	 * must be filled in order from 0.
	 */
	public void addEffectProcessList(int position, ProcessListForModel list) {
		mProcessList.add(position, list);
	}

	public void clearList() {
		if(mProcessList != null)
		{
			mProcessList.clear();
		}
	}

	public ProcessListForModel getProcessBeanFromProcessList(int position) {
		return mProcessList.get(position);
	}

	/**
	 * Returns the live list, so callers' changes affect this object.
	 */
	public ArrayList<ProcessListForModel> getProcessList() {
		return mProcessList;
	}

	public int getSize() {
		if(mProcessList != null) {
			return mProcessList.size();
		} else{
			return 0;
		}
	}


	public void setProcessList(ArrayList<ProcessListForModel> processList) {
		mProcessList = processList;
	}
}
