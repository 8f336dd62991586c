/*
 * Mirrors the contents of the ScreenCache singleton into an Android Bundle and rebuilds the cache
 * from it, and also supplies the static HTTP download helper that WeatherFetcher uses. saveState
 * pulls four collections from the cache and writes the group list and the common resource list
 * under fixed keys. It also writes each group's resource IDs under that group's ID, and each
 * resource under its own name along with the list of those names. restoreState reads the same keys
 * back, pushes the lists into the cache, stores each resource, and then rebuilds the
 * group-to-resources map from the restored resources.
 */
package com.fentalix.weather.weatherIf;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenCache;
import com.fentalix.screensaver.controler.content.ScreenGroup;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 资源状态保存
 * 
 */
public class ResourceStateSaver {
    /**
     * 状态保存器
     */
    private static ResourceStateSaver instance;
    /**
     * 典型资源图
     */
    private HashMap resourceMap;
    /**
     * 屏保分组列表信息
     */
    private ArrayList groupList;
    /**
     * 典型资源分组图
     */
    private HashMap groupResourceMap;
    /**
     * 公用资源列表
     */
    private ArrayList resourceList;
    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 默认的构造函数.
     * 
     */
    protected ResourceStateSaver() {
    }

    /**
     * 带一个参数的构造函数.
     * 
     * @param context
     *            上下文环境
     */
    public ResourceStateSaver(Context context) {
        // The Context constructor starts with empty collections, while the protected no-argument
        // one leaves every field null, so saveState and restoreState need an instance built with a
        // Context.
        this.resourceMap = new HashMap();
        this.groupList = new ArrayList();
        this.groupResourceMap = new HashMap();
        this.resourceList = new ArrayList();
        this.context = context;
    }

    /**
     * 获取单一例
     * 
     * @param context
     *            上下文环境
     * @return 状态保存对象
     */
    public static ResourceStateSaver getInstance(Context context) {
        /**
         * 单一例处理
         */
        if (instance == null) {
            // The instance is created on the first call and kept afterwards, and the context
            // passed on any later call is ignored, so the saver keeps working with the first
            // caller's context.
            instance = new ResourceStateSaver(context);
        }
        return instance;
    }

    /**
     * 根据url取得流
     * 
     * @param urlStr
     *            url
     * @return 输入流
     */
    protected static InputStream openHttpStream(String urlStr) {
        // The client allows 3000 ms to connect and 5000 ms between reads; any status other than
        // 200, and any exception, yields null.
        HttpGet request = new HttpGet(urlStr);
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);

        HttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            // 连接关闭前先读出内容
            return new ByteArrayInputStream(
                    EntityUtils.toByteArray(response.getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on every exit path, including the early null return, so the client's
            // connections are shut down each time; that is why the body is copied into memory
            // before returning.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * 将资源信息转化为资源ID的数组
     * 
     * @param resources
     *            资源列表
     * @return 资源ID的数组
     */
    private static ArrayList toResourceIds(ArrayList resources) {
        // A null list gives an empty list rather than null, so saveState stores a list for every
        // group; each element must be a CommonResource or the cast throws.
        ArrayList ids = new ArrayList();
        if (resources != null) {
            for (int i = 0; i < resources.size(); i++) {
                ids.add(((CommonResource) resources.get(i)).getResourceId());
            }
            return ids;
        } else {
            return ids;
        }
    }

    /**
     * 将状态存入bundle
     * 
     * @param savedInstanceState
     *            bundle对象
     */
    public void saveState(Bundle savedInstanceState) {
        /**
         * 典型资源图
         */
        this.resourceMap = ScreenCache.getInstance(this.context)
                .getResourceMap();
        /**
         * 典型资源分组图
         */
        this.groupResourceMap = ScreenCache.getInstance(this.context)
                .getResourceGroups();
        /**
         * 分组的列表信息
         */
        this.groupList = ScreenCache.getInstance(this.context)
                .getScreenResources();
        /**
         * 公用资源列表信息
         */
        this.resourceList = ScreenCache.getInstance(this.context)
                .getBgResources();
        // These fixed keys, and "-9" below, are read back by restoreState. Group IDs and resource
        // names go into the same Bundle, so none of them may equal one another or these keys, or a
        // later put replaces an earlier one.
        savedInstanceState.putParcelableArrayList(
                "-5", groupList);
        savedInstanceState.putParcelableArrayList(
                "-7", resourceList);

        /**
         * 保存资源列表信息
         */
        Iterator iter = groupResourceMap.keySet().iterator();
        // Each group ID becomes a Bundle key holding its resources' IDs rather than the resources
        // themselves; restoreState turns those IDs back into objects by looking each one up as a
        // resource name.
        while (iter.hasNext()) {
            String groupId = (String) iter.next();
            savedInstanceState.putStringArrayList(groupId,
                    toResourceIds((ArrayList) groupResourceMap.get(groupId)));
        }

        /**
         * 保存资源信息
         */
        iter = resourceMap.keySet().iterator();
        // The names are kept as a list because the Bundle alone cannot tell which of its keys are
        // resource entries; restoreState walks this list to find them. Every map value must be
        // Parcelable.
        ArrayList<String> resourceNames = new ArrayList<String>();
        while (iter.hasNext()) {
            String resName = (String) iter.next();
            resourceNames.add(resName);
            savedInstanceState.putParcelable(resName,
                    (Parcelable) resourceMap.get(resName));
        }
        savedInstanceState.putStringArrayList("-9", resourceNames);
    }

    /**
     * 从bundle提取状态
     * 
     * @param savedInstanceState
     *            bundle对象
     */
    public void restoreState(Bundle savedInstanceState) {
        // Nothing is restored when there is no saved state or when the cache's "-3" group already
        // holds entries, so live cache contents are not overwritten by saved ones.
        if (savedInstanceState == null
                || ScreenCache.getInstance(this.context).getGroup("-3").size() != 0) {
            return;
        }
        // The group map is rebuilt from scratch, so a group missing from the saved group list ends
        // up with no entry in the cache.
        this.groupResourceMap = new HashMap();
        ArrayList bgList = savedInstanceState
                .getParcelableArrayList("-7");
        // 取得屏幕分组
        ArrayList screenList = savedInstanceState
                .getParcelableArrayList("-5");
        // Restoration iterates this name list and the saved group list, so the Bundle is expected
        // to be one written by saveState.
        ArrayList<String> savedNames = savedInstanceState.getStringArrayList("-9");
        // 保存屏幕分组
        ScreenCache.getInstance(this.context).setScreenResources(screenList);
        // 保存背景图资源
        ScreenCache.getInstance(this.context).setBgResources(bgList);
        // 保存资源信息
        for (int i = 0; i < savedNames.size(); i++) {
            // Each name serves both as the Bundle key of the saved resource and as its key in the
            // cache.
            CommonResource resource = (CommonResource) savedInstanceState.getParcelable(savedNames.get(i));
            ScreenCache.getInstance(this.context).putResource(savedNames.get(i), resource);
        } 
        // This map is read back after the puts so that the lookups below see the restored
        // resources together with any already in the cache.
        this.resourceMap = ScreenCache.getInstance(this.context)
                .getResourceMap();

        // 遍历屏幕分组，恢复典型资源信息
        for (Iterator iter = screenList.iterator(); iter.hasNext();) {
            // 组ID
            String groupId = "";
            ScreenGroup group = (ScreenGroup) iter.next();
            groupId = group.getTypeId();
            // 得到典型资源的名字
            ArrayList<String> resourceNames = savedInstanceState
                    .getStringArrayList(group.getTypeId());
            // 实际资源
            ArrayList realResource = new ArrayList();
            // A group with no saved ID list, or whose IDs match no resource name, still gets an
            // entry with an empty list. For example, saved IDs [a, b] where only a is in the map
            // produce a one-element list.
            if (resourceNames != null) {
                for (String name : resourceNames) {
                    // 获取实际的资源
                    CommonResource resource = (CommonResource) resourceMap
                            .get(name);
                    if (resource != null) {
                        realResource.add(resource);
                    }
                }
            }
            // 保存该组的典型资源列表
            groupResourceMap.put(groupId, realResource);
        }
        // 将典型资源图保存到缓存内存
        ScreenCache.getInstance(this.context).setResourceGroups(
                this.groupResourceMap);
    }
}
