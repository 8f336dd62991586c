/*
 * Rebuilds a CommonResource from a parcel by reading values in the same order that
 * CommonResource.writeToParcel wrote them.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class CommonResourceCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel( Parcel source ){
        // 用parcel读出数据顺序，来创建数据对象
        CommonResource resource = new CommonResource();
        // Each read takes the next value in the stream, so this sequence must match the write
        // order one for one.
        resource.setResourceTitle(source.readString());
        resource.setResourceAuthor(source.readString());
        resource.setResourceDescription(source.readString());
        resource.setResourceKey(source.readString());
        // Receives the value written by getSmallPicture, which may be the big picture's name when
        // no small picture was set.
        resource.setSmallPicture(source.readString());
        resource.setBigPicture(source.readString());
        resource.setResource(source.readString());
        resource.setResourceName(source.readString());
        resource.setVersion(source.readString());
        resource.setLastOperationTime(source.readString());
        resource.setResourceSize(source.readString());
        // Reads "-1" for a type that was null before parceling.
        resource.setResourceType(source.readString());
        resource.setResourceId(source.readString());
        resource.setResourceCanUse(source.readString());
        resource.setResourceBigPrePath(source.readString());
        resource.setResourceSmallPath(source.readString());
        resource.setResourcePath(source.readString());
        resource.setPayPoint(source.readInt());
        resource.setBgChangeStyle(source.readInt());
        resource.setDownloadPoint(source.readInt());
        resource.setProgress(source.readInt());
        resource.setResourceLevel(source.readFloat());
        // Only the exact text "false" gives false; "true", null or any other value gives true.
        resource.setIsAssets(!"false".equals(source.readString()));

        return resource;
    }

    @Override
    public Object[] newArray( int size ){
        // A CommonResource[] rather than an Object[], so callers can cast the array to the element
        // type.
        return new CommonResource[size];
    }
}
