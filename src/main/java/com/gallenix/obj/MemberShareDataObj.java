/*
 * Plain data: the count of invited contacts as an int and the reward as a double, both 0 until
 * set.
 */
package com.gallenix.obj;

/**
 * What sharing to contacts earned: how many were invited and the reward.
 */
public class MemberShareDataObj {
	int count;
	double reward;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getReward() {
		return reward;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}
}
