package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.da.wrapper.DaAgent;
import com.fentalix.da.wrapper.DaListener;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.tool.ResourceUtil;

/**
 * Base of the detail screen: the payment step before a theme is applied (a free theme goes
 * straight to {@link #payOver}, a paid one only once the billing service says it is paid), the
 * loading dialog and the exit view.
 */
public class DAActivity extends Activity implements DaListener {

    /** The payment under way. */
    public static class PayInfo {
        public String resourceId;
    }

    protected PayInfo payInfo = new PayInfo();
    protected Dialog loadingDialog;
    protected boolean loadingDialogShown;
    /** Whether the install research was opened on an earlier launch. */
    protected boolean researchOpened;
    protected View exitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        researchOpened = getSharedPreferences("mobi_ndk", MODE_PRIVATE).getBoolean("show_install_web", false);
    }

    protected final void payStart(CommonResource resource) {
        payInfo.resourceId = resource.getResourceId();
        if (resource.getPayPoint() <= 0) {
            payOver();
        } else {
            DaAgent.getInstance(this).pay(this, resource.getPayPoint(), this);
        }
    }

    /** Called once the theme is paid (or free). */
    public void payOver() {
    }

    @Override
    public void onResult(boolean paid) {
        if (paid) {
            payOver();
        } else {
            Toast.makeText(this, getString(ResourceUtil.getStringId(this, "toast_pay_unpaid")), Toast.LENGTH_LONG).show();
        }
    }

    protected void createLoadingDialog() {
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("请稍候...");
            dialog.setCancelable(false);
            loadingDialog = dialog;
        }
    }

    /** Closes the loading dialog once the work it waited for has ended. */
    void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialogShown) {
            loadingDialog.dismiss();
        }
        loadingDialogShown = false;
    }

    protected View createExitView() {
        TextView text = new TextView(this);
        text.setText("确定退出吗？");
        text.setPadding(30, 30, 30, 30);
        return text;
    }
}
