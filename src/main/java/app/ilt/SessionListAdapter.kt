/*
 * A RecyclerView adapter whose rows each show a session group: the item itself plus its
 * linkedSessions. Each session is inflated as its own view and appended below a name label inside
 * the row's root layout. View holders receive four PublishSubjects and push user actions into
 * them, and callers observe these as the exposed event streams. Callers fill items directly and
 * can diff changes with SessionDiffCallback. Its payloads send binds down the partial path, which
 * rebinds the cached session views instead of rebuilding the row.
 */
package app.ilt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import adapter.BaseAdapter
import com.ixnolor.android.application.databinding.ItemIltSessionBinding
import com.ixnolor.android.application.databinding.LinearTextBinding
import com.ixnolor.android.application.R
import app.rx.toSharedLazy
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference

class SessionListAdapter(
   fragment: Fragment
) : BaseAdapter<IltSessionViewHolder>(fragment)  {

   val fragmentRef =
      WeakReference(fragment.lifecycleScope)

   private val registerSubject =
      PublishSubject.create<Pair<Int, IltSessionItem>>()

   val registerEvents =
      registerSubject.toSharedLazy()

   private val joinWebinarSubject =
      PublishSubject.create<IltSessionItem>()

   val joinWebinarEvents =
      joinWebinarSubject.toSharedLazy()

   private val showGradeSheetSubject =
      PublishSubject.create<IltSessionItem>()

   val showGradeSheetEvents =
      showGradeSheetSubject.toSharedLazy()

   private val addToCalendarSubject =
      PublishSubject.create<IltSessionItem>()

   val addToCalendarEvents =
      addToCalendarSubject.toSharedLazy()

   /**
    * This is the backing list. The adapter never dispatches change notifications itself, so
    * whoever mutates the list must do so.
    */
   val items =
      arrayListOf<IltSessionItem>()

   init {
      // Stable ids let RecyclerView match rows across updates. getItemId supplies them from the
      // session id.
      setHasStableIds(true)
   }

   override fun getItemCount() =
      items.size

   /**
    * Out-of-range positions and items without an id both map to 0L.
    */
   override fun getItemId(position: Int) =
      items.getOrNull(position)?.id?.toLong() ?: 0L

   override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
   ) =
      LinearTextBinding
         .inflate(LayoutInflater.from(parent.context), parent, false)
         .run {
            // The holder keeps the subjects so that its bound views can emit straight into the
            // public event streams.
            IltSessionViewHolder(this, registerSubject, joinWebinarSubject, showGradeSheetSubject, addToCalendarSubject)
         }

   override fun onBindViewHolder(
      holder: IltSessionViewHolder,
      position: Int
   ) {
      val item =
         items.getOrNull(position) ?: return

      // The cache is emptied because every session view is reinflated below. Entries left in it
      // would refer to views that have just been removed.
      holder
         .viewCache
         .clear()

      // The first child is the multisession name label; session views follow it
      holder
         .binding
         .root
         .run { removeViews(1, childCount - 1) }

      holder
         .binding
         .root
         .run {
            // Rows without a name get the small vertical margin as top padding. Named rows get
            // none.
            val topPadding =
               if (item.name == null) holder.context.resources.getDimension(R.dimen.vertical_margin_small) else 0f

            updatePadding(top = topPadding.toInt())
         }

      holder
         .binding
         .textViewMultisessionName
         .isVisible = item.name != null

      item.name?.let { holder.binding.textViewMultisessionName.text = it }

      // For example, an item with two linked sessions produces three views, and only the third is
      // bound as the last one.
      val sessions =
         mutableListOf<IltSessionItem>().apply {
            add(item)
            addAll(item.linkedSessions)
         }

      sessions.forEachIndexed { index, session ->
         val viewBinding =
            ItemIltSessionBinding.inflate(LayoutInflater.from(holder.context))

         holder.bind(viewBinding, session, index == sessions.lastIndex)

         // Sessions with a null id are shown but not cached, so the partial bind path cannot
         // refresh them.
         session.id?.let {
            holder
               .viewCache[it] = viewBinding
         }

         holder
            .binding
            .root
            .addView(viewBinding.root)
      }
   }

   override fun onBindViewHolder(
      holder: IltSessionViewHolder,
      position: Int,
      payloads: MutableList<Any>
   ) {
      when {
         // With no payloads, the row is rebuilt in full.
         payloads.isEmpty() ->
            onBindViewHolder(holder, position)

         else -> {
            val item =
               items.getOrNull(position) ?: return

            // This maps each id to the latest session object. Cached views whose id is missing
            // from the new data are left unchanged.
            val sessions =
               (listOf(item) + item.linkedSessions).associateBy { it.id }

            // Rebinds the already inflated session views instead of inflating new ones
            holder
               .viewCache
               .entries
               .forEachIndexed { index, (id, binding) ->
                  holder.bind(binding, sessions[id] ?: return@forEachIndexed, index == holder.viewCache.values.size - 1)
               }
         }
      }
   }

   /**
    * Compares two snapshots of the items list so DiffUtil can work out which rows changed and how.
    */
   class SessionDiffCallback(
      private val oldList: List<IltSessionItem>,
      private val newList: List<IltSessionItem>
   ) : DiffUtil.Callback() {

      /**
       * Only status and registered are compared, so changes to other fields do not mark a row as
       * changed.
       */
      override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
         val oldItem = oldList.getOrNull(oldPosition) ?: return false
         val newItem = newList.getOrNull(newPosition) ?: return false

         return oldItem.status == newItem.status && oldItem.registered == newItem.registered
      }

      override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
         val oldItem = oldList.getOrNull(oldPosition) ?: return false
         val newItem = newList.getOrNull(newPosition) ?: return false

         return oldItem.id == newItem.id
      }

      /**
       * A change from Empty to Registered yields REGISTERED, and the reverse yields UNREGISTERED.
       * Any other change returns null, which DiffUtil turns into a bind without payloads, meaning
       * a full rebuild. The partial bind path does not read which payload it received.
       */
      override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
         val oldItem = oldList.getOrNull(oldPosition) ?: return null
         val newItem = newList.getOrNull(newPosition) ?: return null

         return when {
            oldItem.status is UnitState.Empty &&
            newItem.status is UnitState.Registered ->
               SessionChangePayload.REGISTERED

            oldItem.status is UnitState.Registered &&
            newItem.status is UnitState.Empty ->
               SessionChangePayload.UNREGISTERED

            else -> null
         }
      }

      override fun getOldListSize() =
         oldList.size

      override fun getNewListSize() =
         newList.size
   }

   enum class SessionChangePayload { REGISTERED, UNREGISTERED }
}
