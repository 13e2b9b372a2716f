/*
 * Holds what one dashboard tile needs: an icon resource id, a label, two colours as hex strings,
 * and an optional Intent with a Bundle of extras. Setters fill the fields and getters read them
 * back. startActivity launches the stored Intent from whatever context the caller passes.
 */
package com.ValtaNo.gangaproject.Data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DashboardGridItem {

    private int iconResId;
    private String label;
    private String mainColorHex;
    private String bottomColorHex;
    private Intent intent;
    private Bundle bundle;

    public String getBottomColorHex() {
        return bottomColorHex;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getLabel() {
        return label;
    }

    public String getMainColorHex() {
        return mainColorHex;
    }

    public void setBottomColorHex(String bottomColorHex) {
        this.bottomColorHex = bottomColorHex;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMainColorHex(String mainColorHex) {
        this.mainColorHex = mainColorHex;
    }

    public void startActivity(Context context) {
        if (intent != null) {
            // The extras are copied into the stored Intent at launch time, so repeated calls keep
            // adding to the same Intent. When no Intent is set, nothing is launched.
            if (bundle != null)
                intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
