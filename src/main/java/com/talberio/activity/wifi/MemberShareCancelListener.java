/*
 * The chooser popup's cancel action, which only inherits the closing of the popup.
 */
package com.talberio.activity.wifi;

public class MemberShareCancelListener extends MemberSharePopupParentListener {

	public MemberShareCancelListener(MemberShareActivity activity) {
		super(activity);
	}
}
