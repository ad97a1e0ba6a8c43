package androidx.compose.ui.layout

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Abstract, so it is never instantiated; callers read only the companion field.
 */
public abstract class `ComposableSingletons$SubcomposeLayoutKt` {
  public companion object {
    // Shared composable lambda instance, created once and reused
    @JvmField
    public val `lambda$641200809`: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$SubcomposeLayoutKt$lambda$641200809$1`.INSTANCE,
        641200809, false)
  }
}
