/*
 * Converts values by kind, where kind is fixed at construction and picks the branch in f, apply
 * and a, while g ignores its arguments and always returns a(). f restores an x1_2, a p2_2 or a
 * j3.s_2 from a Bundle. apply maps one value per kind, and b accepts a value and does nothing.
 */
package app.mapping

import actions.EventAction
import android.net.Uri
import android.os.Bundle
import com.ixnolor.android.core.domain.entities.unit.UnitUpdateResponse
import common.Optional
import entities.CourseUnit
import events.Event
import keyed.KeyedItem
import app.mapping.ResponseMapper
import navigation.Screen
import responses.PagedResponse
import status.Selection
import units.UnitProcessor

class StateConverter(val kind: Int) : h_2.a_2<h_2>, c2.l_2, wl.g_2<Any?, Any?>, wl.e_2<Any?> {
    override fun g(uri: Uri?, map: Map<*, *>?): Array<c2.h_2> {
        return when (kind) {
            2 -> a()
            else -> a()
        }
    }

    override fun f(bundle: Bundle): h_2 {
        return when (kind) {
            // Both floats default to 1f when their keys are absent.
            0 -> x1_2(
                    bundle.getFloat(x1_2.b(0), 1f),
                    bundle.getFloat(x1_2.b(1), 1f))
            // The list is read under the base-36 text of 0 and passed with two fixed companion
            // values to m3.a_2.b; a missing list passes null on.
            1 ->
                p2_2(m3.a_2.b(
                        p2_2.a_2.n,
                        bundle.getParcelableArrayList<Bundle>(0.toString(Character.MAX_RADIX)),
                        i5.n0_2.n
                ))
            else -> j3.s_2(j3.s_2.a_2(bundle))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? {
        return when (kind) {
            5 -> Screen.Tab.STATUS
            6 -> Optional<Any>(null)
            7 -> EventAction(value as Event)
            // A null input maps to the fixed cn.q_2.j and never reaches the cast.
            8 -> if (value == null) cn.q_2.j else ResponseMapper.toItems(value as PagedResponse)
            // True exactly when nothing is selected.
            9 -> (value as Selection).value == null
            11 -> {
                // prepare runs for its effect on the unit, and the same object is returned.
                val unitFromServer = value as CourseUnit
                UnitProcessor.prepare(unitFromServer)
                unitFromServer
            }
            // Kinds 12 and 13 only retype the value; the map cast is unchecked, so its key and
            // value types are not verified here.
            12 -> value as Map<String, UnitUpdateResponse>
            13 -> value as List<*>?
            else -> {
                // Kinds without a branch, among them 2, 3, 10 and 14, pair each keyed item with
                // its own key in bn.g_2.
                val item = value as KeyedItem
                bn.g_2(item.key(), item)
            }
        }
    }

    // The emitted value is ignored.
    override fun b(value: Any?) {
    }

    /**
     * Only kind 2 yields e2.b_2(0); every other kind yields a single k2.c_2.
     */
    override fun a(): Array<c2.h_2>
            = when (kind) {
        2 -> arrayOf<c2.h_2>(e2.b_2(0))
        else -> arrayOf<c2.h_2>(k2.c_2())
    }

    companion object {
        @JvmField val KIND_2 = StateConverter(2)
        @JvmField val KIND_3 = StateConverter(3)
        @JvmField val KIND_5 = StateConverter(5)
        @JvmField val KIND_6 = StateConverter(6)
        @JvmField val KIND_7 = StateConverter(7)
        @JvmField val KIND_8 = StateConverter(8)
        @JvmField val KIND_9 = StateConverter(9)
        @JvmField val KIND_10 = StateConverter(10)
        @JvmField val KIND_11 = StateConverter(11)
        @JvmField val KIND_12 = StateConverter(12)
        @JvmField val KIND_13 = StateConverter(13)
        @JvmField val KIND_14 = StateConverter(14)
    }
}
