/*
 * Each public method wraps the stream with open, walks the parser's events up to END_DOCUMENT and
 * acts only on start tags. It reads each field through attr, so a missing attribute takes its
 * fallback, and it closes the stream in a finally block. parseBgResources and parseWallpapers
 * share parseImages, which turns each <image> into a {name, small, big} triple that they map onto
 * their own class. Any exception stops the walk, is printed, and the method returns what was built
 * until then.
 */
package com.fentalix.controler.tools;

import android.content.Context;
import android.util.Xml;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.controler.content.Wallpaper;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the content server's lists (classes, themes, background pictures) and a theme's
 * description.xml into the content classes. Online items get the local paths the local loaders
 * use. A list that cannot be read gives the items read so far.
 */
public final class MobileDataTool {

    /**
     * Only static methods; no instances.
     */
    private MobileDataTool() {
    }

    /** description.xml as DescriptionWriteTask writes it; id names the theme. */
    public static CommonResource parseResource(InputStream in, String id) {
        // Created before parsing, so a failed parse still returns a resource carrying at least the
        // id.
        CommonResource resource = new CommonResource(id);
        // open prints a setInput failure rather than throwing, so such a failure can only show up
        // inside the loop below and end in its catch.
        XmlPullParser parser = open(in);
        try {
            // Tag order and nesting do not matter, since every start tag is looked at on its own;
            // a tag that appears twice overwrites the earlier value.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // "prjocet" is matched exactly as written.
                if ("prjocet".equals(tag)) {
                    resource.setResourceTitle(attr(parser, "name", null));
                } else if ("author".equals(tag)) {
                    resource.setResourceAuthor(attr(parser, "authorname", null));
                } else if ("secretword".equals(tag)) {
                    resource.setResourceName(attr(parser, "key", null));
                } else if ("integral".equals(tag)) {
                    // A missing paypoint gives 0; a non-numeric one throws NumberFormatException,
                    // which ends the parse and leaves every later tag unread.
                    resource.setPayPoint(Integer.parseInt(attr(parser, "paypoint", "0")));
                } else if ("version".equals(tag)) {
                    resource.setVersion(attr(parser, "workversion", "1.0"));
                } else if ("capacity".equals(tag)) {
                    resource.setResourceSize(attr(parser, "worksize", ""));
                } else if ("lasttime".equals(tag)) {
                    resource.setLastOperationTime(attr(parser, "modification", null));
                } else if ("download".equals(tag)) {
                    resource.setDownloadPoint(Integer.parseInt(attr(parser, "time", "0")));
                } else if ("websitetype".equals(tag)) {
                    resource.setResourceType(attr(parser, "resourcetype", null));
                } else if ("bgstyle".equals(tag)) {
                    // Without stylechange the style is -1, the same fallback parseCommonResources
                    // uses for bgstyle.
                    resource.setBgChangeStyle(Integer.parseInt(attr(parser, "stylechange", "-1")));
                } else if ("switchers".equals(tag)) {
                    // The five switch flags are kept as strings, each "0" when its attribute is
                    // absent.
                    resource.setStaticBg(attr(parser, "staticbg", "0"));
                    resource.setMovingBg(attr(parser, "movingbg", "0"));
                    resource.setHeaderChange(attr(parser, "headerchange", "0"));
                    resource.setInnerWallpaper(attr(parser, "internalwp", "0"));
                    resource.setSkin(attr(parser, "skin", "0"));
                } else if ("keywords".equals(tag)) {
                    resource.setKeyWords(attr(parser, "words", ""));
                }
            }
        } catch (Exception e) {
            // Fields set before the failure stay on the resource that is returned.
            e.printStackTrace();
        } finally {
            // The caller's stream is closed here on every path, so it cannot be read again
            // afterwards.
            close(in);
        }
        return resource;
    }

    /** A theme list: <resources><resource id= type= title= name= ... small= big= zip=/></resources>. */
    public static ArrayList parseCommonResources(InputStream in, Context context) {
        // Holds CommonResource items in document order.
        ArrayList list = new ArrayList();
        XmlPullParser parser = open(in);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only <resource> start tags make items; the root and any other tag are skipped.
                if (event != XmlPullParser.START_TAG || !"resource".equals(parser.getName())) {
                    continue;
                }
                // With no id attribute the id is null.
                CommonResource resource = new CommonResource(attr(parser, "id", null));
                resource.setResourceType(attr(parser, "type", null));
                resource.setResourceTitle(attr(parser, "title", null));
                resource.setResourceName(attr(parser, "name", null));
                resource.setResourceAuthor(attr(parser, "author", null));
                resource.setIntroduction(attr(parser, "intro", null));
                resource.setKeyWords(attr(parser, "keywords", ""));
                resource.setResourceSize(attr(parser, "size", ""));
                resource.setVersion(attr(parser, "version", "1.0"));
                resource.setLastOperationTime(attr(parser, "time", null));
                // Each of the four numeric attributes goes through Integer.parseInt. A non-numeric
                // value throws before list.add, so this item is dropped and the items already
                // added are returned.
                resource.setLike(Integer.parseInt(attr(parser, "like", "0")));
                resource.setPayPoint(Integer.parseInt(attr(parser, "paypoint", "0")));
                resource.setDownloadPoint(Integer.parseInt(attr(parser, "downloads", "0")));
                resource.setBgChangeStyle(Integer.parseInt(attr(parser, "bgstyle", "-1")));
                resource.setStaticBg(attr(parser, "staticbg", "0"));
                resource.setMovingBg(attr(parser, "movingbg", "0"));
                resource.setHeaderChange(attr(parser, "headerchange", "0"));
                resource.setInnerWallpaper(attr(parser, "internalwp", "0"));
                resource.setSkin(attr(parser, "skin", "0"));
                resource.setSmallPicture(attr(parser, "small", null));
                resource.setBigPicture(attr(parser, "big", null));
                resource.setResource(attr(parser, "zip", null));
                // The local paths are set after every attribute, so the path helpers receive the
                // fully filled resource.
                resource.setResourceSmallPath(ResourcePaths.getSmallPicturePath(resource, context));
                resource.setResourceBigPrePath(ResourcePaths.getResourceBigImagePath(resource, context));
                resource.setResourcePath(ResourcePaths.getResourceZipPath(resource, context));
                list.add(resource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return list;
    }

    /** The class list: <classes><class id= name=/></classes>. */
    public static ArrayList parseGroups(InputStream in) {
        ArrayList list = new ArrayList();
        XmlPullParser parser = open(in);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Each <class> tag becomes one group, in document order; attributes that are
                // absent become null.
                if (event == XmlPullParser.START_TAG && "class".equals(parser.getName())) {
                    ScreenGroup group = new ScreenGroup(attr(parser, "id", null));
                    group.setTypeName(attr(parser, "name", null));
                    list.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return list;
    }

    /** The picture list: <images><image name= small= big=/></images>, as backgrounds. */
    public static ArrayList parseBgResources(InputStream in, Context context) {
        ArrayList list = new ArrayList();
        // Triple order from parseImages: [0] name, [1] small URL, [2] big URL.
        for (String[] image : parseImages(in)) {
            BgResource resource = new BgResource();
            resource.setName(image[0]);
            resource.setSmallPicture(image[1]);
            resource.setBigPicture(image[2]);
            // The helpers receive the resource after name and both URLs are set.
            resource.setSmallPicturePath(ResourcePaths.getBackgroundImagePath(resource, context));
            resource.setBigPicturePath(ResourcePaths.getBgImagePath(resource, context));
            // Only a file already present at the big-picture path sets "downloaded"; otherwise the
            // status stays as BgResource sets it.
            if (new File(resource.getBigPicturePath()).exists()) {
                resource.setDownloadStatus("downloaded");
            }
            list.add(resource);
        }
        return list;
    }

    /**
     * The picture list as wallpapers: the preview comes from the title URL into the path, the
     * wallpaper itself from the thumbnail URL into the description (as ScreenBitmapLoader reads
     * them).
     */
    public static ArrayList parseWallpapers(InputStream in, Context context) {
        ArrayList list = new ArrayList();
        for (String[] image : parseImages(in)) {
            Wallpaper wallpaper = new Wallpaper();
            // Same triple, mapped differently: name becomes the id, small the title and big the
            // thumbnail.
            wallpaper.setId(image[0]);
            wallpaper.setTitle(image[1]);
            wallpaper.setThumbnail(image[2]);
            wallpaper.setPath(ResourcePaths.getWallpaperPrePath(wallpaper, context));
            wallpaper.setDescription(ResourcePaths.getWallpaperImagePath(wallpaper, context));
            // The description holds the local path of the full wallpaper, so finding that file
            // marks the item downloaded.
            if (new File(wallpaper.getDescription()).exists()) {
                wallpaper.setDownloadStatus("downloaded");
            }
            list.add(wallpaper);
        }
        return list;
    }

    /**
     * Attributes that are absent stay null in the triple. A failure mid-document keeps the triples
     * read so far.
     */
    private static ArrayList<String[]> parseImages(InputStream in) {
        ArrayList<String[]> list = new ArrayList<String[]>();
        XmlPullParser parser = open(in);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
                    // Callers index this array by position, so the order {name, small, big} must
                    // not change.
                    list.add(new String[] {attr(parser, "name", null), attr(parser, "small", null),
                            attr(parser, "big", null)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return list;
    }

    /**
     * The stream is read as UTF-8. If setInput fails, the parser is still returned, and its first
     * event call fails in the caller's try block.
     */
    private static XmlPullParser open(InputStream in) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parser;
    }

    private static String attr(XmlPullParser parser, String name, String fallback) {
        // A null namespace matches attributes that have no namespace prefix.
        String value = parser.getAttributeValue(null, name);
        // Only an absent attribute takes the fallback. For example, version="" stays "" instead of
        // becoming "1.0".
        return value == null ? fallback : value;
    }

    /**
     * Accepts null and only prints a close failure, so it never throws into the caller's finally
     * block.
     */
    private static void close(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
