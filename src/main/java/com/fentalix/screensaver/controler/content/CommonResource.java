/*
 * Data holder for one screen resource, used as a Parcelable so it can travel in intents and as a
 * Cloneable for copies. Most members are plain getters and setters. Equality and hashing use only
 * the resource id. Several setters turn a string flag into a boolean, where "0" means false and
 * any other string means true. writeToParcel writes a fixed subset of fields in a fixed order that
 * CommonResourceCreator reads back. The ad flag, like count, introduction, built-in, static,
 * moving, header-change and skin flags, keywords and local source are not written, so they return
 * to their defaults after a parcel round trip.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/** 锁屏背景资源 */

public class CommonResource implements Parcelable, Cloneable {

    /** 资源标题 */
    private String mResourceTitle;
    /** 资源更新日期 */
    private String mResourceUpdatetime;
    /** 资源大小 */
    private String mResourceSize;
    /** 评论等级 */
    private float mResourceLevel;
    /** 资源ID */
    private String mResourceId;
    /** 支付点 */
    private int mPayPoint;

    /** 下载点 */
    private int mDownloadPoint;

    /** 资源名称 */
    private String mResourceName;
    /** 作者 */
    private String mResourceAuthor;
    /** 小图片文件名 */
    private String mSmallPicture;
    /** 大图片文件名 */
    private String mBigPicture;
    /** 资源描述 */
    private String mResourceDescription;
    /** 资源文件 */
    private String mResource;
    /** 资源版本号 */
    private String mResourceVersion = "1.0";
    /** 是否为广告 */
    private boolean mIsAD;
    /** 视觉切换特效 */
    private int mBgChangeStyle = -1;
    /** 当前点赞数 */
    private int mLike;
    /** 介绍 */
    private String mIntroduction;
    /** 资源类型 */
    private String mResourceType = null;
    /**
     * 资源能否使用，默认undownloaded（未下载）
     */
    private String mResourceCanUse = "undownloaded";
    /** 获取本地资源的大预览图图片路径 */
    private String mResourceBigPrePath = "";
    /** 获取本地资源的小预览图图片路径 */
    private String mResourceSmallPath = "";
    /** 获取本地资源的路径 */
    private String mResourcePath;
    /** 本地的背景是否来自assets, 默认是sdcard */
    private boolean mIsAssets = false;
    /** 资源key */
    private String mResourceKey;
    /** 下载进度 */
    private int mProgress = 0;
    /** 内置壁纸标志位.true 内置壁纸false 非内置壁纸 */
    private boolean mInnerWallpaper = false;
    /** 是否为静态背景 */
    private boolean mStaticBg = false;
    /** 是否为动态背景 */
    private boolean mMovingBg = false;
    /** 是否显示换肤 */
    private boolean mHeaderChange = false;
    /** 关键字 */
    private String mKeyWords = "";
    /** 是否是皮肤 */
    private boolean mSkin = false;

    /**
     * 本地资源的来源:assests, sdcard，默认sdcard
     */
    private String mLocalSource = "sdcard";

    @Override
    public int describeContents(){
        // Returns 0 because only strings, ints and a float are written, with no file descriptors.
        return 0;
    }

    /**
     * Write order must stay the same as the read order in CommonResourceCreator.createFromParcel;
     * a new field has to go at the same position in both or every later field reads into the wrong
     * setter.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ){

        // 保持顺序
        dest.writeString(getResourceTitle());
        dest.writeString(getResourceAuthor());
        dest.writeString(getResourceDescription());
        dest.writeString(getResourceKey());
        // Uses the getter, which falls back to the big picture, so a null small picture comes back
        // after unparceling as the big picture's name.
        dest.writeString(getSmallPicture());
        dest.writeString(getBigPicture());
        dest.writeString(getResource());
        dest.writeString(getResourceName());
        dest.writeString(getVersion());
        // The update date goes into the tenth slot and is read back through setLastOperationTime.
        dest.writeString(getLastOperationTime());
        dest.writeString(getResourceSize());
        // getResourceType never returns null, so a null type is written and read back as "-1".
        dest.writeString(getResourceType());
        dest.writeString(getResourceId());
        // The availability value is a string, not a boolean, and is written as it stands.
        dest.writeString(isResourceCanUse());
        dest.writeString(getResourceBigPrePath());
        dest.writeString(getResourceSmallPath());
        dest.writeString(getResourcePath());
        dest.writeInt(getPayPoint());
        dest.writeInt(getBgChangeStyle());
        dest.writeInt(getDownloadPoint());
        dest.writeInt(getProgress());
        dest.writeFloat(getResourceLevel());
        // The boolean is sent as the text "true" or "false"; the reader treats anything other than
        // "false" as true.
        dest.writeString(isIsAssets() + "");
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild objects from a parcel;
     * CommonResourceCreator does the reading.
     */
    public static final Parcelable.Creator CREATOR = new CommonResourceCreator();

    /**
     * 默认构造方法
     */
    public CommonResource(){}

    /**
     * 该构造方法只是用来存id
     * 
     * @param id
     */
    public CommonResource(String id){
        // Only the id is set, which is enough to find an equal entry in a list, since equals
        // compares ids alone.
        this.mResourceId = id;
    }

    @Override
    public CommonResource clone(){
        CommonResource resource = null;
        try{
            // Object.clone makes a field-by-field copy; all fields are primitives or immutable
            // Strings, so changing the copy's fields does not change the original.
            resource = (CommonResource) super.clone();
        }catch( CloneNotSupportedException e ){
            // The class implements Cloneable, so this branch should not run; if it did, the method
            // would return null.
            e.printStackTrace();
        }
        return resource;
    }

    /**
     * 以资源ID为主键
     */
    @Override
    public final boolean equals( Object o ){

        // && binds tighter than ||, so the check reads: same object, or a CommonResource with a
        // non-null id equal to the other's id; two objects that both have a null id are equal only
        // when they are the same object.
        return this == o || o != null && ( o instanceof CommonResource )
                && getResourceId() != null
                && getResourceId().equals(((CommonResource) o).getResourceId());
    }

    /** Agrees with equals: the id's hash, or the identity hash when there is no id. */
    @Override
    public final int hashCode(){
        return getResourceId() == null ? super.hashCode() : getResourceId().hashCode();
    }

    /**
     * 获得视觉切换特效
     * 
     * @return 视觉切换特效
     */
    public int getBgChangeStyle(){
        return mBgChangeStyle;
    }

    /**
     * 大图片文件名
     * 
     * @return
     */
    public String getBigPicture(){
        return mBigPicture;
    }

    /**
     * 获取下载点
     * 
     * @return 下载点
     */
    public int getDownloadPoint(){
        return mDownloadPoint;
    }

    /**
     * 返回是否显示换肤
     * 
     * @return 是否显示换肤
     */
    public boolean getHeaderChange(){
        return mHeaderChange;
    }

    /**
     * 内置壁纸标志位
     * 
     * @return
     */
    public boolean getInnerWallpaper(){
        return mInnerWallpaper;
    }

    /**
     * 获得介绍
     * 
     * @return 介绍
     */
    public String getIntroduction(){
        return mIntroduction;
    }

    /**
     * 判断是否为广告。
     * 
     * @return true: 是广告；false: 不是广告
     */
    public boolean getIsAD(){
        return mIsAD;
    }

    public String getKeyWords(){
        return mKeyWords;
    }

    /**
     * 最后更新日期
     * 
     * @return 最后更新日期
     */
    public String getLastOperationTime(){
        // The update date is stored in mResourceUpdatetime and is exposed under this name.
        return mResourceUpdatetime;
    }

    /**
     * 获得点赞
     * 
     * @return 点赞
     */
    public int getLike(){
        return mLike;
    }

    public String getLocalResourceSource(){
        // Returns "sdcard" until setLocalResourceSource(0) is called.
        return mLocalSource;
    }

    /**
     * 返回是否显示动态效果背景
     * 
     * @return 是否显示动态效果背景
     */
    public boolean getMovingBg(){
        return mMovingBg;
    }

    /**
     * 获取支付点
     * 
     * @return 支付点
     */
    public int getPayPoint(){
        return mPayPoint;
    }

    /**
     * 获取进度
     * 
     * @return 进度
     */
    public int getProgress(){
        return mProgress;
    }

    /**
     * 获得资源文件
     * 
     * @return 资源文件
     */
    public String getResource(){
        return mResource;
    }

    /**
     * 作者
     * 
     * @return 作者
     */
    public String getResourceAuthor(){
        return mResourceAuthor;
    }

    /**
     * 本地资源的预览大图的图片路径
     * 
     * @return
     */
    public String getResourceBigPrePath(){
        return mResourceBigPrePath;
    }

    /**
     * 获取资源描述
     * 
     * @return 资源描述
     */
    public String getResourceDescription(){
        return mResourceDescription;
    }

    /**
     * 资源ID
     * 
     * @return 资源ID
     */
    public String getResourceId(){
        return mResourceId;
    }

    /**
     * 资源key
     * 
     * @return 资源key
     */
    public String getResourceKey(){

        return mResourceKey;
    }

    /**
     * 评论等级
     * 
     * @return
     */
    public float getResourceLevel(){
        return mResourceLevel;
    }

    /**
     * 资源名称
     * 
     * @return
     */
    public String getResourceName(){
        return mResourceName;
    }

    /**
     * 获取本地资源的路径
     * 
     * @return 本地资源的路径
     */
    public String getResourcePath(){
        return mResourcePath;
    }

    /**
     * 返回资源大小
     * 
     * @return
     */
    public String getResourceSize(){
        return mResourceSize;
    }

    /**
     * 本地资源的预览图的图片路径
     * 
     * @return
     */
    public String getResourceSmallPath(){
        return mResourceSmallPath;
    }

    /**
     * 获得资源标题
     * 
     * @return 标题
     */
    public String getResourceTitle(){
        return mResourceTitle;
    }

    /**
     * 获得资源类型
     * 
     * @return 资源类型
     */
    public String getResourceType(){
        // The setter can store null, but callers never get null here: an unset type reads as "-1".
        return mResourceType == null ? "-1" : mResourceType;
    }

    /**
     * 小图片文件名
     * 
     * @return 小图片文件名
     */
    public String getSmallPicture(){
        // When no small picture name is set, the big picture name is used; the result is null only
        // when both are null.
        return mSmallPicture == null ? mBigPicture : mSmallPicture;
    }

    /**
     * 返回是否显示静态效果背景
     * 
     * @return 是否显示静态效果背景
     */
    public boolean getStaticBg(){
        return mStaticBg;
    }

    /**
     * 获取版本
     * 
     * @return 版本
     */
    public String getVersion(){
        return mResourceVersion;
    }

    /**
     * 返回本地的背景是否来自assets
     * 
     * @return
     */
    public boolean isIsAssets(){
        return mIsAssets;
    }

    /**
     * 资源能否使用
     * 
     * @return
     */
    public String isResourceCanUse(){
        // Returns a status string, with "undownloaded" as the default, not a boolean.
        return mResourceCanUse;
    }

    /**
     * 返回是否是换肤包
     * 
     * @return true 返回是，false 返回否
     */
    public boolean isSkin(){
        return mSkin;
    }

    /**
     * 设置视觉切换特效
     * 
     * @param bgChangeStyle
     *            视觉切换特效
     */
    public void setBgChangeStyle( int bgChangeStyle ){
        this.mBgChangeStyle = bgChangeStyle;
    }

    /**
     * 设置大图片文件
     * 
     * @param mdpiBigPicture
     */
    public void setBigPicture( String mdpiBigPicture ){
        this.mBigPicture = mdpiBigPicture;
    }

    /**
     * 设置下载点
     * 
     * @param downloadPoint
     */
    public void setDownloadPoint( int downloadPoint ){
        this.mDownloadPoint = downloadPoint;
    }

    /**
     * 设置是否显示换肤
     * 
     * @param string
     */
    public void setHeaderChange( String string ){
        // "0" gives false and any other string, even an empty one, gives true; a null argument
        // throws NullPointerException because equals is called on it.
        if( string.equals("0") ){
            mHeaderChange = false;
        } else{
            mHeaderChange = true;
        }

    }

    /**
     * 设置内置壁纸标志位
     * 
     * @param string
     */
    public void setInnerWallpaper( String string ){
        // Same rule as setHeaderChange: only "0" clears the flag, and null is not accepted.
        if( string.equals("0") ){
            mInnerWallpaper = false;
        } else{
            mInnerWallpaper = true;
        }
    }

    /**
     * 设置介绍
     * 
     * @param introduction
     *            介绍文本
     */
    public void setIntroduction( String introduction ){
        this.mIntroduction = introduction;
    }

    /**
     * 设置是否为广告。
     * 
     * @param isAd
     *            是否为广告
     */
    public void setIsAD( boolean isAd ){
        this.mIsAD = isAd;
    }

    /**
     * 设置是否是assets中的背景
     * 
     * @param isAssets
     */
    public void setIsAssets( boolean isAssets ){
        this.mIsAssets = isAssets;
    }

    /**
     * 设置keyWords
     * 
     * @param string
     */
    public void setKeyWords( String string ){
        this.mKeyWords = string;
    }

    /**
     * 设置最后更新日期
     * 
     * @param date
     */
    public void setLastOperationTime( String date ){
        this.mResourceUpdatetime = date;
    }

    /**
     * 设置点赞
     * 
     * @param like
     *            点赞数
     */
    public void setLike( int like ){
        this.mLike = like;
    }

    /**
     * 设置本地资源的来源：0(assests)、1(sdcard)，其他值抛出异常
     * 
     * @param sourceCode
     *            资源来源的标识code
     */
    public void setLocalResourceSource( int sourceCode ){
        // Code 0 stores the text form of LocalSource.assests and code 1 the text form of
        // LocalSource.sdcard.
        if( sourceCode == 0 ){
            mLocalSource = LocalSource.assests.toString();
        } else if( sourceCode == 1 ){
            mLocalSource = LocalSource.sdcard.toString();
        } else{
            // Any other code, such as 2 or -1, throws and leaves the current source unchanged.
            throw new RuntimeException("设置本地的资源的来源只能是0或者1");
        }
    }

    /**
     * 设置是否显示动态效果背景
     * 
     * @param string
     */
    public void setMovingBg( String string ){
        // Only "0" turns the moving background off; any other non-null string turns it on.
        if( string.equals("0") ){
            mMovingBg = false;
        } else{
            mMovingBg = true;
        }
    }

    /**
     * 设置支付点
     * 
     * @param payPoint
     */
    public void setPayPoint( int payPoint ){
        this.mPayPoint = payPoint;
    }

    /**
     * 设置下载进度
     * 
     * @param status
     */
    public void setProgress( int status ){
        this.mProgress = status;
    }

    /**
     * 设置资源文件
     * 
     * @param resource
     *            资源文件
     */
    public void setResource( String resource ){
        this.mResource = resource;
    }

    /**
     * 设置作者
     * 
     * @param author
     *            作者
     */
    public void setResourceAuthor( String author ){
        this.mResourceAuthor = author;
    }

    /**
     * 设置本地资源的预览大图的路径
     * 
     * @param bigPreviewPath
     */
    public void setResourceBigPrePath( String bigPreviewPath ){
        this.mResourceBigPrePath = bigPreviewPath;
    }

    /**
     * 设置资源能否使用
     * 
     * @param resourceCanUse
     */
    public void setResourceCanUse( String resourceCanUse ){
        // Any string is accepted; ClearDownloadedRunnable sets it back to "undownloaded".
        this.mResourceCanUse = resourceCanUse;
    }

    /**
     * 设置资源描述
     * 
     * @param resourceDescription
     */
    public void setResourceDescription( String resourceDescription ){
        this.mResourceDescription = resourceDescription;
    }

    /**
     * 设置资源ID
     * 
     * @param resourceId
     */
    public void setResourceId( String resourceId ){
        this.mResourceId = resourceId;
    }

    /**
     * 设置资源key
     * 
     * @param msgKey
     */
    public void setResourceKey( String msgKey ){
        this.mResourceKey = msgKey;
    }

    /**
     * 设置评论等级
     * 
     * @param level
     *            等级分值
     */
    public void setResourceLevel( float level ){
        this.mResourceLevel = level;
    }

    /**
     * 设置资源名称
     * 
     * @param resourceName
     *            资源名称
     */
    public void setResourceName( String resourceName ){
        this.mResourceName = resourceName;
    }

    /**
     * 设置本地资源的路径
     * 
     * @param resourcePath
     */
    public void setResourcePath( String resourcePath ){
        this.mResourcePath = resourcePath;
    }

    /**
     * 设置资源大小
     * 
     * @param resourceSize
     */
    public void setResourceSize( String resourceSize ){
        this.mResourceSize = resourceSize;
    }

    /**
     * 设置本地资源的预览图的路径
     * 
     * @param smallPreviewPath
     */
    public void setResourceSmallPath( String smallPreviewPath ){
        this.mResourceSmallPath = smallPreviewPath;
    }

    /**
     * 设置资源标题
     * 
     * @param resourceTitle
     *            资源标题
     */
    public void setResourceTitle( String resourceTitle ){
        this.mResourceTitle = resourceTitle;
    }

    /**
     * 设置资源类型
     * 
     * @param type
     *            资源类型
     */
    public void setResourceType( String type ){
        this.mResourceType = type;
    }

    /**
     * 设置是否是换肤包
     * 
     * @param isSkin
     *            "0" 为否，其他为是，null 时不变
     */
    public void setSkin( String isSkin ){
        // Unlike the other string-flag setters, a null argument leaves the current value as it is.
        if( isSkin != null ){
            if( isSkin.equals("0") ){
                mSkin = false;
            } else{
                mSkin = true;
            }
        }
    }

    /**
     * 设置小图片文件名
     * 
     * @param mdpiSmallPicture
     */
    public void setSmallPicture( String mdpiSmallPicture ){
        this.mSmallPicture = mdpiSmallPicture;
    }

    /**
     * 设置是否显示静态效果背景
     * 
     * @param string
     */
    public void setStaticBg( String string ){
        // Only "0" turns the static background off; any other non-null string turns it on.
        if( string.equals("0") ){
            mStaticBg = false;
        } else{
            mStaticBg = true;
        }
    }

    /**
     * 设置版本
     * 
     * @param version
     */
    public void setVersion( String version ){
        // Replaces the "1.0" default; a null version is written to the parcel as null.
        this.mResourceVersion = version;
    }
}
