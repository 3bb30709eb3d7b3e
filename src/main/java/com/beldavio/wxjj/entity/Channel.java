package com.beldavio.wxjj.entity;

/**
 * A category of jokes, voice jokes or expressions. Two channels are equal when their ids are.
 */
public class Channel {
	public String id;
	public String name;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Channel)) {
			return false;
		}
		String other = ((Channel) o).id;
		return id != null && id.equals(other);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
