package com.appbrain.c;

/**
 * Callback that receives the result of a background operation.
 */
public interface ResultCallback {
  void onResult(Object result);
}
