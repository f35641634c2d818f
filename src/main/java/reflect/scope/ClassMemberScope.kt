package reflect.scope

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaRecordComponent

public class ClassMemberScope(
	public val jClass: JavaClass,
	public val memberFilter: (JavaMember) -> Boolean ,

	) : MemberScope {

	// Accepts filtered methods, except the Object methods declared by an interface
	private val overrideFilter: (JavaMethod) -> Boolean = { m ->
		if (!memberFilter(m)) false
		else
			!(m . containingClass . isInterface && objectMethodMatch ( m ))
	}

	/**
	 * Built once at construction. groupBy keeps functions that share a name together in one list,
	 * in source order.
	 */
	private val functionsByName = jClass.methods.asSequence().filter(overrideFilter).groupBy { it.name }

	public override fun getFunctions(name: Name): Collection<JavaMethod> = functionsByName[name].orEmpty()

	/**
	 * associateBy keeps only the last member when a name repeats.
	 */
	private val propertiesByName = jClass.fields.asSequence().filter(memberFilter).associateBy { it.name }

	public override fun getField(name: Name): JavaField? = propertiesByName[name]

	private val typeAliasesByName = jClass.recordComponents.filter(memberFilter).associateBy { it.name }

	public override fun getTypeAlias(name: Name): JavaRecordComponent? = typeAliasesByName[name]

	private fun objectMethodMatch(m: JavaMethod): Boolean {
		// toString and hashCode match only when m has no value parameters, and equals only when
		// its first one resolves to java.lang.Object.
		return when (m.name.asString()) {
			"toString", "hashCode" -> m.valueParameters.isEmpty()
			"equals" -> ((m.valueParameters.firstOrNull()?.type as? JavaClassifierType)?.classifier as? JavaClass)?.fqName?.asString() == "java.lang.Object"
			else -> false
		}
	}

	/**
	 * Recomputed on every read from jClass.methods with the same filter as functionsByName, while
	 * typeAliasNames reuses its map.
	 */
	public override val classifierNames: Set<Name> get() = jClass.methods.asSequence().filter(overrideFilter).mapTo(mutableSetOf()) { it.name }

	public override val fieldNames: Set<Name> get() = jClass.fields.asSequence().filter(memberFilter).mapTo(mutableSetOf()) { it.name }

	public override val typeAliasNames: Set<Name> get() = typeAliasesByName.keys
}
