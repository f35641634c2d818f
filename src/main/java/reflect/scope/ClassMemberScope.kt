/*
 * Answers name lookups over the members of jClass, admitting only members that memberFilter
 * accepts. The function, field and type alias maps are built once when the object is constructed,
 * while classifierNames and fieldNames scan jClass again on every read.
 */
package reflect.scope

import bp.e_2
import so.g_2
import so.j_2
import so.n_2
import so.p_2
import so.q_2
import so.v_2

public class ClassMemberScope(
	public val jClass: g_2,
	public val memberFilter: kotlin . jvm . functions . Function1<p_2, Boolean> ,

	) : MemberScope {

	// Accepts filtered methods, except the Object methods declared by an interface
	private val overrideFilter: kotlin . jvm . functions . Function1<q_2, Boolean> = { m ->
		if (!memberFilter(m)) false
		else
			!(m . S() . K() && objectMethodMatch ( m ))
	}

	/**
	 * Grouping keeps every overload under one name, in the order P() yields them.
	 */
	private val functionsByName = jClass.P().asSequence().filter(overrideFilter).groupBy { it.name }

	public override fun getFunctions(name: e_2): Collection<q_2> = functionsByName[name].orEmpty()

	/**
	 * associateBy keeps only the last member when a name repeats.
	 */
	private val propertiesByName = jClass.G().asSequence().filter(memberFilter).associateBy { it.name }

	public override fun getField(name: e_2): n_2? = propertiesByName[name]

	private val typeAliasesByName = jClass.p().filter(memberFilter).associateBy { it.name }

	public override fun getTypeAlias(name: e_2): v_2? = typeAliasesByName[name]

	/**
	 * toString and hashCode match only when h() is empty; equals matches only when the cast chain
	 * from h()'s first element yields the name java.lang.Object.
	 */
	private fun objectMethodMatch(m: q_2): Boolean {
		return when (m.name.e()) {
			"toString", "hashCode" -> m.h().isEmpty()
			"equals" -> ((m.h().firstOrNull()?.b() as? j_2)?.f() as? g_2)?.e()?.b() == "java.lang.Object"
			else -> false
		}
	}

	public override val classifierNames: Set<e_2> get() = jClass.P().asSequence().filter(overrideFilter).mapTo(mutableSetOf()) { it.name }

	public override val fieldNames: Set<e_2> get() = jClass.G().asSequence().filter(memberFilter).mapTo(mutableSetOf()) { it.name }

	public override val typeAliasNames: Set<e_2> get() = typeAliasesByName.keys
}
