/*
 * Maps each call log entry to its id for Stream pipelines; the private constructor makes the
 * shared instance from getInstance the only one.
 */
package jp.ad.iij.miodial.adapter;

import com.annimon.stream.function.Function;

import jp.ad.iij.miodial.model.CallLogEntry;

public final class CallIdFunction implements Function<CallLogEntry, Integer> {
  private static final CallIdFunction INSTANCE = new CallIdFunction();
  private CallIdFunction() {}

  @Override public final Integer apply(final CallLogEntry call) {
    return call.id;
  }

  public static Function<CallLogEntry, Integer> getInstance() {
    return INSTANCE;
  }
}
