/*
 * Decides what a tap on an ad does. If the ad's package is already installed, it reports action 5
 * and then either starts a download or launches the app, depending on whether AppInstaller counts
 * the download URL as downloaded. Otherwise it looks at the ad URL's scheme. The SDK scheme opens
 * a browser page keyed by the URL's authority, and the TEL scheme dials the authority. Any other
 * scheme is handled by the ad's clickAction code. Every reporting branch builds a DownloadResult
 * with DownloadBuilder and sends it through DownloadExecutor before it shows any UI.
 */
package com.umeng.xp.action;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.common.AppUtils;
import com.umeng.common.util.AppInstaller;
import com.umeng.xp.Ad;
import com.umeng.xp.Scheme;
import com.umeng.xp.config.XpConfig;
import com.umeng.xp.download.DownloadBuilder;
import com.umeng.xp.download.DownloadExecutor;
import com.umeng.xp.download.DownloadResult;
import com.umeng.xp.download.XpDownloader;
import com.umeng.xp.view.BrowserLauncher;
import com.umeng.xp.view.DownloadDialog;
import com.umeng.xp.view.StyledDownloadDialog;
import com.umeng.xp.view.WebDialog;

public final class AdClickHandler {
    public static void handleClick(AdSlot item, Context context, CacheStore cacheStore, int viewId, boolean forceBrowse, int type) {
        Ad app = item.ad;
        if (AppUtils.isInstalled(app.packageName, context)) {
            // The installed case is reported with action 5 and status 0, carrying the caller's
            // view id, type and the cache store's source and channel.
            DownloadResult report = new DownloadBuilder(context).setAction(5).setType(type).setStatus(0).setViewId(viewId).setAds(new Ad[]{app}).setSource(cacheStore.source).setChannel(cacheStore.channel).build();
            new DownloadExecutor(context).execute(report, null);
            if (!AppInstaller.isDownloaded(app.downloadUrl)) {
                AppInstaller.startDownload(context, app.downloadUrl);
            } else {
                AppInstaller.launchApp(context, app.packageName);
            }
        } else {
            String url = app.url;
            Uri u = Uri.parse(url);
            String scheme = u.getScheme();
            // Uri.getScheme returns null for a URL with no scheme, such as a bare path, so the
            // null checks send such URLs on to the clickAction dispatch instead of failing.
            if (scheme != null && scheme.equalsIgnoreCase(Scheme.SDK.toString())) {
                String host = u.getAuthority();
                // The authority is the part after "//" up to the path, so a URL of the form
                // <scheme>://abc/x gives "abc" as the CacheStore key; type 7 is set on that new
                // store before the browser is launched.
                CacheStore store = new CacheStore(host);
                store.type = 7;
                BrowserLauncher.launch(context, store);
            } else if (scheme != null && scheme.equalsIgnoreCase(Scheme.TEL.toString())) {
                if (!AppUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
                    Toast.makeText(context, "This App has no call_phone permission!", Toast.LENGTH_SHORT).show();
                } else {
                    // The number is read from the authority, so <scheme>://12345 dials
                    // "tel:12345". ACTION_DIAL only opens the dialer with the number filled in.
                    String phoneNumber = u.getAuthority();
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                }
            } else {
                int clickAction = app.clickAction;
                // forceBrowse only promotes clickAction 0 to 1, so the confirmation dialog is
                // skipped in favour of a direct download; every other value passes through
                // unchanged.
                if (forceBrowse && clickAction == 0) {
                    clickAction = 1;
                }
                DownloadResult report;
                switch (clickAction) {
                    // Case 0 reports action 2 with status 3 and then asks the user to confirm.
                    // XpConfig.useNativeDialog picks the plain dialog; otherwise the styled dialog
                    // uses a style resource that is looked up by name in the host app's package.
                    case 0:
                        report = new DownloadBuilder(context).setAction(2).setType(type).setStatus(3).setViewId(viewId).setAds(new Ad[]{app}).setSource(cacheStore.source).setChannel(cacheStore.channel).build();
                        new DownloadExecutor(context).execute(report, null);
                        if (XpConfig.useNativeDialog) {
                            new DownloadDialog(context, app, viewId, item.index, cacheStore).show();
                            return;
                        }
                        new StyledDownloadDialog(context, app, viewId, item.index, cacheStore, context.getResources().getIdentifier("umeng_xp_dialog_download_window", "style", context.getPackageName())).show();
                        return;
                    // Case 1 reports action 7 rather than 2 and starts the download at once, with
                    // no dialog.
                    case 1:
                        report = new DownloadBuilder(context).setAction(7).setType(type).setStatus(3).setViewId(viewId).setAds(new Ad[]{app}).setSource(cacheStore.source).setChannel(cacheStore.channel).build();
                        new DownloadExecutor(context).execute(report, null);
                        new XpDownloader(context, app, viewId, 0).start();
                        return;
                    // Cases 2 and 4 share one path: they report and then show app.url inside an
                    // in-app web dialog.
                    case 2:
                    case 4:
                        report = new DownloadBuilder(context).setAction(2).setType(type).setStatus(3).setViewId(viewId).setAds(new Ad[]{app}).setSource(cacheStore.source).setChannel(cacheStore.channel).build();
                        new DownloadExecutor(context).execute(report, null);
                        new WebDialog(context, app.url).show();
                        return;
                    // Case 3 hands the same URL to the system with ACTION_VIEW, so whichever app
                    // handles the scheme opens it.
                    case 3:
                        report = new DownloadBuilder(context).setAction(2).setType(type).setStatus(3).setViewId(viewId).setAds(new Ad[]{app}).setSource(cacheStore.source).setChannel(cacheStore.channel).build();
                        new DownloadExecutor(context).execute(report, null);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                        return;
                    // Unknown clickAction values do nothing and send no report.
                    default:
                        return;
                }
            }
        }
    }
}
