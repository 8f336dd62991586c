package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.widget.Toast;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.da.wrapper.NetworkChecker;
import com.fentalix.screensaver.tools.music.AppLauncher;
import com.fentalix.view.tools.view.ConfirmDialog;

import java.io.File;

class EntryMatcherSearchApk$1 extends ConfirmDialog {
    final EntryMatcherSearchApk outer;
    private final Entry entry;
    private final Context context;
    private final String mktUrl;

    EntryMatcherSearchApk$1(
                            EntryMatcherSearchApk matcher,
                            Context dialogContext, String title,
                            String message, String positiveText,
                            String negativeText, Entry entry, Context context,
                            String mktUrl) {
        super(dialogContext, title, message, positiveText,
                negativeText);
        this.outer = matcher;
        this.entry = entry;
        this.context = context;
        this.mktUrl = mktUrl;
    }

    public void negativeEvent() {
        dississ();
    }

    public void positionEvent() {
        if (entry.getIntent().getStringExtra("ad_id") != null) {
            new EntryMatcherMyAds(context).goTo(context, entry);
        } else {
            String temp = new FolderSelector(EntryConfig.folderName)
                    .getFolderPath(context)
                    + File.separator
                    + entry.getId()
                    + "_mkt.apk";
            if (AppLauncher.isInstalled(context, temp)) {
                AppLauncher.launch(context, temp);
            } else if (NetworkChecker.isNetworkAvailable(context)) {
                DownloadRequest request = new DownloadRequest();
                request.tag = "entry_install_market";
                request.notifyEnabled = true;
                request.savePath = temp;
                request.url = mktUrl;
                DownloadManager.getInstance().enqueue(request, outer);
            } else {
                Toast.makeText(context, "请检查网络~", Toast.LENGTH_LONG).show();
            }
        }
        dississ();
    }
}
