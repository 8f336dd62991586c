/*
 * Rebuilds a ScreenGroup from a Parcel by reading its type id and then its name, which must match
 * the order they were written in.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenGroupCreator implements Parcelable.Creator{
	
	public final Object createFromParcel(Parcel parcel) {
		ScreenGroup group = new ScreenGroup();
		group.setTypeId(parcel.readString());
		group.setTypeName(parcel.readString());
		return group;
	}

	public final Object[] newArray(int size) {
		return new ScreenGroup[size];
	}

}
