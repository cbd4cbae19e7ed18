/*
 * Database entity that stores a string content under a string key.
 */
package com.talberio.db;

import com.lidroid.xutils.db.annotation.Column;

public class NetCacheBean extends EntityBase {

	@Column(column = "key")
	public String key;
	@Column(column = "content")
	public String content;

}
