/*
 * Immutable pair of an emoji's text token and its drawable resource id, both fixed in the
 * constructor.
 */
package com.garremex.xiaobao.busiunit.other.entity;

/**
 * 表情：name 是插入文本的标记（如 "{微笑}"，或删除键的 "删除"），resources 是它的图片。
 */
public class Emoji {

	private String name;
	private int resources;

	public Emoji(String name, int resources) {
		this.name = name;
		this.resources = resources;
	}

	public String getName() {
		return name;
	}

	public int getResources() {
		return resources;
	}
}
