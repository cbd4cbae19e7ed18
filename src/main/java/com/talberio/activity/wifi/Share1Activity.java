package com.talberio.activity.wifi;

/**
 * The home's share entry: the form that shares a shop.
 */
public class Share1Activity extends MemberShareActivity {
}
