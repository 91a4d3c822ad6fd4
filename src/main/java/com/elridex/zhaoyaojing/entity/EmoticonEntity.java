/*
 * Bean for an emoticon's id, name, type, group and group name; it has setters only and no getters.
 */
package com.elridex.zhaoyaojing.entity;

/**
 * 表情：raw/emoticons中的一个face元素
 */
public class EmoticonEntity {
	private int id;
	private String name;
	// 0为静态表情，1为动图表情
	private int type;
	/**
	 * group is a boxed Integer, so it stays null when it is never set.
	 */
	private Integer group;
	private String groupName;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGroup(Integer group) {
		this.group = group;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
