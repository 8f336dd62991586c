/*
 * A Parcelable group record with an id, a name and a special-group flag. Equality depends only on
 * the id.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenGroup implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ScreenGroupCreator();
	private String mGroupId;
	private boolean mIsSpecialGroup;
	private String mGroupName;

	public ScreenGroup() {
	}

	public ScreenGroup(String groupId) {
		this.mGroupId = groupId;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * getTypeId never returns null, because String.valueOf turns a null id into "null". Two groups
	 * whose ids were never set are therefore equal, since "null" equals "null", and a group with
	 * id "5" equals any other group with id "5", whatever their names.
	 */
	public final boolean equals(Object other) {
		boolean bool = true;
		if (this != other) {
			if (other == null)
				bool = false;
			else if (!(other instanceof ScreenGroup))
				bool = false;
			else {
				ScreenGroup group = (ScreenGroup) other;
				if (getTypeId() == null)
					bool = false;
				else if (!getTypeId().equals(group.getTypeId()))
					bool = false;
			}
		}

		return bool;
	}

	public String getTypeId() {
		return String.valueOf(this.mGroupId);
	}

	public String getTypeName() {
		return this.mGroupName;
	}

	public boolean isIsSpecialGroup() {
		return this.mIsSpecialGroup;
	}

	public void setIsSpecialGroup(boolean isSpecialGroup) {
		this.mIsSpecialGroup = isSpecialGroup;
	}

	public void setTypeId(String groupId) {
		this.mGroupId = groupId;
	}

	public void setTypeName(String groupName) {
		this.mGroupName = groupName;
	}

	/**
	 * Writes the id and then the name, and a reader must take them in that order. mIsSpecialGroup
	 * is not written.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(getTypeId());
		parcel.writeString(getTypeName());
	}
}
