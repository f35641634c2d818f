package app.rx3

import android.graphics.Path
import android.graphics.Typeface
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataInputBuffer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import java.nio.ByteBuffer

class BaseSyncComponentTest {

    @After
    fun resetPlugins() = RxJavaPlugins.reset()

    /** A failing subscription is reported to RxJava's error handler and rethrown as an NPE with it as the cause. */
    @Test
    fun subscribeFailureIsReportedAndWrapped() {
        val failure = IllegalStateException("boom")
        var reported: Throwable? = null
        RxJavaPlugins.setErrorHandler { reported = it }
        val component = object : BaseSyncComponent() {
            override fun subscribeActual(observer: SingleObserver<*>?) = throw failure
            override fun decodeBuffer(source: MetadataInputBuffer?, buffer: ByteBuffer?): Metadata? = null
            override fun addMember(addMember: CallableMemberDescriptor?) {}
            override fun replaceMember(toReplace: CallableMemberDescriptor?, newMember: CallableMemberDescriptor?) {}
            override fun setTypeface(normal14: Typeface?, b: Boolean) {}
            override fun measureWidth(text: Any?) = 0f
            override fun getScheduler(): Scheduler? = null
            override fun buildPath(start: Float, a: Float, b: Float, c: Float): Path? = null
            override fun isReady() = true
            override fun setMaxSize(m0: Int) {}
            override fun getDuration() = 0L
            override fun applyScale(element: Any?, scale: Float) {}
        }
        val thrown = runCatching { component.subscribe(null) }.exceptionOrNull()
        assertSame(failure, thrown?.cause)
        assertSame(failure, reported?.cause ?: reported)
    }
}
