package androidx.compose.ui.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Abstract, so it is never instantiated; callers read only the companion field.
 */
public abstract class `ComposableSingletons$SubcomposeLayoutKt` {
  public companion object {
    // Shared composable lambda instance, created once and reused
    @JvmField
    public val `lambda$641200809`: ComposableLambda = composableLambdaInstance(641200809, false,
        `ComposableSingletons$SubcomposeLayoutKt$lambda$641200809$1`.INSTANCE)
  }
}

/**
 * The composable content that the shared lambda wraps. Nothing names anything for it to show, so
 * it emits nothing, and it skips when nothing changed.
 */
public class `ComposableSingletons$SubcomposeLayoutKt$lambda$641200809$1` private constructor() : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, changed: Int) {
    if ((changed and 3) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    }
  }

  public companion object {
    // Made once; the shared lambda reads it
    @JvmField
    public val INSTANCE: `ComposableSingletons$SubcomposeLayoutKt$lambda$641200809$1` =
        `ComposableSingletons$SubcomposeLayoutKt$lambda$641200809$1`()
  }
}
