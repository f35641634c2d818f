package app.types2

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import java.util.LinkedHashSet

object SupportedTypes {
    val SUPPORTED_TYPES: Set<ClassId>

    init {
        // LinkedHashSet keeps this order and collapses duplicate converted entries.
        val iterable = listOf<FqName>(
            JvmAnnotationNames.METADATA_FQ_NAME, JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
            JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION, JvmAnnotationNames.TARGET_ANNOTATION,
            JvmAnnotationNames.RETENTION_ANNOTATION, JvmAnnotationNames.DOCUMENTED_ANNOTATION
        )

        val set = LinkedHashSet<ClassId>()
        for (item in iterable) {
            set.add(ClassId.topLevel(item))
        }
        SUPPORTED_TYPES = set
    }
}
