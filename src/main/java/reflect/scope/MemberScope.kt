package reflect.scope

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaRecordComponent

interface MemberScope
{
	public val classifierNames: Set<Name>

	public fun getFunctions(name: Name): Collection<JavaMethod>

	public val typeAliasNames: Set<Name>

	public fun getField(name: Name): JavaField?

	public fun getTypeAlias(name: Name): JavaRecordComponent?

	public val fieldNames: Set<Name>

	// Answers every lookup with nothing: empty name sets, an empty function list, and null for
	// fields and type aliases.
	public object EmptyScope: MemberScope {
		public override val classifierNames: Set<Name> get() = emptySet()

		public override fun getFunctions(name: Name): Collection<JavaMethod> = emptyList()

		public override fun getField(name: Name): JavaField? = null

		public override fun getTypeAlias(name: Name): JavaRecordComponent? = null

		public override val fieldNames: Set<Name> get() = emptySet()

		public override val typeAliasNames: Set<Name> get() = emptySet()
	}
}
