/*
 * Holds one paint group as parsed from the group JSON: id, name, icon, sort number, description,
 * UI type and the PaintItemRes objects it contains.
 */
package com.miribex.doodle.data;

import java.util.List;

public class PaintGroupRes {
	public enum GroupUIType {WITH_COLOR, NO_COLOR}

	/**
	 * Items of this group, PaintItemRes objects set by the parser.
	 */
	private List items;

	public String getDesc() {
		return this.desc;
	}

	public String getIcon() {
		return this.icon;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public List getItems() {
		return this.items;
	}

	public int getSortNum() {
		return this.sortNum;
	}

	public GroupUIType getUiType() {
		return this.uiType;
	}

	private String desc;
	private String icon;
	private int id;
	private String name;
	private int sortNum;
	private GroupUIType uiType;

	public void setDesc(String desc1) {
		this.desc = desc1;
	}

	public void setIcon(String icon1) {
		this.icon = icon1;
	}

	public void setId(int id1) {
		this.id = id1;
	}

	public void setName(String name1) {
		this.name = name1;
	}

	public void setItems(List items1) {
		this.items = items1;
	}

	public void setSortNum(int sortNum1) {
		this.sortNum = sortNum1;
	}

	/**
	 * Only the exact string WITH_COLOR selects WITH_COLOR; any other value, including null, gives
	 * NO_COLOR.
	 */
	public void setUiType(String uiType1) {
		if ("WITH_COLOR".equals(uiType1)) {
			this.uiType = GroupUIType.WITH_COLOR;
		} else {
			this.uiType = GroupUIType.NO_COLOR;
		}
	}


}
