/*
 * Source of timing scheme events that registers and removes listeners and accepts an
 * AdaptStrategy.
 */
package com.dalbevik.togt.comm.third;

public interface TimingSchemePusher {

	void addTimingSchemeListener(TimingSchemeListener listener);

	void removeTimingSchemeListener(TimingSchemeListener listener);

	void removeAllTimingSchemeListener();

	void setAdaptStrategy(AdaptStrategy strategy);

}
