/*
 * Rate-limits a recorded operation: subclasses supply the window start, a running count, the
 * window length and the cap, and isAllowed checks them against the clock. refresh only delegates
 * to update, and toString joins the name and the fields into one colon-and-pipe line.
 */
package cn.sharesdk.framework.statistics.cache;

import android.content.Context;

/** 操作记录实例 */
public abstract class CacheEntry {
	public long sequence;
	public String key;
	public String content;
	public String extra;
	public int status;
	public String info;
	public String tag;
	public int count;
	public String value;

	protected abstract void update();

	/** 获取操作名 */
	protected abstract String name();

	/** 获取操作时间 */
	protected abstract long time();

	/** 更新行为操作时间 */
	protected abstract void setTime(long time);

	/** 获取填充计数 */
	protected abstract long count();


	/** 获取允许操作的时段间隔 */
	protected abstract int interval();

	/** 获取允许操作的填充计数 */
	protected abstract int limit();

	/** 检查操作频率是否允许 */
	public boolean isAllowed(Context context) {
		boolean allowed = true;

		int interval = interval();
		int limit = limit();
		long currTime = System.currentTimeMillis();

		// Inside the window the cap applies, e.g. interval 1000, limit 3, time 400 ms ago and
		// count 3 gives false; once the window has passed, the entry is allowed and a new window
		// starts now.
		if ((currTime - time()) < interval) {
			if (count() >= limit) {
				allowed = false;
			}
		} else {
			setTime(currTime);
		}

		return allowed;
	}

	/** 更新次数 */
	public void refresh(Context context) {
		update();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name()).append(':');
		sb.append(this.sequence).append('|');
		sb.append(this.key).append('|');
		sb.append(this.content).append('|');
		sb.append(this.extra).append('|');
		sb.append(this.status).append('|');
		sb.append(this.tag).append('|');
		sb.append(this.count).append('|');
		sb.append(this.value);
		return sb.toString();
	}


}
