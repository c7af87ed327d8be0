package com.pelranor.common;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

class MarketLauncher {

  public static void openGoogleStore() {
    if (!isPackageInstalled("com.android.vending")) {
    	AndroidApi.ShowToast("Google store is not installed", "0");
      return;
    }
    launchStoreListing();
  }

  private static boolean isPackageInstalled(final String packagename) {
    final PackageManager pm = AndroidApi.mainActivity.getPackageManager();
    final List <PackageInfo> packages = pm.getInstalledPackages(0);
    if (packages != null) {
      for (int i = 0; i < packages.size(); i++) {
        if (packagename.equals(packages.get(i).packageName)) {
          return true;
        }
      }
    }
    return false;
  }

  private static void launchStoreListing() {
    try {
      final String uri = "market://details?id=" + AndroidApi.mainActivity.getPackageName();
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
            .parse(uri));
      intent.setPackage("com.android.vending");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AndroidApi.mainActivity.startActivity(intent);
    } catch (final Exception e) {
      // Any failure, such as no activity handling the intent, is only printed; the caller is not
      // told.
      e.printStackTrace();
    }
  }
}
