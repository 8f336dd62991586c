/*
 * Holds one entry's id, parent id, text, status, intent and image, and loads its bitmap on demand.
 * getRealImage keeps a decoded bitmap softly and otherwise falls back to getExistImage, which
 * reads the saved copy or the image stream. When nothing can be decoded it asks EntryMatcher to
 * refresh. The saved copy's path comes from EntryMatcher.getImageSavePath.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentalix.controler.tools.util.naming.UrlNameUtil;
import com.fentalix.controler.tools.entry.ParseableIntent;
import com.fentalix.controler.tools.entry.UriStreamSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * 入口的实体类,一个入口条目
 * 
 */
public class Entry {

	/* 入口状态：关闭 */
	public static final int STATUS_CLOSE = 0;
	/**
	 * Set by EntryMatcher.saveBitmap when an http image can't be fetched because no network is
	 * available.
	 */
	public static final int STATUS_ERR = -1;
	/** 入口状态：正常 */
	public static final int STATUS_OPEN = 1;

	/** 入口id */
	private String id;

	private SoftReference imageReference;

	private ParseableIntent intent;

	/* 入口的父id */
	private String parentId;

	/* 显示的文本 */
	private String text;

	protected String imageUrl = "";

	/* 入口的状态 */
	private int status = STATUS_CLOSE;

	/**
	 * Points to the saved image file after a download, or back to the remote url after a failed
	 * save or during a refresh.
	 */
	private Uri image;

	/* 构造函数 */
	public Entry() {
		super();
	}

	public Bitmap getExistImage(Context context) {
		Bitmap bitmap = null;
		// An http url is read only from its saved file and yields null until that file exists. Any
		// other url, such as a content or file Uri, is decoded straight from its stream.
		if (imageUrl.startsWith("http")) {
			String path = EntryMatcher.getImageSavePath(context, parentId,
					UrlNameUtil.toFileName(imageUrl));
			File file = new File(path);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} else {
			UriStreamSource streamSource = new UriStreamSource(
					Uri.parse(imageUrl));
			try (InputStream in = streamSource.openStream(context)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/* 返回uri对应的字符串类型 */
	public String getHttpImage() {
		return imageUrl;
	}

	public String getId() {
		return id;
	}

	/* 返回入口对应的图片uri */
	public Uri getImage() {
		return image;
	}

	/* 返回入口act对应的intent */
	public ParseableIntent getIntent() {
		return intent;
	}

	/* 返回父id */
	public String getParentId() {
		return parentId;
	}

	public Bitmap getRealImage(Context context) {
		Bitmap bitmap;
		if (imageReference == null || imageReference.get() == null) {
			bitmap = getExistImage(context);
			if (bitmap == null) {
				// With nothing on disk, a background refresh starts and this call returns null;
				// the refresh later announces the entry id by broadcast.
				EntryMatcher.refresh(context, this);
			} else {
				imageReference = new SoftReference(bitmap);
			}
		} else {
			bitmap = (Bitmap) imageReference.get();
		}
		return bitmap;
	}

	/* 返回状态 */
	public int getStatus() {
		return status;
	}

	/* 返回文本 */
	public String getText() {
		return text;
	}

	/* 图片是否存在 */
	public boolean imageIsExist(Context context) {
		String path = EntryMatcher.getImageSavePath(context, parentId,
				UrlNameUtil.toFileName(imageUrl));
		File file = new File(path);
		return file.exists();
	}

	public void release() {
		if (imageReference != null) {
			imageReference.enqueue();
			imageReference = null;
		}
	}

	public void setHttpImage(String uri) {
		imageUrl = uri;
	}

	public void setId(String id) {
		this.id = id;
	}

	/* 设置图片uri */
	public void setImage(Uri image) {
		this.image = image;
	}

	/* 设置act对应的intent */
	public void setIntent(ParseableIntent intent) {
		this.intent = intent;
	}

	/* 设置父id */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/* 设置状态 */
	public void setStatus(int status) {
		this.status = status;
	}

	/* 设置文本 */
	public void setText(String text) {
		this.text = text;
	}

}
