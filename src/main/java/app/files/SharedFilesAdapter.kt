/*
 * Shows shared files as RecyclerView rows. Callers fill the public files list, and each row is
 * bound with the file name and a size formatted using the last parent context seen when a holder
 * was created. Each row also gets its own click listener. Ids come from each file's fileId, so ids
 * must stay unique across the list.
 */
package app.files

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ItemCourseSharedFileBinding
import app.util.inflate
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import app.files2.SharedFileViewModel
import java.lang.ref.WeakReference
import adapter.BaseAdapter

class SharedFilesAdapter(fragment: Fragment) : BaseAdapter<RecyclerView.ViewHolder>(fragment), KoinComponent {
    val files: MutableList<SharedFileViewModel> = mutableListOf()
    val clicks = PublishSubject.create<SharedFilesViewModel.SharedFileAndIndex>()

    /**
     * Held weakly so the adapter does not keep the parent's context alive; once it is collected,
     * sizes bind as empty strings.
     */
    private var row: WeakReference<Context>? = null

    init {
        // Scroll state is restored only after the adapter has at least one file, so an early empty
        // list does not consume it.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = files.size

    override fun getItemId(index: Int): Long {
        val file = files.getOrNull(index)
        // A missing row or a null fileId gives NO_ID.
        return file?.fileId?.toLong() ?: RecyclerView.NO_ID
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val viewModel = files.getOrNull(index) ?: return
        // The cast relies on every holder coming from onCreateViewHolder.
        val binding = (holder as FileViewHolder).binding
        val itemMinWidth = binding.fileName
        itemMinWidth.text = viewModel.fileName
        val binding2 = holder.binding
        val context = row?.get()
        binding2.fileSize.text = if (context != null) viewModel.formatSize(context) else ""
        val root2 = binding.root
        // The listener captures the position and item at bind time, so rows must be rebound after
        // the list changes.
        root2.setOnClickListener(ItemClickListener(this, viewModel, index))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = parent.inflate(R.layout.item_course_shared_file, false)
        row = WeakReference(parent.context)
        val bind = ItemCourseSharedFileBinding.bind(inflate)
        return FileViewHolder(inflate, bind)
    }

    inner class FileViewHolder(
        view: View,
        val binding: ItemCourseSharedFileBinding
    ) : RecyclerView.ViewHolder(view)

}
