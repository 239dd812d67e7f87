/*
 * Names a group and holds its list of Type entries.
 */
package com.zaltatro.cx.child.main.model;

import java.util.List;

public class TypeWrapper {
	public List<Type> data;
	public String name;
}
