package com.garremex.xiaobao.util;

import java.io.Serializable;

/**
 * 实体基类
 * 
 */
public class BaseEntity implements Serializable {
	
	private static final long serialVersionUID = -6251375857809102196L;
	
	/**
	 * Shared status fields that every response entity inherits.
	 */
	public int flag;
	public String msg;
	
	
	/**
	 * Does nothing here. Subclasses that parse manually must override it.
	 */
	public void parse(String json) {
		
	}
}
