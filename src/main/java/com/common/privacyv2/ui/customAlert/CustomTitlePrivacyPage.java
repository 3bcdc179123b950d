/*
 * Privacy page whose subtitle is a caller-supplied HTML title with clickable links, hiding the
 * permission group when there are no permissions.
 */
package com.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;

import java.util.List;

public class CustomTitlePrivacyPage extends AgreePrivacyPage {
    public CustomTitlePrivacyPage(Context context, int theme, String title, List<String> list, List<AgreePrivacyPage.PermissionListBean> permissionList, ItemClickListener clickListener) {
        super(context, theme, list, permissionList, clickListener);
        // A null or empty permission list hides the permission group.
        if(permissionList==null||permissionList.isEmpty())
        {
            group_l.setVisibility(View.GONE);
        }
        subTitleTV.setText(getClickableHtml(title));
        // LinkMovementMethod is needed for taps on the title's links to register.
        subTitleTV.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void resetContentViewSize() {
        super.resetContentViewSize();
    }


}
