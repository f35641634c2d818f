/*
 * Name-based lookup of functions, fields and type aliases, along with the sets of names available.
 */
package reflect.scope

import bp.e_2
import so.n_2
import so.q_2
import so.v_2

interface MemberScope
{
	public val classifierNames: Set<e_2>

	public fun getFunctions(name: e_2): Collection<q_2>

	public val typeAliasNames: Set<e_2>

	public fun getField(name: e_2): n_2?

	public fun getTypeAlias(name: e_2): v_2?

	public val fieldNames: Set<e_2>

	// Neutral scope: every lookup finds nothing, returning an empty collection or null.
	public object EmptyScope: MemberScope {
		public override val classifierNames: Set<e_2> get() = emptySet()

		public override fun getFunctions(name: e_2): Collection<q_2> = emptyList()

		public override fun getField(name: e_2): n_2? = null

		public override fun getTypeAlias(name: e_2): v_2? = null

		public override val fieldNames: Set<e_2> get() = emptySet()

		public override val typeAliasNames: Set<e_2> get() = emptySet()
	}
}
