package com.talberio.activity.shop;

/**
 * OrderSession under the name the order screens use.
 */
public class Session extends OrderSession {
}
