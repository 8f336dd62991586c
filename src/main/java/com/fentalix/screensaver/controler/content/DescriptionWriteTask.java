/*
 * Finishes a resource package download, and runs on the handler that
 * ResourceDownloadListener.onDownloadOver posts it to. On status 0 it marks the resource
 * downloaded, rewrites its description XML at the path from ResourcePaths.getDescriptionPath,
 * broadcasts "screen_resource_zip_loaded" and adds the resource to cache group "-2". On status 12
 * or 13 it marks the resource undownloaded and broadcasts "screen_err_bitmap_loaded". Any other
 * status leaves the resource and the listeners untouched.
 */
package com.fentalix.screensaver.controler.content;

import android.util.Xml;

import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * 写相关描述到本地
 */
final class DescriptionWriteTask implements Runnable {
    /**
     * 下载监听者
     */
    private ResourceDownloadListener owner;
    /**
     * 下载的请求
     */
    private final DownloadRequest download;
    /**
     * 下载的状态
     */
    private final int status;
    /**
     * 构造函数，初始化
     */
    DescriptionWriteTask(ResourceDownloadListener owner, DownloadRequest download, int status) {
        this.owner = owner;
        this.download = download;
        this.status = status;
    }
    /**
     * 运行，写相关描述到本地
     */
    @Override
    public final void run() {
    	// The request's data must be a CommonResource, or this cast throws ClassCastException
    	// before any status is handled.
    	CommonResource resource = (CommonResource)download.data;
    	// Status 0 is the only success path, and it is the only one that writes a file or touches
    	// the cache.
    	if(status == 0) {
    		resource.setProgress(100);
    		resource.setResourceCanUse("downloaded");
    		String filePath = ResourcePaths.getDescriptionPath(resource,owner.manager.context);
    		File file1 = new File(filePath);
    		// An earlier description for the same resource is removed, so the file holds only what
    		// this run writes.
    		if (file1.exists()) {
    			file1.delete();
			}
    		try (FileWriter  fw = new FileWriter(file1)) {
    		    file1.createNewFile();
				XmlSerializer serializer = Xml.newSerializer();//获得序列化器
				serializer.setOutput(fw);//设置输出流
				// The document is declared as UTF-8 and standalone.
				serializer.startDocument("utf-8", true);
				serializer.startTag(null, "sub");
					// These element and attribute names, including their spelling, are the file's
					// format. Any reader of the description file must match them, so rename them
					// only together with that reader.
					serializer.startTag(null, "prjocet");
					serializer.attribute(null, "name", resource.getResourceTitle());
					serializer.attribute(null, "icon_title", resource.getResourceTitle());
					serializer.endTag(null, "prjocet");
					
					serializer.startTag(null, "author");
					serializer.attribute(null,"authorname",resource.getResourceAuthor());
					serializer.endTag(null, "author");
					
					serializer.startTag(null, "secretword");
					// With a null name, the element is written with no key attribute rather than
					// with an empty one.
					if (resource.getResourceName()!=null) {
						serializer.attribute(null,"key",resource.getResourceName());
					}
					serializer.endTag(null, "secretword");
					
					serializer.startTag(null, "integral");
					// Numbers are written as decimal text through String.valueOf.
					serializer.attribute(null, "paypoint", String.valueOf(resource.getPayPoint()));
					serializer.endTag(null, "integral");
					
					serializer.startTag(null, "version");
					serializer.attribute(null, "workversion", resource.getVersion());
					serializer.endTag(null, "version");
					
					serializer.startTag(null, "capacity");
					serializer.attribute(null, "worksize", resource.getResourceSize());
					serializer.endTag(null, "capacity");
					
					serializer.startTag(null, "lasttime");
					serializer.attribute(null, "modification", resource.getLastOperationTime());
					serializer.endTag(null, "lasttime");
					
					serializer.startTag(null, "download");
					serializer.attribute(null, "time", String.valueOf(resource.getDownloadPoint()));
					serializer.endTag(null, "download");
					
					serializer.startTag(null, "websitetype");
					serializer.attribute(null,"resourcetype",resource.getResourceType());
					serializer.endTag(null, "websitetype");
					
					serializer.startTag(null, "bgstyle");
					serializer.attribute(null, "stylechange", String.valueOf(resource.getBgChangeStyle()));
					serializer.endTag(null, "bgstyle");
					
					serializer.startTag(null, "switchers");
					// Each flag is stored as "1" for true and "0" for false.
					serializer.attribute(null, "staticbg", resource.getStaticBg()?"1":"0");
					serializer.attribute(null, "movingbg", resource.getMovingBg()?"1":"0");
					serializer.attribute(null, "headerchange", resource.getHeaderChange()?"1":"0");
					serializer.attribute(null, "internalwp", resource.getInnerWallpaper()?"1":"0");
					serializer.attribute(null, "skin", resource.isSkin()?"1":"0");
					serializer.endTag(null, "switchers");
					
					serializer.startTag(null, "keywords");
					serializer.attribute(null, "words", String.valueOf(resource.getKeyWords()));
					serializer.endTag(null, "keywords");
				serializer.endTag(null, "sub");
				// endDocument finishes the output. The try-with-resources then closes the writer,
				// which flushes the XML to disk.
				serializer.endDocument();
			} catch (IOException e) {
				// Without its description the theme is not usable: it is reported like a failed
				// download.
				e.printStackTrace();
				// The failure is reported in the same way as a failed download with status 12 or
				// 13.
				resource.setResourceCanUse("undownloaded");
				owner.manager.sendStatusBroadcast("screen_err_bitmap_loaded",
						resource.getResourceId(), resource.getResourceType(), owner.manager.autoMode);
				return;
			} 
    		// This broadcast is reached only after the whole description was written without an
    		// IOException.
    		owner.manager.sendStatusBroadcast("screen_resource_zip_loaded", resource.getResourceId(), resource.getResourceType(), owner.manager.autoMode);
    		// Group "-2" also holds the downloaded resources that
    		// ResourceManager.loadLocalResources rebuilds from disk, so a fresh download shows up
    		// next to them.
    		ScreenCache.getInstance(owner.manager.context).addToGroup("-2", resource);
    	}else if(status == 13) {
    		resource.setResourceCanUse("undownloaded");
			owner.manager.sendStatusBroadcast("screen_err_bitmap_loaded",
					resource.getResourceId(), resource.getResourceType(), owner.manager.autoMode);
    	}else if(status == 12){
    		resource.setResourceCanUse("undownloaded");
			owner.manager.sendStatusBroadcast("screen_err_bitmap_loaded",
					resource.getResourceId(), resource.getResourceType(), owner.manager.autoMode);
    	}
    }
}
