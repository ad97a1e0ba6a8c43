/*
 * Composes the shared composable singleton lambda$641200809 into a composition whose applier
 * ignores every tree change. It then checks that this first composition leaves no pending
 * invalidations. The composition and recomposer are released at the end.
 */
package androidx.compose.ui.layout;

import static org.junit.jupiter.api.Assertions.assertFalse;

import androidx.compose.runtime.AbstractApplier;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.CompositionKt;
import androidx.compose.runtime.Recomposer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import org.junit.jupiter.api.Test;

class ComposableSingletonsTest
{
    // The smallest applier: the lambda emits no nodes, so none of these is called.
    static class NoNodes extends AbstractApplier<Object>
    {
        NoNodes()
        {
            // The root node is a bare Object because no node ever reaches the applier.
            super(new Object());
        }

        public void insertTopDown(int index, Object node) {}
        public void insertBottomUp(int index, Object node) {}
        public void remove(int index, int count) {}
        public void move(int from, int to, int count) {}
        protected void onClear() {}
    }

    @Test
    @SuppressWarnings("unchecked")
    void sharedLambdaComposes()
    {
        Recomposer recomposer = new Recomposer(EmptyCoroutineContext.INSTANCE);
        Composition composition = CompositionKt.Composition(new NoNodes(), recomposer);
        composition.setContent((Function2)ComposableSingletons$SubcomposeLayoutKt.lambda$641200809);
        // False here means setting the content composed it fully, with nothing scheduled to run
        // again.
        assertFalse(composition.getHasInvalidations());
        composition.dispose();
        recomposer.cancel();
    }
}
