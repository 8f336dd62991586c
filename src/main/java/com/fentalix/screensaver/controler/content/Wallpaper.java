/*
 * Holds a wallpaper's title, id, description, thumbnail, path and download status, with equality
 * and hashing keyed on the id.
 */
package com.fentalix.screensaver.controler.content;

public final class Wallpaper {

    /** 标题 */
    private String title;

    /** 资源ID */
    private String id;

    /** 简介 */
    private String description;

    /** 缩略图 */
    private String thumbnail;

    /** 资源路径 */
    private String path;

    /** 下载状态，默认未下载 */
    private String downloadStatus = "undownloaded";

    public String getTitle(){
        return title;
    }

    public void setTitle( String title ){
        this.title = title;
    }

    public String getThumbnail(){
        return thumbnail;
    }

    public void setThumbnail( String thumbnail ){
        this.thumbnail = thumbnail;
    }

    public String getDownloadStatus(){
        // Starts as "undownloaded"; WallpaperLoadedRunnable sets "downloaded" after a successful
        // download.
        return downloadStatus;
    }

    public void setDownloadStatus( String downloadStatus ){
        this.downloadStatus = downloadStatus;
    }

    public String getId(){
        return id;
    }

    public void setId( String id ){
        this.id = id;
    }

    public String getPath(){
        return path;
    }

    public void setPath( String path ){
        this.path = path;
    }

    @Override
    public boolean equals( Object object ){

        // The id is compared with this object's id.equals, so when the other object is a different
        // Wallpaper, this wallpaper's id must not be null.
        return this == object || object != null && ( object instanceof Wallpaper )
                && id.equals(((Wallpaper) object).id);
    }

    @Override
    public int hashCode(){
        // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getDescription(){
        return description;
    }

    public void setDescription( String description ){
        this.description = description;
    }
}
