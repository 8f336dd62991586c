package com.fentalix.controler.tools.command;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.fentalix.controler.tools.update.UpdateInfo;
import com.fentalix.screensaver.controler.content.UpdateConfig;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * Runs update checks on a worker thread: reads the version file from the content server, takes
 * the version under the given tag, compares it with the installed one (meta-data "update") through
 * the listener's shouldUpdate, and reports the outcome to the listener.
 */
public final class CommandCenter {

    private static CommandListener listener;

    public static void setListener(CommandListener commandListener) {
        listener = commandListener;
    }

    /** Starts the check of the version file's entry named tag. */
    public static void start(final Context context, final String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check(context, tag);
            }
        }).start();
    }

    /** Passes a command on: it names the version file's entry to check, as start does. */
    public static void sendCommand(Context context, String cmd) {
        start(context, cmd);
    }

    private static void check(Context context, String tag) {
        CommandListener target = listener;
        int installed;
        int version;
        String offered = null;
        try {
            installed = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("update");
            InputStream in = new URL(UpdateConfig.server("http://203.0.113.10")
                    + "/file/downloadXml/apkVersion.xml").openStream();
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "utf-8");
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                        offered = parser.nextText().trim();
                    }
                }
            } finally {
                in.close();
            }
            // A file without the entry, or with no number in it, is a failed check.
            version = Integer.parseInt(offered);
        } catch (Exception e) {
            e.printStackTrace();
            target.onCheckFail();
            return;
        }
        if (target.shouldUpdate(installed, version)) {
            target.onHasUpdate(new UpdateInfo(tag, offered, UpdateConfig.getUpdateUrl(context)));
        } else {
            target.onNoUpdate();
        }
    }
}
