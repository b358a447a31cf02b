/*
 * A grab bag of static helpers for Compose UI code. They cover animation spec factories, array
 * splicing, text cursor and range math, snapshot state, one layout node emitter and a cached
 * instant-app check. Several methods take a trailing bit mask in which each set bit replaces the
 * matching argument with a default. The only shared state is the appContext/instantAppCache pair,
 * which is guarded by the class lock in isInstantApp2. Few methods call each other:
 * rememberMutableState builds on mutableStateOf$default, and setLayoutContent calls
 * throwInvalidApplier when the applier check fails.
 */
package app.compose.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.activity.m_2;
import androidx.appcompat.widget.WithHint;
import androidx.compose.animation.core.ComplexDouble;
import androidx.compose.animation.core.DurationBasedAnimationSpec;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.InfiniteRepeatableSpec;
import androidx.compose.animation.core.KeyframesSpec;
import androidx.compose.animation.core.RepeatMode;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.DerivedSnapshotState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.SnapshotThreadLocal;
import androidx.compose.runtime.State;
import androidx.compose.runtime.StructuralEqualityPolicy;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import com.google.android.gms.common.util.PlatformVersion;

import composition.GroupEnds;

import j0.h_2;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.flow.Flow;

import text.TextFunctions;

import util.FunctionUtils;

import v.f1_2;

import v0.s_2;
import v0.u_2;

import z.i_2;

public class ComposeHelpers {
    /**
     * Application context whose instant-app answer sits in instantAppCache; isInstantApp2 compares
     * it by identity, not equals.
     */
    public static Context appContext;
    /**
     * Last isInstantApp2 result, valid only while appContext matches; null means it must be
     * computed again.
     */
    public static Boolean instantAppCache;

    public static final <T> TweenSpec<T> createDefaultTweenSpec(int duration, int delay, Easing easing) {
        Intrinsics.d(easing, "easing");
        return new TweenSpec<>(duration, delay, easing);
    }

    // Bits of mask select the default duration, delay and easing.
    public static TweenSpec createDefaultTweenSpec$default(int duration, int delay, Easing easing, int mask) {
        // E.g. mask 5 (bits 1 and 4) gives duration 300 and EasingKt.a while keeping the caller's
        // delay.
        if ((mask & 1) != 0) {
            duration = 300;
        }
        if ((mask & 2) != 0) {
            delay = 0;
        }
        if ((mask & 4) != 0) {
            Easing defaultEasing = EasingKt.a;
            easing = EasingKt.a;
        }
        return createDefaultTweenSpec(duration, delay, easing);
    }

    /**
     * Emits one layout node for modifier with the fixed measure policy f1_2.a_5. Density, layout
     * direction and view configuration are read from composition locals and passed with the policy
     * to m_2.w, each paired with its ComposeUiNode.a_3 entry, before the modifier's content
     * function runs.
     */
    public static final void setLayoutContent(Modifier modifier, Composer composer, int changed) {
        Intrinsics.d(modifier, "modifier");
        composer.g(-72882467);
        Function3 composerLambda = g0.s_2.a_5;
        f1_2 measurePolicy = f1_2.a_5;
        composer.g(-1323940314);
        Density density = composer.x(CompositionLocalsKt.e_4);
        LayoutDirection layoutDirection = composer.x(CompositionLocalsKt.k_3);
        ViewConfiguration viewConfiguration = composer.x(CompositionLocalsKt.o_3);
        Objects.requireNonNull(ComposeUiNode.h);
        Function0<ComposeUiNode> constructor = ComposeUiNode.a_3.b_4;
        Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> content = LayoutKt.a(modifier);
        // Only bits 10 to 12 survive the 0x1c00 mask, but after the shift the value has bits from
        // 13 upward only, so contentChanged is 6 for every changed; e.g. changed 0xFF gives (0x70
        // | 0x180) << 9 = 0x3E000, masked to 0, plus 6.
        int contentChanged = (changed << 3 & 0x70 | 0x180) << 9 & 0x1c00 | 6;
        // When the composer's applier is not an Applier, throwInvalidApplier raises
        // IllegalStateException; the throw null after it is never reached because that helper
        // always throws.
        if (!(composer.K() instanceof Applier)) {
            throwInvalidApplier();
            throw null;
        }
        composer.y();
        if (composer.p()) {
            composer.A(constructor);
        } else {
            composer.s();
        }
        composer.H();
        m_2.w(composer, measurePolicy, ComposeUiNode.a_3.e_4);
        m_2.w(composer, density, ComposeUiNode.a_3.d_4);
        m_2.w(composer, layoutDirection, ComposeUiNode.a_3.f);
        m_2.w(composer, viewConfiguration, ComposeUiNode.a_3.g);
        composer.j();
        SkippableUpdater updater = new SkippableUpdater<>(composer);
        // With contentChanged at 6 this is 6 >> 3 & 0x70 = 0, the flags passed to the content
        // function.
        Integer materializerChanged = contentChanged >> 3 & 0x70;
        ((n0.b_2) (Object) content).I(updater, composer, materializerChanged);
        composer.g(2058660585);
        composer.g(1142320198);
        if ((contentChanged >> 9 & 0xe & 0xb) == 2 && composer.z()) {
            composer.f();
        }
        GroupEnds.endLayout(composer);
    }

    /**
     * Returns a new array two slots longer with obj at index and obj2 at index + 1; copyInto moves
     * the elements from index onward two places right. E.g. length 4 and index 2: old slots 2 and
     * 3 land at 4 and 5. index must lie in 0..array.length.
     */
    public static final Object[] insertPair(Object[] array, int index, Object obj, Object obj2) {
        Object[] objArr = new Object[array.length + 2];
        ArraysKt.e0(array, objArr, 0, 0, index, 6);
        ArraysKt.copyInto(array, objArr, index + 2, index, array.length);
        objArr[index] = obj;
        objArr[index + 1] = obj2;
        return objArr;
    }

    // Bits of mask select the default damping ratio, stiffness and visibility threshold.
    public static SpringSpec createAnimationSpec(float dampingRatio, float stiffness, Object visibilityThreshold, int mask) {
        // E.g. mask 3 gives damping ratio 1.0 and stiffness 1500 with the caller's threshold kept;
        // bit 4 makes the threshold null.
        float ratio = (mask & 1) != 0 ? 1.0f : dampingRatio;
        float springStiffness = (mask & 2) != 0 ? 1500.0f : stiffness;
        Object threshold = (mask & 4) != 0 ? null : visibilityThreshold;
        return new SpringSpec<>(ratio, springStiffness, threshold);
    }

    /**
     * Drops the elements at index and index + 1 into a new array two shorter; copyInto pulls
     * everything after the pair two places left. index + 2 must not exceed array.length, and an
     * array shorter than two fails with NegativeArraySizeException.
     */
    public static final Object[] removePair(Object[] array, int index) {
        Object[] objArr = new Object[array.length - 2];
        ArraysKt.e0(array, objArr, 0, 0, index, 6);
        ArraysKt.copyInto(array, objArr, index, index + 2, array.length);
        return objArr;
    }

    /**
     * Same as removePair for one element: e.g. length 5 and index 1 copies old slots 2..4 into
     * 1..3. An empty array fails with NegativeArraySizeException.
     */
    public static final Object[] removeOne(Object[] array, int index) {
        Object[] objArr = new Object[array.length - 1];
        ArraysKt.e0(array, objArr, 0, 0, index, 6);
        ArraysKt.copyInto(array, objArr, index, index + 1, array.length);
        return objArr;
    }

    /**
     * An alpha of exactly 1.0 returns the receiver unchanged, so no extra element is chained; any
     * other value, including values above 1, goes to w0.c_2.k as its fourth argument.
     */
    public static final Modifier alphaModifier(Modifier modifier, float alpha) {
        Intrinsics.d(modifier, "<this>");
        return (alpha == 1.0f) ? modifier : w0.c_2.k(modifier, 0.0f, 0.0f, alpha, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, true, 12283);
    }

    /**
     * Binary search over an ascending array: it returns the index of a match, or -(insertion point
     * + 1) when there is none, so a non-negative result always means found. E.g. {1, 3, 5}
     * searched for 4 ends with low 2 and returns -3. An empty array returns -1, and with
     * duplicates any matching index may be returned.
     */
    public static final int binarySearch(int[] array, int index) {
        int low = 0;
        int high = array.length - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high overflows int,
            // where / 2 would give a negative index.
            int middle = (low + high) >>> 1;
            int value = array[middle];
            if (index > value) {
                low = middle + 1;
            } else if (index >= value) {
                return middle;
            } else {
                high = middle - 1;
            }
        }
        return -(low + 1);
    }

    /**
     * When parent equals i_2.a_2.c, the request goes straight to the Android view in viewParent.w
     * and finishes without suspending. Any other parent handles the rect itself and may suspend.
     */
    public static final Object bringRectIntoView(i_2 parent, androidx.compose.ui.geometry.Rect rect, ua.c_2 viewParent, Continuation<? super Unit> continuation) {
        Objects.requireNonNull(i_2.k);
        if (Intrinsics.a(parent, i_2.a_2.c)) {
            Objects.requireNonNull(viewParent);
            Intrinsics.d(rect, "rect");
            // The cast fails with ClassCastException if viewParent.w is not a View; a null view
            // skips the request but still returns Unit.
            View view = (View) viewParent.w;
            if (view != null) {
                // The int casts truncate each float edge toward zero, e.g. 10.7 becomes 10 and
                // -0.5 becomes 0; false means the scroll need not happen immediately.
                view.requestRectangleOnScreen(new Rect((int) rect.a, (int) rect.b, (int) rect.c, (int) rect.d), false);
            }
            return Unit.INSTANCE;
        }
        Object result = parent.a(rect, continuation);
        // The suspension marker is passed up so the caller's coroutine suspends; a completed call
        // is reported as Unit whatever it returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Negative input yields a purely imaginary root, e.g. -4 gives (0, 2); non-negative input
     * yields a real one, e.g. 9 gives (3, 0). NaN is not below zero, so it takes the real branch
     * and stays NaN.
     */
    public static final ComplexDouble complexSqrt(double radicand) {
        if (radicand < 0.0d) {
            return new ComplexDouble(0.0d, Math.sqrt(Math.abs(radicand)));
        }
        return new ComplexDouble(Math.sqrt(radicand), 0.0d);
    }

    /**
     * Wraps calculation in a DerivedSnapshotState and hands it back as read-only State.
     */
    public static final <T> State<T> derivedState(Function0<? extends T> calculation) {
        SnapshotThreadLocal observers = SnapshotStateKt.a;
        Intrinsics.d(calculation, "calculation");
        return new DerivedSnapshotState<>(calculation);
    }

    /**
     * Picks a one-character text range beside the offsets by testing endOffset 0, then startOffset
     * 0, then equal offsets, then reversed and wrapAround. E.g. start 5, end 8, forward without
     * wrapAround gives textRange(5, 6); with wrapAround it gives textRange(5, 4); reversed without
     * wrapAround gives textRange(4, 5).
     */
    public static final long getAdjacentOffset(final int startOffset, final int endOffset, final boolean reversed, final boolean wrapAround) {
        // endOffset is tested first, so start 0 with end 0 yields the collapsed textRange(0, 0)
        // rather than a one-character range.
        if (endOffset == 0) {
            return TextFunctions.textRange(startOffset, startOffset);
        }
        if (startOffset == 0) {
            return reversed ? TextFunctions.textRange(1, 0) : TextFunctions.textRange(0, 1);
        }
        // For equal offsets, e.g. both 3, reversed gives textRange(2, 3) and forward gives
        // textRange(3, 2), whatever wrapAround is.
        return startOffset == endOffset ? reversed ? TextFunctions.textRange(endOffset - 1, endOffset) : TextFunctions.textRange(endOffset, endOffset - 1) : reversed ? !wrapAround ? TextFunctions.textRange(startOffset - 1, startOffset) : TextFunctions.textRange(startOffset + 1, startOffset) : !wrapAround ? TextFunctions.textRange(startOffset, startOffset + 1) : TextFunctions.textRange(startOffset, startOffset - 1);
    }

    // Prefix, postfix and truncation text are taken only from their defaults; a cleared mask bit leaves them null.
    public static String joinToString$default(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask) {
        // The set bits pick defaults: 1 the ", " separator, 2 an empty prefix, 4 an empty postfix,
        // 8 no limit (-1) and 16 the "..." truncation.
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        String postfixText = "";
        String truncatedText = null;
        String prefixText;
        if ((mask & 2) != 0) {
            prefixText = "";
        } else {
            prefixText = null;
        }
        if ((mask & 4) == 0) {
            postfixText = null;
        }
        if ((mask & 8) != 0) {
            limit = -1;
        }
        if ((mask & 16) != 0) {
            truncatedText = "...";
        }
        Intrinsics.d(prefixText, "prefix");
        Intrinsics.d(postfixText, "postfix");
        Intrinsics.d(truncatedText, "truncated");
        StringBuilder builder = new StringBuilder();
        builder.append((CharSequence) prefixText);
        int size = list.size();
        int count = 0;
        // The separator is written before the limit check, so the element that trips the limit
        // still leaves one. E.g. [a, b, c] with limit 2: count 3 appends ", " then breaks, giving
        // "a, b, ...".
        for (int index = 0; index < size; index++) {
            Object element = list.get(index);
            count++;
            boolean isText = true;
            if (count > 1) {
                builder.append(separator);
            }
            // A negative limit means no limit. Limit 0 breaks on the first element before any
            // separator, leaving only prefix, truncation and postfix.
            if (limit >= 0 && count > limit) {
                break;
            }
            // A null element keeps isText true and is appended as a null CharSequence, which
            // StringBuilder writes as "null".
            if (element != null) {
                isText = element instanceof CharSequence;
            }
            if (isText) {
                builder.append((CharSequence) element);
            } else if (element instanceof Character) {
                builder.append(((Character) element).charValue());
            } else {
                builder.append((CharSequence) String.valueOf(element));
            }
        }
        // count exceeds limit only when the loop broke early, so a list of exactly limit elements
        // gets no truncation text.
        if (limit >= 0 && count > limit) {
            builder.append((CharSequence) truncatedText);
        }
        builder.append((CharSequence) postfixText);
        String string = builder.toString();
        Intrinsics.c(string, "fastJoinTo(StringBuilder\u2026form)\n        .toString()");
        return string;
    }

    public static final Modifier modifierWithHandler(Modifier modifier, s_2 icon) {
        Function1<InspectorInfo, Unit> noInspectorInfo = InspectableValueKt.a_5;
        Function1<InspectorInfo, Unit> inspectorInfo = InspectableValueKt.a_5;
        return modifier.A(new u_2(icon, inspectorInfo));
    }

    /**
     * Throws IllegalStateException when composer.b() gives no scope; otherwise the scope is passed
     * to composer.O before it is returned.
     */
    public static final RecomposeScope currentRecomposeScope(Composer composer) {
        Function3 composerLambda = g0.s_2.a_5;
        RecomposeScope scope = composer.b();
        if (scope == null) {
            throw new IllegalStateException("no recompose scope found".toString());
        }
        composer.O(scope);
        return scope;
    }

    /**
     * Returns the x position of a selection handle at offset inside its paragraph. The start
     * handle when not crossed, or the end handle when crossed, probes the direction at offset
     * itself. Otherwise it probes the previous character, clamped to 0. usePrimaryDirection is
     * true when that probe equals layoutResult.m(offset).
     */
    public static final float getCursorHorizontalPosition(TextLayoutResult layoutResult, int offset, boolean isStart, boolean areHandlesCrossed) {
        boolean usePrimaryDirection = layoutResult.a(isStart && !areHandlesCrossed || !isStart && areHandlesCrossed ? offset : Math.max(offset - 1, 0)) == layoutResult.m(offset);
        MultiParagraph multiParagraph = layoutResult.b;
        multiParagraph.b(offset);
        // An offset equal to the text length lies past every paragraph, so the last paragraph is
        // used; other offsets are looked up among the paragraphs.
        int paragraphIndex = offset == multiParagraph.a.a.length() ? FunctionUtils.lastIndex(multiParagraph.h) : TextFunctions.findParagraphByIndex(multiParagraph.h, offset);
        ParagraphInfo paragraphInfo = multiParagraph.h.get(paragraphIndex);
        // The offset is clamped into the paragraph's b..c bounds and made local by subtracting b;
        // e.g. bounds 10..20 and offset 25 give 20 - 10 = 10.
        return paragraphInfo.a.s(RangesKt.coerceIn(offset, paragraphInfo.b, paragraphInfo.c) - paragraphInfo.b, usePrimaryDirection);
    }

    // Bits of mask select the default repeat mode and start offset; a cleared repeat-mode bit leaves it null.
    public static InfiniteRepeatableSpec createRepeatableSpec(DurationBasedAnimationSpec animation, RepeatMode repeatMode, long initialStartOffset, int mask) {
        RepeatMode mode = (mask & 2) != 0 ? RepeatMode.Restart : null;
        long startOffset = (mask & 4) != 0 ? 0 : initialStartOffset;
        Intrinsics.d(mode, "repeatMode");
        return new InfiniteRepeatableSpec<>(animation, mode, startOffset, null);
    }

    /**
     * Always throws, which is why setLayoutContent can follow its call with an unreachable throw
     * null.
     */
    public static final void throwInvalidApplier() {
        throw new IllegalStateException("Invalid applier".toString());
    }

    // Result is cached per application context.
    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context cachedContext = appContext;
        // The cache is reused only when both stored values are present and the application context
        // is the same object; any other context triggers a fresh check that replaces the cache.
        if (cachedContext != null) {
            Boolean cachedResult = instantAppCache;
            if (cachedResult != null && cachedContext == applicationContext) {
                return cachedResult;
            }
        }
        // Cleared first, so a check that throws leaves a null result, and the next call computes
        // again rather than reusing an answer.
        instantAppCache = null;
        if (PlatformVersion.a()) {
            instantAppCache = applicationContext.getPackageManager().isInstantApp();
        } else {
            // In this branch, the answer depends on whether the instant-apps runtime class loads
            // through this context's class loader.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantAppCache = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                instantAppCache = Boolean.FALSE;
            }
        }
        appContext = applicationContext;
        return instantAppCache;
    }

    /**
     * Masks uiMode with 0x30, the Android night-mode bits, and compares the result with 32, the
     * night-yes value; undefined and not-night modes give false.
     */
    public static final boolean isDarkTheme(Composer composer) {
        Function3 composerLambda = g0.s_2.a_5;
        return (composer.x(AndroidCompositionLocals_androidKt.a_5).uiMode & 0x30) == 32;
    }

    /**
     * Creates an empty keyframe config and lets init fill it; only then is the KeyframesSpec
     * built, so init must add every keyframe during this call.
     */
    public static final <T> KeyframesSpec<T> buildState(Function1<? super KeyframesSpec.b_2<T>, Unit> init) {
        Intrinsics.d(init, "init");
        KeyframesSpec.b_2 config = new KeyframesSpec.b_2<>();
        ((Function1) init).invoke(config);
        return new KeyframesSpec<>(config);
    }

    public static final <T> MutableState<T> mutableStateOf(T value, SnapshotMutationPolicy<T> policy) {
        Intrinsics.d(policy, "policy");
        zc.d_2 lazyValue = g0.b_2.a_5;
        Intrinsics.d(policy, "policy");
        return new g0.g1_2<>(value, policy);
    }

    /**
     * rememberMutableState passes mask 2, so its state gets StructuralEqualityPolicy.a.
     */
    public static MutableState mutableStateOf$default(Object value, SnapshotMutationPolicy policy, int mask, Object marker) {
        return mutableStateOf(value, (mask & 2) != 0 ? StructuralEqualityPolicy.a : null);
    }

    /**
     * Adds the onStart/onDone pair to the thread-local value in SnapshotStateKt.a only while block
     * runs on the current thread.
     */
    public static final <R> void runInSnapshot(Function1<? super State<?>, Unit> onStart, Function1<? super State<?>, Unit> onDone, Function0<? extends R> block) {
        SnapshotThreadLocal observers = SnapshotStateKt.a;
        SnapshotThreadLocal threadLocal = SnapshotStateKt.a;
        i0.c_2 previous = (i0.c_2) threadLocal.i();
        try {
            i0.c_2 current = (i0.c_2) threadLocal.i();
            // With nothing stored yet, h_2.x is the starting value that the pair is added to.
            if (current == null) {
                h_2 empty = h_2.w;
                current = h_2.x;
            }
            threadLocal.y(current.add_3(new Pair<>(onStart, onDone)));
            ((g0.m_2) block).s();
        } finally {
            // Writing back the value read on entry removes the pair even when block throws, and
            // nested calls unwind in reverse order.
            threadLocal.y(previous);
        }
    }

    /**
     * Fills editorInfo.hintText from the nearest WithHint ancestor when a connection exists and no
     * hint is set; an existing hint is never overwritten. The walk ends at the first parent that
     * is not a View, such as the null parent of a detached view. The connection is returned
     * unchanged, null included.
     */
    public static InputConnection withHintText(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        if (inputConnection != null && editorInfo.hintText == null) {
            ViewParent parent = view.getParent();
            while (true) {
                if (!(parent instanceof View)) {
                    break;
                } else if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).a();
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
        }
        return inputConnection;
    }

    public static final <T> State<T> rememberMutableState(T value, Composer composer, int changed) {
        composer.g(-1058319986);
        Function3 composerLambda = g0.s_2.a_5;
        composer.g(-492369756);
        Object remembered = composer.h();
        Composer.a_2 companion = Composer.a;
        // When composer.h() yields Composer.a_2.b, a new state is made with mask 2, so it uses
        // StructuralEqualityPolicy.a, and passed to composer.w.
        if (remembered == Composer.a_2.b) {
            remembered = mutableStateOf$default(value, null, 2, null);
            composer.w(remembered);
        }
        composer.F();
        MutableState state = (MutableState) remembered;
        // The value is written on every call, not only on creation, so the returned State always
        // holds the latest argument.
        state.setValue(value);
        composer.F();
        return state;
    }

    public static final <T> Flow<T> snapshotFlow(Function0<? extends T> block) {
        return new eg.o_2(new g0.k2_2(block, null));
    }

    /**
     * Counts trailing zero bits by halving the search. Each low 32-, 16-, 8- or 4-bit window that
     * is all zero is shifted out and its width added, then the last four bits are tested one by
     * one. E.g. 256: the 8-bit window is empty, so count becomes 8 with value 1, giving 8. Zero
     * clears every window, reaches count 60 and returns -1.
     */
    public static final int countTrailingZeros(long value) {
        int count;
        if ((4294967295L & value) == 0) {
            value >>= 32;
            count = 32;
        } else {
            count = 0;
        }
        if ((65535 & value) == 0) {
            value >>= 16;
            count += 16;
        }
        if ((255 & value) == 0) {
            value >>= 8;
            count += 8;
        }
        if ((15 & value) == 0) {
            value >>= 4;
            count += 4;
        }
        if ((1 & value) != 0) {
            return count;
        }
        if ((value & 2) != 0) {
            return count + 1;
        }
        if ((value & 4) != 0) {
            return count + 2;
        }
        return (value & 8) != 0 ? count + 3 : -1;
    }
}
