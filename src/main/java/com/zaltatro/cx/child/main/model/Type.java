/*
 * One named category entry with an id; the constructor leaves type at its default of zero.
 */
package com.zaltatro.cx.child.main.model;

public class Type {
	public String name;
	public int id;
	public int type;

	public Type(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
