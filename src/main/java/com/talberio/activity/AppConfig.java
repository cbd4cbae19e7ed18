package com.talberio.activity;

/**
 * Session under the name some screens use.
 */
public class AppConfig extends Session {
}
