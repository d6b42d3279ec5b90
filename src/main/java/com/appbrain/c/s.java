package com.appbrain.c;

/**
 * Callback that receives the result of a background operation.
 */
public interface s {
  void a(Object result);
}
